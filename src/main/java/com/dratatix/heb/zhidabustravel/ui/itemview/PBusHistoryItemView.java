/*
 * Shows one entry of the route-query history as "start - end", with each address shortened by
 * handleNameStr. The text size is scaled from the system text-size preference against a base of
 * 12.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.pbus_item_history)
public class PBusHistoryItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;
    @ViewById
    TextView history;

    public PBusHistoryItemView(Context ctx) {
        super(ctx);
    }
    public PBusHistoryItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
    public PBusHistoryItemView(Context ctx, AttributeSet attrs, int defstyle) {
        super(ctx, attrs, defstyle);
    }

    public void bind(DBPBusHistoryModel model) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), history, 12f);
        // For example, a start of "<prefix>North Gate" and an end of "Harbour" show as "North Gate
        // - Harbour".
        history.setText(handleNameStr(model.getStartAddress())+" - "+handleNameStr(model.getEndAddress()));
    }

    /**
     * 过滤地址多余的内容
     * **/
    private String handleNameStr(String content) {
        String resultStr;

        // The longer prefix is checked first because it contains the shorter one; checking the
        // shorter one first would leave its extra leading characters in place. replace removes
        // every occurrence, not only a leading one. A null address throws NullPointerException
        // here.
        if(content.contains("中国辽宁省大连市")) {
            resultStr = content.replace("中国辽宁省大连市","");
        } else if(content.contains("辽宁省大连市")) {
            resultStr = content.replace("辽宁省大连市","");
        } else {
            resultStr = content;
        }

        return resultStr;
    }
}
