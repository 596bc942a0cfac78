/*
 * Interstitial slot callbacks; show and click pass an int param, and onShowMsg passes a success
 * flag and text.
 */
package com.tendcloud.wd.ad;

public interface InterstitialListener {
    void onAdShow(int param);

    void onAdClick(boolean isClick, int param);

    void onAdClose();

    void onAdFailed(String msg);

    void onAdReady();

    void onShowMsg(boolean isSuccess, String msg);
}
