/*
 * Bottom-sheet dialog for editing one text value. Its arguments supply a key and a starting text.
 * getLayoutRes reads them so that bindView can check them and fill the field. On save, the text is
 * returned under "name" when the key is "NAME", and under "zy" otherwise.
 */
package com.dratatix.heb.zhidabustravel.ui.view.setingdialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class MyAccountDialog extends BaseBottomDialog{

    private InPutCompleted inPutCompleted;
    private String mArgumentsValue;
    private String mTextValue;

    @Override
    public int getLayoutRes() {
        // Reading the arguments here assumes a bundle was set on the fragment before it is shown;
        // a missing bundle throws.
        mArgumentsValue = getArguments().getString("ACCOUNT_KEY");
        mTextValue = getArguments().getString("ACCOUNT_TEXT_VALUE");
        return R.layout.myaccount_edit_button_layout;
    }

    public void setInPutCompleted(InPutCompleted inPutCompleted){
        this.inPutCompleted = inPutCompleted;
    }

    @Override
    public void bindView(View v) {

        if(mTextValue != null){

            if(mArgumentsValue == null || mArgumentsValue.isEmpty()){
                ToastUtil.showLong("参数错误");
                dismiss();
            }
        }else{
            ToastUtil.showLong("参数错误");
            dismiss();
        }

        final Button button = (Button)v.findViewById(R.id.save_message);
        final EditText editText = (EditText)v.findViewById(R.id.ed_message);
        editText.setText(mTextValue);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap<>();
                // Text longer than 10 characters closes the dialog with a toast and skips the
                // callback, so nothing is saved. Text of 10 characters or fewer is passed on.
                if(editText.getText().toString().length() > 10){
                    dismiss();
                    ToastUtil.showLong("输入字数超出长度！");
                }else{
                    if(mArgumentsValue.equals("NAME")){
                        map.put("name",editText.getText().toString());
                    }else{
                        map.put("zy",editText.getText().toString());
                    }

                    inPutCompleted.onInputComplete(map);
                    dismiss();
                }
            }
        });
    }
}
