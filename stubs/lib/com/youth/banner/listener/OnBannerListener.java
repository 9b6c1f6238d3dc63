/*
 * Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerListener): a tap on the picture at
 * position (0-based).
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
