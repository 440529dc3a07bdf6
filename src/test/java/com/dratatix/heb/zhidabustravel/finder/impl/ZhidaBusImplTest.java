/*
 * Calls the bus finder's request methods directly and checks what each request returns through
 * FinderCallBack. Each test gets a finder from FinderController by number and passes it a Reply.
 * It then calls Reply.await with the same number, which runs the main looper until exactly one
 * callback has arrived and checks its kind and number. Data and lookup replies are cast to the
 * parsed model types, while addUser and loginUser return raw JSON strings. The last test points
 * the server setting at a closed port to force the failure path.
 */
package com.dratatix.heb.zhidabustravel.finder.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratatix.heb.zhidabustravel.ScreenTest;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.finder.ZhidaBusFinder;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonRouteDetailResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonSmsCodeResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourBusResult;
import com.dratatix.heb.zhidabustravel.model.post.PostNewsModel;
import com.dratatix.heb.zhidabustravel.util.MD5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * The server requests as the screens make them, against the stand-in server started here; the
 * URLs name the real hosts and the zhida.server setting sends them to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhidaBusImplTest extends ScreenTest {

    /**
     * Base URL that the map-style requests append their path to; getNews takes the full URL built
     * by PostNewsModel.toUrl instead.
     */
    private static final String ROOT = "http://203.0.113.14:48808/busQInterface/v1.0/";

    @Test
    public void getMapsTheNewsAfterTheGivenId() throws Exception {
        PostNewsModel news = new PostNewsModel();
        news.v_count = 2;
        news.v_id = 1;
        Reply reply = new Reply();
        // The 3 passed to finder is the number the callback must report, so await checks for 3 as
        // well.
        finder(3).getNews(news.toUrl(), reply);
        JsonNewsResult result = (JsonNewsResult) reply.await(3, true);
        // The newest two of the items after id 1.
        assertEquals(2, result.responseBody.newsList.size());
        // Newest first: id 5 comes before id 4.
        assertEquals("5", result.responseBody.newsList.get(0).id);
        assertEquals("4", result.responseBody.newsList.get(1).id);
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        Map<String, Object> sms = new HashMap<>();
        sms.put("type", "0");
        sms.put("phoneNo", "13912345678");
        Reply reply = new Reply();
        // The SMS request takes a map of Object values, unlike the String maps that addUser and
        // loginUser take.
        finder(44).getSmsCode(ROOT + "sms", reply, sms);
        // The code the server issued comes back in the reply, so the test can register without
        // reading an SMS.
        String code = ((JsonSmsCodeResult) reply.await(44, true)).responseBody.data.code;

        Map<String, String> user = new HashMap<>();
        user.put("user_type", "1");
        user.put("user_account", "13912345678");
        // The password is sent as its MD5 hash, and the logins below hash theirs the same way so
        // that the second login can match.
        user.put("password", MD5Util.getMd5("secret1"));
        // Appending a digit gives a code that cannot equal the issued one, so this first addUser
        // must return resultCode "0".
        user.put("sms_code", code + "0");
        reply = new Reply();
        finder(8).addUser(ROOT + "addUser", reply, user);
        assertEquals("0", new JSONObject((String) reply.await(8, true)).getString("resultCode"));
        // The same map is reused with only the code corrected, so the "1" below shows the code was
        // the only thing refused.
        user.put("sms_code", code);
        reply = new Reply();
        finder(8).addUser(ROOT + "addUser", reply, user);
        assertEquals("1", new JSONObject((String) reply.await(8, true)).getString("resultCode"));

        Map<String, String> login = new HashMap<>();
        login.put("user_type", "1");
        login.put("user_account", "13912345678");
        // This password differs from the one registered, so resultCode "0" is expected.
        login.put("password", MD5Util.getMd5("secret2"));
        reply = new Reply();
        finder(12).loginUser(ROOT + "loginUser", reply, login);
        assertEquals("0", new JSONObject((String) reply.await(12, true)).getString("resultCode"));
        login.put("password", MD5Util.getMd5("secret1"));
        reply = new Reply();
        finder(12).loginUser(ROOT + "loginUser", reply, login);
        JSONObject answer = new JSONObject((String) reply.await(12, true));
        assertEquals("1", answer.getString("resultCode"));
        // A successful login also returns the user object, and its account must be the registered
        // phone.
        assertEquals("13912345678", answer.getJSONObject("user").getString("user_account"));
    }

    @Test
    public void postMapsTheScenicSpotsNearestFirst() throws Exception {
        // At this test location the nearest spot must be the named one, less than 1000 away.
        Map<String, String> params = new HashMap<>();
        params.put("lon", "121.70");
        params.put("lat", "38.875");
        Reply reply = new Reply();
        finder(30).getScenicSpot(ROOT + "getScenicSpot", reply, params);
        List<JsonTourBusData> spots = ((JsonTourBusResult) reply.await(30, true)).responseBody.data.news;
        assertEquals("棒棰岛", spots.get(0).getName());
        assertTrue(spots.get(0).getDistance() < 1000);
        // Each distance is no smaller than the one before it, which means the list is sorted
        // nearest first.
        for (int i = 1; i < spots.size(); i++) {
            assertTrue(spots.get(i - 1).getDistance() <= spots.get(i).getDistance());
        }
    }

    @Test
    public void anUnknownLineFailsWithTheFixedText() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // The server does not know this route id; the failure callback still carries a parsed
        // JsonRouteDetailResult with result "01" and the fixed failure text.
        params.put("routeId", "9999");
        params.put("lon", "121.63");
        params.put("lat", "38.92");
        Reply reply = new Reply();
        finder(37).getRouteDetail(ROOT + "getRouteDetail", reply, params);
        JsonRouteDetailResult result = (JsonRouteDetailResult) reply.await(37, false);
        assertEquals("01", result.result);
        assertEquals("获取数据失败", result.rcontent);
    }

    @Test
    public void anUnreachableServerFails() throws Exception {
        // Port 0 lets the system pick a free port, and closing the socket at once leaves nothing
        // listening there, so the request fails to connect.
        ServerSocket socket = new ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        // Sends every later request to the closed port.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + closed);
        PostNewsModel news = new PostNewsModel();
        news.v_count = 10;
        Reply reply = new Reply();
        finder(3).getNews(news.toUrl(), reply);
        JsonBaseModel result = (JsonBaseModel) reply.await(3, false);
        // Even when the connection fails, the callback data is a JsonNewsResult rather than null,
        // and it carries the same fixed text as a server-side failure.
        assertEquals(JsonNewsResult.class, result.getClass());
        assertEquals("获取数据失败", result.rcontent);
    }

    /**
     * The number becomes the code both callbacks report: totalLength on success and errCode on
     * failure, as each await checks.
     */
    private static ZhidaBusFinder finder(int id) {
        return FinderController_.getInstance_(RuntimeEnvironment.getApplication()).getZhidaBusFinder(id);
    }

    /** Records the one callback a request gets. */
    private static class Reply implements FinderCallBack {
        /**
         * Stays null until a callback arrives, then holds true or false; the boxed type is what
         * lets await tell "not yet" apart from "failed".
         */
        private Boolean success;
        private int code;
        private Object data;

        @Override
        public void onFindDataCallBack(int totalLength, Object data) {
            answer(true, totalLength, data);
        }

        @Override
        public void onFailedCallBack(int errCode, Object data) {
            answer(false, errCode, data);
        }

        private void answer(boolean success, int code, Object data) {
            // A second callback for the same request fails the test.
            assertFalse("called twice", this.success != null);
            this.success = success;
            this.code = code;
            this.data = data;
        }

        /** Runs the main looper until the callback came, and checks its code and kind. */
        Object await(int expectedCode, boolean expectedSuccess) throws InterruptedException {
            // Gives up after 15 seconds; each pass idles the main looper so that anything the
            // request posted there runs, then sleeps 10 ms so the background request can progress.
            long end = System.currentTimeMillis() + 15000;
            while (success == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // After a timeout success is still null, so this assertion fails with the message
            // "callback".
            assertEquals("callback", Boolean.valueOf(expectedSuccess), success);
            // On success this compares totalLength, on failure errCode.
            assertEquals(expectedCode, code);
            return data;
        }
    }
}
