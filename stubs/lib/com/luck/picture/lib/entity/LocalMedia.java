/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia): one picked (or, in
 * the app, server-side) picture or video. path is the file path (or the URL the app sets);
 * cutPath/compressPath are where the library put its cropped/compressed copy. This stand-in does
 * not crop or compress: PictureSelector.obtainMultipleResult sets all three to the picked file and
 * marks the item as cut and compressed, since the app uploads getCutPath().
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String cutPath;
    private String compressPath;
    private String pictureType;
    private boolean cut;
    private boolean compressed;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /** MIME type, e.g. "image/jpeg" or "video/mp4"; null for items built from a URL. */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
