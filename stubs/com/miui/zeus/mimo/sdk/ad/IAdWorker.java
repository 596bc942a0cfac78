// Stand-in for the ad SDK's worker; the real SDK is an ad service and is not rebuilt here.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String adId);

    void loadAndShow(String adId);

    boolean isReady();

    void show();

    void recycle();
}
