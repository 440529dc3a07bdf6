/*
 * Registers a new user with a phone number and password. txt_smscode requests an SMS code and runs
 * a 60-second resend countdown on a Timer, and regBtn validates the form and submits it. Both
 * requests pass this activity as the FinderCallBack, and onFindDataCallBack handles the replies by
 * type: 44 for the code and 8 for the new user. The SMS reply state kept in smsCode, smsResult and
 * phoneNum decides which code checks regBtn applies.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_regist)
public class RegistActivity extends TopBaseActivity implements FinderCallBack {
    /**
     * Drives the resend countdown; it is created for each code request and cancelled when the
     * count runs out or the activity is destroyed.
     */
    private Timer timer;
    @ViewById(R.id.edt_account)
    EditText edt_account;
    @ViewById(R.id.edt_password)
    EditText edt_password;
    @ViewById(R.id.edt_repassword)
    EditText edt_repassword;
    @ViewById(R.id.regBtn)
    Button regBtn;
    @ViewById(R.id.frogetPasswordTv)
    TextView frogetPasswordTv;
    @ViewById(R.id.txt_smscode)
    TextView txt_smscode;
    @ViewById(R.id.edt_smscode)
    EditText edt_smscode;
    @Bean
    FinderController fc;
    @Pref
    Prefs_ prefs;

    /**
     * Set to "1" just before submitting and forwarded to SetAnswer_ after a successful
     * registration.
     */
    private String user_type = "";

    /**
     * True while the countdown runs; taps on txt_smscode do nothing until it clears.
     */
    private boolean isTimer = false;

    /**
     * Seconds left in the resend countdown; restored to 60 when the countdown ends.
     */
    private int num = 60;

    /**
     * Code and result flag from the latest SMS reply: "1" means sent, "0" means failed, and
     * anything else, such as "66", means no code is needed.
     */
    private String smsCode = "";
    private String smsResult = "";
    /**
     * The number a code was requested for. While it is non-empty, regBtn rejects any other account
     * number; it is cleared when no code is needed.
     */
    private String phoneNum = "";


    @AfterViews
    void AfterViews() {
        setTitleText("注册");
        initView();
    }

    void initView() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), regBtn, 18f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_account, 14f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_repassword, 14f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), frogetPasswordTv, 14f);
        // The HTML font tag colours the agreement name red, and Html.fromHtml turns it into styled
        // text; tapping this view opens the agreement page.
        String str = "注册表示您已同意《<font color='#FF0000'>"
                + getResources().getString(R.string.app_name) + "App用户协议</font>》";
        frogetPasswordTv.setText(Html.fromHtml(str));
    }

    @Click(R.id.txt_smscode)
    void txt_smscode() {

        final String phoneStr = edt_account.getText().toString();

        if (isTimer) {
        } else {
            // Requires exactly 11 characters before the StringUtil.isMobile check; anything else
            // gets the 11-digit prompt.
            if (phoneStr.length() == 11 && !phoneStr.equals("") && phoneStr != null) {
                if (!StringUtil.isMobile(phoneStr)) {
                    ToastUtil.showShort("请输入正确的手机号!");
                } else {
                    String addr = "http://203.0.113.10:48808/busQInterface/v1.0/sms";
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("type", "0");
                    params.put("phoneNo", phoneStr);
                    // Remembered so that registration can insist on the same number the code was
                    // sent to.
                    phoneNum = phoneStr;
                    // Passes this activity as the callback; case 44 of onFindDataCallBack reads
                    // the reply.
                    fc.getZhidaBusFinder(44).getSmsCode(addr, RegistActivity.this, params);

                    txt_smscode.setBackgroundResource(R.drawable.shape_corner_grey_back);
                    isTimer = true;
                    timer = new Timer();
                    // The first tick comes after one second and then every second. Each tick moves
                    // to the UI thread because the Timer runs on its own thread and views may only
                    // be changed on the main thread.
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // From 60, the first tick shows 59. The 61st tick takes num to
                                    // -1, which ends the countdown, resets num to 60 and
                                    // re-enables the red resend button, overwriting the -1 text at
                                    // once.
                                    num--;
                                    txt_smscode.setText(num + "秒后重发");
                                    txt_smscode.setClickable(false);
                                    if (num < 0) {
                                        // Cancels the enclosing TimerTask, then the Timer itself
                                        // is cancelled and released.
                                        cancel();
                                        num = 60;
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        isTimer = false;
                                        txt_smscode.setText("重新发送");
                                        txt_smscode.setTextColor(getResources().getColor(R.color.white));
                                        txt_smscode.setClickable(true);
                                        txt_smscode.setBackgroundResource(R.drawable.shape_corner_red_back);
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);

                }
            } else {
                Toast.makeText(getApplicationContext(), "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    num--;
                    txt_smscode.setText(num + "秒后重发");
                    txt_smscode.setClickable(false);
                    if (num < 0) {
                        task.cancel();
                        num = 60;
                        isTimer = false;
                        txt_smscode.setText("重新发送");
                        txt_smscode.setTextColor(getResources().getColor(R.color.white));
                        txt_smscode.setClickable(true);
                        txt_smscode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back_for_resend));
                    }
                }
            });
        }
    };


    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick touches the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Click(R.id.frogetPasswordTv)
    void frogetPasswordTv() {
        RegistAgreementActivity_.intent(this).start();
    }

    @Click(R.id.regBtn)
    void regBtn() {

        // Checks run in order, and the first failure shows its toast and stops: network, mobile
        // format, matching verified number, non-empty passwords, equal passwords, then the SMS
        // code and lengths.
        if (!AndroidUtil.isNetworkConnected(RegistActivity.this)) {
            ToastUtil.showShort("网络异常");
        } else {
            String user_account = edt_account.getText().toString().trim();
            String password = edt_password.getText().toString().trim();
            String repassword = edt_repassword.getText().toString().trim();
            if (!StringUtil.isMobile(user_account)) {
                ToastUtil.showShort("请输入正确的手机号!");
            } else if (!StringUtil.isEmpty(phoneNum) && !phoneNum.equals(user_account)) {
                ToastUtil.showShort("请输入验证的手机号!");

            } else if (password.length() == 0) {
                ToastUtil.showShort("密码不能为空!");
            } else if (repassword.length() == 0) {
                ToastUtil.showShort("确认密码不能为空!");
            } else {
                Map<String, String> params = new HashMap<String, String>();
                if (password.equals(repassword)) {
                    // Only the MD5 hash of the password goes into the request.
                    params.put("password", MD5Util.getMd5(password));
                    // When the server sent a code ("1"), an empty code field stops registration
                    // here; for any other result, the next check lets an empty field through.
                    if ("1".equals(smsResult)) {
                        if (TextUtils.isEmpty(edt_smscode.getText().toString())) {
                            ToastUtil.showShort("请先获取和输入验证码!");
                            return;
                        }
                    } else if ("0".equals(smsResult)) {
                        //暂不需要提醒
                    }
                    // The code passes if the field is empty, matches the stored smsCode, or the
                    // server said none is needed ("66"). For example, with result "0" and an empty
                    // field, the form is still submitted.
                    if (StringUtil.isEmpty(edt_smscode.getText().toString()) || edt_smscode.getText().toString().equals(smsCode) || "66".equals(smsResult)) {
                        // Lengths are checked after the code, so "abc12" (5 characters) is
                        // rejected here even when the code matched.
                        if (password.length() < 6 || password.length() > 16) {
                            ToastUtil.showShort("密码长度为6-16位!");
                        } else {
                            if (repassword.length() < 6 || repassword.length() > 16) {
                                ToastUtil.showShort("确认密码长度为6-16位！");
                            } else {
                                user_type = "1";
                                params.put("user_type", user_type);
                                params.put("user_account", user_account);
                                params.put("sms_code", edt_smscode.getText().toString());
                                startProgressDialog("正在加载...");
                                // The progress dialog opened above is closed at the start of
                                // onFindDataCallBack.
                                fc.getZhidaBusFinder(8).addUser("http://203.0.113.10:48808/busQInterface/v1.0/addUser", this, params);
                            }
                        }
                    } else {
                        ToastUtil.showShort("验证码输入错误!");
                    }
                } else {
                    ToastUtil.showShort("两次输入的密码不一致!");
                }
            }
        }

    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // Closes the progress dialog for every reply type, including the SMS reply, which opened
        // none.
        stopProgressDialog();
        switch (type) {
            case 44:  //发送验证码
                try {
                    JsonSmsCodeResult entity = (JsonSmsCodeResult) obj;
                    // A reply without data leaves the previous code and result untouched.
                    if (entity.responseBody.data != null) {
                        smsCode = entity.responseBody.data.code;
                        smsResult = entity.responseBody.data.result;
                        if ("1".equals(smsResult)) {
                            ToastUtil.showLong("获取短信验证码成功");
                        } else if ("0".equals(smsResult)) {
                            ToastUtil.showLong("短信验证码获取失败，请稍后重试");
                        } else {//66  或者其他
                            // Clearing the number turns off regBtn's same-number check, since no
                            // code ties the account to it.
                            phoneNum = "";
                            ToastUtil.showLong("暂不需要输入短信验证码即可注册");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:  //新增用户
                try {
                    // The add-user reply arrives as a raw JSON string. A missing resultCode or
                    // resultMsg makes getString throw, which leads to the failure toast below.
                    String json = (String) obj;
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");

                    if ("1".equals(resultCode)) {
                        ToastUtil.showLong("注册成功！");

                        String user_account = edt_account.getText().toString().trim();
                        Bundle data = new Bundle();
                        // The next screen receives the account, the user type and a marker naming
                        // this screen as the source. This screen then finishes, so Back does not
                        // return to the form.
                        data.putString("fromActivity", "RegisterActivity");
                        data.putString("user_account", user_account);
                        data.putString("user_type", user_type);
                        SetAnswer_.intent(this).data(data).start();
                        finish();
                    }
                    // For "0", the server's own message is shown and the form stays open for
                    // another try.
                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLong("注册失败，请稍后重试");
                }
                break;

        }

    }


}
