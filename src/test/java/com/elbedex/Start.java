/*
 * Drives one app screen under Robolectric's native graphics for a person to look at, not to assert
 * on. start calls settle after each stage so that requests to the server can answer and posted
 * main-thread work can run. activityClass turns the short screen name into a class by scanning the
 * manifest. findPager and printTexts walk the view tree depth-first from the decor view. The
 * server is stopped in finally, so a bad screen name or a failed draw still stops it.
 */
package com.elbedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.module_base.manager.AppConfigManager;
import com.elbedex.module_base.manager.ad.AppAdManger;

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

import server.GameServer;

/**
 * The start: plays the host's part. Starts the game-server stand-in with its shipped data, stores
 * its URL in BASE_API_URL as ChangeUrlActivity would, launches the activity named by -Dscreen=
 * (default GameActivity; -Dpage=N turns its pager), prints the texts on screen and writes
 * target/screens/NAME.png. Kept out of the normal test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // With no -Dscreen property the game screen is shown.
        String screen = System.getProperty("screen", "GameActivity");
        GameServer server = TestSupport.startServer();
        try {
            // What the app's next start does with the new server: placements and app config.
            AppAdManger.Companion.getInstance().loadAdPlaceIdConfig();
            AppConfigManager.INSTANCE.loadConfig();
            settle();
            // setup() drives create, start, resume and visible, so the decor view is attached and
            // laid out before it is drawn below.
            Activity activity = Robolectric.buildActivity(activityClass(screen)).setup().get();
            settle();
            String page = System.getProperty("page");
            // Without -Dpage the tree is not searched. If the screen has no ViewPager, the page
            // value is ignored. A non-numeric value makes Integer.parseInt throw, and the finally
            // block still runs.
            ViewPager pager = page == null ? null : findPager(activity.getWindow().getDecorView());
            if (pager != null) {
                pager.setCurrentItem(Integer.parseInt(page));
                settle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + screen + " ===");
            printTexts(root);
            // The bitmap size comes from the laid-out decor view, which follows the
            // w360dp-h720dp-mdpi qualifier; at mdpi one dp is one pixel.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/" + screen + ".png");
            // The folder is created on the first run. The result of mkdirs is ignored, so an
            // unwritable path shows up as the FileOutputStream exception.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screen written to " + out.getPath());
        } finally {
            server.stop();
        }
    }

    private static Class<? extends Activity> activityClass(String screen) throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Only activities declared in the manifest are found. Matching on "." + screen keeps
        // "GameActivity" from matching a name like "MyGameActivity". If several match, the first
        // one returned wins.
        for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + screen)) {
                return Class.forName(info.name).asSubclass(Activity.class);
            }
        }
        throw new IllegalArgumentException("no activity named " + screen + " in the manifest");
    }

    /** Lets requests answer and the main looper run for about three seconds. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 100 ms each advance the looper clock and also sleep in real time.
        // Requests run on other threads and need wall-clock time to answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static ViewPager findPager(View view) {
        // The search is depth-first, so the first pager in child order wins, even one nested
        // inside another pager.
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            System.out.println("[page] " + ((WebView) view).getUrl());
        }
        // Empty texts are skipped. Buttons and edit fields are TextViews too, so their labels and
        // contents are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
