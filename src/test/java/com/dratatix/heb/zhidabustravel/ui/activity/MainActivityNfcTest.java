/*
 * Reads transit cards over NFC on the main screen. The class-level CardInField shadow answers for
 * the card in its static card field, which readTag sets before each read. readTag enables NFC,
 * calls selectNFC and checks the prompt. It then replays the screen's dispatch intent with a mock
 * tag and returns the dialog message that results. The tests compare that message for two card
 * kinds, a card without the purse, a non-ISO-DEP tag, and a phone without NFC.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.nfc.CardInField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import card.TransitCard;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardInField.class)
public class MainActivityNfcTest extends ScreenTest {

    /**
     * Taps the NFC tile's call, holds the card to the phone, and returns the message shown.
     */
    private String readCard(TransitCard card) throws Exception {
        return readTag(card, TagTechnology.ISO_DEP);
    }

    /** As readCard, with a tag of the given technology. */
    private String readTag(TransitCard card, int technology) throws Exception {
        // The field is static, so it is set before the screen exists. Null is passed for the NFC-A
        // case.
        CardInField.card = card;
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        // The NFC feature and the enabled state are set before selectNFC runs. withoutNfcItSaysSo
        // leaves both unset and gets the no-NFC message.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(main);
        shadowOf(nfc).setEnabled(true);
        main.selectNFC();
        assertEquals("请将公交卡贴在手机背面",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_msg)).getText().toString());
        // NFC dispatch: the screen's pending intent, filled in with the tag.
        Intent dispatched = shadowOf(shadowOf(nfc).getIntent()).getSavedIntent();
        // A mock tag with a four-byte id and a single technology, with one empty extras bundle for
        // it.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{technology}, new Bundle[]{new Bundle()}, 1L);
        // Delivered through newIntent, as foreground dispatch would deliver it: the screen's own
        // intent with the discovery action and the tag attached.
        controller.newIntent(new Intent(dispatched).setAction(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // The read finishes asynchronously, so the test waits for a dialog that has a message
        // view.
        ScreenTest.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        return ((TextView) shown.findViewById(R.id.dialog_msg)).getText().toString();
    }

    @Test
    public void showsTheCardsNumberBalanceAndTrips() throws Exception {
        // Balance and amounts are in hundredths: 1234 shows as 12.34元, 200 as 2.00 and 5000 as
        // 50.00. Each trip's boolean picks 充值 when true and 消费 when false. The timestamp strings
        // reappear as yyyy-MM-dd HH:mm.
        String shown = readCard(new TransitCard("210000077160", 1234, true)
                .trip("202603010812", false, 200)
                .trip("202602281930", true, 5000));
        assertEquals("卡号：210000077160\n余额：12.34元\n交易记录：\n"
                + "2026-03-01 08:12 消费 2.00\n2026-02-28 19:30 充值 50.00\n", shown);
    }

    @Test
    public void readsAChanganTongCard() throws Exception {
        // The other card kind uses the same layout: 880 shows as 8.80元 and 150 as 1.50.
        String shown = readCard(TransitCard.changanTong("3100123456", 880).trip("202603020730", false, 150));
        assertEquals("卡号：3100123456\n余额：8.80元\n交易记录：\n2026-03-02 07:30 消费 1.50\n", shown);
    }

    /** A card without the purse shows what it answered; a tag that is not ISO-DEP shows no status. */
    @Test
    public void aCardWithoutThePurseShowsWhatItAnswered() throws Exception {
        // With false as the third argument, the card's answer status follows 读卡失败. The NFC-A tag
        // gives no status, which leaves only the trailing space.
        assertEquals("读卡失败 6A82", readCard(new TransitCard("210000077160", 1234, false)));
        assertEquals("读卡失败 ", readTag(null, TagTechnology.NFC_A));
    }

    @Test
    public void withoutNfcItSaysSo() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.selectNFC();
        assertEquals("本机没有可用的NFC，请确认手机支持NFC并已打开",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
    }
}
