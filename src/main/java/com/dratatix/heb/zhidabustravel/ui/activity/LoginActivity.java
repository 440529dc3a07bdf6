/*
 * Logs the user in either with a mobile number and password or through a WeChat, QQ or Weibo
 * account via ShareSDK. The third-party path runs in steps. A button sets user_type and calls
 * authorize, and ShareSDK's listener posts the result to handler. handleMessage then reads the
 * platform user id and sends addUser, and the addUser reply in onFindDataCallBack sends loginUser
 * with the same user_type and user_auth_id. The phone path validates its fields and sends
 * loginUser directly. A successful loginUser reply copies the user's fields into preferences and
 * replaces this screen with MyAccountActivity_.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.inter.OnLoginListener;
import com.dratatix.heb.zhidabustravel.model.UserInfo;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.MD5Util;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)//登录
@WindowFeature(Window.FEATURE_NO_TITLE)
public class LoginActivity extends TopBaseActivity implements FinderCallBack, Handler.Callback {

    /**
     * Message codes passed from the ShareSDK listener to handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_SMSSDK_CALLBACK = 1;

    @Pref
    Prefs_ prefs;
    @ViewById(R.id.linearlayout_weixin)
    LinearLayout linearlayout_weixin;
    @ViewById(R.id.linearlayout_qq)
    LinearLayout linearlayout_qq;
    @ViewById(R.id.linearlayout_weibo)
    LinearLayout linearlayout_weibo;
    @ViewById(R.id.edt_account)
    EditText edt_account;
    @ViewById(R.id.edt_password)
    EditText edt_password;
    @ViewById(R.id.tvResetPwd)
    TextView tvResetPwd;
    @Bean
    FinderController fc;

    /**
     * Account type set by the last tapped third-party button ("2", "3" or "4"). It is read in
     * handleMessage and again in case 8, so it must stay unchanged between those steps.
     */
    private String user_type;
    /**
     * Platform user id read in handleMessage and reused in case 8 for the follow-up login.
     */
    private String user_auth_id;

    /**
     * 一些事件监听器
     */
    private OnLoginListener signupListener;

    /**
     * 设置监听接口
     */
    public void setOnLoginListener(OnLoginListener signupListener) {
        // AfterViews assigns its own default listener, so a listener set before AfterViews runs is
        // overwritten.
        this.signupListener = signupListener;
    }


    @AfterViews
    void AfterViews() {
        setTitleText("登录");
        setRightBtnText("注册");
        initView();
        // The handler is bound to this thread's looper. It must exist before any authorize call,
        // because the ShareSDK listener sends its messages through it.
        handler = new Handler(this);
        // Default listener that accepts both sign-in and sign-up by returning true.
        signupListener = new OnLoginListener() {
            @Override
            public boolean onSignin(String phone, HashMap<String, Object> res) {
                return true;
            }
            @Override
            public boolean onSignUp(UserInfo info) {
                return true;
            }
        };

    }
    void initView() {
        // Each of the three views is resized from the stored text size setting, with 14 passed as
        // the base size.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), tvResetPwd, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_account, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14);
    }

    /**
     * Both right-button hooks open the same registration screen.
     */
    @Override
    public void onRightClick() {
        Logger.d("点击注册按钮");
        RegistActivity_.intent(this).start();
        super.onRightClick();
    }


    @Override
    public void onRightClickForLine(View view) {
        Logger.d("点击注册按钮");
        RegistActivity_.intent(this).start();
        super.onRightClickForLine(view);
    }


    @Click(R.id.linearlayout_weixin)
    void linearlayout_weixin() {

        user_type = "4";
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(wechat);
    }

    @Click(R.id.linearlayout_qq)
    void linearlayout_qq() {
        user_type = "3";
        Platform qqauth = ShareSDK.getPlatform(QQ.NAME);
        authorize(qqauth);
    }

    @Click(R.id.linearlayout_weibo)
    void linearlayout_weibo() {
        user_type = "2";
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(sina);
    }

    /**
     * 进行授权操作
     */
    private void authorize(Platform plat) {
        // A null platform from ShareSDK.getPlatform ends the flow with no message, while user_type
        // keeps the value the button just set.
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // 返回处理信息
                if (action == Platform.ACTION_USER_INFOR) {
                    // Only the user-info action is reported. The platform name and the returned
                    // map are packed into one Object array as msg.obj, name first, and
                    // handleMessage unpacks them by index.
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.obj = new Object[]{platform.getName(), hashMap};
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // 显示失败消息
                if (action == Platform.ACTION_USER_INFOR) {
                    // Errors and cancels for the user-info action are posted as empty messages;
                    // the stack trace is printed for an error on any action.
                    handler.sendEmptyMessage(MSG_AUTH_ERROR);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 取消操作
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
                }
            }
        });
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        // The request is started only after the listener is attached, because its outcome is
        // delivered through that listener.
        plat.showUser(null);  // 获取用户资料
    }

    /**
     * Created in AfterViews with this activity as its Handler.Callback.
     */
    private Handler handler;


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                ToastUtil.showShort(R.string.auth_cancel);
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                ToastUtil.showShort(R.string.auth_error);
            }
            break;
            case MSG_AUTH_COMPLETE:
                // 授权成功
                ToastUtil.showShort(R.string.auth_complete);
                // Unpacks the array built in onComplete: index 0 is the platform name and index 1
                // is the returned map.
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];

                Platform plat = null;
                // The platform is looked up again by name, so its stored account data supplies the
                // user id.
                plat = ShareSDK.getPlatform(platform);
                if (plat != null) {
                    //plat.getDb().getUserId()是获取用户唯一标识
                    user_auth_id = plat.getDb().getUserId();
                    Logger.i("user_auth_id = "+user_auth_id);

                    // A null or empty platform id stops the flow before any request is sent.
                    if (null==user_auth_id||"".equals(user_auth_id)){return false;}
                    if (!AndroidUtil.isNetworkConnected(this)) {
                        ToastUtil.showShort("网络异常");
                        return false;
                    }
                    //身份标识类型: 1-手机  2-微博  3-QQ  4-微信
                    //身份标识id: 即在user_auth_id
                    Map<String, String> params = new HashMap<>();
                    params.put("user_type", user_type);
                    params.put("user_auth_id", user_auth_id);
                    Logger.i("准备注册。。。。。。");
                    startProgressDialog("正在加载...");
                    // Registers the third-party account; case 8 handles this reply and then sends
                    // the login request.
                    fc.getZhidaBusFinder(8).addUser("http://203.0.113.1:48808/busQInterface/v1.0/addUser", this, params);

                }
                break;
        }
        // Returns false for every message, including the ones handled above.
        return false;
    }

   @Click(R.id.btnLogin)
    void btnLogin() {
       // The checks run in this order: network, phone format, empty password, then password
       // length. The first failure shows its toast and returns. Length is counted after trim, so
       // "abc12" (5 characters) is rejected while 6 to 16 characters pass.
       if (!AndroidUtil.isNetworkConnected(this)) {
           ToastUtil.showShort("网络异常");
           return;
       }
       String user_account = edt_account.getText().toString().trim();
       String password = edt_password.getText().toString().trim();
       if (!StringUtil.isMobile(user_account)) {
           ToastUtil.showShort("请输入正确的手机号!");
           return;
       }
       if (password.length() == 0) {
           ToastUtil.showShort("密码不能为空!");
           return;
       }
       if (password.length() < 6 || password.length() > 16) {
           ToastUtil.showShort("密码长度为6-16位!");
           return;
       }
       //身份标识类型: 1-手机  2-微博  3-QQ  4-微信
       //用户密码: md5加密
       Map<String, String> params = new HashMap<>();
       params.put("user_type", "1");
       params.put("user_account", user_account);
       // The password is sent as its MD5Util.getMd5 digest.
       params.put("password", MD5Util.getMd5(password));
       startProgressDialog("正在加载...");
       fc.getZhidaBusFinder(12).loginUser("http://203.0.113.1:48808/busQInterface/v1.0/loginUser", this, params);
    }

    @Click(R.id.tvResetPwd)
    void reSetPwd() {
        IsAnswer_.intent(this).start();
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // For every reply type, the dialog is closed and obj is cast to String before the switch.
        stopProgressDialog();
        String json = (String) obj;
        switch (type) {
            case 8://注册（或登录）
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");

                    // Both "1" and "0" only show a message. Whatever resultCode holds, the flow
                    // goes on to loginUser with the same third-party credentials.
                    if ("1".equals(resultCode)) {
                        ToastUtil.showLong("正在进行登录");
                        Logger.i("正在进行登录");
                    }

                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                        Logger.i(resultMsg);
                    }

                    // The network is checked again because this request is sent from a reply, not
                    // from a tap.
                    if (!AndroidUtil.isNetworkConnected(this)) {
                        ToastUtil.showShort("网络异常");
                        return;
                    }

                    //身份标识类型: 1-手机  2-微博  3-QQ  4-微信
                    //身份标识id: 即在user_auth_id

                    Map<String, String> params = new HashMap<>();
                    params.put("user_type", user_type);
                    params.put("user_auth_id", user_auth_id);
                    // A new progress dialog opens for the login request; onFindDataCallBack closes
                    // it when the reply arrives.
                    startProgressDialog("正在加载...");
                    fc.getZhidaBusFinder(12).loginUser("http://203.0.113.1:48808/busQInterface/v1.0/loginUser", this, params);
                } catch (Exception e) {
                    // A JSON error here skips the login request and shows a retry message instead.
                    e.printStackTrace();
                    ToastUtil.showShort("登录失败，请重试");
                }
                break;

            case 12:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.getString("resultCode");
                    if ("1".equals(resultCode)) {
                        String user = jsonObject.getString("user");

                        // The user field is itself a JSON string and is parsed a second time.
                        JSONObject userObject = new JSONObject(user);
                        // getString throws if any of these nine keys is missing, so one absent
                        // field skips all saving and shows the retry toast.
                        String user_id = userObject.getString("user_id");
                        String user_account = userObject.getString("user_account");
                        String nick_name = userObject.getString("nick_name");
                        String user_sex = userObject.getString("user_sex");
                        String birthday = userObject.getString("birthday");
                        String profession = userObject.getString("profession");
                        // The server's byte_face field is stored as userFace.
                        String user_face = userObject.getString("byte_face");
                        // These locals shadow the fields of the same name, so the stored type and
                        // id come from the server reply.
                        String user_type = userObject.getString("user_type");
                        String user_auth_id = userObject.getString("user_auth_id");

                        // Empty values are skipped, so an older stored value for that key stays in
                        // place.
                        if (null != user_id && !"".equals(user_id)) {
                            prefs.userId().put(user_id);
                        }
                        if (null != user_account && !"".equals(user_account)) {
                            prefs.userAccount().put(user_account);
                        }
                        if (null != nick_name && !"".equals(nick_name)) {
                            prefs.nickName().put(nick_name);
                        }
                        if (null != user_sex && !"".equals(user_sex)) {
                            prefs.userSex().put(user_sex);
                        }
                        if (null != birthday && !"".equals(birthday)) {
                            prefs.userBirthday().put(birthday);
                        }
                        if (null != profession && !"".equals(profession)) {
                            prefs.userProfession().put(profession);
                        }
                        if (null != user_face && !"".equals(user_face)) {
                            prefs.userFace().put(user_face);
                        }
                        if (null != user_type && !"".equals(user_type)) {
                            prefs.userType().put(user_type);
                        }
                        if (null != user_auth_id && !"".equals(user_auth_id)) {
                            prefs.userAuthId().put(user_auth_id);
                        }
                        // The account screen starts and this one finishes, so Back does not return
                        // to login.
                        MyAccountActivity_.intent(this).start();
                        this.finish();
                    }

                    // A "0" reply shows the server message and keeps the user on this screen.
                    if ("0".equals(resultCode)) {
                        String resultMsg = jsonObject.getString("resultMsg");
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort("登录失败，请重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        // Failure replies close the dialog and show obj as the message, so obj must be a String.
        stopProgressDialog();
        String errorMsg = (String) obj;
        ToastUtil.showShort(errorMsg);
    }
}
