/*
 * Drives ListBGActivity end to end under Robolectric against a server started from stubs/server,
 * whose address sits in the photoeditor.server system property for the whole class. Before each
 * test the AdManager singleton and its native ad are cleared, StandIn.fill is turned off and the
 * network is reported online; Glide is torn down after each. Helpers open the activity, wait on
 * the main looper for the first grid tile, read the state view's tag and tap the first tile into
 * the detail panel. The tests cover the loading and error states, ad rows and the bottom ad slot
 * chosen by preferences, and the download-then-apply flow.
 */
package com.ai.cutout.photoeditor.bglist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.bglist.model.Datum;
import com.ai.cutout.photoeditor.cutpaste.PastPhotoOnBGActivity;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.bglist.BackgroundAdapter;
import nativeads.NativeAdAdapter;
import standin.server.StandInServer;

/** The backgrounds list against the stand-in server, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class BglistScreenTest {

    /**
     * One server for every test; its address stays in the property until the class finishes.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("stubs/server"));
        System.setProperty("photoeditor.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps the address out of later test classes in the same JVM.
        System.clearProperty("photoeditor.server");
    }

    @Before
    public void reset() {
        // Clearing both statics keeps one test's ad state out of the next; getInstance then builds
        // a fresh AdManager.
        AdManager.instance = null;
        AdManager.nativeAd = null;
        StandIn.fill = false;
        setOnline(true);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network info when online; null, meaning no active network at all, when
        // offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Takes alternating keys and values, so the count must be even; each pair is committed at once
     * so the activity reads it when opened.
     */
    private static void prefs(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            AdManager.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString(pairs[i], pairs[i + 1]).commit();
        }
    }

    /** Runs the main looper (frames included) until the condition holds; replies come from other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 15 seconds of real time; each round advances the looper 20 ms and sleeps 20 ms, so about
        // 375 rounds at most.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static ListBGActivity open(Intent intent) {
        return Robolectric.buildActivity(ListBGActivity.class, intent).setup().get();
    }

    private static ListBGActivity loaded(Intent intent) throws InterruptedException {
        ListBGActivity activity = open(intent);
        // Both must hold: the adapter is set and position 0 has a bound holder, meaning data
        // arrived and the grid was laid out.
        waitFor(() -> activity.adapter != null && activity.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static Object tag(ListBGActivity activity) {
        // The tag of the state view's current child: loading, error, or null once the list shows,
        // as the tests read it.
        return activity.stateView.getCurrentView().getTag();
    }

    private static File fileOf(ListBGActivity activity, Datum datum) {
        // The tests expect a download at name_id.jpg in the app's files directory; this builds
        // that path for a datum.
        return new File(activity.getFilesDir(), datum.getName() + "_" + datum.getId() + ".jpg");
    }

    /** Taps the tile of the first background and returns it. */
    private static Datum openDetail(ListBGActivity activity) {
        ((BackgroundAdapter.ItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        // listItems holds backgrounds only, so index 0 is the datum of the tapped tile even when
        // ad rows exist.
        return (Datum) activity.listItems.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsLoadingThenTheServersBackgroundsInATwoColumnGrid() throws Exception {
        MyApplication app = MyApplication.instance;
        // A stopped queue holds the request back, so the loading state can be seen before any
        // reply.
        RequestQueue queue = Volley.newRequestQueue(app);
        queue.stop();
        app.requestQueue = queue;
        ListBGActivity activity = open(new Intent().putExtra("iscreated", false));
        assertEquals("loading", tag(activity));
        // Starting the queue lets the request go out; the wait then runs until the reply is bound
        // into the grid.
        queue.start();
        waitFor(() -> activity.adapter != null && activity.recyclerView.findViewHolderForAdapterPosition(0) != null);

        assertNull(tag(activity));
        assertSame(activity.adapter, activity.recyclerView.getAdapter());
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        HashSet<String> names = new HashSet<>();
        for (Datum datum : activity.datumList) names.add(datum.getName());
        // The server's list holds these three names; a set ignores their order.
        assertEquals(new HashSet<>(Arrays.asList("blue", "green", "orange")), names);
        BackgroundAdapter.ItemHolder tile = (BackgroundAdapter.ItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(((Datum) activity.listItems.get(0)).getName(), tile.nameText.getText().toString());
        assertEquals(View.VISIBLE, tile.downloadButton.getVisibility());
        // The thumbnail arrives later from another thread, so it gets a wait of its own.
        waitFor(() -> tile.thumbnail.getDrawable() != null);
    }

    @Test
    public void serverDownOrOfflineShowsTheErrorState() throws Exception {
        // Starting then stopping a server gives an address where nothing listens, so the list
        // request fails.
        StandInServer down = StandInServer.start(new File("stubs/server"));
        down.stop();
        MyApplication.baseUrl = down.address() + "/";
        ListBGActivity failed = open(new Intent());
        waitFor(() -> "error".equals(tag(failed)));
        // A failed load leaves datumList null.
        assertNull(failed.datumList);

        setOnline(false);
        // Offline, the error shows straight away with no waiting, and the queue set to null here
        // stays null, so no request queue is made.
        MyApplication.instance.requestQueue = null;
        ListBGActivity offline = open(new Intent());
        assertEquals("error", tag(offline));
        assertNull(MyApplication.instance.requestQueue);
    }

    @Test
    public void nativeAdapterPutsAFullWidthAdRowAfterEveryCountItems() throws Exception {
        // nativeadapter TRUE wraps the list in NativeAdAdapter, and bgnativecount 2 puts an ad
        // after every two backgrounds.
        prefs("nativeadapter", "TRUE");
        AdManager.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putInt("bgnativecount", 2).commit();
        ListBGActivity activity = loaded(new Intent());

        NativeAdAdapter ads = (NativeAdAdapter) activity.recyclerView.getAdapter();
        // Three backgrounds plus one ad after the first two make four rows: item, item, ad, item.
        assertEquals(4, ads.getItemCount());
        GridLayoutManager grid = (GridLayoutManager) activity.recyclerView.getLayoutManager();
        int[] types = new int[4];
        int[] spans = new int[4];
        for (int i = 0; i < 4; i++) {
            types[i] = ads.getItemViewType(i);
            spans[i] = grid.getSpanSizeLookup().getSpanSize(i);
        }
        assertArrayEquals(new int[]{0, 0, NativeAdAdapter.TYPE_AD, 0}, types);
        // With a two-column grid the ad row spans 2 to take the full width, and each tile spans 1.
        assertArrayEquals(new int[]{1, 1, 2, 1}, spans);
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(3) != null);
        assertNotNull(activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ad_container));
        // Row 3 shows the third background, listItems index 2, because the ad takes one adapter
        // position.
        assertEquals(((Datum) activity.listItems.get(2)).getName(),
                ((BackgroundAdapter.ItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(3)).nameText.getText().toString());
    }

    @Test
    public void detailDownloadsThenAppliesIntoThePasteEditor() throws Exception {
        ListBGActivity activity = loaded(new Intent().putExtra("iscreated", false));
        // Opening a tile swaps the list panel rl1 for the detail panel rl2.
        Datum datum = openDetail(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl1).getVisibility());
        assertEquals("Download", text(activity, R.id.btnApply));
        assertEquals(datum.getName(), activity.nameText.getText().toString());

        // The first press downloads; the wait ends when the label turns to Apply, and the saved
        // bytes must match the server's file.
        activity.findViewById(R.id.rlApply).performClick();
        waitFor(() -> "Apply".equals(text(activity, R.id.btnApply)));
        File file = fileOf(activity, datum);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/bg/" + datum.getImage()).toPath()), Files.readAllBytes(file.toPath()));

        // With the file present the press opens the paste editor, passing the file path and the
        // iscreated extra, false here, through.
        activity.findViewById(R.id.rlApply).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PastPhotoOnBGActivity.class.getName(), editor.getComponent().getClassName());
        assertFalse(editor.getBooleanExtra("iscreated", true));
        assertEquals(file.getPath(), editor.getStringExtra("imageURL"));

        // dBack returns to the list, where the tile now shows applyText and reopening the detail
        // shows Apply straight away.
        activity.findViewById(R.id.dBack).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl1).getVisibility());
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, ((BackgroundAdapter.ItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).applyText.getVisibility());
        openDetail(activity);
        assertEquals("Apply", text(activity, R.id.btnApply));
        // Back from the detail panel goes to the list instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl1).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void applyReturnsThePathWhenOpenedForAResultAndNeedsTheNetworkToDownload() throws Exception {
        // isFromSet makes apply return a result and finish instead of opening the editor.
        ListBGActivity picker = loaded(new Intent().putExtra("isFromSet", true));
        Datum datum = openDetail(picker);
        File file = fileOf(picker, datum);
        // A one-byte file at the expected path is enough for apply to treat the background as
        // downloaded.
        Files.write(file.toPath(), new byte[]{1});
        picker.findViewById(R.id.rlApply).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(file.getPath(), shadowOf(picker).getResultIntent().getStringExtra("result"));
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Removing the file makes the next apply need a download again.
        file.delete();
        ListBGActivity activity = loaded(new Intent());
        openDetail(activity);
        // Going offline after the list loaded: apply shows the no-internet toast, keeps the
        // Download label and writes nothing.
        setOnline(false);
        activity.findViewById(R.id.rlApply).performClick();
        assertEquals("No Internet...", ShadowToast.getTextOfLatestToast());
        assertEquals("Download", text(activity, R.id.btnApply));
        assertFalse(file.exists());

        // a download that the server refuses: the button can be pressed again
        setOnline(true);
        // bgUrl is overwritten after the detail opened, so the click downloads from this path,
        // which the server has no file for.
        activity.bgUrl = server.address() + "/bg/bg/none.jpg";
        activity.applyLayout.performClick();
        assertEquals("background is downloading...", text(activity, R.id.btnApply));
        waitFor(() -> "Download".equals(text(activity, R.id.btnApply)));
        assertEquals("Download failed, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.proDownloadBar.getVisibility());
        // A failed download leaves no partial file behind.
        assertFalse(file.exists());
    }

    @Test
    public void bottomSlotFollowsBglistrbottomAndTheAdName() throws Exception {
        // With isonline true and bglistrbottom adaptive, the waits below show fill true leading to
        // a banner attached in the container and fill false to the container being hidden.
        prefs("isonline", "true", "bglistrbottom", "adaptive");
        StandIn.fill = true;
        ListBGActivity filled = open(new Intent());
        waitFor(() -> filled.adView != null && filled.adView.getParent() == filled.adViewContainer);
        // Once the banner is in, the advertisement label is hidden.
        assertEquals(View.GONE, filled.findViewById(R.id.dTextAdvertisment).getVisibility());

        StandIn.fill = false;
        ListBGActivity unfilled = open(new Intent());
        waitFor(() -> unfilled.adViewContainer.getVisibility() == View.GONE);

        // Offline with adname custom, the slot shows the custom layout filled from the saved
        // ImageObject's app name.
        prefs("isonline", "false", "adname", "custom");
        ImageObject promo = new ImageObject();
        promo.setApps_name("Promo app");
        promo.setApp_des("Promo text");
        AdManager.getInstance(RuntimeEnvironment.getApplication()).saveImages(new ArrayList<>(Arrays.asList(promo)));
        ListBGActivity custom = open(new Intent());
        waitFor(() -> custom.findViewById(R.id.dCustomLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, custom.findViewById(R.id.dTextAdvertisment).getVisibility());
        assertEquals("Promo app", text(custom, R.id.dAppName));

        // isonline is still false from above, so adname google hides the whole banner area.
        prefs("adname", "google");
        ListBGActivity hidden = open(new Intent());
        waitFor(() -> hidden.findViewById(R.id.dAdBanner).getVisibility() == View.GONE);
    }
}
