/*
 * Shows a saved route taken from DataMemoryInstance's collectModel and lets the user toggle it as
 * a favourite or share it. afterViews fills the line header and marks it stopped when the current
 * time is past the model's stop time. It then builds detailLayout as a column of start, step,
 * connector and end views. The right button opens a MenuPopup whose choice reaches
 * popupItemOnClick, which either toggles the favourite through collectDao or opens a share dialog.
 * Sharing sends either a fixed app download link or a PNG that getBitmapByView renders from the
 * scroll view and writes to external storage, which OnekeyShare then loads by path.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.db.dao.CollectDao;
import com.dratatix.heb.zhidabustravel.db.dao.impl.CollectDaoImpl;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.RouteLineData;
import com.dratatix.heb.zhidabustravel.model.db.RouteStepData;
import com.dratatix.heb.zhidabustravel.ui.itemview.TransferPlanItemLineDetailView;
import com.dratatix.heb.zhidabustravel.ui.view.IconLineView_;
import com.dratatix.heb.zhidabustravel.ui.view.IconTextView_;
import com.dratatix.heb.zhidabustravel.ui.view.MenuPopup;
import com.dratatix.heb.zhidabustravel.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabustravel.ui.view.TransitStationView;
import com.dratatix.heb.zhidabustravel.ui.view.TransitStationView_;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_collect_detail)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class CollectDetailActivity extends TopBaseActivity implements TransferPlanItemLineDetailView.ClickListener, PopupItemOnClickInterface {

    private static final String TAG = "CollectDetailActivity";

    @Bean(CollectDaoImpl.class)
    CollectDao collectDao;

    @Pref
    Prefs_ prefs;


    @ViewById
    LinearLayout detailLayout;
    @ViewById
    ScrollView scrollview;
    @ViewById
    TransferPlanItemLineDetailView lineTitle;

    RouteLineData lineData;

    String start;
    String end;
    String type;
    Map<String, String> startMap = new HashMap<>();
    Map<String, Integer> passMap = new HashMap<>();
    Map<String, TransitStationView> viewMap = new HashMap<>();
    List<String> instructions = new ArrayList<>();
    List<RouteStepData> steps = new ArrayList<>();
    /**
     * Set true in afterViews. collectBtn flips it, and each MenuPopup is built with its current
     * value.
     */
    boolean isCollect;

    /**
     * Starts as the shared collectModel. collectBtn replaces it with a freshly built model on each
     * re-collect, so a later cancel deletes by the id of that newest model.
     */
    DBCollectModel model;
    /**
     * Passed as the second constructor argument whenever collectBtn builds a new DBCollectModel.
     */
    String endTime = "9999";

    private MenuPopup mMenuPopup;


    @AfterViews
    void afterViews() {

        setTitleText(R.string.transfer_detail);

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);


        // collectModel must be set before this activity starts; if it is null, the getData call
        // below throws NullPointerException.
        model = DataMemoryInstance.getInstance().collectModel;


        lineData = model.getData();
        lineTitle.bind(0, lineData.title, lineData.description, lineData.description, 0, true, 0);
        lineTitle.setListener(this);

        // The text is cleared and the menu icon set, so the right button shows only the icon.
        setRightBtnText("");
        setRightBtn(R.mipmap.menu);


        start = lineData.start;
        end = lineData.end;

        type = lineData.type;

        instructions = lineData.instructions;
        steps = lineData.steps;

        isCollect = true;
        lineTitle.setCollectBtn(isCollect);

        // HHmm yields a zero-padded 24-hour time such as "0905", so comparing the strings gives
        // the same order as comparing the times. At 21:30, "2130" against a stop time of "2100"
        // gives a positive result and the stop flag is set. This holds only if the stop time uses
        // the same four-digit form.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
        Date curDate = Calendar.getInstance().getTime();//获取当前时间


        String now = formatter.format(curDate);

        if (now.compareTo(model.getStopTime()) > 0) {
            lineTitle.setStopFlag();
        }

        String startStr = "起点(" + start + ")";
        TransitStationView stationView;
        // For transit routes each step is preceded by a connector. Type 0 steps become a walking
        // text row, and other steps become a station view listing that step's stations. One more
        // connector goes before the end row, so a route with two steps yields start, line, step,
        // line, step, line, end: seven views.
        if("transit".equals(type)) {
            detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_start, startStr));
            for (RouteStepData data : steps) {
                detailLayout.addView(IconLineView_.build(this));
                if (data.type == 0) {
                    detailLayout.addView(IconTextView_.build(this)
                            .bind(R.mipmap.ico_transfer_walk, data.instruction));
                } else {
                    stationView = TransitStationView_.build(this)
                            .bind(data.entrance, data.exit, data.num, data.bus_name, lineData.title, null);
                    stationView.setStations(data.stations);
                    detailLayout.addView(stationView);
                }

            }
            detailLayout.addView(IconLineView_.build(this));
        }else {
            // Other route types add a start row and its connector, then list each instruction as a
            // plain text row followed by a bound connector.
            detailLayout.addView(IconTextView_.build(this).bind(R.mipmap.ico_start, startStr));
            detailLayout.addView(IconLineView_.build(this).bind());
            for(String instruction : instructions){
                detailLayout.addView(IconTextView_.build(this).bind(0, instruction));
                detailLayout.addView(IconLineView_.build(this).bind());

            }
        }

        String endStr = "终点(" + end + ")";
        // The end row closes the column for both route types, and setEndView is applied only to
        // it.
        detailLayout.addView(IconTextView_.build(this).bind(0, endStr).setEndView());
    }


    @Override
    public void popupItemOnClick(int id) {
        // The popup is dismissed before the chosen action runs, so it does not stay open over the
        // share dialog or the toast.
        mMenuPopup.dismiss();


        switch (id) {
            case R.id.linearLayout1: // 收藏
                collectBtn();


                break;
            case R.id.linearLayout2: //分享

                showShareDialog();

                break;
            default:
        }
    }

    /**
     * Toggles the favourite state and updates the header first, then persists the change. Turning
     * it on inserts a new model built from the current line data, with the current time in
     * milliseconds and user id "nouserid". Turning it off deletes by the id of the model held in
     * the field.
     */
    private void collectBtn() {
        isCollect = !isCollect;
        lineTitle.setCollectBtn(isCollect);
        if (isCollect) {

            ToastUtil.showShort("已收藏");

            model = new DBCollectModel(lineData, endTime, System.currentTimeMillis(), null, 11);
            model.setUser_id("nouserid");
            collectDao.addCollect(model);

        } else {
            ToastUtil.showShort("已取消");
            collectDao.deleteById(model.getId());
        }
    }

    @Override
    public void onRightClickForLine(View rightBtnView) {
        super.onRightClickForLine(rightBtnView);
        // A new popup is built on every click so that it shows the current isCollect state.
        mMenuPopup = new MenuPopup(this, this, isCollect);
        mMenuPopup.showPopupWindow(rightBtnView);
    }

    private void showShareDialog() {

        final View dialogView = LayoutInflater.from(CollectDetailActivity.this).inflate(R.layout.tixing_dialog, null, false);
        // Touching outside does not close the dialog; only its three buttons dismiss it.
        final AlertDialog builder = new AlertDialog.Builder(CollectDetailActivity.this).setView(dialogView).create();
        builder.setCanceledOnTouchOutside(false);
        final TextView title = (TextView) dialogView.findViewById(R.id.title_tv);
        title.setText("分享");
        Button shangcheBtn = (Button) dialogView.findViewById(R.id.btn_shangche);
        shangcheBtn.setText("App下载地址");
        Button xiacheBtn = (Button) dialogView.findViewById(R.id.btn_xiache);
        xiacheBtn.setText("当前页面");
        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txt_cancle);

        shangcheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare("url");
                builder.dismiss();
            }
        });

        xiacheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBitmapByView writes the PNG as a side effect, and a non-null result means the
                // file is there for showShare("pic") to read.
                if (getBitmapByView(scrollview) != null) {
                    showShare("pic");
                } else {
                    ToastUtil.showShort(R.string.ssdk_oks_share_failed);
                }
                builder.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Click
    void shareBtn() {

        if (getBitmapByView(scrollview) != null) {
            showShare();
        } else {
            ToastUtil.showShort(R.string.ssdk_oks_share_failed);
        }


    }

    /**
     * Renders the whole scroll content, not just the visible part, by summing the children's
     * heights and drawing the view into a bitmap of that size. It then writes the bitmap as a PNG
     * at the external storage root. Each child is also given the grey background before drawing,
     * and that background stays on the view afterwards.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.drawable.bg_grey);
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        // The bitmap just created uses ARGB_8888, four bytes per pixel, so a 1080 by 3000 content
        // area needs about 13 MB. A total child height of 0 makes createBitmap throw
        // IllegalArgumentException.
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        FileOutputStream out = null;
        try {
            // If the file cannot be opened, out stays null. If it cannot be opened or written,
            // null is returned instead of the bitmap.
            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/换乘方案.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        boolean written = false;
        if (out != null) {
            try {
                // PNG is lossless, so the quality value 100 is ignored. compress returns false if
                // encoding fails, which leaves written false.
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (IOException e) {
                written = false;
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file even when compress or flush throws, and a
                // failed close also marks the write as failed.
                try {
                    out.close();
                } catch (IOException e) {
                    written = false;
                    e.printStackTrace();
                }
            }
        }

        // Callers here share the file on disk and use the returned bitmap only to check the write.
        return written ? bitmap : null;
    }

    /**
     * Writes the root layout's drawing cache to the same PNG path, creating the file first. Any
     * exception here is only printed.
     */
    private void getScreen() {

        View view = findViewById(R.id.layoutroot);
        Bitmap bitmap = view.getDrawingCache();

        File file = new File(Environment.getExternalStorageDirectory() + "/换乘方案.png");
        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick() {

    }

    @Override
    public void lineOnClick(String nameList) {
    }


    /**
     * Shares the PNG at the fixed path without checking that it exists, so callers run
     * getBitmapByView first, as shareBtn does. When FastDoubleClickUtil reports a fast double
     * click, the method returns before building anything. Error messages are logged and shown to
     * the user, and completion is toasted only for the listed platform names.
     */
    public void showShare() {
        if (FastDoubleClickUtil.isFastDoubleClick())
            return;
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setImagePath(Environment.getExternalStorageDirectory() + "/换乘方案.png");
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.i("sinaError", "----------------" + arg2.toString());
                ToastUtil.showShort(arg2.toString());

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                String name = arg0.getName();
                // Platforms outside these five names complete without any toast.
                if ("Wechat".equals(name)
                        || "WechatMoments".equals(name)
                        || "WechatFavorite".equals(name)
                        || "SinaWeibo".equals(name)
                        || "QQ".equals(name)) {
                    ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

                ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
            }
        });

        oks.show(this);
    }

    /**
     * Chooses the content by the argument, compared ignoring case. "pic" shares the saved PNG, and
     * "url" shares a title, text, link and remote icon. Any other value configures nothing further
     * and shows no share panel.
     */
    private void showShare(String url) {

        if (FastDoubleClickUtil.isFastDoubleClick())
            return;
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (url.equalsIgnoreCase("pic")) {

            oks.setImagePath(Environment.getExternalStorageDirectory() + "/换乘方案.png");

            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    // Unlike showShare(), errors here show a fixed failure message instead of the
                    // throwable's text.
                    ToastUtil.showShort(R.string.ssdk_oks_share_failed);
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    String name = arg0.getName();
                    if ("Wechat".equals(name)
                            || "WechatMoments".equals(name)
                            || "WechatFavorite".equals(name)
                            || "SinaWeibo".equals(name)
                            || "QQ".equals(name)) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                    }
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {

                    ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
                }
            });

            oks.show(this);
        } else if (url.equalsIgnoreCase("url")) {
            // title标题
            oks.setTitle("大连交通出行App");
            // The title link and the page link set below use the same download address.
            oks.setTitleUrl("http://download.example/download.php?filename=download/app/dalian-chuxingtong.apk");


            // text是分享文本
            oks.setText("一款查看实时公交信息，帮助市民出行便捷的App。");

            oks.setUrl("http://download.example/download.php?filename=download/app/dalian-chuxingtong.apk");

            // imageUrl是网络图片的路径
            oks.setImageUrl("http://download.example/download.php?filename=download/app/dalian_icon.png");

            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    ToastUtil.showShort(R.string.ssdk_oks_share_failed);
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    String name = arg0.getName();
                    if ("Wechat".equals(name)
                            || "WechatMoments".equals(name)
                            || "WechatFavorite".equals(name)
                            || "SinaWeibo".equals(name)
                            || "QQ".equals(name)) {
                        ToastUtil.showShort(R.string.ssdk_oks_share_completed);
                    }
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {

                    ToastUtil.showShort(R.string.ssdk_oks_share_canceled);
                }
            });

            oks.show(this);
        }
    }

}
