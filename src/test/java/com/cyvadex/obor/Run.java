/*
 * Launches the app's launcher screen against the in-process backend and keeps following whichever
 * screen each one starts, giving every screen up to about four seconds of looper idling. Once a
 * screen starts nothing more, it prints that screen's visible view tree with ids and texts and
 * writes a rendered image of it to target/screen.png.
 */
package com.cyvadex.obor;

import android.app.Activity;
import android.content.Intent;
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

import java.io.FileOutputStream;

import obor.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (Robolectric) against the backend stand-in, as a launcher would:
 * mvn -q test -Dtest=Run [-Dobor.server=http://127.0.0.1:8090/]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + BackendServer.startInProcess());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The started intent names the next screen class, which is built and brought up with
            // that same intent.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("started " + cls.getSimpleName());
            // Clearing the intent ends the outer loop unless the polling below finds a new screen.
            intent = null;
            // Lets the splash wait, the requests and the image loads run out.
            for (int i = 0; i < 40 && intent == null; i++) {
                // Each round sleeps 100 ms of real time and then idles, so forty rounds bound the
                // wait at about four seconds per screen.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                // The permission request is not a screen of the app.
                if (intent != null && intent.getComponent() == null) intent = null;
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids in the app's own resource package (top byte 0x7f) are looked up by name;
        // framework and generated ids print without one.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        // Children print two spaces deeper than their parent, so the output shows the nesting.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
