/*
 * One server, started from stubs/server, is shared by the single test: class setup starts it and
 * publishes its address before any activity exists, and class teardown stops it. The test resolves
 * the launcher activity through the package manager, advances the main looper until the shadow
 * application reports a newly started intent, builds that activity from the intent, then renders
 * its decor view into a bitmap and saves it. Both activity builds go through activityClass to turn
 * a class name into a usable Activity class.
 */
package com.ai.cutout.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * Starts the program (not a test): the stand-in server, then the manifest's launcher activity under
 * Robolectric with the server setting pointing at that server; runs the main looper until the
 * splash has moved on, shows that screen, writes a PNG of its window to target/start.png and prints
 * the activity shown. Run with: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("stubs/server"));
        // This must happen before the launcher activity is built in start(), which the
        // @BeforeClass ordering guarantees.
        System.setProperty(ServerSetting.PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same query a home screen makes: MAIN action, LAUNCHER category, limited to this
        // package, so the manifest decides which activity starts.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // If no launcher activity is declared, resolveActivity returns null and the next line
        // fails with a NullPointerException.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Class<Activity> launcherClass = activityClass(launcher.activityInfo.name);
        // setup() runs create, start, post-create, resume and visible, so anything the first
        // activity schedules is already queued before the loop below advances time.
        Activity shown = Robolectric.buildActivity(launcherClass, launch).setup().get();
        Intent next = null;
        // Up to 600 rounds of 100 ms of looper time, about 60 simulated seconds, stopping at the
        // first started activity; the 20 ms real sleep gives other threads time to post their
        // results back.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // getNextStartedActivity removes the intent from the shadow's queue, so it is read
            // once and kept in next.
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException(launcherClass.getName() + " did not move on");
        }
        // Building from the captured intent hands its extras to the new activity; the first
        // activity is left as it is, not destroyed.
        shown = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
        // One more simulated second lets posted layout and drawing work run before the window's
        // size is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = shown.getWindow().getDecorView();
        // A zero width or height would make createBitmap throw, so the decor view must already
        // have been laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        // The result of mkdirs is ignored; a directory that cannot be made only shows up when the
        // stream fails to open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getName() + " (window in " + png.getPath() + ")");
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(name);
    }
}
