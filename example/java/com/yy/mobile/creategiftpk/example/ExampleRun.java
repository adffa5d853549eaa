/*
 * Builds the host with setup(), so onResume has already shown the dialog, then alternates real
 * sleeps with main-looper idles before looking the dialog up by its tag. The panel is drawn onto
 * the same bitmap in a second pass, because a DialogFragment's dialog has its own window and is
 * not part of the activity's decor view.
 */
package com.yy.mobile.creategiftpk.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example host under Robolectric: opens the create-PK dialog, prints the texts on screen
 * and writes the screen to target/example-screen.png. Run alone, see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ExampleHostActivity activity = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // Lets the background diffs and the user-info answer arrive.
        for (int i = 0; i < 20; i++) {
            // Sleeping lets work on other threads finish, and each idle runs what they posted to
            // the main looper; twenty rounds wait about one second in all.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ExampleHostActivity.DIALOG_TAG);
        View panel = dialog.getView();
        printTexts(panel);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Grey background, so any area covered by neither the activity nor the panel stands out.
        canvas.drawColor(0xFF808080);
        screen.draw(canvas);
        // Shifts the origin so the panel is drawn at the bottom: at 640dp xhdpi the screen is 1280
        // pixels high, so a 600-pixel panel starts at y = 680.
        canvas.translate(0, screen.getHeight() - panel.getHeight());
        panel.draw(canvas);
        // Relative path, resolved against the working directory of the run.
        File png = new File("target/example-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first; a view that is not VISIBLE is skipped together with all of
     * its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets instead of its empty text.
            boolean hint = text instanceof EditText && text.length() == 0;
            System.out.println(hint ? "[" + text.getHint() + "]" : text.getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
