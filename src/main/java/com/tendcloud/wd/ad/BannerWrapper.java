/*
 * Banner slot base whose init overload stores the gravity before running the common init;
 * subclasses add closing and message display.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

public abstract class BannerWrapper extends AdWrapper<BannerListener> {
    protected int mGravity;

    protected void init(Activity activity, String adId, String openId, int limit, int param, int gravity) {
        mGravity = gravity;
        init(activity, adId, openId, limit, param);
    }

    public abstract void closeBanner();

    public abstract void showMsg(boolean isSuccess, String msg);
}
