/*
 * Shows one route-plan row in a list, filling its name, duration and detail text from a transit,
 * driving or walking route line returned by the Baidu map search, or from strings passed to bind.
 * The generated subclass assigns every view field after inflation, so the bind methods and setters
 * only work once that has happened. Clicks on the collect button and on the plan name go to the
 * ClickListener given to setListener; the plan-name click passes the name from the last bind call.
 * The theme colours, collect icon and text sizes come from prefs, which are read again on every
 * bind and setCollectBtn call.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_transfer_dhc)
public class TransferPlanItemDhcView extends FrameLayout {
    @ViewById
    TextView planName;
    @ViewById
    TextView planDesc;
    @ViewById
    TextView stopFlag;
    @ViewById
    TextView planName_tip;
    @ViewById
    TextView decDetail;
    @ViewById
    ImageButton collectBtn;
    @ViewById
    LinearLayout tagLayout;
    @ViewById
    LinearLayout layout1;
    @ViewById
    LinearLayout collectLayout;
    @ViewById
    LinearLayout ll;
    @ViewById
    RelativeLayout layout2;
    @ViewById
    View line;
    @ViewById
    View upBorder;
    @ViewById
    View bottomBorder;
    @ViewById
    View leftBorder;
    @ViewById
    View rightBorder;
    @ViewById
    TextView timeTag;
    @ViewById
    TextView stationTag;
    @ViewById
    TextView walkTag;
    @ViewById
    TextView jimia;
    @ViewById
    TextView jizhana;
    @ViewById
    RelativeLayout item;
    @ViewById
    TextView collectText;

    @Pref
    Prefs_ prefs;

    /**
     * Receives both click callbacks; collectBtn() calls it without a null check, so it must be set
     * before the collect button can be clicked.
     */
    public ClickListener listener;
    /**
     * Totals from the last bind call: time in seconds, walk and distance in metres, station the
     * summed passed-stop count and num the number of vehicle legs.
     */
    int time=0;
    int station=0;
    int walk=0;
    int num=0;
    int distance=0;
    boolean isCollect=false;

    /**
     * One cleaned vehicle label per non-walking step, filled by bindTransit and cleared at the
     * start of each call.
     */
    List<String> names=new ArrayList<>();
    /**
     * Name from the last bind call, passed to lineOnClick; it stays null until bind runs.
     */
    private String nameList;

    @ViewsById({R.id.line,R.id.upBorder,R.id.bottomBorder,R.id.leftBorder,R.id.rightBorder})
    List<View> views;
    /**
     * bind scales these labels from a base size of 12 and the next group from 14, using the
     * sysTxtSize pref.
     */
    @ViewsById({R.id.timeTag,R.id.stationTag,R.id.walkTag})
    List<TextView> textViews12;
    @ViewsById({R.id.stopFlag,R.id.planDesc,R.id.collectText})
    List<TextView> textViews14;




    public TransferPlanItemDhcView(Context context) {
        super(context);
    }

    public TransferPlanItemDhcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferPlanItemDhcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Walking steps add their distance to walk, and every other step adds its passed stations,
     * counts a leg and appends its label, so two bus legs labelled A and B give "A-->B".
     */
    public void bindTransit(TransitRouteLine line) {
        StringBuffer sb = new StringBuffer();
        // Totals are reset here because a reused row would otherwise add the new route to the
        // previous one.
        time=line.getDuration();
        walk=0;
        station=0;
        num=0;
        names.clear();
        List<TransitRouteLine.TransitStep> steps = line.getAllStep();
        for (TransitRouteLine.TransitStep item : steps) {
            if(item.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                walk+=item.getDistance();
            }else{
                station+=item.getVehicleInfo().getPassStationNum();
                num++;
                String instructions=item.getInstructions();
                String s="";
                try{
                   // Keeps the text before ",经过", drops "乘坐" and the brackets, and turns "或" and
                   // commas into "/"; any exception, such as null instructions, falls back to the
                   // vehicle title.
                   s= instructions.split("\\,经过")[0].replaceAll("乘坐", "").replaceAll("\\(", "").replaceAll("或", "/").replaceAll(",", "/").replaceAll("\\)", "");
                }catch (Exception e){
                   s= item.getVehicleInfo().getTitle();
                }
                names.add(s);
                // Only the first leg has no "-->" in front of it.
                if(num==1){
                    sb.append(s);
                }else{
                    sb.append("-->"+s);
                }
            }
        }
        planName.setText(sb.toString());
        StringBuffer sb2 = new StringBuffer();
        String timeStr="";
        // Under an hour only minutes are shown, and leftover seconds are always dropped: 1500 s
        // gives "25分钟", 4000 s gives 1 hour and 400/60 = 6, so "1时6分钟".
        if (time / 3600 == 0) {
            timeStr= (time % 3600) / 60 + "分钟";//不要秒
        } else {
            timeStr=time / 3600 + "时" + (time % 3600) / 60 + "分钟";
        }

        planDesc.setText(timeStr);
        decDetail.setText(station+"站-"+"XXXXXXXXXXXX");
    }

    /**
     * position is zero-based, so position 0 is shown as "方案 1".
     */
    public void bindDrive(int position, DrivingRouteLine line) {
        planName.setText("方案 " + (position + 1));

        time=line.getDuration();
        distance=line.getDistance();
        String timeStr="";
        if (time / 3600 == 0) {
            timeStr= (time % 3600) / 60 + "分钟";//不要秒
        } else {
            timeStr=time / 3600 + "时" + (time % 3600) / 60 + "分钟";
        }

        planDesc.setText(timeStr);
        // The distance in metres is shown in km to one decimal, so 12345 becomes "12.3公里".
        ToastUtil.showShort(timeStr+" | "+ String.format("%.1f", (double) distance / 1000) + "公里");
        // station is not reset here, so it shows whatever an earlier bindTransit on this view
        // left, or 0.
        decDetail.setText(station+"站-"+"XXXXXXXXXXXX");
    }

    /**
     * The title is always "方案 1", whatever the route.
     */
    public void bindWalk(WalkingRouteLine line) {
        planName.setText("方案 1");

        time=line.getDuration();
        String timeStr="";
        if (time / 3600 == 0) {
            timeStr= (time % 3600) / 60 + "分钟";//不要秒
        } else {
            timeStr=time / 3600 + "时" + (time % 3600) / 60 + "分钟";
        }
        distance=line.getDistance();
        planDesc.setText(timeStr);
        ToastUtil.showShort(timeStr+" | "+ String.format("%.1f", (double) distance / 1000) + "公里");
        decDetail.setText(station+"站-"+"XXXXXXXXXXXX");
    }


    /**
     * Shows the collect area and picks the selected or plain icon; all three known themes map to
     * the same icon, and any other theme value leaves the background unchanged. The parameter
     * hides the isCollect field, which is not updated.
     */
    public void setCollectBtn(boolean isCollect){
        collectLayout.setVisibility(VISIBLE);
        collectBtn.setVisibility(VISIBLE);
        if(isCollect){
            switch (prefs.currentTheme().get()){
                case "d":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
                    break;
                case "r":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
                    break;
                case "b":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
                    break;
            }
        }else {
            switch (prefs.currentTheme().get()){
                case "d":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect);
                    break;
                case "r":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect);
                    break;
                case "b":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect);
                    break;
            }
        }

    }

    @Click
    void collectBtn(){
        listener.onClick();
    }

    /**
     * Passes the name from the last bind, or null if bind has not been called.
     */
    @Click
    void planName(){
        if(listener!=null){
            listener.lineOnClick(nameList);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener{
        void onClick();
        void lineOnClick(String name);
    }

    /**
     * Order matters: the three tags are hidden first, then text is scaled, the theme colours are
     * applied, the name and underline are set, the row beneath is shown or hidden by type, and the
     * two descriptions are written last.
     */
    public void bind(int position, String name, String desc, String descDetail, boolean showPain,int type) {
        ll.setVisibility(VISIBLE);

        nameList=name;


        timeTag.setVisibility(View.GONE);
        walkTag.setVisibility(View.GONE);
        stationTag.setVisibility(View.GONE);

        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews12,12);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews14,14);
        // The plan name is scaled from a base size of 18.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),planName,18);


        //收藏按钮的字体
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(),null,collectText);
        // A theme other than b, r or d keeps the current text colours.
        if(prefs.currentTheme().get().equals("b")){
            setBg(R.color.sk_blue_bg,R.color.sk_blue_bg,R.color.sk_font_black,R.color.sk_font_grey);
        }else if(prefs.currentTheme().get().equals("r")){
            setBg(R.color.sk_red_bg,R.color.sk_red_bg,R.color.sk_font_black,R.color.sk_font_grey);
        }else if(prefs.currentTheme().get().equals("d")){
            setBg(R.color.sk_def_bg,R.color.sk_def_bg,R.color.sk_font_black,R.color.sk_font_grey);
        }



        // An empty name leaves the previous text and underline state in place.
        if (!TextUtils.isEmpty(name)&& planName!=null) {
            planName.setText(name+" ");
            if (showPain) {
                planName_tip.setVisibility(View.VISIBLE);
                planName.setPaintFlags(planName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
            } else {
                planName_tip.setVisibility(View.GONE);
                // Only the underline bit is cleared, so any other paint flags set on the view
                // stay.
                planName.setPaintFlags(planName.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        if(type==0){
            ll.setVisibility(VISIBLE);
            // nextInt(1499) gives 0 to 1498, so ii/500 + 1 gives 1 to 3; for example 1200 gives
            // "1200米" and 3.
            int ii=new Random().nextInt(1499);//0-1498
            int jj=(ii/500)+1;//1-3
            jimia.setText(ii+"米");
            jizhana.setText(String.valueOf(jj));
        }else{
            ll.setVisibility(GONE);
        }


        planDesc.setText(desc);
        decDetail.setText(descDetail);
    }

    /**
     * Applies color1 to the plan name and color2 to the description; both are colour resource ids
     * resolved through getColor.
     */
    public void setBg(int bg1,int bg2,int color1,int color2){
        //文字颜色
        planName.setTextColor(getResources().getColor(color1));
        planDesc.setTextColor(getResources().getColor(color2));
    }

    /**
     * color is passed to setBackgroundResource, so it must be a resource id, not a packed colour
     * value.
     */
    public void setViewColor(List<View> sameViews,int color){
        for(View v:sameViews){
            v.setBackgroundResource(color);
        }
    }



    /**
     * Each of the three tag setters leaves exactly one tag visible.
     */
    public void setTimeTag(){
        timeTag.setVisibility(View.VISIBLE);
        stationTag.setVisibility(View.GONE);
        walkTag.setVisibility(View.GONE);
    }
    public void setStationTag(){
        timeTag.setVisibility(View.GONE);
        stationTag.setVisibility(View.VISIBLE);
        walkTag.setVisibility(View.GONE);
    }
    public void setWalkTag(){
        timeTag.setVisibility(View.GONE);
        stationTag.setVisibility(View.GONE);
        walkTag.setVisibility(View.VISIBLE);
    }


    /**
     * stopFlag and ll are shown one at a time; each of these two setters shows one and hides the
     * other.
     */
    public void setStopFlag() {
        stopFlag.setVisibility(VISIBLE);
        ll.setVisibility(GONE);
    }

    public void setLLFlag() {
        ll.setVisibility(VISIBLE);
        stopFlag.setVisibility(GONE);

    }

    //文本超出屏幕宽度时截断并追加省略号
    public String ellipsizeString(String txt,TextView txtView){
        if (Build.VERSION.SDK_INT < 14) {
            return txt;
        }
        TextPaint txtpaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        txtpaint.setTextSize(txtView.getTextSize());
        float txtWidth = txtpaint.measureText(txt);
        float PLpix = txtView.getPaddingLeft();
        float PRpix = txtView.getPaddingRight();
        float MLpix =0;
        float MRpix =0;


        // The available width is the full screen width minus the view's padding, with margins
        // taken as zero, not the measured width of the view.
        float txtViewWidth =  txtView.getResources().getDisplayMetrics().widthPixels - MLpix - MRpix - PLpix - PRpix;

        if(txtWidth <= txtViewWidth){
            return txt;
        }

        // Uses the average glyph width: if 20 chars measure 800 px, the space is 500 px and "..."
        // is 30 px, that gives (500 - 30) / 40 = 11.75, rounded half-up to 12 chars plus "...".
        float onetextwidth = txtWidth/ txt.length();
        BigDecimal bd = new BigDecimal((txtViewWidth - txtpaint.measureText("..."))/onetextwidth);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        float end = bd.intValue();

        float txtCanShowNum =end;
        txt = txt.substring(0, (int)txtCanShowNum)+"...";
        return txt;

    }

}
