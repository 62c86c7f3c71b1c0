/*
 * Starts the TestBackend server and points the lwtunes.stream system property at its
 * media/stream.mp3 before any app code runs. It then finds the launcher activity in the manifest,
 * builds it through Robolectric's full setup and lets background work run through
 * TestBackend.idle(3000). Next it prints the text of every shown, non-empty TextView in the
 * window. Last, it draws the decor view into a bitmap saved as target/start.png, so the printout
 * and the image both show the screen after that idle period.
 */
package org.quateto.lw.lwtunes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command of the README, not a test: it starts the stand-in backend, runs the launcher
 * activity named in the manifest in Robolectric, prints the texts on its screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StandInServer server = TestBackend.server();
        System.setProperty("lwtunes.stream", server.base() + "media/stream.mp3");
        String manifest = Files.readString(Path.of("src/main/AndroidManifest.xml"));
        // Group 1 captures the android:name of an element that is directly followed by an
        // intent-filter whose first child is the MAIN action, so the launcher activity's name is
        // captured and not the application's.
        Matcher m = Pattern.compile("android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        // The boolean from find() is not checked; with no match, group(1) on the next line throws
        // IllegalStateException.
        m.find();
        // A relative name such as ".Home" becomes "org.quateto.lw.lwtunes.Home"; a fully qualified
        // name is used as it is.
        String name = m.group(1).startsWith(".") ? "org.quateto.lw.lwtunes" + m.group(1) : m.group(1);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        TestBackend.idle(3000);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        print(root);
        // The width and height come from the layout done during setup(); a zero size would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    static void print(View view) {
        // isShown() is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
