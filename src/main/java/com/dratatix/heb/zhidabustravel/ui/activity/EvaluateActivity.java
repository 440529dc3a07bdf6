/*
 * Runs the form for rating one bus trip: it loads the details of the route whose id arrives as the
 * extra, fills in the line, direction, stations and today's date, and collects times, rating,
 * contact and text before posting the evaluation. Route data flows from afterViews through the
 * route-detail request to onFindDataCallBack, then to initData on a background thread and on to
 * initViews on the UI thread. Submitting runs rightBtn, then postEvaluateToServer, then the
 * callback's case 5. That case either shows the success dialog or calls uploadFile with the
 * returned evaluateId, whose result comes back under case 7. The image, video and audio File
 * fields are filled by the onActivityResult handlers and are read only when the evaluation result
 * arrives. The success dialog calls choose, which closes the screen one second later.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.JsonEvaluateResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonFeedbackResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailResult;
import com.dratatix.heb.zhidabustravel.model.post.PostEvaluateModel;
import com.dratatix.heb.zhidabustravel.model.post.PostUploadModel;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.AbleHelper;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DateUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.RequestPermisssionUtils;
import com.dratatix.heb.zhidabustravel.util.SoftKeyboardUtil;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_evaluate)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class EvaluateActivity extends TopBaseActivity implements SoftKeyboardUtil.OnSoftKeyboardChangeListener, FinderCallBack, DialogUtil.DialogCallBack {
    // Route id sent as routeId in the route-detail request made in afterViews.
    @Extra
    int index;

    @ViewById
    TextView lineName, lineDir, onStation, outStation, onTime, outTime, date, photo, video, record ;
    @ViewById
    EditText name, numEdit, content;
    @ViewById
    ImageView change,choosePhoto,chooseVideo,chooseRecord,getRecord,getVideo;
    // The numeric suffix on these view groups is the base text size that initView passes to
    // ChangeTxtSizeUtil for that group.
    @ViewsById({R.id.name,R.id.numEdit})
    List<EditText> editTexts14;
    @ViewsById({R.id.nameTip, R.id.numTip})
    List<TextView> textViews14;
    // Holds both the static labels and the value fields, including the photo, video and record
    // toggles, so they all scale from the same base size of 16.
    @ViewsById({
            R.id.nameStr, R.id.lineName, R.id.dirStr, R.id.lineDir,
            R.id.onStationTip, R.id.onStation, R.id.outStationTip, R.id.outStation,
            R.id.onTimeTip, R.id.onTime, R.id.outTimeTip, R.id.outTime,
            R.id.dateTip, R.id.date,R.id.photo,R.id.video,R.id.record,
    })
    List<TextView> textViews16;

    @ViewById
    RatingBar ratingBar;
    @ViewById
    LinearLayout photoLayout;
    @ViewById
    RelativeLayout videoLayout,recordLayout;
    @ViewById
    ScrollView scrollLayout;


    // Filled from data0 and data1 of the route-detail response; isChooseUp decides which of the
    // two initData reads.
    private JsonRouteDetailData firstRouteList, secondRouteList; //上行，下行
    // Starts empty, so initViews leaves the station labels alone until a direction with stations
    // has been loaded.
    private List<JsonRouteDetailData.StationsBean> stationList = new ArrayList<>();
    private String[] stationArray;              //所有站名
    // Indexes into stationList; the station dialog listeners accept a pick only if onStationIndex
    // stays strictly below outStationIndex.
    private int onStationIndex, outStationIndex; //上车站，下车站
    private String start, end, firstBus, lastBus;//始发站，终点站，首末班车
    private String onTimeStr, outTimeStr;  //上车时间，下车时间
    // Kept apart from the time strings so the pickers reopen at the last accepted time and
    // postEvaluateToServer can format them as HHmm.
    private int onHour,onMinute,outHour,outMinute; //上下车时分
    // mMonth is 1-based for display and sending, so it is shifted back by one before it is handed
    // to DatePickerDialog.
    private int mYear, mMonth, mDay; //乘车日期
    // Visibility flags for the three attachment panels, flipped by photo, record and video and
    // reset to false by initData.
    private boolean isPhotoShown = false;
    private boolean isRecordShown = false;
    private boolean isVideoShown = false;


    @Pref
    Prefs_ prefs;
    @Bean
    FinderController fc;

    // Set by initData from the chosen direction and sent with the evaluation; uuid copies the
    // route name and bdid is always "0".
    private String title, bdid, uuid, dir;
    // Set when the content field is touched and cleared by onSoftKeyBoardChange, so only a
    // keyboard opened for the content field scrolls the form to the bottom.
    private boolean isContent = false;
    // true selects firstRouteList and false selects secondRouteList; change() flips it and
    // rebuilds the form.
    private boolean isChooseUp = true;

    @AfterViews
    void afterViews() {
        //设置菜单
        setTitleText(R.string.line_comment);   //设置标题
        setRightBtnText("提交");
        setRightBtn(R.drawable.submit_selector);

        // Applies the font scaling and pre-fills name and phone before the route request goes out,
        // so the form shows before any route data arrives.
        initView();

       //键盘
        SoftKeyboardUtil.observeSoftKeyboard(EvaluateActivity.this, this);


        //防止scrollview与EditText的touch事件冲突
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Arms the scroll-to-bottom that onSoftKeyBoardChange runs when the keyboard next
                // appears.
                isContent = true;
                // Stops the enclosing ScrollView from taking over vertical drags, so a long
                // comment scrolls inside the field; returning false leaves the EditText's own
                // touch handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // 设置手机号输入框回车事件监听器
        numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                // Pressing the IME action on the phone field moves focus straight to the comment
                // field.
                content.setFocusable(true);
                content.setFocusableInTouchMode(true);
                content.requestFocus();
                content.requestFocusFromTouch();

                //滚动到底部
                scrollLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The target y is past the content end; ScrollView clamps scrollTo to its
                        // maximum scroll, so this lands at the bottom, and keyboardHeight only
                        // enlarges the overshoot.
                        scrollLayout.scrollTo(0, scrollLayout.getHeight() + keyboardHeight);
                    }
                });
                // Returning false leaves the default IME action processing to run as well.
                return false; //不消费事件
            }

        });
        //手动控制软键盘盖不住编辑框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        //线路详情查询
        String requestUrl = "http://203.0.113.14:48808/busQInterface/v1.0/getRouteDetail";
        Map<String, Object> params = new HashMap<>();
        params.put("routeId", index);
        // The prefs store coordinates as raw long bits, so Double.longBitsToDouble turns them back
        // into the double before it is sent as text.
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        // The outcome comes back under case 37 of onFindDataCallBack or onFailedCallBack.
        fc.getZhidaBusFinder(37).getRouteDetail(requestUrl, this, params);


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Scales every text group by the stored system text size and pre-fills name and phone only
    // when the stored nickname or account is non-empty.
    void initView(){
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14,14);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);

        ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), editTexts14, 14);

        // 编辑框
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, content, 16);

        if (prefs.nickName().get() != null && prefs.nickName().get().length() > 0) {
            name.setText(prefs.nickName().get());
        }
        if (prefs.userAccount().get() != null && prefs.userAccount().get().length() > 0) {
            numEdit.setText(prefs.userAccount().get());
        }

    }

    // Runs on a background thread; it is called from case 37 of the callback and from change(),
    // and it ends by handing off to initViews on the UI thread.
    @Background
    void initData() {

        // A direction switch resets the panel flags, so the next tap on a toggle treats its panel
        // as hidden.
        isPhotoShown = false;
        isRecordShown = false;
        isVideoShown = false;

        // When the chosen direction is null, the fields below take placeholder values ("", "0",
        // "1") instead of route data.
        JsonRouteDetailData routeDetailData = isChooseUp ? firstRouteList : secondRouteList;

        title = routeDetailData == null ? "" : routeDetailData.getName();  //标题上下环
        bdid = "0";
        uuid = title;
        dir=String.valueOf(routeDetailData == null ? "0" : routeDetailData.getDirection());  //上下行
        start = routeDetailData == null ? "0" : routeDetailData.getStartStationName();
        end = routeDetailData == null ? "1" : routeDetailData.getEndStationName();
        firstBus =  routeDetailData == null ? "0" : routeDetailData.getStartTime(); //首末班车时间
        lastBus = routeDetailData== null ? "1" : routeDetailData.getEndStationName();


        // The station list, names array and default stations are replaced only when the direction
        // has at least one station.
        if (routeDetailData != null && routeDetailData.getStations() != null && routeDetailData.getStations().size() > 0) {

            stationList = routeDetailData.getStations();

            List<String> list = new ArrayList<>();

            for (JsonRouteDetailData.StationsBean data : stationList) {
                list.add(data.getName());
            }

            int size = list.size();
            // stationArray keeps the same order as stationList, so the index a dialog reports can
            // be used directly on stationList.
            stationArray = list.toArray(new String[size]);

            onStationIndex = 0;
            // By default the rider boards at the first station and leaves at the last; with 12
            // stations that is index 0 and index 11.
            outStationIndex = stationList.size() - 1;

        }

        // 初始化日期
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so March reads as 2 and is stored here as 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Hands off to initViews because views may only be touched on the UI thread.
        initViews();
    }

    @UiThread
    void initViews() {
        // 线路名称
        String name = title.replace("上环", "").replace("下环", "");
        lineName.setText(name);
        // 线路方向
        String linetxt = start + "-" + end;
        lineDir.setText(linetxt);
        // 初始上下车站
        if (!stationList.isEmpty()) {
            onStation.setText(stationList.get(onStationIndex).getName());
            outStation.setText(stationList.get(outStationIndex).getName());
        }
        // 初始乘车日期
        String datetxt = mYear + "-" + format(mMonth) + "-" + format(mDay);
        date.setText(datetxt);

    }

    // Hides the soft keyboard on touches delivered to the view with id layout, except when the
    // view reported has the name layout, phone layout or content id.
    @Touch
    void layout(View v) {
        if (v.getId() != R.id.nameLayout && v.getId() != R.id.phoneLayout && v.getId() != R.id.content) {
            AndroidUtil.softInputStateHidden(this);
        }
    }

    @Click
    void change() {
        // Flips to the other direction and reloads every derived field and label from it.
        isChooseUp = !isChooseUp;
        initData();
    }


    //上车站点
    DialogInterface.OnClickListener onStationListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // which is the tapped row; it must lie before the current alighting index, so with
            // outStationIndex 11, taps on rows 0 to 10 are accepted and row 11 is refused.
            if( which < outStationIndex){
                onStationIndex = which;
                onStation.setText(stationList.get(onStationIndex).getName());

            }
            else ToastUtil.showShort("请选择正确的站点");

        }
    };

    // 下车站点
    DialogInterface.OnClickListener outStationListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Mirrors the boarding check: with onStationIndex 3, only rows 4 and above are
            // accepted.
            if (which > onStationIndex) {
                outStationIndex = which;
                outStation.setText(stationList.get(outStationIndex).getName());
            }
            else
                ToastUtil.showShort("请选择正确的站点" );
        }
    };

    // 上车时间
    TimePickerDialog.OnTimeSetListener onTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Both parts are zero-padded, so 8 and 5 become "08:05", the shape the "HH:mm" pattern
            // expects.
            String timeStr = format(hourOfDay) + ":" + format(minute);

            // The check against the alighting time runs only once one has been chosen; after that
            // the pick is checked against firstBus with DateUtil.compareTimet, and the toast texts
            // name the rule each branch enforces.
            if (outTimeStr != null && !DateUtil.compareTimet(outTimeStr, timeStr, "HH:mm")) {
                ToastUtil.showShort("下车时间不能早于上车时间");
            } else if (DateUtil.compareTimet(firstBus, timeStr, "HH:mm")){
                ToastUtil.showShort("不能早于首班时间" + firstBus);
            } else {
                // Only an accepted pick updates the string and the hour and minute, so a refused
                // pick leaves the earlier choice in place.
                onTimeStr = timeStr;
                onHour = hourOfDay;
                onMinute = minute;
                onTime.setText(onTimeStr);
            }
        }
    };

    // 下车时间
    TimePickerDialog.OnTimeSetListener outTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            String timeStr = format(hourOfDay) + ":" + format(minute);

            // Compares the new alighting time with the boarding time through DateUtil.compareTimet
            // and stores it only when that call returns false.
            if (DateUtil.compareTimet(onTimeStr, timeStr, "HH:mm")) {
                ToastUtil.showShort("下车时间不能早于上车时间");
            }
            else {
                outTimeStr = timeStr;
                outHour = hourOfDay;
                outMinute = minute;
                outTime.setText(outTimeStr);
            }
        }
    };

    // 乘车日期
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // DatePicker reports a 0-based month, so it is shifted to the 1-based value that
            // mMonth holds everywhere else.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;

            String timeTxt = mYear + "-" + format(mMonth) + "-" + format(mDay);
            date.setText(timeTxt);
        }
    };



    @Click
    void chooseOnStation() {
        // Closes the keyboard first so the list dialog is not hidden behind it.
        AndroidUtil.softInputStateHidden(this);
        // The rows come from stationArray, so onStationListener gets an index that matches
        // stationList.
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择上车站点")
                .setItems(stationArray, onStationListener)
                .setNegativeButton("取消", cancelListener)
                .create();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Click
    void chooseOutStation() {
        AndroidUtil.softInputStateHidden(this);
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择下车站点")
                .setItems(stationArray, outStationListener)
                .setNegativeButton("取消", cancelListener)
                .create();
        dialog.show();
    }

    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    @Click
    void chooseOnTime() {
        AndroidUtil.softInputStateHidden(this);

        int hour, minute;
        // Until a boarding time has been accepted, the picker opens at the current time;
        // afterwards it opens at the stored hour and minute.
        if (onTimeStr == null) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            hour = onHour;
            minute = onMinute;
        }

        // The last argument selects the 24-hour view, matching the HH:mm strings built in the
        // listener.
        TimePickerDialog dialog = new TimePickerDialog(this, onTimeListener, hour, minute, true);
        dialog.setTitle("请选择上车时间");
        dialog.show();
    }

    @Click
    void chooseOutTime() {
        AndroidUtil.softInputStateHidden(this);
        int hour, minute;
        if (outTimeStr == null) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            hour = outHour;
            minute = outMinute;
        }
        TimePickerDialog dialog = new TimePickerDialog(this, outTimeListener, hour, minute, true);
        dialog.setTitle("请选择下车时间");
        dialog.show();
    }

    @Click
    void dateLayout() {
        AndroidUtil.softInputStateHidden(this);
        // mMonth - 1 turns the stored 1-based month back into the 0-based month the dialog
        // expects.
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, mYear, mMonth - 1, mDay);
        final DatePicker datePicker = dialog.getDatePicker();
        // Caps the picker at the current moment, so future travel dates cannot be chosen.
        datePicker.setMaxDate(new Date().getTime());
        dialog.setTitle("请选择乘车日期");
        dialog.show();
    }

    // Validation stops at the first failing check with a toast; only when every field passes and
    // the network is up does it show the progress dialog and post.
    @Click
    void rightBtn() {
        AndroidUtil.softInputStateHidden(this);  //关闭键盘
        String contentStr = content.getText().toString();
        String numberStr = numEdit.getText().toString().trim();
        // This first check looks at numEdit trimmed of spaces, so a field holding only spaces
        // counts as empty.
        if(TextUtils.isEmpty(numberStr) || TextUtils.equals(numberStr,"")){
            ToastUtil.showShort("请输入姓名");
        }
        else if (!TextUtils.isEmpty(numberStr) && !AndroidUtil.isMobileNum(numberStr)) {
            ToastUtil.showShort("请输入正确的联系方式");
        }
        else if (onTimeStr == null) {
            ToastUtil.showShort("请选择上车时间");
        }
        else if (outTimeStr == null) {
            ToastUtil.showShort("请选择下车时间");
        } else if(ratingBar.getCount()==0){
            ToastUtil.showShort("请选择评分");
        }
        else if (TextUtils.isEmpty(contentStr) || TextUtils.equals(contentStr, "")) {
                ToastUtil.showShort("请输入评价内容");
        }
        else {
            // The progress dialog opened here stays up until a callback or a failure path closes
            // it.
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
            } else {
                startProgressDialog("正在提交...");
                postEvaluateToServer();
            }
        }
    }

    @Background
    void postEvaluateToServer() {
        PostEvaluateModel model = new PostEvaluateModel();
        model.v_line_uuid = uuid;
        model.v_line_dir = dir;
        model.v_line_bdid = bdid;
        // An empty name or phone is sent as the literal "-1".
        model.userName = TextUtils.isEmpty(name.getText().toString()) ?
                "-1" : name.getText().toString();
        model.userPhone = TextUtils.isEmpty(numEdit.getText().toString()) ?
                "-1" : numEdit.getText().toString();
        // The date is packed without separators, so year Y, month 3 and day 7 become Y followed by
        // "0307".
        model.takebusDate = String.valueOf(mYear) + format(mMonth) + format(mDay);
        // Times are packed as HHmm, so 8:05 is sent as "0805".
        model.onTime = format(onHour) + format(onMinute);
        model.outTime = format(outHour) + format(outMinute);
        model.onStationName = stationList.get(onStationIndex).getName();
        model.outStationName = stationList.get(outStationIndex).getName();
        model.score = ratingBar.getCount();
        model.evaluate = content.getText().toString();

        // model.toUrl builds the request path; the path is logged after the request has been
        // handed off.
        String path = model.toUrl();
        // The response comes back through case 5 of onFindDataCallBack or onFailedCallBack.
        fc.getZhidaBusFinder(5).evaluate(path, this);

        Logger.i("executeRequest " + path);
    }


    // Runs on the UI thread one second after being called, giving the success dialog time to be
    // seen before the activity closes.
    @UiThread(delay = 1000)
    void afterEvaluate() {
        finish();
    }

    // 补0
    public String format(int num) {
        // Pads to at least two digits, so 7 gives "07" and 12 stays "12".
        return String.format("%02d", num);
    }

    /**
     * 返回比较结果
     *
     * @param d1 时间1
     * @param d2 时间2
     * @return d1是否大于d2
     */
    public boolean compareDate(String d1, String d2) {
        // Compares strings character by character, which matches time order only for equal-width,
        // zero-padded values such as "08:05" against "10:00".
        int result = d1.compareTo(d2);
        return result > 0 ? true : false;
    }


    //键盘弹出时滚动root，使scrollToView可见
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Adds a new listener on every call; each layout pass measures how much of the root is
        // covered and scrolls the root to match.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int srollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            root.scrollTo(0, srollHeight);
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    //键盘高度
    int keyboardHeight = 0;

    @Override
    public void onSoftKeyBoardChange(final int softKeybardHeight,
                                     boolean visible) {
        // Stored for the IME-action handler, which uses it as extra scroll distance.
        keyboardHeight = softKeybardHeight;
        if (visible && isContent) {
            // Cleared before scrolling, so one touch on the content field produces only one
            // scroll.
            isContent = false;

            // Posted so the scroll runs after the resize layout triggered by
            // SOFT_INPUT_ADJUST_RESIZE has finished.
            scrollLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollLayout.scrollTo(0, scrollLayout.getHeight()
                            + softKeybardHeight);
                }
            });

        }
    }

    //回调
    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // The case numbers match the numbers passed to getZhidaBusFinder: 37 for route detail, 5
        // for the evaluation and 7 for the media upload.
        switch (type) {
            case 37:
                JsonRouteDetailResult lineDetailResult = (JsonRouteDetailResult) obj;
                // data0 feeds the default direction, because isChooseUp starts as true.
                firstRouteList = lineDetailResult.responseBody.data.data0;
                secondRouteList= lineDetailResult.responseBody.data.data1;
                initData();
                break;
            case 5:
                JsonEvaluateResult model = (JsonEvaluateResult) obj;
                if (model.result.equals("200")) {
                    // With no attachment the flow ends here; otherwise the progress dialog stays
                    // open and the upload is tied to the evaluateId the server returned.
                    if(imageFile == null && videoFile == null && audioFile == null) {
                        stopProgressDialog();
                        DialogUtil.showOKDialog(this, "评价成功", "我知道了", this);
                    }else {
                        String evaluateId = model.responseBody.evaluateId;
                        uploadFile(evaluateId);
                    }
                } else {
                    stopProgressDialog();
                    ToastUtil.showShort("评价失败");
                }
                break;
            case 7:
                // Closes the progress dialog left open by case 5 once the upload has answered.
                stopProgressDialog();
                JsonFeedbackResult resultModel = (JsonFeedbackResult) obj;
                if(resultModel!=null && resultModel.result.equals("200")){
                    DialogUtil.showOKDialog(this, "评价成功", "我知道了", this);
                }
                else {
                    stopProgressDialog();
                    ToastUtil.showShort("评价失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void choose(Object object) {
        // Called when the success dialog is acknowledged; it schedules the delayed finish.
        afterEvaluate();

    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        // Every failed request clears the progress dialog first, then shows a message chosen by
        // request type.
        stopProgressDialog();
        switch (type) {
            case 37:
                ToastUtil.showShort("线路查询失败，请稍后重试");
                break;
            case 5:
                ToastUtil.showShort("评价失败");
                break;
            case 7:
                ToastUtil.showShort("评价失败");
                break;
            default:
                break;
        }
    }


    //添加上传图片、音频、视频
    private File imageFile;
    private String imagePath;

    // Each File and path pair is filled by an activity-result handler; the submit path reads only
    // the File fields.
    private File videoFile;
    private String videoPath;

    private File audioFile;
    private String audioPath;

    @Background
    void uploadFile(String evaluateId) {
        PostUploadModel model = new PostUploadModel();
        model.evaluateId = evaluateId;

        String path = model.toUrl();

        //需要上传的文件
        List<File> files = new ArrayList<>();
        if (imageFile != null) {
            files.add(imageFile);
            Logger.i("imageFile is not null");
           }

        if (videoFile != null) {
            files.add(videoFile);
            Logger.i("videoFile is not null");
        }
        if (audioFile != null) {
            files.add(audioFile);
            Logger.i("audioFile is not null");
        }
        fc.getZhidaBusFinder(7).uploadRequest(path, files, this);
    }

    @Click
    void photo(){
        AndroidUtil.softInputStateHidden(EvaluateActivity.this);
        // Each tap flips the panel between VISIBLE and GONE, then scrolls so the newly shown panel
        // comes into view.
        isPhotoShown=!isPhotoShown;
        if(isPhotoShown)photoLayout.setVisibility(View.VISIBLE);
        else photoLayout.setVisibility(View.GONE);

        scrollToRightLocation();

    }

    @Click
    void record(){
        AndroidUtil.softInputStateHidden(EvaluateActivity.this);
        isRecordShown=!isRecordShown;
        if(isRecordShown)recordLayout.setVisibility(View.VISIBLE);
        else recordLayout.setVisibility(View.GONE);

        scrollToRightLocation();

    }

    @Click
    void video(){
        AndroidUtil.softInputStateHidden(EvaluateActivity.this);
        isVideoShown=!isVideoShown;
        if(isVideoShown)videoLayout.setVisibility(View.VISIBLE);
        else videoLayout.setVisibility(View.GONE);
        scrollToRightLocation();

    }

    //滚动到底部
    private void scrollToRightLocation() {
        // Posted so the height is read after the visibility change has been laid out;
        // smoothScrollTo clamps a target past the end, so this scrolls to the bottom.
        scrollLayout.post(new Runnable() {
            @Override
            public void run() {
                int offset = scrollLayout.getMeasuredHeight();
                scrollLayout.smoothScrollTo(0, offset);
            }
        });
    }


    //上传图片
    @Click
    void choosePhoto(){
        AndroidUtil.softInputStateHidden(this);
        //动态授权
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,};
        // The chooser opens only after all four permissions are granted; onDenied does nothing, so
        // a refusal leaves the form unchanged.
        RequestPermisssionUtils.getInstance().checkPermission(this, permission, new RequestPermisssionUtils.RequestPermissionListener() {
            @Override
            public void onGranted() {
                List<String> datas = new ArrayList<String>();

                datas.add("选择图片");
                datas.add("拍照");
                datas.add("本地相册");

                DialogUtil.showChooseDialog(prefs.sysTxtSize().get(), EvaluateActivity.this, datas, new DialogUtil.DialogCallBack() {
                    @Override
                    public void choose(Object object) {
                        // Rows 1 and 2 are handled below; row 0 holds the heading text and has no
                        // case, so picking it does nothing.
                        switch (((Integer) object).intValue()) {
                            case 1:
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The name is saved in a field because the 1001 result handler
                                // rebuilds the photo path from it; the millisecond timestamp keeps
                                // each capture's name distinct.
                                filename = "dalian" + System.currentTimeMillis() + ".jpg";
                                File file = new File(Environment.getExternalStorageDirectory(), filename);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    String pagName = getPackageName();
                                    Uri uri = FileProvider.getUriForFile(EvaluateActivity.this, pagName + ".fileProvider", file);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                                } else {
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                }

                                // If no camera app can handle the intent, the exception is
                                // swallowed and nothing opens.
                                try {
                                    startActivityForResult(cameraIntent, 1001);
                                } catch (ActivityNotFoundException e) {
                                }
                                break;

                            case 2:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // The picked image comes back in onPhotoAlbumResult under request
                                // code 1002.
                                startActivityForResult(intent, 1002);
                                break;
                        }

                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }
    // Set just before the camera launches and read when its result returns.
    private String filename;      //拍照图片名称

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the permission helper so the pending listener's onGranted or
        // onDenied can run.
        RequestPermisssionUtils.getInstance().onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //录音
    @Click
    void chooseRecord(){
        AndroidUtil.softInputStateHidden(this);
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,};
        RequestPermisssionUtils.getInstance().checkPermission(this, permission, new RequestPermisssionUtils.RequestPermissionListener() {
            @Override
            public void onGranted() {
                List<String> datas = new ArrayList<String>();

                datas.add("选择音频");
                datas.add("录制");
                datas.add("本地音频");

                DialogUtil.showChooseDialog(prefs.sysTxtSize().get(), EvaluateActivity.this, datas, new DialogUtil.DialogCallBack() {
                    @Override
                    public void choose(Object object) {
                        switch (((Integer) object).intValue()) {
                            case 1:
                                Intent recordIntent = new Intent(EvaluateActivity.this, RecordAudioActivity_.class);
                                // The recorder's result arrives under 2001, where the file path is
                                // read from the "result" extra.
                                startActivityForResult(recordIntent, 2001);
                                break;

                            case 2:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("audio/*"); //选择音频
                                startActivityForResult(intent, 2002);
                                break;
                        }

                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Click
    void chooseVideo(){
        AndroidUtil.softInputStateHidden(this);
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,};
        RequestPermisssionUtils.getInstance().checkPermission(this, permission, new RequestPermisssionUtils.RequestPermissionListener() {
            @Override
            public void onGranted() {
                List<String> datas = new ArrayList<String>();

                datas.add("选择视频");
                datas.add("录像");
                datas.add("本地视频");

                DialogUtil.showChooseDialog(prefs.sysTxtSize().get(), EvaluateActivity.this, datas, new DialogUtil.DialogCallBack() {
                    @Override
                    public void choose(Object object) {
                        switch (((Integer) object).intValue()) {
                            case 1:
                                Logger.i("已授权");
                                Intent videoIintent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                // Quality 0 requests low-quality capture, the duration limit is 60
                                // seconds, and the size limit is 10 × 1024 × 1024 = 10,485,760
                                // bytes.
                                videoIintent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                videoIintent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                                videoIintent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024*1024*10L);

                                startActivityForResult(videoIintent, 3001);
                                break;

                            case 2:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("video/*");  //选择视频
                                startActivityForResult(intent, 3002);
                                break;
                        }

                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }



    @OnActivityResult(1001)
    void onPhotoCaptureResult(int resuleCode) {
        if (resuleCode == RESULT_OK) {
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/" + filename);
            // A file that cannot be decoded leaves the old preview in place, but imageFile is
            // still set to that path.
            if (bitmap != null) {
                choosePhoto.setImageBitmap(bitmap);
            }
            imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + filename); //传给服务器用的file
            imagePath = imageFile.getPath();
        }
    }

    @OnActivityResult(1002)
    void onPhotoAlbumResult(int resuleCode, Intent data) {
        if (resuleCode == RESULT_OK) {
            Uri selectedImage = data.getData();   //得到图片的Uri
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The path comes from the raw URI path when the query returns no cursor; otherwise it
            // comes from AbleHelper on API 19 and above, and from the DATA column below that.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);

            String picturePath;
            if (cursor == null) {
                picturePath = selectedImage.getPath();
            }else {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if(Build.VERSION.SDK_INT >= 19){
                    picturePath = AbleHelper.getPath(this, selectedImage);
                }else {
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            assert picturePath != null;

            // Only .jpg, .png, .jpeg and .bmp endings are accepted, and the match is
            // case-sensitive, so photo.JPG is refused with a toast and the previous image is kept.
            if (!picturePath.endsWith(".jpg") && !picturePath.endsWith(".png") && !picturePath.endsWith(".jpeg") && !picturePath.endsWith(".bmp")) {
                ToastUtil.showShort(R.string.toast_photo_wrong);
            } else {
                if (picturePath.endsWith(".jpg") || picturePath.endsWith(".png") || picturePath.endsWith(".jpeg") || picturePath.endsWith(".bmp")) {
                    // AndroidUtil.getBitmap supplies the preview, and the chosen path becomes the
                    // upload file.
                    choosePhoto.setImageBitmap(AndroidUtil.getBitmap(picturePath)); //转换成缩略图
                }
                imagePath = picturePath;     //图片文件路径
                imageFile = new File(imagePath);   //用于上传的图片文件
            }
        }
    }

    // 录音反馈
    @OnActivityResult(2001)
    void onRecordCaptureResult(int resuleCode, Intent data) {
        if (resuleCode == RESULT_OK) {
            try {
                // The recorder activity returns the saved audio path in the "result" extra.
                audioPath = data.getExtras().getString("result"); //音频文件路径
                assert audioPath != null;
                audioFile = new File(audioPath);
                chooseRecord.setImageResource(R.mipmap.ico_record_result);
                getRecord.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure while reading the result, such as missing extras, is rethrown
                // unchecked, which ends the activity with that error.
                throw new RuntimeException(e);
            }


        }
    }

    @OnActivityResult(2002)
    void onRecordAlbumResult(int resuleCode, Intent data) {
        if (resuleCode == RESULT_OK) {
            Uri uri = data.getData();
            String path;
            // On API 19 and above AbleHelper resolves the URI to a path; below that UriToPath
            // reads it from the provider.
            if (Build.VERSION.SDK_INT >= 19) {
                path = AbleHelper.getPath(this, uri);
                Logger.i(path);
            } else {
                path = UriToPath(uri);
            }
            assert path != null;

            // The audio must end in one of these nine extensions, matched case-sensitively; any
            // other path is refused and the previous recording is kept.
            if (!path.endsWith(".mp3") && !path.endsWith(".amr") && !path.endsWith(".3gpp") && !path.endsWith(".m4a") && !path.endsWith(".wma") && !path.endsWith(".wav") && !path.endsWith(".aac") && !path.endsWith(".ape") && !path.endsWith(".ogg")) {
                ToastUtil.showShort(R.string.toast_record_wrong);
            } else {
                audioPath = path;  //音频文件路径
                audioFile = new File(audioPath);
                chooseRecord.setImageResource(R.mipmap.ico_record_result);
                getRecord.setVisibility(View.VISIBLE);
            }

        }
    }



    @OnActivityResult(3001)
    void onVideoCaptureResult(int resuleCode, Intent data) {
        if (resuleCode == Activity.RESULT_OK) {
            // The URI returned by the camera is queried for the video's _ID, used for the
            // thumbnail, and its DATA path, used for the upload.
            Uri uri = data.getData();

            // ContentResolver这个类主要是为了实现APP间的数据共享。
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));//视频ID，根据这个ID获取缩略图对象
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));//视频路径，这个路径就是我们所要获取的视频资源的绝对路径

                // 下面代码可以把我们获取到的视频的第一帧显示出来
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                // The thumbnail is saved as a JPEG at quality 90 in the app's cache, under a name
                // derived from the video id.
                File filePreview = getVideoPreviewFile(id);
                try {
                    FileOutputStream out = new FileOutputStream(filePreview);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                chooseVideo.setImageBitmap(bitmap);
                getVideo.setVisibility(View.VISIBLE);
                // The video is attached only when the query returned a row; otherwise the earlier
                // choice stays.
                videoPath = filePath;
                videoFile = new File(videoPath);

            }
            if (cursor != null) cursor.close();

        }
    }

    @SuppressLint("NewApi")
    @OnActivityResult(3002)
    void onVideoAlbumResult(int resuleCode, Intent data) {

        if (resuleCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            String filePath = "";
            // On API 19 and above the path comes from AbleHelper and the preview is built straight
            // from the file; below that the provider row supplies both the id and the path, as in
            // the capture handler.
            if (Build.VERSION.SDK_INT >= 19) {
                filePath = AbleHelper.getPath(this, uri);
                assert filePath != null;
                // Only .3gp and .mp4 endings are accepted; anything else shows a toast and returns
                // before videoFile is touched.
                if (!filePath.endsWith(".3gp") && !filePath.endsWith(".mp4")) {
                    ToastUtil.showShort(R.string.toast_video_wrong);
                    return;
                } else {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                    chooseVideo.setImageBitmap(bitmap);
                    getVideo.setVisibility(View.VISIBLE);
                }
            } else {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));//视频ID，根据这个ID获取缩略图对象
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));//视频路径，这个路径就是我们所要获取的视频资源的绝对路径
                    if (!filePath.endsWith(".3gp") && !filePath.endsWith(".mp4")) {
                        ToastUtil.showShort(R.string.toast_video_wrong);
                        cursor.close();
                        return;
                    } else {
                        // 下面代码可以把我们获取到的视频的第一帧显示出来
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                        File filePreview = getVideoPreviewFile(id);
                        try {
                            FileOutputStream out = new FileOutputStream(filePreview);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        chooseVideo.setImageBitmap(bitmap);
                        getVideo.setVisibility(View.VISIBLE);
                    }
                }
                if (cursor != null) cursor.close();
            }
            // Reached only when the extension check passed, or when the older branch found no row.
            videoPath = filePath;
            videoFile = new File(videoPath);

        }
    }


    private String getPhotoFilePath(long photoId) {
        String path = Environment.getExternalStorageDirectory()
                + File.separator
                + "photo_capture_quality"+photoId+".jpg";
        System.out.println(path);
        return path;
    }

    // Builds the thumbnail file in the external cache dir, named for the video id, so id 42 gives
    // video_thumb_quality_42.jpg; an existing file with that name is deleted and recreated, so the
    // JPEG write starts from an empty file.
    private File getVideoPreviewFile(int videoId) {
        File file;
        file = new File(getExternalCacheDir().getAbsolutePath()
                + File.separator
                + "video_thumb_quality_"+videoId+".jpg");
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    // Reads column index 1 of the first row as the path, which relies on the provider placing the
    // path in that column.
    public String UriToPath(Uri uri) {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        assert cursor != null;

        cursor.moveToFirst();
        String path = cursor.getString(1);
        cursor.close();
        return path;
    }



}
