/** Stand-in for the host app's avatar loader: hands the url on to ImageLoader. */
package com.yy.mobile.ui.home;

import android.widget.ImageView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.imageloader.ImageLoader;

public class BasicFaceHelper {

    /**
     * index, type and config are not used here.
     */
    public static void loadFace(String url, int index, FaceHelperFactory.FaceType type, ImageView view,
                                ImageConfig config, int defaultRes) {
        ImageLoader.loadImage(view, url, defaultRes);
    }
}
