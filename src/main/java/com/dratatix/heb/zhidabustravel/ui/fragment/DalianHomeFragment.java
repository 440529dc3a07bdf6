/*
 * Home screen fragment that shows a looping image banner with dot indicators, a scrolling news
 * headline and a weather line, and sends taps to other screens or to MainActivity. Each server
 * request goes through FinderController with an integer code, and every reply comes back through
 * onFindDataCallBack, which switches on that code: 2 line info, 3 news, 14 user profile, 24 Hct
 * record, 50 weather. The banner is moved by a Handler runnable that increments curIndex. The page
 * listener writes each selected page back into curIndex, so manual swipes and the automatic
 * advance share one counter. Scanning opens the capture screen with REQUEST_CODE, and
 * onActivityResult reads the QR text as JSON to decide which screen or request follows.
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
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsData;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonWeatherResult;
import com.dratatix.heb.zhidabustravel.model.post.PostLineModel;
import com.dratatix.heb.zhidabustravel.model.post.PostNewsModel;
import com.dratatix.heb.zhidabustravel.ui.activity.EvaluateActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.LoginActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity;
import com.dratatix.heb.zhidabustravel.ui.activity.MyAccountActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.NewsActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.SettingActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationListActivity_;
import com.dratatix.heb.zhidabustravel.ui.activity.StationQrcodeInfoActivity_;
import com.dratatix.heb.zhidabustravel.ui.adapter.HomeAdapter;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.RequestPermisssionUtils;
import com.dratatix.heb.zhidabustravel.util.TextMarquree;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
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

/**
 * Implements FinderCallBack so this fragment can be passed as the receiver of every
 * FinderController request it makes.
 */
@EFragment(R.layout.fragment_dalian_home)
public class DalianHomeFragment extends BaseFragment implements FinderCallBack {

    /**
     * Must match the check in onActivityResult, or scan results are ignored.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * These views are resized from the stored text size setting with 18 as the base size, both in
     * afterViews and again in onResume so a change made in settings applies on return.
     */
    @ViewsById({R.id.homeTxt1 , R.id.homeTxt3, R.id.homeTxt4, R.id.homeTxt7, R.id.homeTxt9, R.id.homeTxt10})
    List<TextView> textViews18;

    /**
     * The length of this array sets how many indicator dots are built; the adapter receives the
     * same array.
     */
    private int[] imgResIds = BuildConfig.BNANER_ARRAY;

    @ViewById
    ViewPager viewpager;
    @ViewById
    LinearLayout linearLayout, scanView;
    /**
     * Starts at 500, the same page afterViews selects, and 500 % 5 == 0 matches the first dot
     * being highlighted.
     */
    private int curIndex = 500;
    /**
     * 是否自动轮播
     */
    private boolean isCyclical = true;
    private String sNum ="";
    //绑定后厢亭信息
    private Hct houcheting = null;
    //广播公告标题
    @ViewById
    TextMarquree tvTilMsg;
    @ViewById
    TextView home_weather;

    @AfterViews
    void afterViews() {
        // Applies the stored text size before anything else is shown.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews18,18);

        // Click handlers use this field, so it is null until the views have been bound.
        activity = getMainActivity();
        isCyclical = true;
        // Only the number of entries matters here; each entry adds one grey dot to linearLayout,
        // whose children setCurrentSelector later walks by index.
        for (int imgResId : imgResIds) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.mipmap.dot_grey);
            imageView.setPadding(10, 5, 10, 5);
            linearLayout.addView(imageView);
        }

        HomeAdapter adapter = new HomeAdapter(activity);
        adapter.setData(imgResIds);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new MyPageChangeListener());
        // The first advance comes after 3 seconds; after that the runnable reposts itself every 2
        // seconds while isCyclical is true.
        handler.postDelayed(r, 3000);
        //初始化第一张图
        setCurrentSelector(0);
        viewpager.setCurrentItem(500);
        // This build flag decides whether the QR scan entry is visible at all.
        if (BuildConfig.isSecond){
            scanView.setVisibility(View.GONE);
        }else {
            scanView.setVisibility(View.VISIBLE);
        }
        // Both requests start as soon as the views exist; their replies arrive later in
        // onFindDataCallBack under codes 3 and 50.
        getNewTitile();
        getWeather();
    }

    @Bean
    FinderController fc;

    @Pref
    Prefs_ prefs;

    /**
     * 获取新闻的广播标题
     */
    private void getNewTitile(){
        // Asks for up to 10 items; the reply is sorted newest first and only the first title is
        // shown.
        PostNewsModel pModel = new PostNewsModel();
        pModel.v_count = 10;
        pModel.v_id = 0;
        String path = pModel.toUrl();
        fc.getZhidaBusFinder(3).getNews(path , this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the controller to stop its background work while the fragment is not in the
        // foreground.
        fc.cancaleBackground();
    }
    //得到天气信息
    private void getWeather() {
        String path = "http://203.0.113.14:48808/busQInterface/v1.0/h5/getWeather";
        Map<String, Object> params = new HashMap<>();
        // The coordinates are stored as long bit patterns, so Double.longBitsToDouble restores the
        // double; a value stored with Double.doubleToLongBits(45.75) reads back as 45.75 and is
        // sent as the string "45.75".
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        // The reply is handled under code 50.
        fc.getZhidaBusFinder(50).getWeather(path, this, params);
    }

    /**
     * 设置指示图
     * @param checkItem
     */
    private void setCurrentSelector(int checkItem) {
        // Turns exactly one dot orange and all the others grey; a checkItem outside the child
        // range leaves every dot grey.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) linearLayout.getChildAt(i);
            if (i == checkItem) {
                imageView.setImageResource(R.mipmap.dot_orange);
            } else {
                imageView.setImageResource(R.mipmap.dot_grey);
            }
        }
    }

    private Handler handler = new Handler();
    private long lastTime;
    /**
     * Advances the banner by one page per tick. Once isCyclical is false the chain ends, because
     * the runnable is not reposted.
     */
    Runnable r = new Runnable() {
        public void run() {
            if (isCyclical) {
                long nowTime = System.currentTimeMillis();
                // Skips the advance when less than 2000 ms have passed since the last one, and
                // records the new time after moving.
                if (nowTime - lastTime > 2000) {
                    // Continues from whatever page the listener last reported, so after a manual
                    // swipe to 510 the next automatic page is 511.
                    curIndex++;
                    viewpager.setCurrentItem(curIndex);
                    lastTime = System.currentTimeMillis();
                }
                handler.postDelayed(r, 2000);
            }
        }
    };

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the shared counter in step with manual swipes.
            curIndex = i;
            // Maps the large page index onto five dots: page 503 gives 503 % 5 = 3, so the fourth
            // dot is highlighted.
            int newIndex = i % 5;
            setCurrentSelector(newIndex);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables auto play and reapplies the text size in case the setting changed on another
        // screen.
        isCyclical = true;
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews18,18);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCyclical = false;
        // Removes any pending tick so the runnable does not touch a ViewPager whose view is gone.
        handler.removeCallbacks(r);
    }

    @Click
    void homeNfc(){
        activity.selectNFC();
    }


    @Click
    void news(){
        NewsActivity_.intent(activity).start();
    }

    @Click
    void around(){
        activity.getAround();
    }

    @Click
    void lineComment(){
        // An empty or missing user type sends the user to login. Otherwise, after a network check,
        // the request carries user_type plus either user_account (types "1" and "6") or
        // user_auth_id (all other types).
        String user_type = prefs.userType().get();

        if (user_type == null || "".equals(user_type)) {
            LoginActivity_.intent(this).start();
        } else {
            if(!AndroidUtil.isNetworkConnected(getActivity())){
                ToastUtil.showShort("网络异常");
            } else {
                if (user_type.length() == 0) {
                    ToastUtil.showShort("用户类型不能为空!");
                } else {
                    Map<String, String> params = new HashMap();
                    params.put("user_type", user_type);
                    if ("1".equals(user_type) || "6".equals(user_type)) {
                        String user_account = prefs.userAccount().get();
                        params.put("user_account", user_account);
                    }else{
                        String user_auth_id =  prefs.userAuthId().get();
                        params.put("user_auth_id", user_auth_id);
                    }

                    // This dialog is dismissed when the code 14 reply is handled.
                    startProgressDialog("正在加载...");
                    String url = "http://203.0.113.14:48808/busQInterface/v1.0/getUser";//网络请求地址

                    // The reply, a raw JSON string, is handled under code 14.
                    fc.getZhidaBusFinder(14).getUser(url,this,params);
                }
            }
        }
    }

    /**
     * uuid must not be null because toUpperCase is called on it. "BRT" and "BRT1", in any letter
     * case, both look up "BRT1" here; every other id is passed to MainActivity.commentLine.
     */
    void searchLine(String uuid){
        if (uuid.toUpperCase().equals("BRT") || uuid.toUpperCase().equals("BRT1")) {
            if (!AndroidUtil.isNetworkConnected(getMainActivity())) {
                ToastUtil.showShort("网络异常");
            } else {
                startProgressDialog("正在查询...");
                getLineDetail("BRT1");
            }
        } else {
            getMainActivity().commentLine(uuid);
        }

    }

    /**
     * Runs off the main thread. It reads the local line table first and calls the server only when
     * nothing is stored, so both branches end in doUi, which stops the progress dialog.
     */
    @Background
    void getLineDetail(String uuid){
        List<DBLineModel> list = lineDao.queryByUuid(uuid);
        if(list == null  || list.isEmpty()){
            getLineDetailFromServer(uuid);
        }else{
            doUi(list);
        }
    }

    /**
     * Runs on the UI thread, so it can be called from background and callback code alike. A null
     * or empty list shows a "not found" toast; otherwise it opens the evaluation screen for the
     * first line's _id.
     */
    @UiThread
    void doUi(List<DBLineModel> list){
        stopProgressDialog();
        if(list == null || list.isEmpty()){
            ToastUtil.showShort("查询不到相关线路");
        }else{
            EvaluateActivity_.intent(getMainActivity()).index(list.get(0)._id).start();
        }
    }

    @Background
    void getLineDetailFromServer(String uuid){
        Logger.i("getLineDetailFromServer");
        PostLineModel pModel = new PostLineModel();
        pModel.v_line_uuid = uuid;
        String path = pModel.toUrl();
        Logger.i("path-----------------------------------" + path);
        fc.getZhidaBusFinder(2).getLineInfo(path,this);
        Logger.i("executeRequest " + path);
    }

    @Bean(LineDaoImpl.class)
    LineDao lineDao;

    @Click
    void setting(){
        SettingActivity_.intent(activity).start();
    }

    @Click
    void scanView(){// 开始扫描二维码
        // Asks for camera permission first; the capture screen only opens from onGranted.
        String[] permission = {Manifest.permission.CAMERA};
        RequestPermisssionUtils.getInstance().checkPermission(getActivity(), this, permission, new RequestPermisssionUtils.RequestPermissionListener() {
            @Override
            public void onGranted() {
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult with REQUEST_CODE.
                startActivityForResult(openCameraIntent, REQUEST_CODE);
                Toast.makeText(getActivity().getApplicationContext(),"请扫描站牌二维码",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort("扫码需要摄像头权限,请手动打开权限");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the helper so the listener given in scanView gets
        // onGranted or onDenied.
        RequestPermisssionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }


    MainActivity activity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if(data != null){
                //处理扫描结果
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A result_type of 1 carries the decoded text in result_string; a result_type
                    // of 2 is treated as a failed scan. Any other value is ignored.
                    if (bundle.getInt("result_type") == 1){
                        String result = bundle.getString("result_string");
                        if (StringUtils.isEmpty(result)){
                            Toast.makeText(getActivity(),"二维码格式错误",Toast.LENGTH_LONG).show();
                        }else {
                            try {
                                // The QR text must be a JSON object; a parse failure falls into
                                // the catch and shows the same toast as an unknown code.
                                JSONObject jsonObject = new JSONObject(result);
                                String zpbh = jsonObject.optString("zpbh");
                                String type = jsonObject.optString("type");
                                String MD5 = jsonObject.optString("IdByMd5");
                                String ActionName = jsonObject.optString("ActionName");
                                // Non-empty zpbh and type open the station list. Otherwise, an
                                // ActionName of "hctAppInfo" requests the Hct record using the
                                // IdByMd5 value, with the reply handled under code 24.
                                if (!TextUtils.isEmpty(zpbh) && !TextUtils.isEmpty(type)) {
                                    StationListActivity_.intent(this).extra("zpbh",zpbh).extra("type",type).extra("fromView","zhanpai").start();
                                }else if (!TextUtils.isEmpty(ActionName) && ActionName.equals("hctAppInfo") ){
                                    //厢亭二维码，获取厢亭信息
                                    String path = "http://203.0.113.14:8888/busQInterface/v1.0/getHct";
                                    Map<String, String> params = new HashMap<>();
                                    params.put("md5",MD5);
                                    fc.getZhidaBusFinder(24).getHct(path,this,params);
                                }else {
                                    Toast.makeText(getActivity(),"请扫描正确的站牌二维码",Toast.LENGTH_LONG).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(getActivity(),"请扫描正确的站牌二维码",Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (bundle.getInt("result_type") == 2){
                        Toast.makeText(getActivity(),"请扫描正确的站牌二维码",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    //返回之后根据不同参数返回不同 请求结果
    @Override
    public void onFindDataCallBack(int requstCode, Object jsonDate) {
        // A reply that arrives after the view is destroyed is dropped, so the cases below can
        // touch views safely.
        if (getView() == null) {
            return;
        }
        switch (requstCode){
            case 2:
                JsonLineResult model = (JsonLineResult)jsonDate;
                // Cases 2, 3 and 50 treat result "00" as success, while cases 14 and 24 read
                // resultCode "1" or "0". Any code not listed falls to default and does nothing.
                if(model.result.equals("00")){
                    List<DBLineModel> list = ModelUtil.JsonLineToDBLine(model);
                    // Each line is written to the local table, so the next getLineDetail for the
                    // same uuid is answered without the server.
                    for(DBLineModel line : list){
                        lineDao.addLine(line);
                    }
                    doUi(list);
                }else{
                    // A failed reply still reaches doUi, so the dialog closes and the not-found
                    // toast is shown.
                    doUi(null);
                }

                break;
            case 3:

                JsonNewsResult jsonNewsResult = (JsonNewsResult)jsonDate;

                if(jsonNewsResult.result.equals("00")){
                    // An empty or missing list leaves the previous headline unchanged.
                    if(jsonNewsResult.responseBody != null && jsonNewsResult.responseBody.newsList != null && jsonNewsResult.responseBody.newsList.size() > 0 ){
                        List<JsonNewsData> data = jsonNewsResult.responseBody.newsList;
                        // Sorts newest first, so index 0 is the latest item by timeadded.
                        data = collections(data);
                        JsonNewsData jsonNewsData = data.get(0);
                        tvTilMsg.setText(jsonNewsData.title);
                    }
                }
                break;
            case 50:
                JsonWeatherResult jsonWeatherResult = (JsonWeatherResult)jsonDate;
                if(jsonWeatherResult.result.equals("00")){
                    home_weather.setText(jsonWeatherResult.responseBody.data.data);
                }else{
                    // Clears the weather line on failure so stale text is not left showing.
                    home_weather.setText("");
                }
                break;
            case 14:
                // Closes the dialog opened in lineComment before parsing, so it also closes when
                // parsing fails.
                stopProgressDialog();
                String json = (String)jsonDate;
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when a key is missing, so every field below must be
                    // present; any exception ends in the "failed to get user info" toast.
                    String resultCode = jsonObject.getString("resultCode");
                    if("1".equals(resultCode)){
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
                        // Only non-empty values overwrite the stored preferences, so an empty
                        // field from the server keeps the previously saved value.
                        if (user_id!=null&&!"".equals(user_id)){
                            prefs.userId().put(user_id);
                        }
                        if (user_account!=null&&!"".equals(user_account)){
                            prefs.userAccount().put(user_account);
                        }
                        if (nick_name!=null&&!"".equals(nick_name)){
                            prefs.nickName().put(nick_name);
                        }
                        if (user_sex!=null&&!"".equals(user_sex)){
                            prefs.userSex().put(user_sex);
                        }
                        if (birthday!=null&&!"".equals(birthday)){
                            prefs.userBirthday().put(birthday);
                        }
                        if (profession!=null&&!"".equals(profession)){
                            prefs.userProfession().put(profession);
                        }
                        if (user_face!=null&&!"".equals(user_face)){
                            prefs.userFace().put(user_face);
                        }
                        if (user_type!=null&&!"".equals(user_type)){
                            prefs.userType().put(user_type);
                        }
                        if (user_auth_id!=null&&!"".equals(user_auth_id)){
                            prefs.userAuthId().put(user_auth_id);
                        }
                        // The account screen opens only on resultCode "1"; for "0" the server's
                        // resultMsg is shown instead.
                        MyAccountActivity_.intent(this).start();
                    }
                    if ("0".equals(resultCode)){
                        ToastUtil.showLong(jsonObject.getString("resultMsg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showShort("获取用户信息失败");
                }
                break;
            case 24:
                stopProgressDialog();
                String hctjson = (String)jsonDate;
                try{
                    JSONObject jsonObject = new JSONObject(hctjson);
                    String resultCode = jsonObject.getString("resultCode");
                    // All thirteen keys must be present, or getString throws and the catch shows
                    // the failure toast.
                    if("1".equals(resultCode)){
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
                        String zp_url=hctObject.getString("zp_url");

                        // The record is kept in a field and also passed as the "Hct" extra to the
                        // QR info screen.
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
                    if ("0".equals(resultCode)){
                        String resultMsg = jsonObject.getString("resultMsg");
                        ToastUtil.showLong(resultMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showShort("获取候车亭信息失败");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sorts the given list in place and returns that same list. It is synchronized on the fragment
     * instance.
     */
    private synchronized List<JsonNewsData> collections(List<JsonNewsData> data) {
        Collections.sort(data, new Comparator<JsonNewsData>() {
            @Override
            public int compare(JsonNewsData jsonNewsData, JsonNewsData t1) {
                long is1 =0;
                long is2 =0;
                try {
                    // A parse failure in the first call leaves both times at 0. A failure in the
                    // second leaves only is2 at 0, so an item with a bad date sorts after items
                    // whose dates parse.
                    is1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonNewsData.timeadded).getTime();
                    is2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t1.timeadded).getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The reversed argument order gives descending order: an item at time 200 comes
                // before one at time 100.
                return Long.compare(is2, is1);
            }
        });
        return data;
    }
}
