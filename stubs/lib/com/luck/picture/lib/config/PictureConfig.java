/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureConfig): the constants the
 * app uses. CHOOSE_REQUEST is 188 because some screens start the picker with forResult(188) and
 * test the result against CHOOSE_REQUEST.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Request code of the picker. */
    public static final int CHOOSE_REQUEST = 188;

    /** Selection modes for PictureSelectionModel.selectionMode(int). */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Media kinds, as returned by PictureMimeType.pictureToVideo(String). */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
