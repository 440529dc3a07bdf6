/*
 * Callback that setting dialogs use to return chosen values in a map.
 */
package com.dratatix.heb.zhidabustravel.ui.view.setingdialog;

import java.util.Map;

public interface InPutCompleted {
    void onInputComplete(Map map);
}
