/*
 * Finds the launch activity by querying the package manager for MAIN/LAUNCHER, so no activity
 * class is named here. It builds that activity, runs its looper for ten seconds of looper time and
 * dismisses any dialog still showing. It then follows the first activity the launcher started,
 * giving that one both looper time and real time. The final activity's decor view is printed as an
 * indented tree by print, then drawn at 1080×1920 into a PNG. The PNG's path comes from the
 * screen.png system property. Native graphics mode is what makes the drawing produce real pixels.
 */
package coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): starts the stand-in content server and points the app at it,
 * starts the app the way the launcher does, lets it go on to the screen it opens next, prints
 * that screen's view tree and writes target/screen.png.
 * Its name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    @Test
    public void start() throws Exception {
        // The content server's URL is published as the app.backend_url system property, which the
        // app reads to find its content.
        System.setProperty("app.backend_url", contentserver.ContentServer.start(0).url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // MATCH_ALL keeps the query from filtering out any match; only the first result is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL);
        if (found.isEmpty()) {
            fail("The manifest names no MAIN/LAUNCHER activity yet: its launcher does not compile.");
        }
        ActivityInfo info = found.get(0).activityInfo;
        // Setting the explicit component on the same launcher intent lets the activity receive the
        // action and category a launcher would send.
        launch.setClassName(info.packageName, info.name);
        Class<? extends Activity> launcher;
        try {
            // Loading by name means the command compiles even when the launcher class is not in
            // the build; that case fails with a message instead.
            launcher = Class.forName(info.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail("The launcher " + info.name + " is not in the build yet (see build/out-of-build.txt).");
            // fail always throws, so this return only lets the compiler see that launcher is
            // assigned afterwards.
            return;
        }
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Ten seconds of looper time lets delayed work queued by the launcher come due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        // The latest dialog, if still showing, is dismissed, and two more seconds of looper time
        // let whatever follows its closing run.
        android.app.Dialog ad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) {
            System.out.println("Closing the splash ad's placeholder.");
            ad.dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        // Only the first activity the launcher started is followed, and only if it names a
        // component; otherwise the launcher itself is printed and drawn.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
            // The screen's content arrives from the content server on background threads: give it real time.
            for (int i = 0; i < 100; i++) {
                // 100 rounds of 100 ms looper time plus a 50 ms sleep give 10 s of looper time and
                // at least 5 s of wall time.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, 0);
        // Measuring and laying out at a fixed 1080×1920 makes the picture's size independent of
        // the emulated display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        // getAbsoluteFile() ensures a relative path such as the default has a parent directory to
        // create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Writes one line per view, indented two spaces per depth level. Each line has the class name,
     * the id name, quoted text for TextViews and a tag for non-visible views. It then recurses
     * into the children in index order.
     */
    private static void print(View view, int depth) {
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids not backed by a resource entry, such as
                // generated ones; the numeric id is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Visible views get no tag; any value other than VISIBLE or GONE is reported as invisible.
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
