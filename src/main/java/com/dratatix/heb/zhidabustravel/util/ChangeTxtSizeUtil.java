/*
 * Scales the text of Android Button, EditText and TextView widgets by a size level string. Level M
 * keeps the base size, L adds 1 and XL adds 2, passed to setTextSize(float), which Android reads
 * as scaled pixels. simpleChange works out the size and hands it to changeBtnEdit, while the other
 * methods apply the same mapping themselves to one TextView or to lists. Any other level string,
 * such as the colour codes in Constant, leaves sizes unchanged.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class ChangeTxtSizeUtil {

    /**
     * 改变button和editText文字大小，按字号级别在基础大小上增加
     * @param color 字号级别（m/l/xl）
     * @param textSize 基础文字大小
     */
    public static void simpleChange(String color,Button mButton, EditText mEditText,float textSize){
        // A string switch on a null level throws NullPointerException; e.g. a base of 14 with "l"
        // sets both widgets to 15.
        switch(color){
            case Constant.M://中
                ChangeTxtSizeUtil.changeBtnEdit(mButton,mEditText,textSize);
                break;
            case Constant.L://大
                ChangeTxtSizeUtil.changeBtnEdit(mButton,mEditText,textSize+1);
                break;
            case Constant.XL://超大
                ChangeTxtSizeUtil.changeBtnEdit(mButton,mEditText,textSize+2);
                break;
        }
    }

    /**
     * 改变button和editText文字大小
     * @param mButton
     * @param mEditText
     * @param textSize
     */
    public static void changeBtnEdit(Button mButton,EditText mEditText,float textSize){
        // Each widget is checked on its own, so a caller may pass null for the one it lacks.
        if(mButton != null){
            mButton.setTextSize(textSize);
        }
        if (mEditText != null){
            mEditText.setTextSize(textSize);
        }
    }

    /**
     * 改变单个TextView文字大小
     * @param color
     * @param mTextView
     * @param textSize
     */
    public static void textviewChange(String color,TextView mTextView,float textSize){
        // The null check comes first, so a null view returns before the level is switched on.
        if(mTextView != null){
            switch(color){
                case Constant.M://中
                    mTextView.setTextSize(textSize);
                    break;
                case Constant.L://大
                    mTextView.setTextSize(textSize+1);
                    break;
                case Constant.XL://超大
                    mTextView.setTextSize(textSize+2);
                    break;
            }
        }
    }

    /**
     *  改变多个TextView文字大小
     * @param color
     * @param mTextViews
     * @param textSize
     */
    public static void textViewsChange(String color,List<TextView> mTextViews,float textSize){
        // A null or empty list does nothing.
        if(mTextViews != null && !mTextViews.isEmpty()){
            for(TextView mTextView : mTextViews){
                // The level is matched again for each element; e.g. "xl" with base 12 sets every
                // view to 14.
                switch(color){
                    case Constant.M://中
                        mTextView.setTextSize(textSize);
                        break;
                    case Constant.L://大
                        mTextView.setTextSize(textSize+1);
                        break;
                    case Constant.XL://超大
                        mTextView.setTextSize(textSize+2);
                        break;
                }
            }
        }
    }

    /**
     * 改变多个EditTextView文字大小
     * @param color
     * @param mEditTexts
     * @param textSize
     */
    public static void editTextsChange(String color,List<EditText> mEditTexts,float textSize){
        // Same rule as textViewsChange, applied to EditText lists.
        if(mEditTexts != null && !mEditTexts.isEmpty()){
            for(EditText mEditText : mEditTexts){
                switch(color){
                    case Constant.M://中
                        mEditText.setTextSize(textSize);
                        break;
                    case Constant.L://大
                        mEditText.setTextSize(textSize+1);
                        break;
                    case Constant.XL://超大
                        mEditText.setTextSize(textSize+2);
                        break;
                }
            }
        }
    }
}
