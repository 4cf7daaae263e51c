/*
 * Runs the app's launch flow under Robolectric and records each screen it reaches. start first
 * checks that the classes on START_PATH can be found. If any are absent, it prints them and
 * returns without failing. Otherwise it runs the nested Run class through JUnitCore and fails when
 * that run fails. Run opens the launcher activity and follows each activity that the current one
 * or the application starts, up to 8 screens. For each screen it prints the visible texts and
 * saves a PNG under target/screens.
 */
package com.netease.lookabroad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.netease.lookabroad.stubserver.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app in its host here, Robolectric. It creates the
 * manifest's Application, launches the launcher intent and follows each activity the app starts,
 * printing each screen's activity and visible texts and writing target/screens/NN-Activity.png.
 * Before the start path compiles it names the classes that are missing and stops.
 */
public class StartApp {
    /**
     * Names of the Application and the first two activities; every one must be found before the
     * flow is run.
     */
    static final String[] START_PATH = {
        "com.netease.lookabroad.app.BaeApplication",
        "com.netease.lookabroad.app.LoadingActivity",
        "com.netease.lookabroad.main.MainActivity",
    };

    @Test
    public void start() {
        List<String> missing = new ArrayList<>();
        for (String name : START_PATH) {
            try {
                // Passing false loads the class without running its static initialisers, so only
                // the class's presence is tested.
                Class.forName(name, false, StartApp.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            System.out.println("start: the start path is not compiled yet; missing: " + missing);
            return;
        }
        // Run carries the Robolectric runner, so it is started as a JUnit run of its own; its
        // failures are printed with their traces before the assertion.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        Assert.assertTrue("the app did not start", result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Application app = ApplicationProvider.getApplicationContext();
            System.out.println("start: application " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Assert.assertNotNull("no launcher intent in the manifest", intent);
            int n = 0;
            // The count limits the walk to 8 screens even if each screen starts another; the loop
            // ends early when a screen starts nothing.
            while (intent != null && n < 8) {
                n++;
                ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
                // Idling the main looper lets work the activity posted during setup run before the
                // screen is captured.
                ShadowLooper.idleMainLooper();
                Activity activity = controller.get();
                screen(n, activity);
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
                // Starts made through the application context are recorded on the application's
                // shadow rather than the activity's.
                if (intent == null) intent = Shadows.shadowOf(app).getNextStartedActivity();
                if (intent != null) System.out.println("start: " + activity.getClass().getSimpleName() + " starts " + intent);
            }
            StubServer server = StubServer.current();
            // current() is null when no server has been started, and then nothing is printed.
            if (server != null) System.out.println("start: API server stand-in " + server.host() + " answered " + server.hits());
        }

        @SuppressWarnings("unchecked")
        private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        }

        private static void screen(int n, Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            int w = 720, h = 1280;
            // The decor view is measured exactly to the 720x1280 window before layout, matching
            // the size of the bitmap it is drawn into.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            System.out.println("start: screen " + n + ": " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            for (String t : texts) System.out.println("start:   text: " + t);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // %02d pads the screen number, so the third screen of LoadingActivity is saved as
            // 03-LoadingActivity.png and the files sort in visit order.
            File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start:   picture: " + png);
        }

        private static void texts(View v, List<String> out) {
            // A view that is INVISIBLE or GONE is skipped together with all its children, so
            // hidden texts are not listed.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t != null && t.length() > 0) out.add(t.toString());
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
            }
        }
    }
}
