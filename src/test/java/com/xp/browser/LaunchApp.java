package com.xp.browser;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import androidx.recyclerview.widget.RecyclerView;
import com.xp.browser.extended.dialog.ProtocolDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app's launcher activity (found through the manifest's MAIN/LAUNCHER intent filter)
 * in Robolectric and writes a PNG of its window. It goes the way a user does on a first start,
 * with the stub server (stubs/server) standing in for the app's servers: the system permission
 * dialogs granted, the privacy prompt accepted, then it waits (up to 20 s) for the home page's hot
 * sites and news stream before the picture is taken.
 *
 * <p>Not matched by surefire's default includes, so `mvn verify` does not run it. Start it with
 * {@code mvn -q test -Dtest=LaunchApp} or {@code mvn -q test-compile exec:exec@launch}.
 * System properties: launch.out (PNG path), launch.qualifiers (Robolectric qualifiers,
 * default w411dp-h891dp-xhdpi), launch.activity (a class name instead of the launcher activity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SophixStubApplication.class) // the manifest's application, not the tests' one
public class LaunchApp {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("launch.out", args[0]);
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static Process server;

    /** The stub server up and the app's base URLs pointed at it before the application is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = SettingsJobsSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    @Test
    public void launch() throws Exception {
        launchAndShoot();
    }

    private void launchAndShoot() throws Exception {
        String qualifiers = System.getProperty("launch.qualifiers", "");
        // by default a phone's screen, tall enough for the home page's news stream under the hot sites
        RuntimeEnvironment.setQualifiers(qualifiers.isEmpty() ? "w411dp-h891dp-xhdpi" : qualifiers);

        Context context = RuntimeEnvironment.getApplication();
        String activityName = System.getProperty("launch.activity", "");
        Intent intent = activityName.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, activityName);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // what a user grants on the system permission dialogs; a phone with a device id
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530012345678");
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt instanceof ProtocolDialog && prompt.isShowing()) {
            prompt.findViewById(R.id.positive).performClick(); // the first-start privacy prompt: accept
        }
        // the splash screen hands over to the home page, whose lists fill from the server
        View content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 200 && !(hasItems(activity.findViewById(R.id.hotsite_layout), null)
                && hasItems(content, activity.findViewById(R.id.hotsite_layout))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // pictures in

        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        if (w == 0 || h == 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        File out = new File(System.getProperty("launch.out", "target/screenshots/launch.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Launched " + cls.getName() + " (" + w + "x" + h + "), screenshot: " + out);
    }

    /** Whether a shown list (AdapterView or RecyclerView) under root, outside except, has items. */
    private static boolean hasItems(View root, View except) {
        if (root == null || root == except || !root.isShown()) return false;
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null
                && ((AdapterView<?>) root).getAdapter().getCount() > 0) return true;
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasItems(((ViewGroup) root).getChildAt(i), except)) return true;
            }
        }
        return false;
    }
}
