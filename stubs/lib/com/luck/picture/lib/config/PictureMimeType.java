/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType): the kind of
 * media to open the gallery for, and the kind of a picked item from its MIME type.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Gallery of pictures, for PictureSelector.openGallery(int). */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** Gallery of videos, for PictureSelector.openGallery(int). */
    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    /**
     * The kind of a picked item from its MIME type (LocalMedia.getPictureType()):
     * PictureConfig.TYPE_VIDEO for "video/...", TYPE_AUDIO for "audio/...", otherwise TYPE_IMAGE
     * (also for items the app builds from a server URL, which have no type).
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return PictureConfig.TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return PictureConfig.TYPE_AUDIO;
            }
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
