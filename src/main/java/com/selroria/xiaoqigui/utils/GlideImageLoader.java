/*
 * Lets the Banner widget load each slide through Glide; path goes to Glide's load unchanged, so
 * any source Glide accepts works.
 */
package com.selroria.xiaoqigui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 描述：Banner 图片加载（网址或本地资源 id）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
