package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts one activity of the app (the launcher unless -Dstart.activity names another), follows the
 * screens it opens by itself (a splash's timer), and prints what the last one shows. Run by StartApp;
 * not a test of the suite (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    /** Lets 3 s of the app's time pass (a splash's delayed post or its timer thread), then takes the screen it opened. */
    private static Intent waitForNext() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return AppHost.nextStarted(3000);
    }

    @Test
    public void start() throws Exception {
        AppHost.installIrEmitter();
        Class<? extends Activity> type = Class.forName(System.getProperty("start.activity")).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(type).setup().get();
        System.out.println("started " + type.getName());
        for (Intent next; (next = waitForNext()) != null; ) {
            System.out.println("it opened " + next.getComponent().getClassName());
            shown = AppHost.start(next);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getName() + " shows:");
        System.out.print(AppHost.describe(root));
        String screenshot = System.getProperty("start.screenshot", "");
        if (!screenshot.isEmpty()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + screenshot);
        }
    }
}
