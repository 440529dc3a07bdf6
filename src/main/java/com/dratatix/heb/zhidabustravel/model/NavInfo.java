/*
 * Describes one home-page navigation tile by its title, an int icon reference and the NavLinkEnum
 * target that the tile opens.
 */
package com.dratatix.heb.zhidabustravel.model;

/**
 * 首页导航格子：标题、图标和点击后去往的页面
 */
public class NavInfo {

    private String title;
    /**
     * Held as an int so that any resource id fits; it stays 0 until setIcon is called.
     */
    private int icon;
    private NavLinkEnum jumpLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public NavLinkEnum getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(NavLinkEnum jumpLink) {
        this.jumpLink = jumpLink;
    }
}
