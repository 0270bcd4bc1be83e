/*
 * Starts the app and SplashActivity under Robolectric against a local StandInServer that serves
 * config files from a directory, and checks what the splash stores, when it opens MainActivity,
 * and how its offline dialog, timer and app-open ad behave. The app gets the server through the
 * photoeditor.server system property. Each test that points the property somewhere else puts the
 * class server's address back in a finally block, so later tests still reach it. Each test resets
 * statics first and sets StandIn.fill back to false afterwards.
 */
package com.ai.cutout.photoeditor.startup;

import static com.ai.cutout.photoeditor.startup.StartupTestSupport.idle;
import static com.ai.cutout.photoeditor.startup.StartupTestSupport.idleFor;
import static com.ai.cutout.photoeditor.startup.StartupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.SplashActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;

import app.ads.AdManager;
import app.ads.FullScreenCallback;
import app.splash.ConfigResponseListener;
import callbacks.AdEventListener;
import standin.server.StandInServer;
import states.StateConfig;

/** App start, the splash's config request, offline dialog, timer, app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class StartupSplashTest {

    /**
     * Shared by every test in the class, started once before them and stopped once after them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("stubs/server"));
        // Set before any activity is built; the first test expects MyApplication.baseUrl to start
        // with this address.
        System.setProperty("photoeditor.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("photoeditor.server");
    }

    @Before
    public void reset() {
        StartupTestSupport.resetStatics();
    }

    @After
    public void resetAdFill() {
        StandIn.fill = false;
    }

    /**
     * Reads the same file the server sends for this package, so the checks compare against exactly
     * what the app received.
     */
    private static JSONObject servedConfig() throws Exception {
        File file = new File("stubs/server/config/" + RuntimeEnvironment.getApplication().getPackageName() + ".json");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Home counts as opened only if the next started activity is MainActivity and the splash is
     * finishing.
     */
    private static void assertWentHome(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("home not opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartSetsStateViewsAdsAndServer() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.instance);
        assertTrue(MyApplication.baseUrl.startsWith(server.address()));
        StateConfig config = StateConfig.instance;
        // The last registered state view must be the "error" one, and it must have an icon.
        assertEquals("error", config.states.get(config.states.size() - 1).tag);
        assertNotNull(config.states.get(config.states.size() - 1).icon);
        assertEquals(RuntimeEnvironment.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.state_views_icon_size), config.iconSize);
    }

    @Test
    public void onlineFirstStartStoresEveryConfigKeyThenOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        JSONObject config = servedConfig();
        // The response arrives on another thread, so the test waits until "data" is stored before
        // checking.
        waitFor(() -> prefs.contains("data"));
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = config.get(key);
            // Array values are skipped here and checked separately below.
            if (value instanceof JSONArray) continue;
            Object stored = prefs.getAll().get(key);
            assertNotNull("not stored: " + key, stored);
            // Compared as text, so a number or boolean in the JSON passes only if it is stored
            // with the same text.
            assertEquals(key, String.valueOf(value), String.valueOf(stored));
        }
        ArrayList<ImageObject> saved = AdManager.getInstance(splash).getSavedImageObjects();
        int expected = 0;
        JSONArray data = config.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            // Entries whose adlink contains the app's own package are left out. For example, 5
            // entries with one linking to this app give 4 saved entries.
            if (!data.getJSONObject(i).getString("adlink").contains(splash.getPackageName())) expected++;
        }
        assertEquals(expected, saved.size());
        assertEquals(expected, SplashActivity.loadedImages.size());
        JSONArray slider = config.getJSONArray("slider");
        JSONArray storedSlider = new JSONArray(prefs.getString("slider", "[]"));
        int sliders = 0;
        for (int i = 0; i < slider.length(); i++) {
            JSONObject entry = slider.getJSONObject(i);
            if (entry.getString("adlink").contains(splash.getPackageName())) continue;
            // Own-package slider entries are skipped, so the stored index advances only for kept
            // entries and the order must match.
            JSONObject stored = storedSlider.getJSONObject(sliders++);
            assertEquals(entry.getString("adname"), stored.getString("apps_name"));
            assertEquals(entry.getString("adlink"), stored.getString("app_links"));
        }
        assertEquals(sliders, storedSlider.length());
        assertEquals(sliders, SplashActivity.selectedImages.size());
        // The first wait lets the splash timer run out, and the second lets the step that opens
        // home finish.
        idleFor(5000);
        idleFor(1000);
        assertWentHome(splash);
    }

    @Test
    public void startInterstitialComesBeforeHome() throws Exception {
        // A config that turns on the Google ads and "isstart", served from its own data directory.
        File dir = Files.createTempDirectory("startup-config").toFile();
        File file = new File(dir, "config/" + RuntimeEnvironment.getApplication().getPackageName() + ".json");
        file.getParentFile().mkdirs();
        // The served config is the normal one with three keys overridden, so only the
        // start-interstitial path changes.
        Files.write(file.toPath(), servedConfig().put("adname", "google").put("isstart", "true")
                .put("allinterstitial", "true").toString().getBytes(StandardCharsets.UTF_8));
        StandInServer google = StandInServer.start(dir);
        // Switched before the splash is built, so the splash requests its config from this server.
        System.setProperty("photoeditor.server", google.address());
        StandIn.fill = true;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AdManager manager = AdManager.getInstance(splash);
            // Waits until the start interstitial has loaded, before the timer runs out.
            waitFor(() -> manager.interstitialAd != null);
            assertNotNull(splash.adManager);
            idleFor(5000);
            // When the timer runs out, nothing has been started yet; a second later the
            // interstitial has been shown and cleared, and home is open.
            assertNull(shadowOf(splash).getNextStartedActivity());
            idleFor(1000);
            assertNull("interstitial not shown", manager.interstitialAd);
            assertWentHome(splash);
        } finally {
            google.stop();
            System.setProperty("photoeditor.server", server.address());
        }
    }

    @Test
    public void offlineDialogRetriesThenRequestsOrCloses() throws Exception {
        // Offline on start, the splash shows the connection dialog instead of making a request.
        StartupTestSupport.setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.connectionDialog.isShowing());
        // Pressing OK while still offline only shows a toast and keeps the dialog open.
        splash.connectionDialog.findViewById(R.id.dOK).performClick();
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.connectionDialog.isShowing());

        StartupTestSupport.setOnline(true);
        // Once back online, OK closes the dialog and the config request goes through.
        splash.connectionDialog.findViewById(R.id.dOK).performClick();
        assertFalse(splash.connectionDialog.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        waitFor(() -> prefs.contains("data"));

        StartupTestSupport.setOnline(false);
        SplashActivity other = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancel closes the dialog and finishes the splash.
        other.connectionDialog.findViewById(R.id.dCancle).performClick();
        assertFalse(other.connectionDialog.isShowing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void failedConfigRequestShowsConnectionDialog() throws Exception {
        // Starting and then stopping a server gives an address where nothing is listening, so the
        // config request fails.
        StandInServer down = StandInServer.start(new File("stubs/server"));
        String address = down.address();
        down.stop();
        System.setProperty("photoeditor.server", address);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The failure arrives asynchronously, so the test waits for the dialog.
            waitFor(() -> splash.connectionDialog != null && splash.connectionDialog.isShowing());
        } finally {
            System.setProperty("photoeditor.server", server.address());
        }
    }

    @Test
    public void loadedConfigSkipsRequestAndTimerPausesWithSplash() throws Exception {
        // A non-empty loadedImages makes the splash treat the config as already loaded.
        SplashActivity.loadedImages.add(new ImageObject());
        // The server address is a listening socket here: a config request would connect to it.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("photoeditor.server", "http://127.0.0.1:" + listener.getLocalPort());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        listener.setSoTimeout(1500);
        try {
            listener.accept();
            fail("config requested");
        } catch (SocketTimeoutException expected) {
            // no request
        } finally {
            listener.close();
            System.setProperty("photoeditor.server", server.address());
        }
        SplashActivity splash = controller.get();
        // 3000 ms pass before the pause, and the timer's one message stays queued through 10000 ms
        // while paused. After resume it is still queued at 1900 ms and gone by 2100 ms, so only
        // the roughly 2000 ms that were left still run.
        idleFor(3000);
        controller.pause();
        idleFor(10000);
        assertEquals(1, splash.splashTimer.queue.messages.size());
        controller.resume();
        idleFor(1900);
        assertEquals(1, splash.splashTimer.queue.messages.size());
        idleFor(200);
        assertEquals(0, splash.splashTimer.queue.messages.size());
        // Nothing is started at the moment the timer fires; home opens a second later.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1000);
        assertWentHome(splash);
        // No app-open manager exists on this path.
        assertNull(splash.adManager);
    }

    @Test
    public void brokenConfigStillArmsTimerAndRemovedTimerWorkStaysRemoved() {
        // Offline, so the only config the splash sees is the broken one fed straight to the
        // listener below.
        StartupTestSupport.setOnline(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // A data entry without its image field.
        new ConfigResponseListener(splash).onResponse("{\"adname\":\"none\",\"data\":[{\"adname\":\"x\"}]}");
        int[] ran = {0};
        Runnable work = () -> ran[0]++;
        // Work posted and then removed on the timer's handler must not run again after pause and
        // resume.
        splash.splashTimer.handler.postDelayed(work, 100);
        splash.splashTimer.handler.removeCallbacks(work);
        controller.pause();
        controller.resume();
        idleFor(5000);
        idleFor(1000);
        assertEquals(0, ran[0]);
        // The broken data entry does not stop the timer from opening home.
        assertWentHome(splash);
    }

    @Test
    public void appOpenAdShowsAndNavigationFollowsItsClose() {
        // Marks the config as loaded, so no request is made.
        SplashActivity.loadedImages.add(new ImageObject());
        StandIn.fill = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // "isappopen" is set before the new app-open manager is built, and with fill on it loads
        // an ad.
        AdManager.getInstance(splash).prefs.edit().putString("isappopen", "true").commit();
        splash.adManager = new EffectOpenADManager(splash);
        idle();
        assertTrue(splash.adManager.isLoaded());
        // Home opens only after the ad has shown and closed; by then isShowingAd is false and
        // isLoaded is true again.
        idleFor(5000);
        assertWentHome(splash);
        assertFalse(EffectOpenADManager.isShowingAd);
        assertTrue(splash.adManager.isLoaded());

        // A show that fails moves on as well.
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A show that fails goes home through the same listener as a close.
        new FullScreenCallback(new EffectOpenADManager(failed), new AdEventListener(failed))
                .onAdFailedToShowFullScreenContent(new AdError(0, "failed"));
        assertWentHome(failed);
    }
}
