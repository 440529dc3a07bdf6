/*
 * Takes a new password and its confirmation and checks that both are non-empty, 6 to 16 characters
 * after trimming, and equal. It then sends the MD5 hash with the account through the finder with
 * request type 11. The account is fixed in AfterViews from the launching Bundle if one is passed,
 * otherwise from saved preferences. On a reply whose resultCode is "1", the activities are closed
 * through ActivityController and the login screen is started.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.ActivityController;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.MD5Util;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * 设置新密码
 */
@EActivity(R.layout.activity_setpassword)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SetPassword extends TopBaseActivity implements FinderCallBack {

    @ViewById(R.id.edt_password)
    EditText edt_password;

    @ViewById(R.id.edt_repassword)
    EditText edt_repassword;

    @ViewById(R.id.btnOk)
    Button btnOk;

    @Pref
    Prefs_ prefs;
    @Extra
    Bundle data;

    @Bean
    FinderController fc;

    /**
     * Set once in AfterViews; a Bundle without "user_account" gives null here, because preferences
     * are only used when no Bundle is passed at all.
     */
    private String user_account;


    /**
     * 界面UI初始化后调用UI相关接口
     */
    @AfterViews
    void AfterViews() {
        setTitleText("设置新密码");
        initView();
        user_account = data == null ? prefs.userAccount().get() : data.getString("user_account");
    }

    /**
     * Each of the three views takes its text size from the sysTxtSize preference, with 14 passed
     * as the base size.
     */
    void initView() {
        // 根据设置的字体大小来设置界面输入框和按钮上的字号大小
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_repassword, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), btnOk, 14.0F);
    }

    /**
     * 确定按钮点击事件
     */
    @Click(R.id.btnOk)
    void btnOk() {
        // 判断网络状态
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            //获取UI上输入的内容
            String password = edt_password.getText().toString().trim();
            String repassword = edt_repassword.getText().toString().trim();
            // The checks run in order: each field empty, then each field's length, then equality,
            // and the first failure shows its toast and stops. For example, "abc12" fails the
            // length check, while "abcdef" with "abcdeg" passes length but fails equality.
            if (password.length() == 0) {
                ToastUtil.showShort("新密码不能为空！");
                return;
            }
            if (repassword.length() == 0) {
                ToastUtil.showShort("确认新密码不能为空！");
                return;
            }
            //判断密码长度
            if (password.length() < 6 || password.length() > 16) {
                ToastUtil.showShort("新密码长度为6-16位！");
                return;
            }
            if (repassword.length() < 6 || repassword.length() > 16) {
                ToastUtil.showShort("确认新密码长度为6-16位！");
                return;
            }
            //添加UI中输入数据
            Map<String, String> params = new HashMap<String, String>();
            //用户账号
            params.put("user_account", user_account);

            // 判断两次输入的密码是否一致
            boolean isSame = password.equals(repassword) ? true : false;
            if (isSame) {
                //密码
                params.put("password", MD5Util.getMd5(password));
                // Both callbacks close the dialog opened here.
                startProgressDialog("正在加载...");
                fc.getZhidaBusFinder(11).updatePassword("http://203.0.113.14:48808/busQInterface/v1.0/updatePassword",
                        this, params);
            } else {
                ToastUtil.showShort("两次输入的密码不一致!");
            }
        }
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        stopProgressDialog();
        String json = (String) obj;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String resultCode = jsonObject.getString("resultCode");
            String resultMsg = jsonObject.getString("resultMsg");
            if ("1".equals(resultCode)) {
                ToastUtil.showShort(resultMsg);
                // On success the open activities are closed first and the login screen is then
                // started from this context.
                ActivityController.closeAllActivity();
                LoginActivity_.intent(this).start();
            }
            // "0" only shows the server message, so the user can edit the fields and try again;
            // other codes just dismiss the dialog.
            if ("0".equals(resultCode)) {
                ToastUtil.showShort(resultMsg);
            }

        } catch (Exception e) {
            // A reply that is not valid JSON or lacks either key is caught here, and the screen
            // stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        // The failure payload is shown directly as the message text.
        String errorMsg = (String) obj;
        ToastUtil.showShort(errorMsg);
    }
}
