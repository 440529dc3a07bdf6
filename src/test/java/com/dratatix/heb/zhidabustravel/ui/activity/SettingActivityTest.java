/*
 * Exercises the settings screen through its rows. The update check is offered, downloaded and
 * handed to the installer, which depends on the install-permission flag and on matching
 * signatures. The tests also cover the text size picker, the promotion link copy, the QR page, the
 * button-text toggle and logout. Before each test, external storage is pointed at one fixed
 * directory, and the package manager's install flag, which otherwise carries over, is reset.
 * settings(), open() and download() chain screens together through the intents they capture, so
 * each test starts from a freshly built screen.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ScreenTest {

    /**
     * The application whose package manager and preferences the tests change.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The package manager shadow, used to set the install permission, the app's signatures and
     * what an archive on disk reports.
     */
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
    /**
     * Where the update is expected to be saved, under the fixed storage root; tests read it as a
     * zip and check that it is deleted.
     */
    private final File apk = new File(SDCARD.toFile(), "download/zhidabus.apk");

    /**
     * UpdateManager fixes its download path once, when it loads, and the FileProvider its roots:
     * every test gets the same external storage.
     */
    private static final Path SDCARD = Paths.get("target/sdcard").toAbsolutePath();

    @Before
    public void sdcard() throws Exception {
        // createDirectories does nothing when the directory already exists, so this runs safely
        // before every test.
        Files.createDirectories(SDCARD);
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        // Kept from test to test otherwise.
        pm.setCanRequestPackageInstalls(false);
    }

    private SettingActivity_ settings() {
        // Each call builds a new screen, so anything it shows must come from stored state such as
        // Prefs_ or the package manager.
        return Robolectric.buildActivity(SettingActivity_.class, new Intent(app, SettingActivity_.class)).setup().get();
    }

    /** Taps the row and starts the screen it opens, with its intent. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // A row that opens the wrong screen fails here, with both class names, instead of later on
        // a missing view.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The stand-in's version (1.1) is newer than the app's (1.0): 版本更新 offers it; 下载 fetches it. */
    private SettingActivity_ download() throws Exception {
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.updateLayout).performClick();
        // The first step waits for the offer to be shown as a support AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download counts as done once a dialog newer than the offer has appeared and is no
        // longer showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != offer && !ShadowDialog.getLatestDialog().isShowing());
        return settings;
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        SettingActivity_ settings = download();
        // The saved file is read as a zip, and its version.json entry must name version 1.1.
        try (ZipFile zip = new ZipFile(apk)) {
            String version = new String(zip.getInputStream(zip.getEntry("version.json")).readAllBytes(), StandardCharsets.UTF_8);
            // The JSON is passed as the failure message, so a mismatch shows what was downloaded.
            assertTrue(version, version.contains("\"versionNo\":\"1.1\""));
        }
        // Installs from the app are not allowed yet: the user is sent to allow them.
        Intent allow = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());

        pm.setCanRequestPackageInstalls(true);
        // Signature takes its bytes as a hex string. The app and the archive get the same one, so
        // the package check passes.
        Signature signature = new Signature("0102");
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Feeding RESULT_OK back as if the user returned from the permission screen makes the
        // activity go on to start the installer.
        shadowOf(settings).receiveResult(allow, Activity.RESULT_OK, null);

        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is offered through the app's FileProvider authority, with the download path
        // under the storage root.
        assertEquals("content://com.dratatix.heb.zhidabustravel.fileProvider/download/zhidabus.apk", install.getData().toString());
    }

    @Test
    public void aPackageNotSignedLikeTheAppIsRefusedAndDeleted() throws Exception {
        // The permission is granted up front, so after the download the package is checked at
        // once. No signatures are set, so the check fails, the file is deleted and nothing is
        // started.
        pm.setCanRequestPackageInstalls(true);
        SettingActivity_ settings = download();
        assertEquals("安装包校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        // The version is set before the screen is built, so it shows V1.1 and the check finds
        // nothing newer.
        pm.getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        SettingActivity_ settings = settings();
        assertEquals("V1.1", ((TextView) settings.findViewById(R.id.currentVersion)).getText().toString());
        settings.findViewById(R.id.updateLayout).performClick();
        waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, the one shown during the check, has been closed by the time the toast
        // appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTextSizePickedIsKeptForTheScreensOpenedAfterwards() {
        ChangeSizeActivity_ sizes = open(settings(), R.id.sizeLayout, ChangeSizeActivity_.class);
        assertEquals(View.VISIBLE, sizes.findViewById(R.id.smallImg).getVisibility());
        sizes.findViewById(R.id.big).performClick();
        assertEquals(View.VISIBLE, sizes.findViewById(R.id.bigImg).getVisibility());
        assertEquals(View.GONE, sizes.findViewById(R.id.smallImg).getVisibility());
        // Choosing the big size updates the picker's own title at once, to 22 sp.
        assertEquals(sp(22), sizes.titleName.getTextSize(), 0.01);

        // A screen built after the choice reads it back: the label 大, with its texts at 20 sp and
        // 18 sp.
        SettingActivity_ settings = settings();
        assertEquals("大", ((TextView) settings.findViewById(R.id.currentSize)).getText().toString());
        assertEquals(sp(20), ((TextView) settings.findViewById(R.id.changeTextSize)).getTextSize(), 0.01);
        assertEquals(sp(18), ((TextView) settings.findViewById(R.id.currentVersion)).getTextSize(), 0.01);
        assertEquals(View.VISIBLE, open(settings, R.id.sizeLayout, ChangeSizeActivity_.class)
                .findViewById(R.id.bigImg).getVisibility());
    }

    /**
     * Converts scaled pixels to pixels with the app's display metrics, the unit that getTextSize
     * returns.
     */
    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    @Test
    public void thePromotionLinkIsCopied() {
        ERCodeActivity code = open(settings(), R.id.rlCodeLayout, ERCodeActivity.class);
        code.findViewById(R.id.copy_download_url_txt).performClick();
        // The copy tap puts the download link into the first item of the primary clip and confirms
        // with a toast.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://downloads.example/download.php?filename=download/app/app-release.apk",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQrPageShowsTheAppsCode() {
        QrCodeActivity_ qr = open(settings(), R.id.downQrImg, QrCodeActivity_.class);
        assertEquals("应用下载二维码", qr.titleName.getText().toString());
    }

    @Test
    public void theButtonTextToggleIsKept() {
        settings().findViewById(R.id.btnTxtLayout).performClick();
        // The tap writes the flag to Prefs_, and a settings screen built afterwards shows the
        // close_btn image to match.
        assertFalse(new Prefs_(app).isOpenBtnTxt().get());
        ImageView shown = settings().findViewById(R.id.showBtn);
        assertEquals(R.mipmap.close_btn, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggingOutClearsTheUser() {
        Prefs_ prefs = new Prefs_(app);
        // The three user fields are filled first, so their clearing can be seen.
        prefs.userId().put("7");
        prefs.nickName().put("小王");
        prefs.userType().put("1");
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.logoutBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fields are cleared to empty strings and the screen finishes.
        assertEquals("", prefs.userId().get());
        assertEquals("", prefs.nickName().get());
        assertEquals("", prefs.userType().get());
        assertTrue(settings.isFinishing());
    }
}
