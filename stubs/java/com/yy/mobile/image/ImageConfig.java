/** Stand-in for the host app's image load options: two shared instances with no settings. */
package com.yy.mobile.image;

public class ImageConfig {
    private static final ImageConfig FULL_IMAGE_CONFIG = new ImageConfig();
    private static final ImageConfig DEFAULT_IMAGE_CONFIG = new ImageConfig();

    public static ImageConfig fullImageConfig() {
        return FULL_IMAGE_CONFIG;
    }

    public static ImageConfig defaultImageConfig() {
        return DEFAULT_IMAGE_CONFIG;
    }
}
