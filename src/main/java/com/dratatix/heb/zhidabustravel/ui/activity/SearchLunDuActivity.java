/*
 * Lets the user enter a departure and an arrival port, swap them, and search for ferry trips,
 * showing the results in a swipe-menu list. afterViews attaches the adapter and wires two buttons:
 * the swap button and the title's right button, which starts doSearchLunDu once both fields hold
 * text. The finder reports back through the FinderCallBack methods with request type 51, and
 * onFindDataCallBack uses that type to fill or clear the adapter. The adapter is the state shared
 * between the request side and the callback side.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.JsonLunDuResult;
import com.dratatix.heb.zhidabustravel.model.json.LunDuData;
import com.dratatix.heb.zhidabustravel.ui.adapter.LunDuAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_lundu)
//去掉tittle
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SearchLunDuActivity extends TopBaseActivity implements FinderCallBack {

    @ViewById
    ImageView changeBtn;

    @ViewById
    EditText startName, endName;

    @ViewById
    SwipeMenuListView listview;

    @Bean
    FinderController fc;
    /**
     * Created in initListView; it must exist before any callback arrives, because
     * onFindDataCallBack writes results into it.
     */
    LunDuAdapter adapter;

    @AfterViews
    void afterViews() {
        // Runs first so the list has its adapter before a search can be started from the right
        // button.
        initListView();
        setTitleText("轮渡");
        setRightBtnText("搜索");

        // Swaps only when both fields hold text; if either is empty a toast is shown and both
        // fields stay unchanged. For example, start "A" and end "B" become start "B" and end "A".
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startNameStr=startName.getText().toString();
                String endNameStr=endName.getText().toString();
                if(TextUtils.isEmpty(startNameStr)){
                    ToastUtil.showLong("请输出发港口");
                }else if(TextUtils.isEmpty(endNameStr)){
                    ToastUtil.showLong("请输入到达港口");
                }else{
                    startName.setText(endNameStr);
                    endName.setText(startNameStr);
                }
            }
        });


        // The right button is looked up by id rather than injected, since it sits in the title bar
        // that the base activity's layout provides.
        TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startNameStr=startName.getText().toString();
                String endNameStr=endName.getText().toString();

                if(TextUtils.isEmpty(startNameStr)){
                    ToastUtil.showLong("请输出发港口");
                }else if(TextUtils.isEmpty(endNameStr)){
                    ToastUtil.showLong("请输入到达港口");
                }else {
                    doSearchLunDu();
                }
            }
        });

    }

    private void initListView(){
        adapter=new LunDuAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        switch (type){
            // 51 is the type passed to getZhidaBusFinder in doSearchLunDu; any other type falls to
            // default and is ignored.
            case 51:
                JsonLunDuResult model=(JsonLunDuResult)obj;
                // "00" marks a successful lookup and its list replaces the adapter data; any other
                // code clears the list so results from an earlier search are not left on screen.
                if(model.result.equals("00")){
                    List<LunDuData> data =model.responseBody.data.data;
                    adapter.setData(data);
                }else{
                    adapter.clear();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {

    }
    /**
     * Reads the two fields again when the request is built; the click handler calls this straight
     * after its check, so these are the values that were just checked. They are sent under the
     * keys "from" and "to".
     */
    void doSearchLunDu(){
        String requestUrl="http://203.0.113.14:48808/busQInterface/v1.0/h5/searchFerry";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("from",startName.getText().toString());
        map.put("to",endName.getText().toString());
        fc.getZhidaBusFinder(51).getLunDu(requestUrl,this,map);
    }
}
