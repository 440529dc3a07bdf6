/*
 * Shows the bus routes that pass one stop and lets the user bookmark that stop or share the app or
 * the current page. afterViews reads the intent extras and picks one of two background requests
 * based on fromView: a station-route query, or a stop-sign lookup when fromView is "zhanpai". Both
 * answers come back through onFindDataCallBack, which replaces findRouteList and hands it to the
 * adapter; item clicks then index that same list to open the line detail screen. loadData sets
 * isLoading and both callbacks clear it, so pull-to-refresh does not start a second request while
 * one is running. The top-right menu drives bookmarking through collectDao and sharing, and the
 * shared page image must be written by getBitmapByView before showShare("pic") reads that file.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.db.dao.LineDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl;
import com.dratatix.heb.zhidabustravel.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.db.CollectLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.model.db.LineModel;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.ui.adapter.LineSearchAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.MenuPopup;
import com.dratatix.heb.zhidabustravel.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabustravel.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_station_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class StationListActivity extends TopBaseActivity implements FinderCallBack, PListView.PListViewListener, PopupItemOnClickInterface {

    /**
     * Pull-to-refresh list. Its refresh and load-more events arrive in onRefresh and onLoadMore
     * because afterViews registers this activity as the listener.
     */
    @ViewById
    PListView stationList;

    @Pref
    Prefs_ prefs;
    @Bean
    FinderController fc;
    List<DBStationModel> datas = new ArrayList<>();
    List<LineModel> list = new ArrayList<>();
    // 标识总条数
    int size = 0;
    // 标识加载的页数
    int index = 0;
    /**
     * Set to true by loadData and reset by both finder callbacks. onRefresh checks it so a new
     * load is not started while a request is still pending.
     */
    private boolean isLoading = false;
    private LineSearchAdapter lineSearchAdapter;
    String city;//城市名称
    @ViewById
    TextView txt_xianlu;

    @Extra
    String title;
    /**
     * Written as the expiry value of every bookmark that collectBtn creates.
     */
    String endTime = "9999"; //过期时间
    String stationName; //站点名称
    String station;
    @Bean(CollectDaoImpl.class)
    CollectDao collectDao;
    /**
     * Drives the menu's bookmark state. afterViews sets it from the stored record, and collectBtn
     * flips it before acting on the new value.
     */
    boolean isCollect; //判断是否已收藏
    /**
     * A copy of isCollect taken once, after the stored record is read in afterViews.
     */
    boolean collectState;//上次收藏时的判断标志

    @Bean(LineDaoImpl.class)
    LineDao lineDao;
    /**
     * The bookmark record that collectBtn deletes by id. It comes from the query in afterViews, or
     * from the record collectBtn built on this visit.
     */
    DBCollectModel model;
    @ViewById
    RelativeLayout prllayout;
    private MenuPopup mMenuPopup;

    /**
     * Route rows in the same order the adapter shows them. clickItem reads from this list, so it
     * must be replaced together with the adapter's data.
     */
    List<FindRouteData> findRouteList = new ArrayList<>();
    String fromView;

    @AfterViews
    void afterViews() {
        // Scales the title to 20 and the right button to 14, based on the user's saved system text
        // size.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        setRightBtnText("分享");
        city = prefs.city().get();
        // Uses the "title" extra as the header when present, otherwise a fixed scan label. The
        // same title also fills the route-count line and is passed on to the detail screen.
        if(!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText("站牌扫描");
        }

        Intent intent = getIntent();
        // The bookmark lookup runs only when a stationName extra exists. Otherwise isCollect and
        // collectState keep their default of false.
        if (!TextUtils.isEmpty(intent.getStringExtra("stationName"))) {
            model = collectDao.queryByStationName(intent.getStringExtra("stationName"));
            // A stored record with null line data, or with a type other than 33, leaves isCollect
            // false, just like having no record.
            if (model == null) {
                isCollect = false;
            } else if (model.getLineDatas() != null) {
                // 33 为站点收藏类型
                if (model.getCollectType() == 33) {
                    isCollect = true;
                }
            }
            collectState = isCollect;
        }
        fromView = intent.getStringExtra("fromView");
        // Stop-sign scans hide the right button entirely. Other entries replace the "分享" text with
        // the menu icon that opens MenuPopup.
        if(fromView != null && "zhanpai".equals(fromView)) {
            setTitleRightVisibility(View.INVISIBLE);
        } else {
            setRightBtnText("");
            setRightBtn(R.mipmap.menu);
        }

        // Missing routeIds counts as zero, and the summary line then stays hidden. For example,
        // three ids with title "X" produce "途径 X 站点的线路，共有 3 条".
        String[] routeIds = intent.getStringArrayExtra("routeIds");
        int num = 0;
        if(routeIds != null) {
            num = routeIds.length;
        }
        if(num > 0) {
            txt_xianlu.setVisibility(View.VISIBLE);
            txt_xianlu.setText("途径 " + title + " 站点的线路，共有 " + num + " 条");
        }

        lineSearchAdapter = new LineSearchAdapter(this);
        stationList.setAdapter(lineSearchAdapter);
        stationList.setPullLoadEnable(true);
        stationList.setPListViewListener(this);
        // Shows the refresh indicator; onFindDataCallBack or onFailedCallBack ends it through
        // onLoadFinish.
        stationList.startRefresh();

        // Sends the first request directly, choosing the same endpoint that loadData would choose.
        if(fromView != null && "zhanpai".equals(fromView)) {
            scanZpbh();
        } else {
            findStationRoute();
        }
    }

    @Override
    public void popupItemOnClick(int id) {
        mMenuPopup.dismiss();
        switch (id) {
            case R.id.linearLayout1:
                collectBtn();
                break;
            case R.id.linearLayout2:
                showShareDialog();
                break;
        }
    }

    @Override
    public void onRightClickForLine(View view) {
        super.onRightClickForLine(view);
        // A new popup is built on each click so it always receives the current isCollect value.
        mMenuPopup = new MenuPopup(this, this,isCollect);
        mMenuPopup.showPopupWindow(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        list = new ArrayList<>();
    }

    void collectBtn() {
        // Toggles first, so the branch below acts on the new state: true means the user just
        // bookmarked, false means they just removed it.
        isCollect = !isCollect;
        if(isCollect) {//收藏
            Intent intent = getIntent();
            CollectLineModel clm = new CollectLineModel();
            clm.stationName = intent.getStringExtra("stationName");
            clm.routeList = getIntent().getStringArrayExtra("routeIds");
            // Missing coordinate extras are stored as 0.
            clm.stationLat = getIntent().getDoubleExtra("lat", 0);
            clm.stationLon = getIntent().getDoubleExtra("lon", 0);

            // A null id goes to the DAO together with the expiry "9999", the current time, the
            // stop data, and type 33. Keeping the same model instance lets a later removal on this
            // visit delete it by id.
            model = new DBCollectModel(null, endTime, System.currentTimeMillis(), clm, 33);
            model.setUser_id("nouserid");
            collectDao.addCollect(model);

            ToastUtil.showShort("已收藏");
        } else {
            ToastUtil.showShort("已取消");
            // The stored record, read in afterViews or added by 收藏 on this visit, is deleted.
            collectDao.deleteById(model.getId());//取消收藏
        }
    }

    void shareBtn() {

    }

    @ItemClick
    void stationList(int position) {
        // The click position is shifted down by one before indexing findRouteList. For example, a
        // click reported at position 3 opens element 2.
        clickItem(position - 1);
    }

    void clickItem(int position) {
        // No detail screen opens while offline; only a toast appears.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Intent intent = new Intent(this, LineDetailActivity_.class);
            // The route id goes to LineDetailActivity_ as a String, together with the direction.
            // The stationName extra gets a trailing space appended to the title.
            intent.putExtra("routeId", String.valueOf(findRouteList.get(position).getId()));
            intent.putExtra("direction", findRouteList.get(position).getDirection());
            intent.putExtra("stationName", title + " ");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        // When offline, the refresh indicator is closed right away so it does not keep spinning.
        // When a load is already running, the pull is ignored and the pending request's callback
        // closes it.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            stationList.onLoadFinish();
        } else if (isLoading == false) {
            loadData();
        }
    }

    void loadData() {
        //开始加载 防重复
        isLoading = true;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else if(Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            isLoading = false;
            stationList.onLoadFinish();
        } else {
            // Picks the endpoint by fromView, matching the choice made in afterViews.
            if(fromView != null && "zhanpai".equals(fromView)) {
                scanZpbh();
            } else {
                findStationRoute();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more requests nothing. It only closes the progress dialog and the list's loading
        // footer, so every result comes from a single request.
        stopProgressDialog();
        stationList.onLoadFinish();
        System.out.println("onLoadMore");
    }

    @Background
    void findStationRoute() {
        Map<String, Object> params = new HashMap<>();
        Intent intent = getIntent();
        // Sends the routeIds array as-is, with the stored longitude and latitude decoded from long
        // bits and converted to decimal strings.
        params.put("routeIds", intent.getStringArrayExtra("routeIds"));
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        params.put("stationName", intent.getStringExtra("stationName"));
        String requestUrl = "http://203.0.113.14:48808/busQInterface/v1.0/findStationRoute";
        // Finder 35 matches case 35 in onFindDataCallBack.
        fc.getZhidaBusFinder(35).getFindStationRoute(requestUrl, this, params);
    }
    @Background
    void scanZpbh() {
        Map<String, Object> params = new HashMap<>();
        // Sends the stop-sign code and type extras. Finder 49 matches case 49 in
        // onFindDataCallBack.
        params.put("zpbh", getIntent().getStringExtra("zpbh"));
        params.put("type", getIntent().getStringExtra("type"));
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        String requestUrl = "http://203.0.113.14:48808/busQInterface/v1.0/h5/scanZpbh";
        fc.getZhidaBusFinder(49).scanZpbh(requestUrl, this, params);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // The dialog, the list indicator, and isLoading are reset before the switch, so a result
        // type with no case still ends the loading state.
        stopProgressDialog();
        stationList.onLoadFinish();
        isLoading = false;
        FindRouteResult routeResult;

        switch (type) {
            case 35:
                routeResult = (FindRouteResult) obj;
                // This replaces the list that clickItem indexes. The adapter always gets the new
                // list, so its rows match it.
                findRouteList = routeResult.responseBody.data.data;
                lineSearchAdapter.setDatas(findRouteList, fc, prefs);
                if (findRouteList.isEmpty()) {
                    ToastUtil.showLong("未查询到相关线路");
                }
                break;
            case 49:
                routeResult = (FindRouteResult) obj;
                findRouteList = routeResult.responseBody.data.data;
                lineSearchAdapter.setDatas(findRouteList, fc, prefs);
                if (!findRouteList.isEmpty()) {
                    // Only a non-empty scan result shows the count line. It uses the stop name
                    // from the response, because a scan may not carry a title. For example, 4 rows
                    // give "…共查询到 4 条线路".
                    if(fromView != null && "zhanpai".equals(fromView)) {
                        txt_xianlu.setVisibility(View.VISIBLE);
                        txt_xianlu.setText("途径 " + routeResult.responseBody.data.stationName
                                + " 站点的线路，共查询到 " + findRouteList.size() + " 条线路");
                    }
                } else {
                    ToastUtil.showLong("未查询到相关线路");
                }
                break;
        }
    }

    /**
     * Failures only stop the loading indicators and reset isLoading, and the previous list
     * stays in place.
     */
    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        stationList.onLoadFinish();
        isLoading = false;
    }

    /**
     * 分享到平台
     * @param path
     */
    private void showShare(final String path) {

        // Repeated taps within FastDoubleClickUtil's interval are ignored. Any path other than
        // "pic" or "url" (case-insensitive) shows nothing.
        if(!FastDoubleClickUtil.isFastDoubleClick()) {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            if(path.equalsIgnoreCase("pic")) {
                // Reads the PNG that getBitmapByView writes to the same file name in external
                // storage.
                String pathStr = Environment.getExternalStorageDirectory() + "/换乘方案.png";
                oks.setImagePath(pathStr);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_failed);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        String titleStr = platform.getName();

                        // The completion toast appears only for these five platform names.
                        // Completion on any other platform is silent.
                        if ("Wechat".equals(titleStr) || "WechatMoments".equals(titleStr)
                                || "WechatFavorite".equals(titleStr) || "SinaWeibo".equals(titleStr)
                                || "QQ".equals(titleStr)) {
                            ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                        }

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_canceled);

                    }
                });
                oks.show(this);
            } else if(path.equalsIgnoreCase("url")) {
                oks.setTitle("大连交通出行App");
                String pathStr = "http://app-download.example/download.php?filename=download/app/dalian-chuxingtong.apk";
                oks.setTitleUrl(pathStr); // 标题链接地址
                // text是分享文本
                oks.setText("一款查看实时公交信息，帮助市民出行便捷的App。");
                oks.setUrl(pathStr);
                String thumbPath = "http://app-download.example/download.php?filename=download/app/dalian_icon.png";
                oks.setImageUrl(thumbPath);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_failed);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        String titleStr = platform.getName();

                        if ("Wechat".equals(titleStr) || "WechatMoments".equals(titleStr)
                                || "WechatFavorite".equals(titleStr) || "SinaWeibo".equals(titleStr)
                                || "QQ".equals(titleStr)) {
                            ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                        }

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_canceled);

                    }
                });
                oks.show(this);
            }
        }
    }

    /**
     * 生成可分享图片
     * @param scrollView
     * @return
     */
    public static Bitmap getBitmapByView(RelativeLayout scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // Sums the children's heights to get the image height and gives each child the grey
        // background. That background stays on the live views after capture.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.drawable.bg_grey);
        }
        // Adds 60 pixels below the content. For example, children of 100 and 400 pixels give a
        // bitmap of the layout's width by 560 pixels.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h + 60, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/换乘方案.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // If the file cannot be opened, nothing is saved but the bitmap is still returned. Write
        // and close errors are swallowed.
        if (null != out) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (IOException e) {
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * 选择分享方式
     */
    private void showShareDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.tixing_dialog, null, false);
        final AlertDialog builder = new AlertDialog.Builder(this).setView(dialogView).create();
        // Touches outside the dialog do not close it; only the cancel text or one of the two
        // buttons does.
        builder.setCanceledOnTouchOutside(false);

        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);
        titleTv.setText("分享");
        Button btnShangche = (Button) dialogView.findViewById(R.id.btn_shangche);
        btnShangche.setText("App下载地址");
        Button btnXiache = (Button) dialogView.findViewById(R.id.btn_xiache);
        btnXiache.setText("当前页面");
        TextView txt_cancle = (TextView) dialogView.findViewById(R.id.txt_cancle);
        btnShangche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare("url");
                builder.dismiss();
            }
        });
        btnXiache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is written to storage before showShare("pic") sets that file as the
                // share image.
                getBitmapByView(prllayout);
                showShare("pic");
                builder.dismiss();
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

}
