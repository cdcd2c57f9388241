package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.belviren.stationradar.MainActivity;
import stubs.ralbezo.StandInRouter;

/**
 * The start command (README, "Start"): the host's part of starting the app. Robolectric is the
 * phone, StandInRouter the router on its LAN; MainActivity, the launcher, is started as the
 * launcher icon would start it. Once the AP list's scan is over, the texts on the screen are
 * printed and the screen is drawn to target/screen.png. Its name matches no test pattern, so the
 * normal test run leaves it out; the Maven profile "start" runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInRouter router = StandInRouter.get();
        System.out.println("Router on the LAN (stand-in): " + router.productName + " \"" + router.apName + "\" at 127.0.0.2");
        long begin = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Started MainActivity on screen " + activity.currentScreen + "; scanning the LAN ...");
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            if (!activity.isScanning()) break;
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        System.out.printf("Scan over after %.1f s; screen %s%n", (System.currentTimeMillis() - begin) / 1000.0, activity.currentScreen);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Texts on the screen:");
        printTexts(screen);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen image: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
