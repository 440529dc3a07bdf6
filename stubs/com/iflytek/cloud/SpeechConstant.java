// Stand-in for iFlytek's speech SDK: the parameter names the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}
