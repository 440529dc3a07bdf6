/*
 * Hook that is handed a SwipeMenu to build its contents.
 */
package com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
