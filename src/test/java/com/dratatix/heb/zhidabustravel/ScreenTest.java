package com.dratatix.heb.zhidabustravel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.dratatix.heb.zhidabustravel.db.DatabaseHelper;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dratatix.heb.zhidabustravel.util.FastDoubleClickUtil;
import com.sun.net.httpserver.HttpServer;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import server.ZhidaServer;

/**
 * Screen tests run against the server stand-in, started here on a free port; the zhida.server
 * setting sends the app's requests to it.
 */
public abstract class ScreenTest {
    protected HttpServer server;
    private ThreadPoolExecutor background;

    @Before
    public void startServer() throws Exception {
        // The user has let the app know the location, and no tap of an earlier test is still
        // within FastDoubleClickUtil's interval.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Field lastClick = FastDoubleClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        background = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        BackgroundExecutor.setExecutor(background);
        server = ZhidaServer.start(0);
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() throws Exception {
        // The test's background work ends within the test; what its screens start later (their
        // timers go on) is dropped, so that nothing of it reaches the next test's screens.
        finishBackground();
        BackgroundExecutor.setExecutor(command -> { });
        background.shutdownNow();
        System.clearProperty(OkHttpClientManager.SERVER_PROPERTY);
        server.stop(0);
        // OpenHelperManager keeps one database helper per process; the next test has a new application.
        OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
        OpenHelperManager.setHelper(null);
    }

    /** Waits for the @Background work started so far to end, then runs what it posted. */
    protected void finishBackground() throws InterruptedException {
        for (int i = 0; i < 500 && background.getActiveCount() + background.getQueue().size() > 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while @Background work goes on; fails after 10 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
