package com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview;

import android.content.Context;

/**
 * One button of a row's swipe menu: its title, colours, text size and width.
 */
public class SwipeMenuItem {
    final Context context;
    int background;
    String title;
    int width;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * @param background a colour resource
     */
    public void setBackground(int background) {
        this.background = background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
