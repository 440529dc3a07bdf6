/*
 * Collects a rider's satisfaction survey and submits it. Each edit of the line name sends a
 * findRoute request (type 33), whose names fill the list under the field; picking one fills the
 * field and hides the list. afterViews builds five stars per rating row, and rate() stores the
 * chosen count and repaints that row. BtnCommit checks the line, all seven ratings and the phone,
 * then postSatisfactionToServer builds the model in the background and sends it as type 6. The
 * thank-you dialog's choose() closes the screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteData;
import com.dratatix.heb.zhidabustravel.model.json.FindRouteResult;
import com.dratatix.heb.zhidabustravel.model.post.PostSatisfactionModel;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 满意度调查: the line (the lines whose names hold what is typed are offered below it), the
 * weather, seven ratings of one to five stars, a comment and the rider's name and phone, sent to
 * appSatisfaction (6).
 */
@EActivity(R.layout.activity_satisfaction)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SatisfactionActivity extends TopBaseActivity implements FinderCallBack, DialogUtil.DialogCallBack {

    @ViewById
    ScrollView scrollview;
    @ViewById
    LinearLayout listLayout;
    @ViewById
    ListView lineNameList;
    @ViewById
    EditText inputLineName, name, numEdit, content;
    @ViewById
    LinearLayout starLayout1, starLayout2, starLayout3, starLayout4, starLayout5, starLayout6, starLayout7;
    @ViewById
    TextView degree1, degree2, degree3, degree4, degree5, degree6, degree7;
    @ViewById
    ImageView normalImg, specialImg;
    @ViewById
    Button BtnCommit;

    /**
     * Views are grouped by base text size (16 or 14) so ChangeTxtSizeUtil can scale each group
     * from the size preference.
     */
    @ViewsById({R.id.lineNameTip, R.id.normal, R.id.special,
            R.id.starTxt1, R.id.starTxt2, R.id.starTxt3, R.id.starTxt4, R.id.starTxt5, R.id.starTxt6, R.id.starTxt7,
            R.id.degree1, R.id.degree2, R.id.degree3, R.id.degree4, R.id.degree5, R.id.degree6, R.id.degree7})
    List<TextView> textViews16;
    @ViewsById({R.id.content, R.id.inputLineName})
    List<EditText> editTexts16;
    @ViewsById({R.id.nameTip, R.id.numTip})
    List<TextView> textViews14;
    @ViewsById({R.id.name, R.id.numEdit})
    List<EditText> editTexts14;

    @Pref
    Prefs_ prefs;
    @Bean
    FinderController fc;

    /**
     * starLayouts, degrees and ratings share indexes: entry i of each is the i-th rated item.
     */
    private LinearLayout[] starLayouts;
    private TextView[] degrees;
    // 等车时间、乘车便利、服务态度、信息提示、舒适度、候车环境、车厢卫生，0 为未评
    private final int[] ratings = new int[7];
    /**
     * normalWeather sets this in afterViews, so it is never null when the form is sent.
     */
    private String weather;
    /**
     * This list backs lineAdapter, so each change must be followed by notifyDataSetChanged.
     */
    private final List<String> lineNames = new ArrayList<>();
    private ArrayAdapter<String> lineAdapter;

    @AfterViews
    void afterViews() {
        setTitleText(R.string.satisfaction);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 14);
        ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), editTexts16, 16);
        ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), editTexts14, 14);
        // The name and phone are filled in from the stored account when those values are not
        // empty.
        if (!TextUtils.isEmpty(prefs.nickName().get())) {
            name.setText(prefs.nickName().get());
        }
        if (!TextUtils.isEmpty(prefs.userAccount().get())) {
            numEdit.setText(prefs.userAccount().get());
        }
        // Called directly to preselect the normal weather and set weather.
        normalWeather();

        starLayouts = new LinearLayout[]{starLayout1, starLayout2, starLayout3, starLayout4, starLayout5, starLayout6, starLayout7};
        degrees = new TextView[]{degree1, degree2, degree3, degree4, degree5, degree6, degree7};
        for (int i = 0; i < starLayouts.length; i++) {
            // Five stars per row; item and count are copied to finals for the listener, so count
            // runs from 1 to 5.
            for (int j = 0; j < 5; j++) {
                ImageView star = new ImageView(this);
                star.setImageResource(R.mipmap.star_nor);
                final int item = i, count = j + 1;
                star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rate(item, count);
                    }
                });
                // Stars are added in order, so child j is star j + 1, which rate() relies on.
                starLayouts[i].addView(star, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        lineAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lineNames);
        lineNameList.setAdapter(lineAdapter);
        lineNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires afterTextChanged, and findLines then finds the name in lineNames
                // and hides the list without a new request.
                inputLineName.setText(lineNames.get(position));
                inputLineName.setSelection(inputLineName.length());
            }
        });
        inputLineName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends one request with the trimmed text.
                findLines(s.toString().trim());
            }
        });
    }

    /**
     * Asks the server for the lines whose names hold what is typed (findRoute, 33); a name picked
     * from the list closes it.
     */
    void findLines(String condition) {
        // Empty text, or a name already offered, hides the list and sends nothing.
        if (condition.isEmpty() || lineNames.contains(condition)) {
            listLayout.setVisibility(View.GONE);
            return;
        }
        String url = "http://203.0.113.14:48808/busQInterface/v1.0/findRoute";
        Map<String, Object> params = new HashMap<>();
        params.put("condition", condition);
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        params.put("tourLine", "");
        // The answer comes to onFindDataCallBack with type 33.
        fc.getZhidaBusFinder(33).getFindRoute(url, this, params);
    }

    void rate(int item, int count) {
        // For example, rate(2, 3) sets ratings[2] to 3, shows stars 0 to 2 as selected and stars 3
        // to 4 as normal, and labels the row with satisfaction_degrees[2].
        ratings[item] = count;
        for (int j = 0; j < starLayouts[item].getChildCount(); j++) {
            ((ImageView) starLayouts[item].getChildAt(j)).setImageResource(j < count ? R.mipmap.star_sel2 : R.mipmap.star_nor);
        }
        // count - 1 runs from 0 to 4, so the array needs five entries.
        degrees[item].setText(getResources().getStringArray(R.array.satisfaction_degrees)[count - 1]);
    }

    @Click
    void normalWeather() {
        weather = getString(R.string.satisfaction_normal);
        normalImg.setImageResource(R.mipmap.custom_sel);
        specialImg.setImageResource(R.mipmap.custom_nor);
    }

    @Click
    void specialWeather() {
        weather = getString(R.string.satisfaction_special);
        normalImg.setImageResource(R.mipmap.custom_nor);
        specialImg.setImageResource(R.mipmap.custom_sel);
    }

    @Touch
    void totalLayout(View v) {
        AndroidUtil.softInputStateHidden(this);
    }

    @Click
    void BtnCommit() {
        AndroidUtil.softInputStateHidden(this);
        String numStr = numEdit.getText().toString().trim();
        // Checks run in order (line, ratings, phone), and the first failure shows a toast and
        // stops.
        if (TextUtils.isEmpty(inputLineName.getText().toString().trim())) {
            ToastUtil.showShort("请输入线路名称");
            return;
        }
        for (int rating : ratings) {
            if (rating == 0) {
                ToastUtil.showShort("请完成所有评分");
                return;
            }
        }
        // The phone is optional and is checked only when something is entered.
        if (!TextUtils.isEmpty(numStr) && !AndroidUtil.isMobileNum(numStr)) {
            ToastUtil.showShort("请输入正确的联系方式");
            return;
        }
        if (AndroidUtil.isNetworkConnected(this)) {
            startProgressDialog("正在提交...");
            postSatisfactionToServer();
        } else {
            ToastUtil.showShort("网络异常");
        }
    }

    @Background
    void postSatisfactionToServer() {
        PostSatisfactionModel model = new PostSatisfactionModel();
        model.line = inputLineName.getText().toString().trim();
        model.weather = weather;
        model.waitingTime = String.valueOf(ratings[0]);
        model.convenience = String.valueOf(ratings[1]);
        model.attitude = String.valueOf(ratings[2]);
        model.information = String.valueOf(ratings[3]);
        model.comfortability = String.valueOf(ratings[4]);
        model.waitingEnvironment = String.valueOf(ratings[5]);
        model.sanitationEnvironment = String.valueOf(ratings[6]);
        model.comments = content.getText().toString();
        // 总评分：七项的平均星数
        int sum = 0;
        for (int rating : ratings) {
            sum += rating;
        }
        model.score = String.valueOf(Math.round(sum / (float) ratings.length));
        // An empty name or phone is sent as "-1".
        model.userName = TextUtils.isEmpty(name.getText().toString()) ? "-1" : name.getText().toString();
        model.userPhone = TextUtils.isEmpty(numEdit.getText().toString()) ? "-1" : numEdit.getText().toString();
        String url = model.toUrl();
        // The result comes to onFindDataCallBack or onFailedCallBack with type 6.
        fc.getZhidaBusFinder(6).satisfaction(url, this);
        Logger.i("executeRequest " + url);
    }

    /**
     * Called from choose() when the thank-you dialog's button is pressed, and finishes on the UI
     * thread.
     */
    @UiThread
    void afterEvaluate() {
        finish();
    }

    @Override
    public void choose(Object object) {
        afterEvaluate();
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        if (type == 33) {
            lineNames.clear();
            // Names are deduplicated and keep the server's order.
            for (FindRouteData line : ((FindRouteResult) obj).responseBody.data.data) {
                if (!lineNames.contains(line.getName())) {
                    lineNames.add(line.getName());
                }
            }
            lineAdapter.notifyDataSetChanged();
            boolean picked = lineNames.contains(inputLineName.getText().toString().trim());
            // The list is hidden when there are no names, or when the trimmed text already equals
            // one of them.
            listLayout.setVisibility(lineNames.isEmpty() || picked ? View.GONE : View.VISIBLE);
        } else if (type == 6) {
            stopProgressDialog();
            DialogUtil.showOKDialog(this, "感谢您的参与", "确定", this);
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        // Only submit failures are reported; a failed line lookup leaves the list as it was.
        if (type == 6) {
            stopProgressDialog();
            ToastUtil.showShort("提交失败");
        }
    }
}
