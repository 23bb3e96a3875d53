/*
 * Boots the launcher activity declared in the manifest against the per-test server. For ten rounds
 * it idles the main looper for a second, sleeps briefly and launches any activity the app asked to
 * start, and it ends on the last activity launched. It then prints that activity's class and
 * writes a PNG of its window to the path in start.png, or to target/start.png.
 */
package com.ixdevan.meike365;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: boots the launcher activity that the manifest declares, against the server
 * stand-in, follows the screens it opens until it settles, prints that screen and writes its PNG
 * (target/start.png, or the path in -Dstart.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher match for this package; with no match, get(0) throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = launch(main.setClassName(app, launcher.activityInfo.name));
        // Runs a fixed ten rounds rather than waiting on a condition. A chain of screens that
        // needs longer than about twelve seconds stops partway.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // The real sleep gives network answers from other threads time to arrive before the
            // next idle.
            Thread.sleep(200);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each round takes at most one started activity; the earlier activity is left running.
            if (next != null) {
                activity = launch(next);
            }
        }
        System.out.println("Settled on " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's native graphics mode is what makes this draw produce real pixels.
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
