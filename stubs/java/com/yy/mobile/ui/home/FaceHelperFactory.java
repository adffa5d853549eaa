/** Stand-in for the host app's face (avatar) helper factory; only its face type enum is used. */
package com.yy.mobile.ui.home;

public class FaceHelperFactory {

    public enum FaceType {
        FriendFace
    }
}
