/*
 * Shows the user's saved frequent places, lets them add and delete places, and turns a tapped
 * place into a route query. AfterViews reads the current position from preferences as the route
 * start, requests the saved list, and wires the list's click handlers. Each server call goes
 * through FinderController with a numeric finder id, and the JSON reply comes back through
 * onFindDataCallBack. The add (19) and delete (21) branches both re-run getLocation, so the list
 * is always rebuilt from the server. Adding a place takes two steps: setLocationName stores a name
 * and opens the search screen, then onActivityResult posts the chosen point together with that
 * name.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.LocationBean;
import com.dratatix.heb.zhidabustravel.ui.adapter.LocationAdapter;
import com.dratatix.heb.zhidabustravel.ui.view.setingdialog.LocationDialog;
import com.dratatix.heb.zhidabustravel.util.AndroidUtil;
import com.dratatix.heb.zhidabustravel.util.DialogUtil;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

 //常用位置
@EActivity(R.layout.activity_location)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class LocationActivity extends TopBaseActivity implements FinderCallBack {

    /**
     * Static reference to the most recently created instance, set in AfterViews; onDestroy clears
     * it only while it still points to that instance.
     */
    public static LocationActivity ME;
    @ViewById
    ImageView empty;
    @ViewById
    ListView listView;
    @Bean
    FinderController fc;
    /**
     * Preference store holding the last known position, its address and the user id sent by the
     * list and add requests.
     */
    @Pref
    public static Prefs_ prefs;
    /**
     * Name for a new place, set by setLocationName and sent as location_name when the search
     * screen returns with request code 1003.
     */
    String locationName = "";
    String startName = "";
    /**
     * Address returned by the search screen, sent as location_address.
     */
    String endName = "";
    /**
     * Route start taken from the stored position; it stays null when setLocation finds no network
     * or no stored position, and is copied as is into DataMemoryInstance on a tap.
     */
    private LatLng startLocation;
    private LatLng endLocation;

    /**
     * Backing list shared with locationAdapter; case 20 refills this same list object in place, so
     * the adapter never needs a new list.
     */
    private List<LocationBean> locationBeanList = null; 
    LocationAdapter locationAdapter;

    @AfterViews
    void AfterViews() {
        setTitleText("常用位置");
        setRightBtnText("添加地点");
        ME = this;
        // The start position is read first, so a tap on any loaded row already has startLocation
        // and startName.
        setLocation();

        // The reply fills locationBeanList and locationAdapter, which are created just below; case
        // 20 needs both to exist by the time the reply is handled.
        getLocation();

        locationBeanList = new ArrayList<>();
        locationAdapter  = new LocationAdapter(this, locationBeanList);
        listView.setAdapter(locationAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap inside the double-click window is ignored, so the plan screen is
                // not opened twice.
                if (FastDoubleClickUtil.isFastDoubleClick()) {return;}
                if (locationBeanList.size()>0){
                    LocationBean locationBean = locationBeanList.get(position);
                    // The bean keeps its coordinates as strings, and they must parse as decimal
                    // numbers; for example "45.75" becomes 45.75, while other text makes
                    // Double.parseDouble throw.
                    endLocation = new LatLng(Double.parseDouble(locationBean.getLatitude()), Double.parseDouble(locationBean.getLongitude()));
                    // Start and end go into the shared DataMemoryInstance rather than into the
                    // intent; the end address comes from the bean, not from endName.
                    DataMemoryInstance.getInstance().startLatLan = startLocation;
                    DataMemoryInstance.getInstance().endLatLan = endLocation;
                    DataMemoryInstance.getInstance().startAddress = startName;
                    DataMemoryInstance.getInstance().endAddress = locationBean.getLocationAddress();
                    TransferPlanActivity_.intent(LocationActivity.this).start();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final LocationBean locationBean = locationBeanList.get(position);
                DialogUtil.showDialog(LocationActivity.this, "确认删除么?", new DialogUtil.DialogCallBack() {
                    @Override
                    public void choose(Object t) {
                        // Deletion starts only from the dialog callback, so nothing is sent until
                        // the dialog reports a choice; the row's numeric id becomes the
                        // location_id string.
                        delLocation(String.valueOf(locationBean.getLocation_id()).toString());
                    }
                });
                // Returning true consumes the long press, so the same gesture does not also fire
                // the item click that would open a route plan.
                return true;
            }
        });

        String requestUrl = "http://203.0.113.1:48808/busQInterface/v1.0/statMenuClick";
        Map<String, Object> params = new HashMap<>();
        params.put("menuId", "008");
        params.put("clientType", "Android");
        // Reports that menu "008" was opened. The switch in onFindDataCallBack has no case 46, so
        // this reply only closes the progress dialog.
        fc.getZhidaBusFinder(46).statMenuClick(requestUrl, this, params);


    }

    /**
     * Latitude and longitude are stored as long bit patterns and decoded with
     * Double.longBitsToDouble. A latitude equal to Double.MIN_VALUE marks that no position is
     * stored, and the user is asked to allow location access instead. Without a network connection
     * the method returns before it touches startLocation or startName.
     */
    public void setLocation() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
        } else {
            startLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                    Double.longBitsToDouble(prefs.lonitude().get()));
            startName = prefs.address().get();
        }
    }

    @Override
    public void onRightClickForLine(View view) {
        Logger.d("点击了添加位置");
        LocationDialog locationDialog = new LocationDialog(this, 1);
        locationDialog.show();
        super.onRightClickForLine(view);
    }

    /**
     * The name must be stored here first, because the 1003 result handler reads locationName
     * rather than an extra from the returned intent.
     */
    public void setLocationName(String val) {
        locationName = val;
        SearchLocationActivity_.intent(this).startForResult(1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. The coordinates default to 0 when the extras are missing,
        // so such a result would post 0.0 for both.
        if (resultCode == RESULT_OK) {
            endName = data.getStringExtra("name");
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);

            // Only code 1003 does anything; results for 1001 and 1002 are accepted and left
            // unhandled.
            if (requestCode == 1001) {
            } else if (requestCode == 1002) {
            } else if (requestCode == 1003) {
                if (!AndroidUtil.isNetworkConnected(this)) {
                    ToastUtil.showShort("网络异常");
                    return;
                }

                String user_id = null;
                user_id = prefs.userId().get();
                String location_name = locationName;
                String location_address = endName;
                // Coordinates are sent as decimal strings; for example, latitude 45.75 becomes
                // "45.75".
                String lat = String.valueOf(latitude).toString();
                String lon = String.valueOf(longitude).toString();

                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("location_name", location_name);
                params.put("location_address", location_address);
                params.put("lat", lat);
                params.put("lon", lon);

                startProgressDialog("正在加载...");
                // The progress dialog is closed in onFindDataCallBack, where case 19 reloads the
                // list on success.
                fc.getZhidaBusFinder(19).addLocation("http://203.0.113.1:48808/busQInterface/v1.0/addLocation", this, params);
            }
        }
    }

    /**
     * 获取常用位置
     */
    public void getLocation() {
        // Without a network connection no request is sent, and the list keeps whatever it
        // currently shows.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        String user_id = prefs.userId().get();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        startProgressDialog("正在加载...");
        // The reply to finder 20 is handled by case 20, which rebuilds the list.
        fc.getZhidaBusFinder(20).getLocation("http://203.0.113.1:48808/busQInterface/v1.0/getLocation", this, params);
    }

    /**
     * 删除常用位置
     */
    public void delLocation(String location_id) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        String userId = prefs.userId().get();

        Map<String, String> params = new HashMap<>();
        // Only the place id is sent; case 21 handles the reply and reloads the list on success.
        params.put("location_id", location_id);
        startProgressDialog("正在加载...");
        fc.getZhidaBusFinder(21).delLocation("http://203.0.113.1:48808/busQInterface/v1.0/delLocation", this, params);
    }

    @Override
    public void onFindDataCallBack(int type, Object obj) {
        // The dialog is closed for every reply type, including the ones the switch ignores.
        stopProgressDialog();
        switch (type) {
            case 19:
                try {
                    String json = (String) obj;
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when resultCode or resultMsg is missing; control then lands
                    // in the catch and the list is left unchanged.
                    String resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");
                    // Success shows the server message and reloads the list so the new place
                    // appears; a "0" code only shows the message.
                    if ("1".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                        getLocation();
                    }

                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                try {
                    String json = (String) obj;
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.getString("resultCode");
                    // A missing locations key is read as an empty array, so the list empties
                    // instead of throwing.
                    String locations = jsonObject.optString("locations", "[]");
                    Logger.d("locations = " + locations);

                    // The list is cleared before resultCode is checked, so any reply other than
                    // "1" leaves it empty and checkshowEmpty then shows the empty image.
                    if(locationBeanList.size()>0){
                        locationBeanList.clear();
                    }
                    // fastjson maps each array element to a LocationBean.
                    List<LocationBean> locationBeans = JSON.parseArray(locations, LocationBean.class);

                    if ("1".equals(resultCode)) {
                        for (LocationBean locationbean : locationBeans) {
                            locationBeanList.add(locationbean);
                        }
                        locationAdapter.notifyDataSetChanged();
                    }
                    // Runs for every parsed reply, after the list has been refilled or left empty.
                    checkshowEmpty();

                    if ("0".equals(resultCode)) {
                        String resultMsg = jsonObject.getString("resultMsg");
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                //删除常用位置  参数 location_id
                try {
                    String json = (String) obj;
                    JSONObject jsonObject = new JSONObject(json);
                    String resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");

                    // Success reloads the whole list from the server instead of removing the row
                    // locally.
                    if ("1".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                        getLocation();
                    }

                    if ("0".equals(resultCode)) {
                        ToastUtil.showLong(resultMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only while it still points here, so a newer instance that
        // has already replaced it keeps its reference.
        if (ME == this) {
            ME = null;
        }
        super.onDestroy();
    }

    /**
     * A null or empty list shows only the image; otherwise only the list is shown.
     */
    private void checkshowEmpty(){
        // 列表为空时，不显示listView，显示图片
        if (locationBeanList == null || locationBeanList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
