/*
 * Checks the frequent-places screen for a signed-in user: adding a named place, planning a trip
 * from it and deleting it. openPlaces stores a user id, an address and a position, builds the
 * screen, and waits for its empty view, so the test starts from an empty list. The test then moves
 * through the name dialog, the place picker's result, the new row, a tap that opens the transfer
 * plans, and a long press that deletes the place. At each step it waits for the list to reflect
 * the server's reply.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.db.DataMemoryInstance;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user's frequent places, kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocationActivity_ places;
    private ListView list;

    @Before
    public void openPlaces() throws Exception {
        Prefs_ prefs = new Prefs_(context);
        // A stored user id is what marks the user as signed in here.
        prefs.userId().put("7");
        prefs.address().put("辽宁省大连市中山区长江路259号");
        // Coordinates are stored as the raw long bits of the doubles.
        prefs.latitude().put(Double.doubleToLongBits(38.9212));
        prefs.lonitude().put(Double.doubleToLongBits(121.629));
        places = Robolectric.buildActivity(LocationActivity_.class).setup().get();
        list = places.findViewById(R.id.listView);
        waitUntil(() -> places.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPlaceAddedIsListedPlansTheTripAndOnceDeletedIsGone() throws Exception {
        places.findViewById(R.id.rightBtn).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_location)).setText("公司");
        // Confirming the name opens SearchLocationActivity_ for result. The picked place's name
        // and coordinates are sent back below.
        name.findViewById(R.id.ep_dialog_ok).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(places).getNextStartedActivityForResult();
        assertEquals(SearchLocationActivity_.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(places).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("name", "星海广场")
                .putExtra("latitude", 38.8798).putExtra("longitude", 121.5856));
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // getView with no recycled view builds a fresh row to read the shown texts from.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("公司", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("星海广场", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());

        list.performItemClick(row, 0, 0);
        assertEquals(TransferPlanActivity_.class.getName(), shadowOf(places).getNextStartedActivity().getComponent().getClassName());
        // Tapping the place sets the trip's end to the place's coordinates and its start to the
        // stored address.
        assertEquals(38.8798, DataMemoryInstance.getInstance().endLatLan.latitude, 1e-9);
        assertEquals("辽宁省大连市中山区长江路259号", DataMemoryInstance.getInstance().startAddress);

        // A long press asks for confirmation. Once the deletion comes back, the list becomes empty
        // and hidden.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0 && list.getVisibility() == View.GONE);
    }
}
