// Stand-in for iFlytek's speech SDK: told when the recognizer is ready.
package com.iflytek.cloud;

public interface InitListener {

    /** code 0 means the recognizer is ready. */
    void onInit(int code);
}
