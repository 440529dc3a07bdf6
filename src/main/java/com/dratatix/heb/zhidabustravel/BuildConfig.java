package com.dratatix.heb.zhidabustravel;

/**
 * The Dalian build's settings, as the build file would otherwise write them.
 */
public final class BuildConfig {
    /** The home page's banner images, in order. */
    public static final int[] BNANER_ARRAY = {R.mipmap.banner_1, R.mipmap.banner_2, R.mipmap.banner_3,
            R.mipmap.banner_4, R.mipmap.banner_5};
    /** The home page offers the code scanner. */
    public static final boolean QRCODE = true;
    /** The second city's build, which hides the scanner. */
    public static final boolean isSecond = false;
    /** The satisfaction survey tile is shown. */
    public static final boolean QUESTION = true;
    /** The line evaluation tile is shown. */
    public static final boolean EVALUATE = true;
}
