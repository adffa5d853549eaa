/** Stand-in for the host app's image loader: shows local image files or a default resource, no network; requests wait while paused. */
package com.yy.mobile.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yy.mobile.image.ImageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {
    private static boolean sPaused;
    /**
     * Requests made while paused, one per view; a later request for a view replaces the earlier one.
     */
    private static final Map<ImageView, Runnable> sPending = new LinkedHashMap<>();

    /**
     * Shows the local file named by url, or defaultRes when url is not an existing file (or does
     * not decode). While paused the request waits until resume().
     */
    public static void loadImage(final ImageView view, final String url, final int defaultRes) {
        if (sPaused) {
            sPending.put(view, new Runnable() {
                @Override
                public void run() {
                    loadImage(view, url, defaultRes);
                }
            });
            return;
        }
        if (url != null && new File(url).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return;
            }
        }
        view.setImageResource(defaultRes);
    }

    public static void loadImageResource(int res, ImageView view, ImageConfig config) {
        view.setImageResource(res);
    }

    public static void pause() {
        sPaused = true;
    }

    /**
     * Runs the requests queued while paused.
     */
    public static void resume() {
        sPaused = false;
        List<Runnable> pending = new ArrayList<>(sPending.values());
        sPending.clear();
        for (Runnable request : pending) {
            request.run();
        }
    }

    public static boolean isPaused() {
        return sPaused;
    }
}
