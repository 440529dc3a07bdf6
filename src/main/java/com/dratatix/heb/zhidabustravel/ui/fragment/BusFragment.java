/*
 * Collects a start city, an end city and a travel day, checks them, and asks the finder for
 * coaches. The answer returns through onFindDataCallBack, which parses it and opens the result
 * list. The progress dialog opened before the request is closed in both the success and the
 * failure callback. Once the views are bound, text sizes follow the user's stored size setting.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.model.BusModel;
import com.dratatix.heb.zhidabustravel.ui.activity.BusListActivity_;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 客车查询: a day and two cities; the coaches found (getBusList, 22) are listed by BusListActivity.
 */
@EFragment(R.layout.fragment_bus)
public class BusFragment extends BaseFragment implements OnDateSetListener {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000. Being a long, it keeps 30 * DAY
     * (2,592,000,000) from overflowing int, whose limit is 2,147,483,647.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    @Pref
    Prefs_ prefs;
    @Bean
    FinderController fc;

    @ViewById
    TextView titleName, rightBtn, dataTv, versionUpdate;
    @ViewById
    EditText start, end;
    @ViewById
    Button doSearch;
    @ViewsById({R.id.changeText, R.id.locationText})
    List<TextView> btnTextviews;

    /**
     * One format serves both today's date and the picked date, so the date text sent with a search
     * is always in yyyy-MM-dd form.
     */
    final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @AfterInject
    void afterInject() {
    }

    @AfterViews
    void afterViews() {
        // The date field starts at today, so a search without picking a day asks for today.
        dataTv.setText(dayFormat.format(new Date()));
        // The title is scaled from a base of 20 and the other texts from 14, all by the same
        // stored size setting.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
        for (TextView textView : btnTextviews) {
            ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), textView, 14f);
        }
    }

    /**
     * The coach page has no navigation; its button stays hidden.
     */
    @Click
    void dhBtn() {
    }

    @Click
    void rightBtn() {
        // The right-hand title button runs the same checks and search as the search button.
        doSearch();
    }

    /**
     * Typing a city hides the tab bar; a touch elsewhere brings it back.
     */
    @Click
    void start() {
        getMainActivity().closeOpenLayout();
    }

    @Click
    void end() {
        getMainActivity().closeOpenLayout();
    }

    @Touch
    void totalLayout(View view) {
        // Hides the keyboard first, then shows the tab bar that typing in a city field closed.
        AndroidUtil.softInputStateHidden(getActivity());
        getMainActivity().showOpenLayout();
    }

    @Click
    void doSearch() {
        // Trimmed, so a field holding only spaces counts as empty.
        String startStr = start.getText().toString().trim();
        String endStr = end.getText().toString().trim();
        if (TextUtils.isEmpty(startStr)) {
            ToastUtil.showShort("请输入起点");
        } else if (TextUtils.isEmpty(endStr)) {
            ToastUtil.showShort("请输入终点");
        } else if (startStr.equals(endStr)) {
            ToastUtil.showShort("起点和终点不能相同");
        } else {
            // The dialog opened here is closed by whichever callback arrives.
            startProgressDialog("正在查询客车");
            Map<String, String> params = new HashMap<>();
            params.put("from", startStr);
            params.put("to", endStr);
            // The date sent is the text shown, already in dayFormat's form.
            params.put("date", dataTv.getText().toString());
            // Type 22 tags this request, and onFindDataCallBack acts only on replies of that type.
            fc.getZhidaBusFinder(22).getBusList("http://203.0.113.14:48808/busQInterface/v1.0/getBusList", this, params);
        }
    }

    @Click
    void changeLayout() {
        // The untrimmed texts are swapped, so each field keeps exactly what was typed.
        String startStr = start.getText().toString();
        start.setText(end.getText().toString());
        end.setText(startStr);
    }

    /**
     * The city kept with the device location is the start.
     */
    @Click
    void locationLayout() {
        // replace removes every 市 in the stored city name, wherever it stands.
        start.setText(prefs.city().get().replace("市", ""));
    }

    /**
     * A day from today to 30 days on.
     */
    @Click
    void dataLayout() {
        // A single timestamp bounds both ends: the earliest day is now and the latest is now + 30
        // × 86,400,000 ms.
        long now = System.currentTimeMillis();
        new TimePickerDialog.Builder()
                .setTitleStringId("请选择出发日期")
                .setType(Type.YEAR_MONTH_DAY)
                .setCallBack(this)
                .setMinMillseconds(now)
                .setMaxMillseconds(now + 30 * DAY)
                .setThemeColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .build()
                .show(getFragmentManager(), "year_month_day");
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked instant is cut to its day in the device's default time zone.
        dataTv.setText(dayFormat.format(new Date(millseconds)));
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // Closed first, whatever the type, so the dialog never stays open after a reply.
        stopProgressDialog();
        if (type == 22) {
            // The reply is a JSON string, parsed into a BusModel that is passed whole to the list
            // screen as an extra.
            BusModel model = new Gson().fromJson((String) obj, BusModel.class);
            BusListActivity_.intent(this).extra("BusModel", model).start();
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        // The failure object is shown as text; String.valueOf turns a null into "null" rather than
        // throwing.
        ToastUtil.showShort(String.valueOf(obj));
    }
}
