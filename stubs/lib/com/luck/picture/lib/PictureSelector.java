/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector), which is not served for
 * the support library. It has no gallery, camera, crop or compress screens of its own: it hands on
 * to the device.
 * - create(Activity|Fragment).openGallery(mimeType)...forResult(requestCode) starts
 *   Intent.ACTION_GET_CONTENT (image/* or video/*, EXTRA_ALLOW_MULTIPLE when more than one item
 *   may be picked) for a result from that activity or fragment.
 * - obtainMultipleResult(data) turns the returned uri(s) into LocalMedia: a file:// uri or plain
 *   path is used as it is, a content:// uri is copied to a file in the app's cache dir. path,
 *   cutPath and compressPath are all that file (nothing is cropped or compressed), except that a
 *   GIF, which a cropper can't crop, comes back uncropped: no cutPath, isCut() false. At most the
 *   last request's maxSelectNum items are returned; no result gives an empty list.
 * - openExternalPreview / externalPictureVideo / externalPictureAudio hand on to ACTION_VIEW.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final String TAG = "PictureSelector";

    /** Set by create(); obtainMultipleResult has only the Intent and needs it to read content uris. */
    private static Context appContext;
    /** The last gallery request: what kind of media, and how many items may come back. */
    private static int lastChooseMode = PictureConfig.TYPE_IMAGE;
    private static int lastMaxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The fragment starts the gallery, so its onActivityResult gets the answer. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** mimeType: PictureMimeType.ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** Theme of the library's own preview screen; the device viewer has its own. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** Shows the picture at position with the device's viewer. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Only this one picture is shown; the real library pages through all of medias from
        // position.
        LocalMedia media = medias.get(position);
        String path = media.getCutPath() != null ? media.getCutPath() : media.getPath();
        view(path, "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    /** Called by PictureSelectionModel.forResult. */
    void startGallery(Intent intent, int requestCode, int chooseMode, int maxSelectNum) {
        lastChooseMode = chooseMode;
        lastMaxSelectNum = maxSelectNum;
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException e) {
            // ActivityNotFoundException: no gallery app on the device.
            Log.w(TAG, "cannot open gallery", e);
            Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void view(String path, String type) {
        Uri uri = path.startsWith("http") || path.startsWith("content:") || path.startsWith("file:")
                ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // ActivityNotFoundException (no viewer), or FileUriExposedException for a local file
            // on Android 7+ (the app declares no FileProvider).
            Log.w(TAG, "cannot open " + uri, e);
            Toast.makeText(activity, "无法打开预览", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The items picked in the gallery: data.getClipData() (several) or data.getData() (one).
     * Never null.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= lastMaxSelectNum) {
                break;
            }
            LocalMedia media = toLocalMedia(uri);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri) {
        String path;
        String type;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Needs create() earlier in this process, since appContext is set only there; the real
            // library reads the result from the Intent alone.
            ContentResolver resolver = appContext.getContentResolver();
            type = typeOfContent(resolver, uri);
            if (type == null) {
                type = lastChooseMode == PictureConfig.TYPE_VIDEO ? "video/mp4" : "image/jpeg";
            }
            File dir = new File(appContext.getCacheDir(), "picture_selector");
            dir.mkdirs();
            // Named after the uri, so reading the same result twice gives the same file.
            File file = new File(dir, "pick_" + Integer.toHexString(uri.toString().hashCode())
                    + "." + extensionOf(type));
            try {
                copy(resolver.openInputStream(uri), file);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot read " + uri, e);
                return null;
            }
            path = file.getAbsolutePath();
        } else {
            // file:// uri, or a plain path
            path = uri.getPath();
            type = typeOfFile(path);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        boolean cut = !"image/gif".equals(type);
        media.setCutPath(cut ? path : null);
        media.setCompressPath(path);
        media.setCut(cut);
        media.setCompressed(true);
        media.setPictureType(type);
        return media;
    }

    private static String typeOfContent(ContentResolver resolver, Uri uri) {
        try {
            return resolver.getType(uri);
        } catch (RuntimeException e) {
            // The provider could not tell; the caller falls back to the kind asked for.
            return null;
        }
    }

    private static String typeOfFile(String path) {
        int dot = path.lastIndexOf('.');
        String ext = dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1).toLowerCase() : "";
        String type = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            // Unknown extension: the kind of media the gallery was opened for.
            boolean video = lastChooseMode == PictureConfig.TYPE_VIDEO;
            type = ext.isEmpty() ? (video ? "video/mp4" : "image/jpeg") : (video ? "video/" : "image/") + ext;
        }
        return type;
    }

    private static String extensionOf(String type) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null) {
            ext = type.substring(type.indexOf('/') + 1);
            if (!ext.matches("[A-Za-z0-9]+")) {
                ext = PictureMimeType.pictureToVideo(type) == PictureConfig.TYPE_VIDEO ? "mp4" : "jpg";
            }
        }
        return ext;
    }

    private static void copy(InputStream in, File file) throws IOException {
        if (in == null) {
            throw new IOException("no content");
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
