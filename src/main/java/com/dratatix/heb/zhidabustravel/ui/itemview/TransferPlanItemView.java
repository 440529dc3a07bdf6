/*
 * Fills one row of a route-plan list. bindTransit, bindDrive and bindWalk turn a Baidu map route
 * line into a title and a time and distance summary. bind writes caller-supplied text and styles
 * the row from the stored theme and text-size preferences. The view fields are filled by the
 * AndroidAnnotations subclass, and prefs is read again on each bind. The tag, stop-flag and
 * collect-button setters only change visibility or images, and bind hides the tags and resets ll,
 * so those setters take effect only when called after bind. Taps on the collect button and on the
 * title go to the ClickListener given to setListener.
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
import java.util.Random;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_transfer_new)
public class TransferPlanItemView extends FrameLayout {
    @ViewById
    TextView planName;
    @ViewById
    TextView planDesc;
    @ViewById
    TextView stopFlag;
    @ViewById
    TextView planName_tip;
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
    @ViewsById({R.id.line, R.id.upBorder, R.id.bottomBorder, R.id.leftBorder, R.id.rightBorder})
    List<View> views;
    @ViewsById({R.id.timeTag, R.id.stationTag, R.id.walkTag})
    List<TextView> textViews12;
    @ViewsById({R.id.stopFlag, R.id.planDesc, R.id.collectText})
    List<TextView> textViews14;
    @Pref
    Prefs_ prefs;
    /**
     * Per-bind counters: time is in seconds, station is the sum of stops passed, walk is the
     * summed walking distance, and num counts the vehicle legs seen so far; each route bind
     * overwrites the counters it uses.
     */
    int time = 0;
    int station = 0;
    int walk = 0;
    int num = 0;
    int distance = 0;
    boolean isCollect = false;

   public ClickListener listener;
    /**
     * Callback for the row: onClick fires on a collect-button tap, and lineOnClick fires on a
     * title tap with the name last passed to bind.
     */
    public interface ClickListener{
        void onClick();
        void lineOnClick(String str);
    }



    public TransferPlanItemView(Context context) {
        super(context);
    }

    public TransferPlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferPlanItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds one cleaned line name per vehicle leg of the last bindTransit; it is cleared at the
     * start of that method, so rebinding a reused row does not pile up names.
     */
    List<String> names = new ArrayList<>();

    /**
     * Walks the steps once: walking steps only add to walk, while every other step adds its stop
     * count, bumps num and adds a cleaned line name to the title, joined as "A-->B".
     */
    public void bindTransit(TransitRouteLine line) {
        StringBuffer sb = new StringBuffer();
        time = line.getDuration();
        // The counters are reset because the same view may be bound again with another route.
        walk = 0;
        station = 0;
        num = 0;
        names.clear();
        List<TransitRouteLine.TransitStep> steps = line.getAllStep();
        for (TransitRouteLine.TransitStep step : steps) {
            if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                walk += step.getDistance();
            } else {
                station += step.getVehicleInfo().getPassStationNum();
                num++;
                String instructions = step.getInstructions();
                String instruction;
                try
                {
                    // Keeps the text before ",经过", strips the riding word and the brackets, and
                    // turns alternatives into a slash list, e.g. "乘坐12路(或15路),经过5站" becomes
                    // "12路/15路".
                    String nameSBS=instructions.split("\\,经过")[0];
                 nameSBS=   nameSBS.replaceAll("乘坐","").replaceAll("\\(","").replaceAll("或","/").replaceAll(",","/").replaceAll("\\)","");
                    instruction = nameSBS;
                }catch (Exception e){
                    instruction = step.getVehicleInfo().getTitle();
                }

                names.add(instruction);

                // num was just incremented, so 1 means the first vehicle leg, which gets no arrow
                // before it.
                if (num == 1) {
                    sb.append(instruction);
                } else {
                    sb.append("-->"+ instruction);
                }
            }
        }

        planName.setText(sb.toString());
        sb = new StringBuffer();
        String timeStr = "";
        // Durations under an hour show only minutes, and longer ones show hours and minutes: 3725
        // s gives "1时2分钟", and 59 s gives "0分钟" because leftover seconds are dropped.
        if ((time / 3600) == 0) {
            timeStr = time % 3600 / 60 + "分钟";
        } else {
            timeStr = time / 3600 + "时" + (time % 3600) / 60 + "分钟";
        }
        // StringUtil.convertRice formats the walking total, and the summary reads time | stops |
        // walk.
        sb.append(timeStr).append(" | ").append(station).append("站 | 步行").append(StringUtil.convertRice(walk));
        planDesc.setText(sb.toString());
    }

    /**
     * Titles the row by its 1-based position and shows the duration plus the distance in
     * kilometres to one decimal, e.g. 12345 m gives "12.3公里"; the same text is also shown as a
     * short toast.
     */
    public void bindDrive(int position, DrivingRouteLine line) {
        planName.setText("方案 " + (position + 1));

        String timeStr = "";
        time = line.getDuration();
        distance = line.getDistance();
        if ((time / 3600) == 0) {
            timeStr = time % 3600 / 60 + "分钟";
        } else {
            timeStr = time / 3600 + "时" + (time % 3600) / 60 + "分钟";
        }
        planDesc.setText(timeStr + " | " + String.format("%.1f", (double) distance / 1000) + "公里");
        ToastUtil.showShort(timeStr + " | " + String.format("%.1f", (double) distance / 1000) + "公里");
    }


    /**
     * Builds the same summary and toast as bindDrive, but the title is always plan 1.
     */
    public void bindWalk(WalkingRouteLine line) {
        planName.setText("方案 " + 1);

        String timeStr = "";
        time = line.getDuration();
        if ((time / 3600) == 0) {
            timeStr = time % 3600 / 60 + "分钟";
        } else {
            timeStr = time / 3600 + "时" + (time % 3600) / 60 + "分钟";
        }
        distance = line.getDistance();
        planDesc.setText(timeStr + " | " + String.format("%.1f", (double) distance / 1000) + "公里");
        ToastUtil.showShort(timeStr + " | " + String.format("%.1f", (double) distance / 1000) + "公里");
    }

    /**
     * Shows the collect controls and picks the selected or plain icon; a theme value other than d,
     * r or b leaves the current background as it is.
     */
    public void setCollectBtn(boolean isCollect) {

        collectLayout.setVisibility(VISIBLE);
        collectBtn.setVisibility(VISIBLE);
        if (isCollect) {
            switch (prefs.currentTheme().get()) {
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
        } else {
            switch (prefs.currentTheme().get()) {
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
    void collectBtn() {
        listener.onClick();
    }

    @Click
    void planName(){
        if (listener!=null){
            listener.lineOnClick(nameList);
        }
    }
    private String nameList;
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the tags, applies text sizes and theme colours, then writes name and desc. showPain
     * toggles the tip and an underline on the title, and type 0 shows the ll block with its
     * distance and stop values.
     */
    public void bind(int position, String name, String desc, boolean showPain, int type) {
        ll.setVisibility(VISIBLE);
        nameList=name;
        tagLayout.setVisibility(View.GONE);
        timeTag.setVisibility(View.GONE);
        walkTag.setVisibility(View.GONE);
        stationTag.setVisibility(View.GONE);
        // Text sizes are scaled from the stored size preference, using base sizes 12, 14 and 18
        // for the tag group, the description group and the title.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews12, 12);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), planName, 18);
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), null, collectText);

        // The blue and red themes also tint the line and border views, while the default theme
        // only sets text colours.
        if (prefs.currentTheme().get().equals("b")) {
            setBg(R.color.sk_blue_bg, R.color.sk_blue_bg, R.color.sk_font_black, R.color.sk_font_grey);
            setViewColor(views, R.color.sk_blue_bg);
        } else if (prefs.currentTheme().get().equals("r")) {
            setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black, R.color.sk_font_grey);
            setViewColor(views, R.color.sk_red_bg);

        } else if (prefs.currentTheme().get().equals("d")) {
            setBg(R.color.sk_def_bg, R.color.sk_def_bg, R.color.sk_font_black, R.color.sk_font_grey);
        }
        if (!TextUtils.isEmpty(name)) {
            if (planName != null) {
                planName.setText(name + " ");
                if (showPain) {
                    planName_tip.setVisibility(View.VISIBLE);
                    // OR-ing in the flag, or masking it out below, adds or removes only the
                    // underline and keeps the title's other paint flags.
                    planName.setPaintFlags(planName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    planName_tip.setVisibility(View.GONE);
                    planName.setPaintFlags(planName.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        }
        if (type == 0) {
            ll.setVisibility(VISIBLE);
            // random distance and stop count shown as placeholder values
            Random random = new Random();
            // s runs from 0 to 1498 metres, and b counts one stop per started 500 m: 499 gives 1,
            // 500 gives 2 and 1498 gives 3.
            int s = random.nextInt(1499);
            int b=(s/500)+1;
            jimia.setText(s + "米");
            jizhana.setText(b+" 站");
        } else {
            ll.setVisibility(GONE);
        }
        planDesc.setText(desc);
    }


    /**
     * Only res3 and res4 are applied, to the title and the description text.
     */
    public void setBg(int res1, int res2, int res3, int res4) {
        planName.setTextColor(getResources().getColor(res3));
        planDesc.setTextColor(getResources().getColor(res4));
    }


    public void setViewColor(List<View> list, int id) {
        for (View view : list) {
            view.setBackgroundResource(id);
        }
    }


    /**
     * Each tag setter shows the shared tagLayout plus one tag; bind hides them all again.
     */
    public void setTimeTag() {
        tagLayout.setVisibility(View.VISIBLE);
        timeTag.setVisibility(View.VISIBLE);
    }

    public void setStationTag() {
        tagLayout.setVisibility(View.VISIBLE);
        stationTag.setVisibility(View.VISIBLE);
    }

    public void setWalkTag() {
        tagLayout.setVisibility(View.VISIBLE);
        walkTag.setVisibility(View.VISIBLE);
    }

    /**
     * stopFlag and ll are shown one at a time, and this setter and setLLFlag switch between them.
     */
    public void setStopFlag() {
        stopFlag.setVisibility(View.VISIBLE);
        ll.setVisibility(GONE);
    }

    public void setLLFlag() {
        ll.setVisibility(View.VISIBLE);
        stopFlag.setVisibility(View.GONE);
    }




    // Cuts txt and appends "..." so it fits the screen width minus the view's padding.
    public String ellipsizeString(String txt, final TextView txtView) {
        // Treats the view as spanning the whole screen: the free width is the display width minus
        // the view's padding, with margins counted as zero.
        if (Build.VERSION.SDK_INT >= 14) {
            String str = txt;
            TextPaint txtpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            txtpaint.setTextSize(txtView.getTextSize());
            float txtWidth = txtpaint.measureText(str);

            float PLpix = (float) txtView.getPaddingLeft();
            float PRpix = (float) txtView.getPaddingRight();

            float MLpix = (float) 0.0;
            float MRpix = (float) 0.0;

            float txtViewWidth = txtView.getResources().getDisplayMetrics().widthPixels - (MLpix + MRpix) - (PLpix + PRpix);
            if (txtWidth <= txtViewWidth) return txt;

            // Uses an average glyph width, so the cut is approximate: 1200 px over 40 characters
            // is 30 px each; with 1040 px free and "..." at 30 px, (1040-30)/30 = 33.7 rounds
            // half-up to 34 characters kept.
            float onetextwidth = txtWidth / str.length();
            BigDecimal bd = new BigDecimal((txtViewWidth - txtpaint.measureText("...")) / onetextwidth);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            str = str.substring(0, bd.intValue()) + "...";
            return str;
        }
        // Below API 14 the text is returned unchanged.
        return txt;
    }

}
