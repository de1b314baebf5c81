/*
 * Runs the app once in Robolectric and dumps what it shows. start builds the manifest's launcher
 * activity, with the optional route as its data, and follows one activity that it starts. It lets
 * the main looper run for three seconds, prints the view tree of the screen and of any dialog
 * showing, and renders the decor view to a PNG. print walks the tree depth first and skips hidden
 * views.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the backend stand-in, then the app from its manifest's Application and
 * launcher activity. With -Droute=bx/... the launcher is opened with that deep link, the way the
 * app opens one, and the screen it starts is shown. Prints the view tree and writes
 * target/screen.png. Run: mvn test -Dtest=StartApp [-Droute=bx/trade/order_manager]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // An empty route keeps the plain launcher intent. A bare route such as
        // bx/trade/order_manager gets the xshop scheme put in front, while one already containing
        // :// is used as given.
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            launch.setData(Uri.parse(route.contains("://") ? route : "xshop://" + route));
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Only the first activity the launcher starts is followed. A screen that starts yet
        // another one is not followed further.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        long until = System.currentTimeMillis() + 3000;
        // Idles the main looper every 50 ms for three seconds, so posted work and server answers
        // can land before the tree is read.
        while (System.currentTimeMillis() < until) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(root, "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Math.max keeps the bitmap at least 1x1, because a view that was never laid out reports
        // zero size and createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) throws IOException {
        // A view that is not visible is skipped, along with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for an id with no resource entry. Such views print
            // without a name.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        // Only non-empty text is printed, in quotes after the class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
