/*
 * A TextView that sets itself up in every constructor to scroll one line of text as an endless
 * marquee.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行、循环滚动显示文字的 TextView（首页消息）
 */
public class TextMarquree extends TextView {

    public TextMarquree(Context context) {
        super(context);
        init();
    }

    public TextMarquree(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextMarquree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so inflated views and views created in code behave alike.
     */
    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        // 跑马灯只在选中或获得焦点时滚动
        setSelected(true);
    }
}
