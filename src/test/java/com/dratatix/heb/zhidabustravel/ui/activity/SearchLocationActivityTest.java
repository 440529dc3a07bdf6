/*
 * Drives the place picker under Robolectric and checks each way a place comes back to its caller:
 * a typed keyword, a spoken phrase, a tap on the map, and a keyword with no match. Before each
 * test, a city and a position are saved in Prefs_, then the picker is built with a prompt extra.
 * Each choice is read back from the activity's result code and result intent. After each test the
 * ORMLite helper is closed and cleared, because the searches write history rows through it. The
 * last test checks that the zoom bar and the map zoom follow each other in both directions.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.db.dao.impl.HistoryDaoImpl_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The place picker, started as the transfer page starts it: it hands back a name and coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {

    /**
     * The Robolectric application, used both for the Prefs_ writes and for the helper cleanup.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SearchLocationActivity_ picker;

    @Before
    public void openPicker() {
        // The preferences are written before the activity is built, so they are already stored
        // when setup() runs the picker's lifecycle.
        Prefs_ prefs = new Prefs_(context);
        prefs.city().put("大连市");
        // Coordinates are stored as the raw long bits of the double, so a reader must turn them
        // back with Double.longBitsToDouble; 38.9212 round-trips exactly that way.
        prefs.latitude().put(Double.doubleToLongBits(38.9212));
        prefs.lonitude().put(Double.doubleToLongBits(121.629));
        Intent intent = new Intent(context, SearchLocationActivity_.class).putExtra("descriptionStr", "请输入终点");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked straight away.
        picker = Robolectric.buildActivity(SearchLocationActivity_.class, intent).setup().get();
    }

    @After
    public void closeDatabase() {
        // Clearing the stored helper as well as closing it makes the next test open one on its own
        // application instead of reusing this one.
        OpenHelperManager.getHelper(context, DatabaseHelper.class).close();
        OpenHelperManager.setHelper(null);
    }

    /**
     * Sets the keyword, fires the IME search action the field reacts to, then runs the main
     * looper's queued work so the results are in place before the list is returned.
     */
    private ListView search(String keyword) {
        EditText edit = picker.findViewById(R.id.edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return picker.findViewById(R.id.locationList);
    }

    @Test
    public void aTypedPlaceGoesBackWithItsCoordinates() {
        ListView places = search("星海");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.locationLayout).getVisibility());
        // The keyword 星海 is expected to give exactly two places.
        assertEquals(2, places.getAdapter().getCount());
        // The search also records its keyword, read here as the first history row.
        assertEquals("星海", HistoryDaoImpl_.getInstance_(context).queryAll().get(0).getKeyword());

        // A fresh row view for position 0 stands in for the tapped view. The picker must then
        // finish with RESULT_OK and the place's name, latitude and longitude as extras.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("星海广场", result.getStringExtra("name"));
        // The 1e-9 tolerance means the coordinates must come back essentially unchanged, not
        // rounded.
        assertEquals(38.8798, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.5856, result.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void aSpokenPlaceIsSearchedToo() {
        // The voice button opens an AlertDialog whose text field holds the recognised words.
        picker.findViewById(R.id.sayBtn).performClick();
        AlertDialog voice = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's field is found by walking its decor view, since the test has no id for it.
        EditText words = findEditText(voice.getWindow().getDecorView());
        // The trailing full stop must be dropped: 星海。 is expected in the edit field as 星海, and
        // then searched like a typed keyword.
        words.setText("星海。");
        voice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("星海", ((EditText) picker.findViewById(R.id.edit)).getText().toString());
        assertEquals(2, ((ListView) picker.findViewById(R.id.locationList)).getAdapter().getCount());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPlaceTappedOnTheMapGoesBackByItsAddress() {
        View map = picker.findViewById(R.id.mapView);
        // The tap lands at the centre of the map view's laid-out size.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and the same time form a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog returns the address of the tapped point. Its latitude must equal
        // the saved 38.9212 to within 1e-6; the longitude is not checked.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("大连市中山区长江路259号", result.getStringExtra("name"));
        assertEquals(38.9212, result.getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void aPlaceThatMatchesNothingShowsNoList() {
        search("火星");
        // An empty result shows this toast and hides the results layout altogether.
        assertEquals("搜索不到相关内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, picker.findViewById(R.id.locationLayout).getVisibility());
    }

    @Test
    public void theZoomBarFollowsAPinchAndADragZoomsTheMap() {
        BaiduMap map = ((MapView) picker.findViewById(R.id.mapView)).getMap();
        VerticalSeekBar bar = picker.findViewById(R.id.verticalSeekbar);
        // A pinch that ends at 15.5 moves the bar to 15 and leaves the map at 15.5.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(15.5f));
        // The listener method is called directly, in place of a real pinch gesture, after the zoom
        // has been set on the map.
        picker.onMapStatusChangeFinish(map.getMapStatus());
        assertEquals(15, bar.getProgress());
        assertEquals(15.5f, map.getMapStatus().zoom, 0);

        long now = SystemClock.uptimeMillis();
        // A touch at y = 0 is the top end of the vertical bar; after DOWN and UP there, the map
        // zoom is expected at 20.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 0, 0));
        assertEquals(20f, map.getMapStatus().zoom, 0);
    }
}
