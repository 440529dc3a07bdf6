/*
 * Runs the account screens the way a user would, building each screen from the intent the previous
 * screen started. Small helpers drive the views and open started screens, and they chain into
 * whole registration and login flows that later tests start from. Results are read from toasts,
 * screen texts and the stored Prefs_ values. Screens whose SMS countdown was started are kept in a
 * static list, and their timers are cancelled after every test.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The account screens against the server stand-in, started with the intents their callers build.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ScreenTest {
    static final String PHONE = "13812345678";

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The screens whose SMS countdown runs: the screens never stop it themselves. */
    private static final List<Activity> COUNTING = new ArrayList<>();

    /**
     * Records the screen after the click so that stopCountdowns can reach its timer.
     */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Only the SMS-code button starts a countdown.
        if (id == R.id.txt_smscode) {
            COUNTING.add(screen);
        }
    }

    @After
    public void stopCountdowns() {
        // The timer is a private field read by reflection; it is null on a screen whose countdown
        // never began.
        for (Activity screen : COUNTING) {
            Timer timer = ReflectionHelpers.getField(screen, "timer");
            if (timer != null) {
                // Cancelling stops the countdown's timer thread, which would otherwise keep
                // running past the test.
                timer.cancel();
            }
        }
        // The list is static, so clearing it keeps the next test from touching this test's
        // screens.
        COUNTING.clear();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Prefs_ prefs() {
        // Builds a fresh Prefs_ on each call, which reads the application's stored values at that
        // moment.
        return new Prefs_(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen the given one started, with the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // The screen may start the next one only after a server reply, so this waits. peek leaves
        // the intent in place and get then consumes it, so a later call on the same screen sees
        // the following start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the same intent passes its extras on, as a real start would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Asks for an SMS code on a registration or reset screen and types the code the stand-in sent. */
    static void smsCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.edt_account, phone);
        tap(screen, R.id.txt_smscode);
        // The screen's smsCode field starts empty and is filled when the code reply arrives; the
        // test types that value back in, as a user would type the SMS.
        waitUntil(() -> !"".equals(ReflectionHelpers.getField(screen, "smsCode")));
        type(screen, R.id.edt_smscode, ReflectionHelpers.getField(screen, "smsCode"));
    }

    /** Registers through the login screen's 注册 button; returns the screen registration opens. */
    static SetAnswer_ register(String phone, String password) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // rightBtn on the login screen is the register button, which opens RegistActivity_.
        login.rightBtn.performClick();
        RegistActivity_ regist = next(login, RegistActivity_.class);
        smsCode(regist, phone);
        type(regist, R.id.edt_password, password);
        type(regist, R.id.edt_repassword, password);
        tap(regist, R.id.regBtn);
        // The screen finishing marks a successful registration, and only then is SetAnswer_ opened
        // from it.
        waitUntil(regist::isFinishing);
        return next(regist, SetAnswer_.class);
    }

    static LoginActivity_ login(String phone, String password) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.edt_account, phone);
        type(login, R.id.edt_password, password);
        // Counting toasts before the tap lets the wait end on either outcome: the screen finishing
        // on success, or a new toast on refusal. Callers then check which one happened.
        int toasts = ShadowToast.shownToastCount();
        tap(login, R.id.btnLogin);
        waitUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    static MyAccountActivity_ myAccount(String phone, String password) throws Exception {
        // A successful login starts MyAccountActivity_, and next picks up that started intent.
        return next(login(phone, password), MyAccountActivity_.class);
    }

    @Test
    public void registerThenLogInOpensMyAccount() throws Exception {
        SetAnswer_ answers = register(PHONE, "secret1");
        // The security-answer screen receives the new account in its data.
        assertEquals(PHONE, answers.data.getString("user_account"));

        MyAccountActivity_ account = myAccount(PHONE, "secret1");
        assertEquals(PHONE, prefs().userAccount().get());
        // A phone-number account is stored with user type "1".
        assertEquals("1", prefs().userType().get());
        assertEquals(PHONE, text(account, R.id.user_account_phone));
    }

    @Test
    public void registrationRefusesAWrongCodeAndATakenPhone() throws Exception {
        register(PHONE, "secret1");
        // A second registration of the phone that the line above already registered.
        RegistActivity_ regist = Robolectric.buildActivity(RegistActivity_.class).setup().get();
        smsCode(regist, PHONE);
        type(regist, R.id.edt_password, "secret2");
        type(regist, R.id.edt_repassword, "secret2");
        String code = text(regist, R.id.edt_smscode);
        // Picks a six-digit code that differs from the one received, whatever that code is.
        type(regist, R.id.edt_smscode, code.equals("000000") ? "111111" : "000000");
        tap(regist, R.id.regBtn);
        // No wait is needed because the wrong code is refused on the screen before any request, so
        // the toast is already there.
        assertEquals("验证码输入错误!", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.edt_smscode, code);
        tap(regist, R.id.regBtn);
        // With the right code the request goes out, and the server's refusal of the taken phone
        // keeps the screen open.
        waitUntil(() -> "该用户已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regist.isFinishing());
    }

    @Test
    public void agreementLinkShowsTheAgreement() throws Exception {
        RegistActivity_ regist = Robolectric.buildActivity(RegistActivity_.class).setup().get();
        // On the registration screen this view id opens the agreement screen.
        tap(regist, R.id.frogetPasswordTv);
        RegistAgreementActivity_ agreement = next(regist, RegistAgreementActivity_.class);
        String url = shadowOf(agreement.webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/register_dl.htm", url);
        // The page the web view loads must exist among the app's assets.
        assertNotNull(agreement.getAssets().open("register_dl.htm"));
    }

    @Test
    public void securityAnswersAfterRegistrationAreAccepted() throws Exception {
        SetAnswer_ answers = register(PHONE, "secret1");
        type(answers, R.id.edt_answer1, "大连");
        // With only the first answer filled in, submit is refused on the screen.
        tap(answers, R.id.btnSubmit);
        assertEquals("密码保护问题答案不能为空！", ShadowToast.getTextOfLatestToast());
        type(answers, R.id.edt_answer2, "星海");
        tap(answers, R.id.btnSubmit);
        // With both answers filled in, the screen finishes and shows its success toast.
        waitUntil(answers::isFinishing);
        assertEquals("密码保护设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordDoesNotLogIn() throws Exception {
        register(PHONE, "secret1");
        LoginActivity_ login = login(PHONE, "secret2");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No screen was started, and the stored user id stays empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().userId().get());
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedOnTheScreen() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        tap(login, R.id.btnLogin);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_account, PHONE);
        tap(login, R.id.btnLogin);
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_password, "12345");
        tap(login, R.id.btnLogin);
        assertEquals("密码长度为6-16位!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartySignInRegistersOnceAndLogsIn() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The QQ tile signs in without a password and goes straight to the account screen.
        tap(login, R.id.linearlayout_qq);
        next(login, MyAccountActivity_.class);
        String id = prefs().userAuthId().get();
        // Third-party accounts are stored with user type "3" and a non-empty auth id.
        assertEquals("3", prefs().userType().get());
        assertFalse(id.isEmpty());

        // Signed up already: the server refuses a second addUser, and the login goes on.
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        tap(again, R.id.linearlayout_qq);
        MyAccountActivity_ account = next(again, MyAccountActivity_.class);
        // The second sign-in keeps the same auth id, and the account screen shows it in the phone
        // field.
        assertEquals(id, prefs().userAuthId().get());
        assertEquals(id, text(account, R.id.user_account_phone));
        // Saving the profile also works for a third-party account.
        tap(account, R.id.btnSave);
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordWithTheSmsCodeChangesTheLogin() throws Exception {
        register(PHONE, "secret1");
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The reset link opens IsAnswer_, which resets the password with an SMS code.
        tap(login, R.id.tvResetPwd);
        IsAnswer_ reset = next(login, IsAnswer_.class);
        smsCode(reset, PHONE);
        type(reset, R.id.edt_password, "secret9");
        type(reset, R.id.edt_repassword, "secret9");
        tap(reset, R.id.regBtn);
        waitUntil(reset::isFinishing);

        // After the reset the old password is refused and the new one logs in.
        assertFalse(login(PHONE, "secret1").isFinishing());
        assertTrue(login(PHONE, "secret9").isFinishing());
    }

    @Test
    public void resetPasswordShowsAFailedCodeRequest() throws Exception {
        IsAnswer_ reset = Robolectric.buildActivity(IsAnswer_.class).setup().get();
        // With the server stopped the SMS-code request fails, and the screen shows the fixed
        // failure text.
        server.stop(0);
        type(reset, R.id.edt_account, PHONE);
        tap(reset, R.id.txt_smscode);
        waitUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        tap(reset, R.id.regBtn);
        // The empty-password check still runs on the screen after the failed code request.
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPasswordFromTheMainScreenReturnsToLogin() throws Exception {
        register(PHONE, "secret1");
        myAccount(PHONE, "secret1");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The more tab shows the menu list that holds the new-password entry.
        tap(main, R.id.moreTab);
        ListView more = main.findViewById(R.id.moreList);
        int position = 0;
        // Finds the entry by its text, so the test does not depend on the menu's order.
        while (!"设置新密码".equals(more.getAdapter().getItem(position))) {
            position++;
        }
        more.performItemClick(null, position, position);
        SetPassword_ setPassword = next(main, SetPassword_.class);
        type(setPassword, R.id.edt_password, "secret7");
        type(setPassword, R.id.edt_repassword, "secret8");
        tap(setPassword, R.id.btnOk);
        // Passwords that differ are refused before any request is sent.
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(setPassword, R.id.edt_repassword, "secret7");
        tap(setPassword, R.id.btnOk);
        // Once the new password is set, the screen opens the login screen.
        next(setPassword, LoginActivity_.class);
        assertTrue(login(PHONE, "secret7").isFinishing());
    }

    @Test
    public void editedProfileIsSavedAndComesBackAtTheNextLogin() throws Exception {
        register(PHONE, "secret1");
        MyAccountActivity_ account = myAccount(PHONE, "secret1");

        tap(account, R.id.setting_name_rt);
        // Each profile field is edited in a dialog fragment, found by its tag once it is shown.
        DialogFragment name = shown(account, "MyAccountDialog");
        ((EditText) name.getDialog().findViewById(R.id.ed_message)).setText("小海");
        name.getDialog().findViewById(R.id.save_message).performClick();
        tap(account, R.id.setting_zy_rt);
        shown(account, "JobDialog").getDialog().findViewById(R.id.job_9).performClick();
        tap(account, R.id.setting_sex_rt);
        shown(account, "SexDialog").getDialog().findViewById(R.id.woman_tv).performClick();
        tap(account, R.id.account_birthday_rt);
        DatePickerDialog date = (DatePickerDialog) shown(account, "year_month_day").getDialog();
        // The month is zero-based, so 4 means May and the date shows as 1990-05-12.
        date.getDatePicker().updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "1990-05-12".equals(text(account, R.id.account_birthday_tv)));
        // The job_9 option is shown as the job name asserted here.
        assertEquals("学生", text(account, R.id.account_zy_tv));

        tap(account, R.id.btnSave);
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the screen shows the new nick name.
        assertEquals("小海", text(account, R.id.user_account_name));

        // Logging in again loads the saved profile into Prefs; the woman option is stored as "0".
        myAccount(PHONE, "secret1");
        assertEquals("小海", prefs().nickName().get());
        assertEquals("学生", prefs().userProfession().get());
        assertEquals("0", prefs().userSex().get());
        assertEquals("1990-05-12", prefs().userBirthday().get());
    }

    @Test
    public void photoFromTheCameraIsSavedWithTheAccount() throws Exception {
        register(PHONE, "secret1");
        MyAccountActivity_ account = myAccount(PHONE, "secret1");
        tap(account, R.id.user_photo);
        PhotoActivity_ photo = next(account, PhotoActivity_.class);
        tap(photo, R.id.take_photo);
        // The photo screen starts the camera for a result, and the test answers in the camera's
        // place.
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        // A 480 by 320 bitmap under the "data" extra, the form in which an image-capture result
        // returns its picture.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // Receiving the picture makes the photo screen finish with a "photo" string extra.
        assertTrue(photo.isFinishing());
        Intent result = shadowOf(photo).getResultIntent();
        String face = result.getStringExtra("photo");
        assertFalse(face.isEmpty());

        // Hands that result back to the account screen's pending request to the photo screen, as
        // the system would when that screen returns.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                shadowOf(photo).getResultCode(), result);
        tap(account, R.id.btnSave);
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        myAccount(PHONE, "secret1");
        // The photo saved with the account comes back unchanged at the next login.
        assertEquals(face, prefs().userFace().get());
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        register(PHONE, "secret1");
        MyAccountActivity_ account = myAccount(PHONE, "secret1");
        // rightBtn on the account screen logs out: it finishes the screen and empties the stored
        // user id and type.
        account.rightBtn.performClick();
        assertTrue(account.isFinishing());
        assertEquals("", prefs().userId().get());
        assertEquals("", prefs().userType().get());
    }

    static DialogFragment shown(FragmentActivity screen, String tag) throws Exception {
        // The dialog fragment is added only after the click's transaction runs, so this waits for
        // the tag to appear before reading it.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
