package com.netease.nimlib.push;

/**
 * <p>此类定义了可供开发者访问的资源
 *
 */
public final class R {
    public static final class string {
        /**
         * <p>应用名称
         *
         */
        public static final int app_name = 0x7f100029;
    }

}
