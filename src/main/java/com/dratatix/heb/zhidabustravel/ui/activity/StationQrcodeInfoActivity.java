/*
 * Shows the details of one bus shelter, passed in the intent as a serialized Hct under "Hct",
 * together with its photo. AfterViews reads the object and, only when it is present, shows a
 * loading dialog and fills the labels in initView. When the shelter has a photo URL, a Timer
 * retries the Picasso load every second on the UI thread until a load succeeds; that success stops
 * the timer and the dialog. The right button forces another load. The imageLoaded flag is shared
 * between the Picasso callback and the timer thread, and the finder callbacks report server
 * results as toasts.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.Hct;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

@EActivity(R.layout.activity_stationqrcodeinfo)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class StationQrcodeInfoActivity  extends TopBaseActivity implements FinderCallBack{
    @ViewById(R.id.jbxx_label)
    TextView jbxx_label;
    @ViewById(R.id.zcdm)
    TextView zcdm;
    @ViewById(R.id.zcdm_label)
    TextView zcdm_label;
    @ViewById(R.id.jsdw)
    TextView jsdw;
    @ViewById(R.id.jsdw_label)
    TextView jsdw_label;
    @ViewById(R.id.sszp)
    TextView sszp;
    @ViewById(R.id.sszp_label)
    TextView sszp_label;
    @ViewById(R.id.xlmc)
    TextView xlmc;
    @ViewById(R.id.xlmc_label)
    TextView xlmc_label;
    @ViewById(R.id.ljmc)
    TextView ljmc;
    @ViewById(R.id.ljmc_label)
    TextView ljmc_label;
    @ViewById(R.id.fx)
    TextView fx;
    @ViewById(R.id.fx_label)
    TextView fx_label;
    @ViewById(R.id.kxmc)
    TextView kxmc;
    @ViewById(R.id.kxmc_label)
    TextView kxmc_label;
    @ViewById(R.id.ggdxs)
    TextView ggdxs;
    @ViewById(R.id.ggdxs_label)
    TextView ggdxs_label;
    @ViewById(R.id.qyzbh)
    TextView qyzbh;
    @ViewById(R.id.qyzbh_label)
    TextView qyzbh_label;
    @ViewById(R.id.dxxh)
    TextView dxxh;
    @ViewById(R.id.dxxh_label)
    TextView dxxh_label;
    @ViewById(R.id.nszt)
    TextView nszt;
    @ViewById(R.id.nszt_label)
    TextView nszt_label;
    @ViewById(R.id.nsrq)
    TextView nsrq;
    @ViewById(R.id.nsrq_label)
    TextView nsrq_label;
    @ViewById(R.id.sjtp_label)
    TextView sjtp_label;
    @ViewById(R.id.sjtp)
    ImageView sjtp;

    @Pref
    Prefs_ prefs;
    @Bean
    FinderController fc;
    /**
     * The shelter being shown; it is set once in AfterViews and read by initView and refreshImage.
     */
    private Hct houcheting;
    /**
     * playTimer and m_musictask are created and cleared together under the activity's lock in
     * startPlayerTimer and stopPlayerTimer.
     */
    private PlayerTimer playTimer; // 图片自动刷新定时器
    private Timer m_musictask;
    /**
     * volatile because the Picasso success callback sets it on the main thread while the Timer
     * thread reads it in PlayerTimer.run.
     */
    private volatile boolean imageLoaded;

    @AfterViews
    void AfterViews(){//注入之后调用的方法
        setTitleText("公交候车亭");
        // The result is not used here.
        isAirplaneModeOn(this);//判断是否开启飞行模式
        houcheting=(Hct)getIntent().getSerializableExtra("Hct");
        // With no Hct extra, no dialog is shown and the views keep their layout defaults.
        if(houcheting!=null){
            startProgressDialog("正在加载...");
            initView();
        }
    }

    /**
     * 判断是否开启了飞行模式
     * @param context
     * @return 飞行模式开启 true; 飞行模式关闭 false
     */
    static boolean isAirplaneModeOn(Context context) {
        // A missing setting defaults to 0 and reads as off; any nonzero value counts as on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    @Override
    public void onRightClickForLine(View v) {
        super.onRightClickForLine(v);
        // The right button reloads the photo at once, on the UI thread, independent of the timer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshImage();
            }
        });
    }

    // 加载候车亭照片，并显示在屏幕上
    private void refreshImage(){
        // A null or empty URL skips loading, so imageLoaded stays false.
        if(houcheting.getZp_url()!=null&&houcheting.getZp_url().length()>0) {
            Picasso.with(this).load(houcheting.getZp_url()).into(sjtp, new Callback() {
                @Override
                public void onSuccess() {
                    // Only a successful load sets the flag; an error leaves it false, so the timer
                    // tries again on its next tick.
                    imageLoaded = true;
                }

                @Override
                public void onError() {
                }
            });
        }
    }
    private void initView(){
        // Every value and label gets a base size of 16, scaled by the user's text size preference.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), zcdm, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), jsdw, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), sszp, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), xlmc, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), ljmc, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), fx, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), kxmc, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), ggdxs, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), qyzbh, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), dxxh, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), nszt, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), nsrq, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), zcdm_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), jsdw_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), sszp_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), xlmc_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), ljmc_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), fx_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), kxmc_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), ggdxs_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), qyzbh_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), dxxh_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), nszt_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), nsrq_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), sjtp_label, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), jbxx_label, 16);

        // Each field is set only when non-empty, so a blank value keeps whatever text the layout
        // gives that view.
        if(houcheting.getHctxh()!=null&&houcheting.getHctxh().length()>0){
            zcdm.setText(houcheting.getHctxh());
        }
        if(houcheting.getDwmc()!=null&&houcheting.getDwmc().length()>0){
            jsdw.setText(houcheting.getDwmc());
        }
        if(houcheting.getZpmc()!=null&&houcheting.getZpmc().length()>0){
            sszp.setText(houcheting.getZpmc());
        }
        if(houcheting.getXlmc()!=null&&houcheting.getXlmc().length()>0){
            xlmc.setText(houcheting.getXlmc());
        }
        if(houcheting.getLjmc()!=null&&houcheting.getLjmc().length()>0){
            ljmc.setText(houcheting.getLjmc());
        }
        if(houcheting.getFxmc()!=null&&houcheting.getFxmc().length()>0){
            fx.setText(houcheting.getFxmc());
        }
        if(houcheting.getKxmc()!=null&&houcheting.getKxmc().length()>0){
            kxmc.setText(houcheting.getKxmc());
        }
        if(houcheting.getGgdxs()!=null&&houcheting.getGgdxs().length()>0){
            ggdxs.setText(houcheting.getGgdxs());
        }
        if(houcheting.getQyzbh()!=null&&houcheting.getQyzbh().length()>0){
            qyzbh.setText(houcheting.getQyzbh());
        }
        if(houcheting.getDxxh()!=null&&houcheting.getDxxh().length()>0){
            dxxh.setText(houcheting.getDxxh());
        }
        if(houcheting.getNszt()!=null&&houcheting.getNszt().length()>0){
            nszt.setText(houcheting.getNszt());
        }
        if(houcheting.getNsrq()!=null&&houcheting.getNsrq().length()>0){
            nsrq.setText(houcheting.getNsrq());
        }
        if(houcheting.getZp_url()!=null&&houcheting.getZp_url().length()>0){
            // Polling starts only when there is a photo URL; the dialog from AfterViews is
            // dismissed by stopPlayerTimer when polling ends.
            startPlayerTimer();
        }
    }

    /**
     * 启动定时器，并设置成1s钟刷新一次界面
     */
    synchronized protected void startPlayerTimer() {
        // 如果已经启动了定时器，则取消，重新启动
        stopPlayerTimer();

        if (playTimer == null) {
            // After the stop above, playTimer is null here, so each call builds a fresh task and
            // Timer; a cancelled TimerTask cannot be scheduled again.
            playTimer = new PlayerTimer();
            // The first check runs after 1000 ms, then every 1000 ms.
            m_musictask = new Timer();
            // 设置定时器刷新频率为1秒
            m_musictask.schedule(playTimer, 1000, 1000);
        }
    }

    /**
     * 定时刷新图片，图片加载完成后停止定时器
     */
    public class PlayerTimer extends TimerTask {
        @Override
        public void run() {
            // Once Picasso has reported the image loaded, polling stops.
            if(imageLoaded){
                // Runs on the Timer thread; stopping takes the activity lock and cancels this very
                // task.
                stopPlayerTimer();
            }else{
                // Picasso's into must be called on the main thread, so the load is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshImage();
                    }
                });
            }
        }
    }
    /**
     *  停止定时刷新图片
     */
    synchronized protected void stopPlayerTimer() {
        // Calling it when no timer runs does nothing, not even closing the dialog.
        try {
            if (playTimer != null) {
                // 停止进度条
                stopProgressDialog();
                playTimer.cancel();
                playTimer = null;
                if (m_musictask != null) {
                    // Cancelling the Timer ends its background thread as well as the task.
                    m_musictask.cancel();
                    m_musictask = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // Stops polling before teardown, so no more loads are posted to the closing activity.
        stopPlayerTimer();
        super.onDestroy();
    }

    @Override
    public void onFindDataCallBack(int type, Object data) {
        stopProgressDialog();
        // data is read as a JSON string with resultCode and resultMsg; a missing key or bad JSON
        // throws and is only printed.
        String value = (String) data;
        try {
            JSONObject jsonObject = new JSONObject(value);
            String resultCode = jsonObject.getString("resultCode");
            String resultMsg = jsonObject.getString("resultMsg");
            // Code "1" shows a success toast, "0" shows the server's message, and any other code
            // shows nothing.
            if ("1".equals(resultCode)) {
                ToastUtil.showLong("数据获取成功！");
            }
            if ("0".equals(resultCode)) {
                ToastUtil.showLong(resultMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedCallBack(int type, Object data) {
        stopProgressDialog();
        // The failure payload is cast to String and shown as the toast text.
        String errorMsg = (String) data;
        ToastUtil.showLong(errorMsg);
    }
}
