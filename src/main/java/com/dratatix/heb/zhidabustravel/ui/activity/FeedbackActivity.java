/*
 * Complaint-feedback screen. On setup it scales text sizes from preferences, pre-fills the name
 * and phone fields, and calls statMenuClick. publish checks the three fields and, when a network
 * is connected, shows a progress dialog and sends the form from a background thread through
 * FinderController. Results come back through the FinderCallBack methods, which close the dialog.
 * On success an OK dialog appears, and its choose callback finishes the activity on the UI thread.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.model.post.PostFeedbackModel;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.PhoneInfoUtils;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * * 投诉反馈界面
 */
@EActivity(R.layout.activity_feedback)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class FeedbackActivity extends TopBaseActivity implements FinderCallBack, DialogUtil.DialogCallBack {

    @ViewById
    EditText name, numEdit, content;

    /**
     * tvs and ets are scaled in initView with base sizes 16 and 14 respectively.
     */
    @ViewsById({R.id.nameTip, R.id.numTip})
    List<TextView> tvs;

    @ViewsById({R.id.content, R.id.name, R.id.numEdit})
    List<EditText> ets;

    @Pref
    Prefs_ prefs;

    @Bean
    FinderController fc;

    @AfterViews
    void afterViews() {
        setTitleText(R.string.complaint_feedback);
        initView();
        String url = "http://203.0.113.14:48808/busQInterface/v1.0/statMenuClick";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("menuId", "007");
        params.put("clientType", "Android");
        fc.getZhidaBusFinder(46).statMenuClick(url, this, params);
    }


    void initView() {
        // Each scaling call combines the stored text-size preference with a per-widget base size:
        // 20 for the title and 14 for the right button.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), tvs, 16);
        ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), ets, 14);
        //若填充个人信息之后自动填充
        if (prefs.nickName().get() != null && prefs.nickName().get().length() > 0) {
            name.setText(prefs.nickName().get());
        }
        // The account stored in prefs takes priority. Otherwise the device's own number is tried;
        // if it is longer than 10 characters, only its last 11 are kept. For example, a
        // 14-character "+86"-prefixed number is cut to its final 11 digits, which fill the field
        // only if isMobileNum accepts them.
        if (prefs.userAccount().get() != null && prefs.userAccount().get().length() > 0) {
            numEdit.setText(prefs.userAccount().get());
        } else {
            PhoneInfoUtils phoneInfoUtils = new PhoneInfoUtils(this);
            String phoneNum = phoneInfoUtils.getNativePhoneNumber();
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 10) {
                phoneNum = phoneNum.substring(phoneNum.length() - 11, phoneNum.length());
                if (AndroidUtil.isMobileNum(phoneNum)) {
                    numEdit.setText(phoneNum);
                }
            }

        }
    }

    /**
     * 提交投诉
     */
    @Click
    void publish() {
        AndroidUtil.softInputStateHidden(FeedbackActivity.this);
        String contentStr = content.getText().toString().trim();
        String nameStr = name.getText().toString().trim();
        String numStr = numEdit.getText().toString().trim();
        // Checks run in this order: content, name, phone presence, phone format. The first failure
        // shows a toast and returns without sending anything.
        if (TextUtils.isEmpty(contentStr) || TextUtils.equals(contentStr, "")) {
            ToastUtil.showShort("请输入投诉内容");
            return;
        }
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.showShort("请输入您的姓名");
            return;
        }
        if (TextUtils.isEmpty(numStr)) {
            ToastUtil.showShort("请输入您的手机号");
            return;
        }
        if (!TextUtils.isEmpty(numStr) && !AndroidUtil.isMobileNum(numStr)) {
            ToastUtil.showShort("请输入正确的手机号码");
            return;
        }
        // The progress dialog opened here is closed by either callback, onFindDataCallBack or
        // onFailedCallBack.
        if (AndroidUtil.isNetworkConnected(FeedbackActivity.this)) {
            startProgressDialog("正在提交...");
            postFeedbackToServer();
        } else {
            ToastUtil.showShort("网络异常");
        }
    }

    @Click
    void rightBtn() {

    }

    /**
     * Runs off the UI thread and reads the EditTexts again, sending the values untrimmed, unlike
     * the trimmed copies that publish checked. An empty name or phone would be sent as "-1".
     */
    @Background
    void postFeedbackToServer() {
        PostFeedbackModel postFeedbackModel = new PostFeedbackModel();
        postFeedbackModel.v_osversion = "Android" + Build.VERSION.RELEASE;
        postFeedbackModel.v_name = TextUtils.isEmpty(name.getText().toString())
                ? "-1" : name.getText().toString();
        postFeedbackModel.v_phone = TextUtils.isEmpty(numEdit.getText().toString())
                ? "-1" : numEdit.getText().toString();
        postFeedbackModel.v_content = content.getText().toString();
        String url = postFeedbackModel.toUrl();
        fc.getZhidaBusFinder(4).feedBack(url, this);
        Logger.i("executeRequest " + url);
    }

    /**
     * Finishing goes through this UI-thread method. The OK-dialog callback, choose, reaches finish
     * only by way of this method.
     */
    @UiThread
    void afterEvaluate() {
        finish();
    }

    @Override
    public void choose(Object object) {
        afterEvaluate();
    }

    @Override
    public void onFindDataCallBack(int taskId, Object obj) {
        stopProgressDialog();
        // Only task id 4 is acted on. A result of "200" opens the thank-you dialog, whose OK leads
        // to choose and finish; any other result shows a failure toast.
        if (taskId == 4) {
            JsonBaseModel model = (JsonBaseModel) obj;
            if (model.result.equals("200")) {
                DialogUtil.showOKDialog(FeedbackActivity.this, "感谢您的反馈", "确定", this);
            } else {
                ToastUtil.showLong("发送失败");
            }
        }
    }

    @Override
    public void onFailedCallBack(int taskId, Object errorObj) {
        stopProgressDialog();
        // For any other task id this only dismisses the progress dialog.
        if (taskId == 4) {
            ToastUtil.showShort("发送失败");
        }
    }
}
