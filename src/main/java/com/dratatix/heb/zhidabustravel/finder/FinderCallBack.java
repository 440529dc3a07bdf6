/*
 * Listener for ZhidaBusFinder requests: success delivers a length and data, failure an error code.
 */
package com.dratatix.heb.zhidabustravel.finder;

public interface FinderCallBack {

    void onFindDataCallBack(int totalLength, Object data);

    void onFailedCallBack(int errCode, Object data);
}
