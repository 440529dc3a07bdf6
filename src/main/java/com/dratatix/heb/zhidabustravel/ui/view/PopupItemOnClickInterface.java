/*
 * Callback that receives the view id of the menu row that was clicked.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

public interface PopupItemOnClickInterface {
    void popupItemOnClick(int id);
}
