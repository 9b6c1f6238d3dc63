/*
 * Holds app-wide network and image-loading constants; IS_CHOOSE picks which pair of base addresses
 * is used, and one Glide request setup is shared.
 */
package com.selroria.xiaoqigui.config;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selroria.xiaoqigui.R;

public class MainConfig {

    /**
     * Read only during class initialisation to pick BASE_URL and BASE_URL2; changing it afterwards
     * leaves both addresses unchanged.
     */
    public static boolean IS_CHOOSE = true;
    //登录状态码
    public static final String DATA_SUCCESS_CODE = "success";
    public static final int USER_NOT_PERMISSION = 403;

    //接口请求超时时长 单位/秒
    public static final long POST_DATA_TIMEOUT = 60L;
    //刷新加载每页长度
    public static final Integer POST_DATA_PAGE_SIZE = 4;

    //接口BaseUrl
    public static final String BASE_URL = IS_CHOOSE ? "https://test2.shop.example/xqgbackmanage/" : "http://192.168.2.89:8087/";
    //商铺BaseUrl
    public static final String BASE_URL2 = IS_CHOOSE ? "http://192.168.2.89:8081/" : "http://service.partner.example/ceshi/gongyi/";

    /**
     * Disk caching is off, and one drawable serves as both the placeholder and the error image.
     */
    public static RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_default_h)
            .error(R.drawable.ic_default_h)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
}
