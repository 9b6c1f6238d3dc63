/*
 * Builds multipart/form-data bodies for OkHttp. builder2 adds each text field whose value is not
 * null. builder starts from that and then appends file parts, naming each by its matching entry in
 * names and choosing its MIME type from the file's extension.
 */
package com.selroria.xiaoqigui.utils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述：拼表单(multipart/form-data)请求体
 */
public class RetrofitTools {

    /**
     * 文本字段 + 文件，names[i] 是 files[i] 的字段名；值为 null 的字段和空的文件位不发
     */
    public static MultipartBody.Builder builder(Map<String, String> params, String[] names, File[] files) {
        MultipartBody.Builder builder = builder2(params);
        // The loop runs over files.length, so names must be at least as long as files; a slot is
        // skipped when either the file or its name is null.
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null || names[i] == null) {
                continue;
            }
            RequestBody body = RequestBody.create(MediaType.parse(contentType(files[i].getName())), files[i]);
            builder.addFormDataPart(names[i], files[i].getName(), body);
        }
        return builder;
    }

    /**
     * 只有文本字段
     */
    public static MultipartBody.Builder builder2(Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static String contentType(String fileName) {
        // Lower-casing makes the match case-insensitive, so "IMG.JPG" gives image/jpeg; any other
        // extension falls back to application/octet-stream.
        String name = fileName.toLowerCase();
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }
}
