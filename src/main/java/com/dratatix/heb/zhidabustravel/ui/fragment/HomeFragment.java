/*
 * Drives the home screen: an auto-advancing banner pager with a row of indicator dots, a weather
 * line, shortcut buttons that open other screens, a login-gated profile lookup, a camera QR scan
 * of stop signs, and a local-first line lookup. Network work goes through FinderController finders
 * created with a numeric code (2, 14, 24 or 50). Replies arrive through onFindDataCallBack, whose
 * switch on flag uses the same numbers, or through onFailedCallBack. The banner state (curIndex,
 * isCyclical, lastTime) is shared by the Runnable, the page listener and the lifecycle methods.
 * afterViews must run before anything touches the injected views, and onDestroyView stops the
 * banner timer.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabustravel.BuildConfig;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.Hct;
import com.dratatix.heb.zhidabustravel.model.ModelUtil;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonWeatherResult;
import com.dratatix.heb.zhidabustravel.model.post.PostLineModel;
import com.dratatix.heb.zhidabustravel.ui.activity.CollectListActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.EvaluateActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.LoginActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity;
import com.dratatix.heb.zhidabustravel.ui.activity.MyAccountActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.NewsActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.SearchLineActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.SettingActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationListActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationListSearchActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationQrcodeInfoActivity_;
import com.dratatix.heb.zhidabustravel.ui.adapter.HomeAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.RequestPermisssionUtils;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements FinderCallBack {

    /**
     * Request code for the scanner activity; onActivityResult only handles results carrying this
     * value.
     */
    private static final int REQUEST_CODE = 100;
    @Bean
    FinderController fc;
    @Bean(LineDaoImpl.class)
    LineDao lineDao;
    @ViewById
    ViewPager viewpager;
    @ViewById
    LinearLayout linearLayout;
    @ViewById
    ImageView scanView;
    @ViewById
    TextView home_weather;
    /**
     * Text views rescaled from a base size of 18 by the stored text-size preference, both when the
     * views are created and on each resume.
     */
    @ViewsById({R.id.homeTxt1, R.id.homeTxt3, R.id.homeTxt4, R.id.homeTxt7, R.id.homeTxt9, R.id.homeTxt10})
    List<TextView> textViews18;
    /**
     * Banner images from the build configuration; afterViews creates one indicator dot per entry.
     */
    private int[] imgResIds = BuildConfig.BNANER_ARRAY;
    /**
     * Current banner page index, starting at 500 to match the initial setCurrentItem(500); 500 % 5
     * is 0, so the first dot starts highlighted.
     */
    private int curIndex = 500;
    /**
     * While true the Runnable keeps rescheduling itself; onDestroyView clears it so the loop
     * stops.
     */
    private boolean isCyclical = true;
    private String sNum = "";
    @Pref
    Prefs_ prefs;
    /**
     * Filled from a successful flag 24 reply and passed as the "Hct" extra to the stop QR info
     * screen.
     */
    private Hct houcheting = null;
    //--------  轮播图定时翻页
    private Handler handler = new Handler();
    /**
     * Banner timer: each tick advances one page and reposts itself two seconds later, for as long
     * as isCyclical stays true.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            if (isCyclical) {
                // Advances only when more than 2000 ms have passed since the last automatic
                // advance; lastTime starts at 0, so the first tick always moves, e.g. from page
                // 500 to 501.
                if (System.currentTimeMillis() - lastTime > 2000) {
                    curIndex++;
                    viewpager.setCurrentItem(curIndex);
                    lastTime = System.currentTimeMillis();
                }
                // Reposting happens even on a tick that skipped the advance, so the loop keeps
                // running until isCyclical is false.
                handler.postDelayed(this, 2000);
            }
        }
    };
    /**
     * Time of the last automatic page advance, written only by the Runnable.
     */
    private long lastTime;
    MainActivity activity;
    @AfterViews
    void afterViews() {
        // Passes the stored text-size preference and base size 18 to rescale textViews18.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews18, 18);
        activity = getMainActivity();
        isCyclical = true;
        // Adds one grey dot to linearLayout per banner image; the loop variable is not read, only
        // the count of entries matters.
        for (int i : imgResIds) {
            ImageView img = new ImageView(activity);
            img.setImageResource(R.mipmap.dot_grey);
            img.setPadding(10, 5, 10, 5);
            linearLayout.addView(img);
        }
        HomeAdapter viewPagerAdapter = new HomeAdapter(activity);
        viewPagerAdapter.setData(imgResIds);
        viewpager.setAdapter(viewPagerAdapter);
        // The listener keeps curIndex in sync with manual swipes, so the timer continues from the
        // page the user reached.
        viewpager.setOnPageChangeListener(new MyPageChangeListener());
        // The first timer tick fires after 3 seconds; later ticks are 2 seconds apart.
        handler.postDelayed(r, 3000);
        // Highlights dot 0 before the pager moves to item 500, which also maps to dot 0.
        setCurrentSelector(0);
        viewpager.setCurrentItem(500);
        // The scan button is made visible only when the build enables QR codes; otherwise it keeps
        // its layout visibility.
        if (BuildConfig.QRCODE) {
            scanView.setVisibility(View.VISIBLE);
        }
        getWeather();
    }

    /**
     * Requests weather for the stored position; the finder is created with code 50, which
     * onFindDataCallBack handles by writing into home_weather.
     */
    private void getWeather() {
        String url = "http://203.0.113.14:48808/busQInterface/v1.0/h5/getWeather";
        Map<String, Object> params = new HashMap<>();
        // Coordinates are kept in preferences as the raw long bits of a double; longBitsToDouble
        // turns them back before they are converted to text.
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        fc.getZhidaBusFinder(50).getWeather(url, this, params);

    }

    /**
     * Maps the selected page to an indicator dot by position % 5, e.g. page 503 highlights dot 3
     * and page 505 wraps back to dot 0.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            curIndex = position;
            int curPostion = position % 5;
            setCurrentSelector(curPostion);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Turns the dot at selectorIndex orange and every other child of linearLayout grey; an index
     * beyond the child count leaves all dots grey.
     */
    private void setCurrentSelector(int selectorIndex) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView img = (ImageView) linearLayout.getChildAt(i);
            if (i == selectorIndex) {
                img.setImageResource(R.mipmap.dot_orange);
            } else {
                img.setImageResource(R.mipmap.dot_grey);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets the banner flag again and reapplies the text size, so a size changed on another
        // screen shows on return.
        isCyclical = true;
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews18, 18);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCyclical = false;
        // Removes any pending tick so the Runnable cannot touch viewpager after the view is gone.
        handler.removeCallbacks(r);
    }

    /**
     * transfer and searchBusBtn delegate to the hosting MainActivity captured in afterViews, so
     * activity is null until afterViews has run.
     */
    @Click
    void transfer() {//换乘
        activity.transfer();
    }

    @Click
    void news() {//新闻资讯
        NewsActivity_.intent(activity).start();
    }

    @Click
    void lineComment() {//线路评论
        // A null or empty user type in preferences means not logged in, which sends the user to
        // the login screen instead of querying the server.
        String userType = prefs.userType().get();
        //根据本地保存的用户类型判断用户是否已登录
        if (userType == null || "".equals(userType)) {
            // 进入登录界面
            LoginActivity_.intent(this).start();
        } else {
            if (!AndroidUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showShort("网络异常");
                return;
            }
            if (userType.length() == 0) {
                ToastUtil.showShort("用户类型不能为空!");
                return;
            }

            String url = "http://203.0.113.14:48808/busQInterface/v1.0/getUser";
            Map<String, String> params = new HashMap<>();
            params.put("user_type", userType);
            // User types "1" and "6" are identified to the server by account; all others are
            // identified by auth id.
            if ("1".equals(userType) || "6".equals(userType)) {
                // 用户的账号
                String userAccount = prefs.userAccount().get();
                params.put("user_account", userAccount);
            } else {
                String userAuthId = prefs.userAuthId().get();
                params.put("user_auth_id", userAuthId);
            }
            // 弹出一个进度条提示用户查询进行中
            startProgressDialog("正在加载...");
            // The reply arrives as flag 14, which closes the progress dialog and, on success,
            // stores the returned profile and opens the account screen.
            fc.getZhidaBusFinder(14).getUser(url, this, params);
        }
    }

    /**
     * 进行查询操作
     *
     * @param str 线路名称
     */
    void searchLine(String str) {
        // Both "BRT" and "BRT1", in any letter case, are looked up as "BRT1"; any other name goes
        // to MainActivity.commentLine.
        if (str.toUpperCase().equals("BRT") || str.toUpperCase().equals("BRT1")) { // 用户输入了 BRT 或 BRT1
            // 此处从服务器端读取
            if (!AndroidUtil.isNetworkConnected(getMainActivity())) {
                ToastUtil.showShort("网络异常");
                return;
            }
            // 弹出一个进度条提示用户查询进行中
            startProgressDialog("正在查询...");
            getLineDetail("BRT1");

        } else { // 其他线路交由主界面处理
            getMainActivity().commentLine(str);
        }
    }

    /**
     * Runs off the UI thread: reads the line from the local database first and asks the server
     * only when no row matches uuid.
     */
    @Background
    void getLineDetail(String uuid) {
        List<DBLineModel> ls = lineDao.queryByUuid(uuid);
        if (ls == null || ls.isEmpty()) {
            getLineDetailFromServer(uuid);
        } else {
            doUi(ls);
        }
    }

    /**
     * Runs on the UI thread because it is called both from the background lookup and from the flag
     * 2 callback; a null or empty list shows a not-found toast, otherwise the evaluation screen
     * opens with the first row's _id.
     */
    @UiThread
    void doUi(List<DBLineModel> ls) {
        // 结束进度条
        stopProgressDialog();
        if (ls == null || ls.isEmpty()) {
            ToastUtil.showShort("查询不到相关线路");
            return;
        }

        // 进入评价界面
        EvaluateActivity_.intent(getMainActivity()).index(ls.get(0)._id).start();
    }

    /**
     * Builds the request path from a PostLineModel holding the line uuid; the flag 2 reply stores
     * each returned line through lineDao.addLine, so a later lookup of the same uuid is answered
     * from the local database.
     */
    @Background
    void getLineDetailFromServer(String uuid) {
        Logger.i("getLineDetailFromServer");
        PostLineModel model = new PostLineModel();
        model.v_line_uuid = uuid;
        String path = model.toUrl();
        Logger.i("path-----------------------------------" + path);
        fc.getZhidaBusFinder(2).getLineInfo(path, this);
        Logger.i("executeRequest " + path);
    }

    @Click
    void myCollect() {//我的收藏
        CollectListActivity_.intent(this).start();
    }

    @Click
    void setting() { //系统设置
        SettingActivity_.intent(activity).start();
    }

    /**
     * Opens the scanner only after the camera permission check grants access; a denial shows a
     * toast asking the user to enable the permission by hand.
     */
    @Click
    void scanView() {
        String[] permission = new String[]{Manifest.permission.CAMERA};
        RequestPermisssionUtils.getInstance().checkPermission(getActivity(),this,permission, new RequestPermisssionUtils.RequestPermissionListener() {
            @Override
            public void onGranted() {
                //跳转到扫描二维码界面
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                Toast.makeText(getActivity().getApplicationContext(), "请扫描站牌二维码", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort("扫码需要摄像头权限,请手动打开权限");
            }
        });

    }

    /**
     * Forwards the permission answer, with the activity and request code, to
     * RequestPermisssionUtils, the same helper that received the listener in scanView.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPermisssionUtils.getInstance().onRequestPermissionsResult(getActivity(),requestCode,grantResults);
    }

    /**
     * Handles the scanner result: result_type 1 carries the decoded text in result_string,
     * result_type 2 gets an error toast, and a missing intent or extras, or any other result_type,
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {//识别码结果
                    String result = bundle.getString("result_string");
                    if (StringUtils.isEmpty(result)) {
                        Toast.makeText(getActivity(),"二维码格式错误",Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        //对识别结果进行解析
                        JSONObject jsonObject = new JSONObject(result);
                        String zpbh = jsonObject.optString("zpbh");
                        String type = jsonObject.optString("type");
                        String MD5 = jsonObject.optString("IdByMd5");
                        String ActionName = jsonObject.optString("ActionName");
                        // A code with both zpbh and type opens the station list with them; failing
                        // that, an ActionName of hctAppInfo starts a server lookup keyed by
                        // IdByMd5, and anything else is rejected.
                        if (!TextUtils.isEmpty(zpbh) && !TextUtils.isEmpty(type)) {
                            StationListActivity_.intent(this).extra("zpbh", zpbh).extra("type", type).extra("fromView", "zhanpai").start();
                        } else if(!TextUtils.isEmpty(ActionName) && ActionName.equals("hctAppInfo")) {
                            // 查候车厅信息
                            String url = "http://203.0.113.14:8888/busQInterface/v1.0/getHct";
                            Map<String, String> params = new HashMap<>();
                            params.put("md5", MD5);
                            // The reply comes back as flag 24 and is turned into an Hct there.
                            fc.getZhidaBusFinder(24).getHct(url, this, params);
                        } else {
                            Toast.makeText(getActivity(), "请扫描正确的站牌二维码", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "请扫描正确的站牌二维码", Toast.LENGTH_LONG).show();
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "请扫描正确的站牌二维码", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Dispatches finder replies by flag: 2 caches and shows a line, 14 stores a user profile, 24
     * builds an Hct, and 50 shows weather. It returns early when the fragment has no view, so no
     * reply touches views after onDestroyView.
     */
    @Override
    public void onFindDataCallBack(int flag, Object data) {
        if (getView() == null) {
            return;
        }
        switch (flag) {
            case 2: // 查詢線路信息獲取
                JsonLineResult model = (JsonLineResult) data;
                // A result of "00" marks success; any other value is treated as no line found, and
                // doUi(null) closes the dialog and shows the not-found toast.
                if (model.result.equals("00")) {
                    List<DBLineModel> ls = ModelUtil.JsonLineToDBLine(model);
                    for (DBLineModel m : ls) {
                        lineDao.addLine(m);
                    }
                    doUi(ls);
                } else {
                    doUi(null);
                }
                break;
            // In cases 14 and 24, resultCode "1" is success and "0" shows the server's resultMsg;
            // any other code only closes the dialog. getString throws if a key is missing, which
            // lands in the catch and shows a failure toast.
            case 14:
                stopProgressDialog();
                String json = (String) data;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.getString("resultCode");
                    if ("1".equals(resultCode)) {
                        String user = jsonObject.getString("user");
                        JSONObject userObject = new JSONObject(user);
                        String user_id = userObject.getString("user_id");
                        String user_account = userObject.getString("user_account");
                        String nick_name = userObject.getString("nick_name");
                        String user_sex = userObject.getString("user_sex");
                        String birthday = userObject.getString("birthday");
                        String profession = userObject.getString("profession");
                        String user_face = userObject.getString("byte_face");
                        String user_type = userObject.getString("user_type");
                        String user_auth_id = userObject.getString("user_auth_id");
                        // Each field overwrites its preference only when it is non-empty, so a
                        // blank value from the server keeps the previously stored one.
                        if (user_id != null && !"".equals(user_id)) {
                            prefs.userId().put(user_id);
                        }
                        if (user_account != null && !"".equals(user_account)) {
                            prefs.userAccount().put(user_account);
                        }
                        if (nick_name != null && !"".equals(nick_name)) {
                            prefs.nickName().put(nick_name);
                        }
                        if (user_sex != null && !"".equals(user_sex)) {
                            prefs.userSex().put(user_sex);
                        }
                        if (birthday != null && !"".equals(birthday)) {
                            prefs.userBirthday().put(birthday);
                        }
                        if (profession != null && !"".equals(profession)) {
                            prefs.userProfession().put(profession);
                        }
                        if (user_face != null && !"".equals(user_face)) {
                            prefs.userFace().put(user_face);
                        }
                        if (user_type != null && !"".equals(user_type)) {
                            prefs.userType().put(user_type);
                        }
                        if (user_auth_id != null && !"".equals(user_auth_id)) {
                            prefs.userAuthId().put(user_auth_id);
                        }
                        // 调用个人中心
                        MyAccountActivity_.intent(this).start();
                    }
                    if ("0".equals(resultCode)) {// 请求错误
                        String resultMsg = jsonObject.getString("resultMsg");
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort("获取用户信息失败");
                }
                break;
            case 24:
                stopProgressDialog();
                String hctjson = (String) data;
                try {
                    JSONObject jsonObject = new JSONObject(hctjson);
                    String resultCode = jsonObject.getString("resultCode");
                    if ("1".equals(resultCode)) {
                        String hct = jsonObject.getString("hct");
                        JSONObject hctObject = new JSONObject(hct);
                        String hctxh = hctObject.getString("hctxh");
                        String dwmc = hctObject.getString("dwmc");
                        String zpmc = hctObject.getString("zpmc");
                        String xlmc = hctObject.getString("xlmc");
                        String ljmc = hctObject.getString("ljmc");
                        String fxmc = hctObject.getString("fxmc");
                        String kxmc = hctObject.getString("kxmc");
                        String ggdxs = hctObject.getString("ggdxs");
                        String qyzbh = hctObject.getString("qyzbh");
                        String dxxh = hctObject.getString("dxxh");
                        String nszt = hctObject.getString("nszt");
                        String nsrq = hctObject.getString("nsrq");
                        String zp_url = hctObject.getString("zp_url");
                        // Copies each server field into a new Hct, replacing any previous
                        // houcheting.
                        houcheting = new Hct();
                        houcheting.setHctxh(hctxh);
                        houcheting.setDwmc(dwmc);
                        houcheting.setZpmc(zpmc);
                        houcheting.setXlmc(xlmc);
                        houcheting.setLjmc(ljmc);
                        houcheting.setFxmc(fxmc);
                        houcheting.setKxmc(kxmc);
                        houcheting.setGgdxs(ggdxs);
                        houcheting.setQyzbh(qyzbh);
                        houcheting.setDxxh(dxxh);
                        houcheting.setNszt(nszt);
                        houcheting.setNsrq(nsrq);
                        houcheting.setZp_url(zp_url);
                        StationQrcodeInfoActivity_.intent(getActivity()).extra("Hct",houcheting).start();
                    }
                    if ("0".equals(resultCode)) {// 请求错误
                        String resultMsg = jsonObject.getString("resultMsg");
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort("获取候车亭信息失败");
                }
                break;
            case 50:
                JsonWeatherResult jsonWeatherResult = (JsonWeatherResult) data;
                // Shows the weather text when the result is "00", otherwise clears the line.
                if (jsonWeatherResult.result.equals("00")) {
                    home_weather.setText(jsonWeatherResult.responseBody.data.data);
                } else {
                    home_weather.setText("");
                }
                break;
        }
    }

    /**
     * Closes any progress dialog and shows the error: a JsonBaseModel yields its rcontent, and any
     * other value is cast to String.
     */
    @Override
    public void onFailedCallBack(int flag, Object errorInfo) {
        stopProgressDialog();
        String errorMsg = errorInfo instanceof JsonBaseModel ? ((JsonBaseModel) errorInfo).rcontent : (String) errorInfo;
        ToastUtil.showShort(errorMsg);
    }

    @Click
    void line() {
        // 调用线路查询
        SearchLineActivity_.intent(this).start();
    }

    @Click
    void station() {
        // 调用站点查询
        StationListSearchActivity_.intent(this).title("查询站点").start();
    }

    @Click
    void searchBusBtn() {
        activity.doClickPublicBus();
    }
}
