/*
 * Resets a user's password in two steps. Tapping the code label requests an SMS code for the typed
 * phone number and starts a one-second countdown that blocks repeat requests, and the reply (type
 * 44) stores the returned code in smsCode. Tapping the button checks the inputs locally, including
 * that the typed code equals smsCode and that the phone number matches the one the code was sent
 * to. It then posts the MD5 of the password (type 11), and a resultCode of "1" closes the screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.JsonSmsCodeResult;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.MD5Util;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

@EActivity(R.layout.activity_isanswer)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class IsAnswer extends TopBaseActivity implements FinderCallBack {

    @Pref
    Prefs_ prefs;
    @ViewById(R.id.edt_account)
    EditText edt_account;
    @ViewById(R.id.edt_password)
    EditText edt_password;
    @ViewById(R.id.edt_repassword)
    EditText edt_repassword;
    @ViewById(R.id.edt_smscode)
    EditText edt_smscode;
    @Bean
    FinderController fc;
    @ViewById(R.id.regBtn)
    Button regBtn;
    @ViewById(R.id.txt_smscode)
    TextView txt_smscode;

    /////////////定时器/////////
    private Timer timer;
    /**
     * True while a countdown runs; taps on the code label are ignored during that time.
     */
    private boolean isTimer = false;
    /**
     * Countdown value shown on the label; it is restored to 60 once it drops below 0.
     */
    private int num = 60;
    /**
     * Code returned by the server for the last request; regBtn compares the typed code against it.
     */
    private String smsCode = "";
    /**
     * Phone number the last code was requested for; regBtn rejects an account that differs from
     * it.
     */
    private String phoneNum = "";

    @AfterViews
    void AfterViews() {
        setTitleText("重置密码");
        initView();
    }

    //初始化大小
    void initView() {
        // Only these four views are scaled; the code field and code label keep their layout sizes.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), regBtn, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_account, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_repassword, 14);
    }

    //获取验证码
    @Click(R.id.txt_smscode)
    void txt_smscode() {
        String phoneStr = edt_account.getText().toString();
        // While a countdown is active a tap does nothing, with no toast.
        if (!isTimer) {
            if (!StringUtil.isMobile(phoneStr)) {
                ToastUtil.showShort("请输入正确的手机号!");
                return;
            } else {
                final String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/sms";
                Map<String, Object> params = new HashMap<>();
                // The request sends type "0" together with the phone number.
                params.put("type", "0");
                params.put("phoneNo", phoneStr);
                // Records the number at request time, before any reply arrives.
                phoneNum = phoneStr;
                fc.getZhidaBusFinder(44).getSmsCode(requestUrl, this, params);
                // The grey background marks the label as waiting until the countdown ends.
                txt_smscode.setBackgroundResource(R.drawable.shape_corner_grey_back);

                ////////////开始定时//////////
                isTimer = true;
                timer = new Timer();
                // The first tick comes after 1 s, then one every second. Timer runs on its own
                // thread, so each tick moves to the UI thread before touching views.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Trace: the first tick takes num from 60 to 59 and shows
                                // "59秒后重发". The 61st tick takes it to -1, briefly shows "-1秒后重发",
                                // and then the reset branch below replaces that text.
                                num--;
                                txt_smscode.setText(num + "秒后重发");
                                txt_smscode.setClickable(false);
                                if (num < 0) {
                                    // This cancel() resolves to the enclosing TimerTask;
                                    // timer.cancel then stops the Timer itself, and num is
                                    // restored for the next request.
                                    cancel();
                                    num = 60;
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    isTimer = false;
                                    txt_smscode.setText("重新发送");
                                    // Restores the label to its ready look: white text, clickable,
                                    // red background.
                                    txt_smscode.setTextColor(getResources().getColor(R.color.white));
                                    txt_smscode.setClickable(true);
                                    txt_smscode.setBackgroundResource(R.drawable.shape_corner_red_back);

                                }
                            }
                        });

                    }
                }, 1000, 1000);

            }
        }
    }

    @Click(R.id.regBtn)
    void regBtn() {
        // The network is checked before any field is read.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            String user_account = edt_account.getText().toString().trim();
            String password = edt_password.getText().toString().trim();
            String repassword = edt_repassword.getText().toString().trim();
            // Checks run in this order and stop at the first failure, so only one toast shows; a
            // wrong code and a changed phone number give the same message.
            if (!StringUtil.isMobile(user_account)) {
                ToastUtil.showShort("请输入正确的手机号!");
            } else if (password.length() == 0) {
                ToastUtil.showShort("密码不能为空!");
            } else if (repassword.length() == 0) {
                ToastUtil.showShort("确认密码不能为空!");
            } else if (TextUtils.isEmpty(edt_smscode.getText().toString())) {
                ToastUtil.showShort("请输入验证码!");
            } else if (!(smsCode.equals(edt_smscode.getText().toString()))) {
                ToastUtil.showShort("验证码输入错误!");
            } else if (!phoneNum.equals(user_account)) {
                ToastUtil.showShort("验证码输入错误!");
            } else if (!(password.length() >= 6 && password.length() <= 16)) {
                ToastUtil.showShort("密码长度为6-16位!");
            } else if (!(repassword.length() >= 6 && repassword.length() <= 16)) {
                ToastUtil.showShort("确认密码长度为6-16位！");
            } else {
                String requestUrl = "http://203.0.113.10:48808/busQInterface/v1.0/updatePassword";
                Map<String, String> params = new HashMap<>();
                params.put("user_account", user_account);
                // The two passwords are compared only after every other check has passed, just
                // before sending.
                if (password.equals(repassword)) {
                    // Only the account and the MD5 of the password are sent; the SMS code is not
                    // part of the request.
                    params.put("password", MD5Util.getMd5(password));
                    startProgressDialog("正在加载...");
                    fc.getZhidaBusFinder(11).updatePassword(requestUrl, this, params);
                } else {
                    ToastUtil.showShort("两次输入的密码不一致!");
                }

            }

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that no tick touches views after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // The dialog is stopped for both types, although only type 11 started one.
        stopProgressDialog();
        switch (type) {
            case 44:
                try {
                    JsonSmsCodeResult result = (JsonSmsCodeResult) obj;
                    // If the reply carries no data, smsCode keeps its previous value; any cast or
                    // field error is printed and ignored.
                    if (result.responseBody.data != null) {
                        smsCode = result.responseBody.data.code;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 11:
                String json = (String) obj;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");
                    // "1" shows the server's message and closes the screen; "0" shows the message
                    // and stays. Any other code gives no feedback, and a missing key makes
                    // getString throw, which the catch block prints.
                    if ("1".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                        finish();
                    }
                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        // Hands failures on to the base class's handling.
        super.onFailedCallBack(type, obj);
    }
}
