/*
 * Shows one route plan as a list row: a name line, a summary line and a detail line, with optional
 * tag, stop-flag and collect controls. One of bindTransit, bindDrive, bindWalk or bind fills the
 * text for a transit, driving, walking or preset route; the first three turn seconds and metres
 * from a map route into minutes-and-hours text. bind also applies the saved text size, button-text
 * setting and colour theme from prefs. Clicks on the collect button and the plan name go to a
 * ClickListener that the owner sets. The view fields are filled only after the layout is inflated
 * by the subclass, so any bind method must run after that.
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
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_transfer_line_detail)
public class TransferPlanItemLineDetailView extends FrameLayout {
    @ViewById
    TextView planName, planDesc, stopFlag, planName_tip,txtContent;
    @ViewById
    ImageButton collectBtn;
    @ViewById
    LinearLayout tagLayout,layout1,collectLayout,ll;
    @ViewById
    RelativeLayout layout2,item;
    @ViewById
    View line,upBorder,bottomBorder,leftBorder,rightBorder;
    @ViewById
    TextView timeTag,stationTag,walkTag,jimia,jizhana,collectText;
    /**
     * Border and divider views that bind recolours to match the blue or red theme.
     */
    @ViewsById({R.id.line, R.id.upBorder, R.id.bottomBorder, R.id.leftBorder,R.id.rightBorder})
    List<View> views;
    /**
     * Text views resized with a base size of 14 in bind.
     */
    @ViewsById({R.id.stopFlag, R.id.planDesc, R.id.collectText})
    List<TextView> textViews14;
    /**
     * Tag labels resized with a base size of 12 in bind.
     */
    @ViewsById({R.id.timeTag, R.id.stationTag, R.id.walkTag})
    List<TextView> textViews12;
    @Pref
    Prefs_ prefs;

    int time = 0;   // 总时间，单位 s
    int station = 0;   // 站数
    /**
     * walk and station are reset at the start of each bindTransit call, so a second call on the
     * same instance starts from zero.
     */
    int walk = 0;
    /**
     * Count of non-walking legs in the last bindTransit; it decides whether a leg name is written
     * plainly or after "-->".
     */
    int num  = 0;
    /**
     * Route length in metres, set by bindDrive and bindWalk.
     */
    int distance = 0;
    boolean isCollect = false;
    /**
     * Each transit leg name from bindTransit is appended here.
     */
    List<String> names = new ArrayList<>();
    /**
     * The name passed to bind; planName clicks hand it to lineOnClick.
     */
    private String nameList;



    public TransferPlanItemLineDetailView(Context context) {
        super(context);
    }

    public TransferPlanItemLineDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferPlanItemLineDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Joins the vehicle legs into the plan name and sums the stations of every vehicle leg and the
     * distance of every walking leg into the summary.
     */
    public void bindTransit(TransitRouteLine line) {
        StringBuffer sb = new StringBuffer();
        num = 0;
        walk = 0;
        station = 0;
        time = line.getDuration();
        List<TransitRouteLine.TransitStep> steps = line.getAllStep();
        for (TransitRouteLine.TransitStep step : steps) {
            // Walking legs add only distance; every other leg counts as a ride and adds its
            // stations.
            if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                walk += step.getDistance();
            } else {
                station += step.getVehicleInfo().getPassStationNum();
                num++;
                String instructions = step.getInstructions();
                String instruction;
                // The instruction text is cut at ",经过", and the ride prefix and brackets are
                // removed, with alternatives joined by "/". For example "乘坐1路(或2路),经过3站" becomes
                // "1路/2路". If that fails, for example on a null instruction, the vehicle title is
                // used.
                try{
                    instruction = instructions.split("\\,经过")[0].replaceAll("乘坐","").replaceAll("\\(","").replaceAll("或","/").replaceAll(",","/").replaceAll("\\)","");
                }catch (Exception e){
                    instruction = step.getVehicleInfo().getTitle();
                }
                names.add(instruction);
                // For two rides "1路" and "2路" the plan name becomes "1路-->2路".
                if (num == 1) {
                    sb.append(instruction);
                } else {
                    sb.append("-->" + instruction);
                }
            }
        }
        planName.setText(sb.toString());
        StringBuffer sb1 = new StringBuffer();

        String timeStr;
        // The time is in seconds and the hours are dropped when zero. For example 1800 gives
        // "30分钟", and 3725 gives 3725/3600 = 1 hour with (125)/60 = 2 minutes, so "1时2分钟".
        if(time/3600==0){

            timeStr = (time%3600)/60 +"分钟";
        }else{

            timeStr = time/3600+"时"+(time%3600)/60 +"分钟";
        }

        sb1.append(timeStr).append(" | ").append(station)
                .append("站 | 步行").append(StringUtil.convertRice(walk));

        planDesc.setText(sb1.toString());
    }

    /**
     * position is zero-based, so position 0 shows "方案 1". Time and distance are formatted as in
     * bindTransit, with the distance in kilometres to one decimal, such as 1500 m giving "1.5公里".
     */
    public void bindDrive(int position,DrivingRouteLine line) {
        planName.setText("方案 " + (position + 1));
        time = line.getDuration();    // 返回秒数
        distance = line.getDistance();  //返回米数
        String timeStr;
        if(time/3600==0){
            timeStr = (time%3600)/60 +"分钟";
        }else{
            timeStr = time/3600+"时"+(time%3600)/60 +"分钟";
        }
        planDesc.setText(timeStr + " | "+String.format("%.1f",distance/1000.0)+"公里");
        // The same summary is also shown as a short toast.
        ToastUtil.showShort(timeStr + " | "+String.format("%.1f",distance/1000.0)+"公里");
    }

    /**
     * Same formatting as bindDrive, but the name is always "方案 1".
     */
    public void bindWalk(WalkingRouteLine line) {
        planName.setText("方案 1");
        time = line.getDuration();    // 返回秒数

        String timeStr;
        if(time/3600==0){
            timeStr = (time%3600)/60 +"分钟";
        }else{
            timeStr = time/3600+"时"+(time%3600)/60 +"分钟";
        }
        distance = line.getDistance();

        planDesc.setText(timeStr + " | "+String.format("%.1f",distance/1000.0)+"公里");
        ToastUtil.showShort(timeStr + " | "+String.format("%.1f",distance/1000.0)+"公里");
    }

    /**
     * Hides both the collect layout and its button.
     */
    public void setCollectBtn(boolean isCollect){

            collectLayout.setVisibility(GONE);
            collectBtn.setVisibility(GONE);
    }

    /**
     * Calls the listener set by setListener.
     */
    @Click
    void collectBtn() {

        listener.onClick();
    }

    /**
     * Sends the name stored by the last bind call.
     */
    @Click
    void planName() {

        if(listener != null)
        listener.lineOnClick(nameList);
    }

    /**
     * Receives collect and plan-name clicks; set it through setListener.
     */
    public ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick();
        void lineOnClick(String List);
    }


    /**
     * Resets tags and visibility, applies the user settings from prefs, then writes desc to
     * planDesc and a fuller line to txtContent. For type 0 that line is desc plus the stop text
     * and a price; any other type shows desc alone.
     */
    public void bind(int position, String name, String desc, String descDetail,int price,boolean showPain,int type) {
        StringBuilder sb = new StringBuilder();
        ll.setVisibility(View.VISIBLE);
        nameList = name;
        tagLayout.setVisibility(View.GONE);
        timeTag.setVisibility(View.GONE);
        walkTag.setVisibility(View.GONE);
        stationTag.setVisibility(View.GONE);

        // Text sizes are scaled from the saved system size against base sizes of 12 and 14.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews12,12);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14,14);

        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(),null,collectText);

        // Only the themes "b", "r" and "d" change colours, and "d" leaves the border views alone.
        // Any other value keeps the current colours.
        if(prefs.currentTheme().get().equals("b")){

            setBg(R.color.sk_blue_bg,R.color.sk_blue_bg, R.color.sk_font_black,R.color.sk_font_grey);
            setViewColor(views,R.color.sk_blue_bg);
        }else if(prefs.currentTheme().get().equals("r")){

            setBg(R.color.sk_red_bg,R.color.sk_red_bg, R.color.sk_font_black,R.color.sk_font_grey);
            setViewColor(views,R.color.sk_red_bg);
        }else if(prefs.currentTheme().get().equals("d")) {

            setBg(R.color.sk_def_bg,R.color.sk_def_bg, R.color.sk_font_black, R.color.sk_font_grey);
        }


        if (!TextUtils.isEmpty(name)) {
            if(planName!=null) {
                planName.setText(name + " ");
                if (showPain) {

                    planName_tip.setVisibility(View.GONE);
                } else {

                    planName_tip.setVisibility(View.GONE);
                }
            }
        }

        if (!TextUtils.isEmpty(desc)) {
            sb.append(desc);
        }
        if(type==0){

            if (!TextUtils.isEmpty(descDetail)) {
                // Takes the text before "|" without the character just in front of it. For example
                // "5站 | 2公里" has index 3, so substring(0,2) gives "5站" and appends " | 途径5站". A
                // "|" at position 0 or no "|" at all appends nothing.
                int index = descDetail.indexOf("|");

                if(index>0){

                    String str = descDetail.substring(0,index-1);
                    sb.append(" | 途径"+str);

                }

            }

            // A price of 5 appends " | 5元"; zero or negative prices add nothing.
            if(price>0){

                sb.append(" | "+price+"元");
            }
        }else{

            ll.setVisibility(View.VISIBLE);
        }


        // planDesc gets only desc, while the joined text goes to txtContent.
        planDesc.setText(desc);

        txtContent.setText(sb);
    }

    /**
     * Only res4 is applied, as the summary text colour.
     */
    public void setBg(int res1,int res2,int res3,int res4){

        planDesc.setTextColor(getResources().getColor(res4));

    }

    /**
     * The ids are colour resources used as backgrounds.
     */
    public void setViewColor(List<View> viewList,int resId){

        for (View view:viewList){

            view.setBackgroundResource(resId);
        }
    }

    /**
     * Each tag setter also shows tagLayout, which bind hides again.
     */
    public void setTimeTag(){

        tagLayout.setVisibility(View.VISIBLE);
        timeTag.setVisibility(View.VISIBLE);
    }
    public void setStationTag(){

        tagLayout.setVisibility(View.VISIBLE);
        stationTag.setVisibility(View.VISIBLE);
    }
    public void setWalkTag(){

        tagLayout.setVisibility(View.VISIBLE);
        walkTag.setVisibility(View.VISIBLE);
    }


    /**
     * setStopFlag and setLLFlag switch between the stop flag and ll, so only one is visible after
     * either call.
     */
    public void setStopFlag(){

        stopFlag.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
    }

    public void setLLFlag(){

        ll.setVisibility(View.VISIBLE);
        stopFlag.setVisibility(View.GONE);
    }



    // 处理省略号
    public String ellipsizeString(String txt, TextView txtView) {


        // Below Ice Cream Sandwich the text is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return txt;
        String str = txt;
        final TextPaint txtpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        txtpaint.setTextSize(txtView.getTextSize());

        // 计算txt的长度
        float txtWidth = txtpaint.measureText(str);

        // The space used is the screen width minus the view's left and right padding; both margins
        // are fixed at zero, not read from the view.
        float PLpix=txtView.getPaddingLeft();
        float PRpix=txtView.getPaddingRight();
        float MLpix=0;
        float MRpix=0;

        //计算预留显示宽度
        float txtViewWidth = txtView.getResources().getDisplayMetrics().widthPixels-(MLpix+MRpix)-(PLpix+PRpix);
        // Text that fits is returned as it is.
        if (txtWidth <= txtViewWidth) {
            txt=str;
        } else {
            // The cut point uses the average width of one character. For example, if 40 characters
            // measure 1200 px, each is 30 px. With 1040 px free and "..." at 30 px, (1040-30)/30 =
            // 33.67.
            float onetextwidth=txtWidth/str.length();
            // Rounding mode 4 is BigDecimal's half-up, so 33.67 becomes 34 characters before
            // "...".
            BigDecimal bd=new BigDecimal((txtViewWidth-txtpaint.measureText("..."))/onetextwidth).setScale(0, 4);
            txt=str.substring(0,bd.intValue())+"...";
        }
        return txt;
    }

}
