// A small stand-in for Banner 1.x's com.youth.banner.listener.OnBannerListener, written from the app's calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
