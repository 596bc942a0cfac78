/*
 * Callbacks a banner slot reports: shown, clicked, closed, failed and loaded.
 */
package com.tendcloud.wd.ad;

public interface BannerListener {
    void onAdShow();

    void onAdClick(boolean isClick);

    void onAdClose();

    void onAdFailed(String msg);

    void onAdReady();
}
