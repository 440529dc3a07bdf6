/*
 * Turns Base64 text into raw bytes using Android's default Base64 flags.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.util.Base64;

public class ImageHelper {

    /**
     * 头像以 Base64 文本保存和传输，这里还原成图片字节
     */
    public static byte[] StringToByte(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
