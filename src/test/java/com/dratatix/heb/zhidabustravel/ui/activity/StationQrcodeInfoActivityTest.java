/*
 * Starts the shelter-info screen with an Hct passed as the "Hct" extra, as it arrives after a
 * scan, and checks that the title is set and each field lands in its own text view.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.Hct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationQrcodeInfoActivityTest {

    /** The shelter as the home page hands it on after getHct; an empty field keeps "暂无". */
    @Test
    public void showsTheScannedShelter() {
        Hct hct = new Hct();
        hct.setHctxh("HCT-0001");
        hct.setZpmc("大连站");
        hct.setXlmc("2路、23路、5路");
        hct.setNszt("已年审");
        // The empty dxxh is the case that must fall back to the placeholder; every other field is
        // set and shown as given.
        hct.setDxxh("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationQrcodeInfoActivity_.class)
                .putExtra("Hct", hct);
        StationQrcodeInfoActivity_ screen = Robolectric.buildActivity(StationQrcodeInfoActivity_.class, intent).setup().get();

        assertEquals("公交候车亭", screen.titleName.getText().toString());
        assertEquals("HCT-0001", text(screen, R.id.zcdm));
        assertEquals("大连站", text(screen, R.id.sszp));
        assertEquals("2路、23路、5路", text(screen, R.id.xlmc));
        assertEquals("已年审", text(screen, R.id.nszt));
        assertEquals("暂无", text(screen, R.id.dxxh));
    }

    private static String text(StationQrcodeInfoActivity_ screen, int id) {
        // Reads a view's text by id; the cast fails if the id names a widget that is not a
        // TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
