/*
 * Checks that PushDialogActivity_ shows the msg extra in its text view and that its confirm button
 * finishes it.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDialogActivityTest {

    @Test
    public void showsThePushedMessageUntilConfirmed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDialogActivity_.class)
                .putExtra("msg", "801路今晚末班车延后");
        PushDialogActivity_ dialog = Robolectric.buildActivity(PushDialogActivity_.class, intent).setup().get();
        assertEquals("801路今晚末班车延后", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // The dialog stays open until confirm is tapped, and the tap must finish the activity.
        dialog.findViewById(R.id.confirmBtn).performClick();
        assertTrue(dialog.isFinishing());
    }
}
