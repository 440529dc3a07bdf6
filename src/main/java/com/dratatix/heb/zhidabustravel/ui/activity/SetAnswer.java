/*
 * Collects two answers to security questions, hashes each with MD5, and submits them with the
 * user's type and account through the finder with request type 9. When fromActivity is
 * "RegisterActivity", the account and type come from the launching Bundle and the title's left
 * button is hidden; otherwise they come from saved preferences. btnSubmit checks the network, then
 * the account and type, then the answers, and opens a progress dialog that both callbacks dismiss.
 * A JSON reply whose resultCode is "1" closes the screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dratatix.heb.zhidabustravel.R;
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

@EActivity(R.layout.activity_setanswer)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SetAnswer extends TopBaseActivity implements FinderCallBack {
    @Extra
    Bundle data;

    @ViewById(R.id.edt_answer1)
    EditText edt_answer1;

    @ViewById(R.id.edt_answer2)
    EditText edt_answer2;

    @ViewById(R.id.btnSubmit)
    Button btnSubmit;

    @Pref
    Prefs_ prefs;

    @Bean
    FinderController fc;

    /**
     * Set in AfterViews from the extra Bundle and read again in btnSubmit to choose where the
     * account data comes from; it is null when no Bundle was passed.
     */
    private String fromActivity;

    @AfterViews
    void AfterViews() {
        setTitleText("设置密码保护");
        initView();
        // Guards against a launch with no extras, in which case the preference branch is used
        // later.
        fromActivity = data == null ? null : data.getString("fromActivity");
        if ("RegisterActivity".equals(fromActivity)) {
            setTitleLeftVisibility(View.GONE);//隐藏左边按钮
        } else {
            setTitleLeftVisibility(View.VISIBLE);//显示左边按钮
        }
    }

    /**
     * Each of the three views takes its text size from the sysTxtSize preference, with 14 passed
     * as the base size to ChangeTxtSizeUtil.
     */
    void initView() {
        // 根据设置的字体大小来设置界面输入框和按钮上的字号大小
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_answer1, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_answer2, 14.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), btnSubmit, 14.0F);
    }

    /**
     * Both right-button handlers run the base behaviour first and then close this screen.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        finish();
    }

    @Override
    public void onRightClickForLine(View view) {
        super.onRightClickForLine(view);
        finish();
    }

    /**
     * 设置密码保护点击方法
     */
    @Click(R.id.btnSubmit)
    void btnSubmit() {
        // 判断网络状态
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            //用户类型
            String user_type;
            //用户帐号
            String user_account;
            // In the registration flow the type and account are read from the Bundle; in any other
            // flow they are read from preferences.
            if ("RegisterActivity".equals(fromActivity)) {
                user_type = data.getString("user_type");
                user_account = data.getString("user_account");
            } else {
                user_type = prefs.userType().get();
                user_account = prefs.userAccount().get();
            }
            // The account is checked only by length, while the type is also checked for null
            // before its value is compared.
            if (user_account.length() == 0) {
                ToastUtil.showShort("用户帐号不能为空！");
                return;
            }
            if (user_type == null || "".equals(user_type)) {
                ToastUtil.showShort("用户类型不能为空！");
                return;
            }
            // Only user type "1" may set answers; any other type gets a toast and no request is
            // sent.
            if (!user_type.equals("1")) {
                ToastUtil.showShort("第三方授权用户不能进行密码保护设置！");
            } else {
                // Answers are trimmed, so an answer made only of spaces counts as empty and is
                // rejected below.
                String answer1 = edt_answer1.getText().toString().trim();
                String answer2 = edt_answer2.getText().toString().trim();
                if (answer1.length() == 0) {
                    ToastUtil.showShort("密码保护问题答案不能为空！");
                    return;
                }
                if (answer2.length() == 0) {
                    ToastUtil.showShort("密码保护问题答案不能为空！");
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_type", user_type);
                params.put("user_account", user_account);
                // Only the MD5 hashes of the trimmed answers are sent, never the typed text.
                params.put("answer1", MD5Util.getMd5(answer1));
                params.put("answer2", MD5Util.getMd5(answer2));
                // The dialog opened here is closed by stopProgressDialog in both
                // onFindDataCallBack and onFailedCallBack.
                startProgressDialog("正在加载...");
                fc.getZhidaBusFinder(9).setAnswer("http://203.0.113.14:48808/busQInterface/v1.0/setAnswer",
                        this, params);
            }
        }
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        stopProgressDialog();
        // The reply is expected as a raw JSON string; if parsing fails or a key is missing, the
        // exception is caught and the screen stays open.
        String json = (String) obj;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String resultCode = jsonObject.getString("resultCode");
            String resultMsg = jsonObject.getString("resultMsg");
            // "1" shows the server message and closes the screen, and "0" shows the message and
            // stays open. Any other code only dismisses the dialog.
            if ("1".equals(resultCode)) {
                ToastUtil.showShort(resultMsg);
                finish();
            }
            if ("0".equals(resultCode)) {
                ToastUtil.showShort(resultMsg);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        // The failure payload is shown directly to the user as the message text.
        String errorMsg = (String) obj;
        ToastUtil.showShort(errorMsg);
    }
}
