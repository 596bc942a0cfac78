/*
 * Interstitial slot base; showMsg forwards to the listener's onShowMsg and does nothing when no
 * listener is set.
 */
package com.tendcloud.wd.ad;

public abstract class InterstitialWrapper extends AdWrapper<InterstitialListener> {

    public void showMsg(boolean isSuccess, String msg) {
        if (mListener != null) mListener.onShowMsg(isSuccess, msg);
    }
}
