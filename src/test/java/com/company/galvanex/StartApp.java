package com.company.galvanex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import com.company.galvanex.server.GalvaNexServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would, under Robolectric: the Application from the manifest, then its
 * launcher activity; prints the texts on screen and writes target/screenshots/start.png.
 * Run with `mvn -q test -Dtest=StartApp` (surefire's default includes skip it in `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; the API address is then pointed at it.
        int port = GalvaNexServer.start(0);
        System.setProperty("galvanex.api", "http://127.0.0.1:" + port + "/service.asmx");
        System.out.println("Replacement server on 127.0.0.1:" + port);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is read from the manifest rather than named here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Started " + app.getClass().getSimpleName() + " / " + cls.getSimpleName());
        // The launcher hands on to the screen it chooses: follow it as the system would.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Null when the launcher stays on screen itself.
        if (next != null) {
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextClass, next).setup().get();
            System.out.println("Opened " + nextClass.getSimpleName());
        }
        // A condition that never holds makes this run the main looper for the whole 3_000 limit,
        // letting pending loads land before the screen is read.
        AppTestSupport.idleMainUntil(() -> false, 3_000);
        View decor = activity.getWindow().getDecorView();
        printTexts(decor, "  ");
        System.out.println("Screenshot: " + screenshot(decor, new File("target/screenshots/start.png")).getAbsolutePath());
    }

    /** Draws a view (e.g. the decor view) into a software Bitmap and writes it as PNG. */
    public static File screenshot(View view, File out) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode is what makes drawing produce real pixels here.
        view.draw(new Canvas(bmp));
        // The output file must have a parent directory path.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String hint = (v instanceof EditText && t.getHint() != null) ? " (hint: " + t.getHint() + ")" : "";
            System.out.println(indent + v.getClass().getSimpleName() + ": \"" + t.getText() + "\"" + hint);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // All depths share one indent, so the output is a flat list in drawing order.
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }
}
