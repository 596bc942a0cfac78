/*
 * Wraps the MiMo banner ad worker behind BannerWrapper. The constructor stores its settings
 * through init and attaches an empty FrameLayout, 360 dp wide, to the activity's decor view at the
 * configured gravity, and showAd later fills that frame. Each showAd call checks a per-day counter
 * kept in the "wd_share" SharedPreferences. It then either grants a free pass by calling the
 * listener's click callback, or rebuilds the ad worker and calls loadAndShow. SDK events reach the
 * shared mListener through the MimoAdListener created in initAD, and removeBanner recycles the
 * worker and empties the frame.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;
import com.xiaomi.ad.common.pojo.AdType;

public class BannerManager extends BannerWrapper {
    /**
     * Container the banner worker renders into; it is created once in the constructor and kept for
     * the object's life, so removeBanner can clear it without adding it to the window again.
     */
    private FrameLayout mFrameLayout;
    /**
     * Null until initAD succeeds and null again after removeBanner; each showAd call that gets
     * past its checks replaces it.
     */
    private IAdWorker mBannerAd;

    /**
     * Collects the constructor arguments; unset ints stay 0 and unset references stay null, and
     * build passes them to the constructor without checks.
     */
    public static class Builder {
        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;
        private int gravity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setParam(int param) {
            this.param = param;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BannerManager build() {
            return new BannerManager(this);
        }
    }

    public BannerManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param, builder.gravity);
    }

    protected BannerManager(Activity activity, String adId, String openId, int limit, int param, int gravity) {
        init(activity, adId, openId, limit, param, gravity);
        //UI
        mFrameLayout = new FrameLayout(activity);
        // The width is fixed at 360 dp converted to pixels for the device density, while the
        // height follows the banner content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WdUtils.dip2px(activity, 360.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // mGravity is read here, so init must run first to copy the gravity argument into it.
        layoutParams.gravity = mGravity;
        mFrameLayout.setLayoutParams(layoutParams);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The frame stays in the decor view for the object's life; destroyAd only recycles the
        // worker and does not detach it.
        decorView.addView(mFrameLayout);
    }

    /**
     * 显示广告
     */
    @Override
    public boolean showAd() {
        // With param 7 the key is the current day string followed by "_banner_7", so the count
        // starts again from zero whenever the day string changes.
        String key = WdUtils.getCurrentDay() + "_banner_" + mParam;//【今天日期】_banner_【param】
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner广告展示失败");
            showMsg(false, "activity对象为空，Banner广告初始化失败");
            return false;
        }
        // Counts persist across launches in private preferences, under the same file name the
        // interstitial manager uses, whose keys lack the "_banner" part.
        SharedPreferences sharedPreferences = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int times = sharedPreferences.getInt(key, 0);
        int limit = mAdBean.getLimit();
        // Free mode loads no ad. Below the cap, each call records one use and reports a click to
        // the listener. A limit of -2 means a cap of 3 and any other limit is used directly, so
        // limit 5 allows five passes a day. True is returned only when a listener exists; without
        // one the use is still counted and false is returned.
        if (mAdBean.isFree()) {
            int publicCount = sharedPreferences.getInt("public_coins_" + key, 0);
            if (publicCount < (limit == -2 ? 3 : limit)) {
                //广告放开次数+1
                sharedPreferences.edit().putInt("public_coins_" + key, publicCount + 1).apply();
                //手动回调一次广告点击
                if (mListener != null) {
                    mListener.onAdClick(true);
                    return true;
                }
            } else {
                // showMsg is empty in this class, so the over-cap case produces no callback.
                showMsg(false, "3");
            }
            return false;
        }
        // Outside free mode, -1 disables the daily cap; otherwise, for example, times 3 with limit
        // 3 refuses the show without any message.
        if (times >= limit && limit != -1) {
            return false;
        }
        if (!canShow) {
            WdLog.loge("数据还未请求到，Banner广告展示失败");
            showMsg(false, "数据还未请求到，Banner广告展示失败");
            return false;
        }
        // The counter is bumped before loading, so a failed load still uses up one of today's
        // shows.
        sharedPreferences.edit().putInt(key, times + 1).apply();
        WdLog.loge("BannerAd.showAd方法调用成功");
        //这里需要先清空原来的广告
        removeBanner();
        initAD();
        if (mBannerAd == null) {
            WdLog.loge("BannerAd广告加载失败，BannerAd为空");
            return false;
        }
        if (TextUtils.isEmpty(mAdId)) {
            WdLog.loge("BannerAd广告加载失败，mAdId为空");
            return false;
        }
        try {
            // Display is reported only through the listener's onAdShow; the return value stays
            // false on this path.
            mBannerAd.loadAndShow(mAdId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化AD
     */
    @Override
    public void initAD() {
        try {
            // Exceptions from the SDK are printed and swallowed, leaving mBannerAd null when this
            // runs from showAd.
            mBannerAd = AdWorkerFactory.getAdWorker(mActivity.get(), mFrameLayout, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    if (mListener != null) mListener.onAdShow();
                }

                @Override
                public void onAdClick() {
                    if (mListener != null) mListener.onAdClick(true);
                }

                @Override
                public void onAdDismissed() {
                    if (mListener != null) mListener.onAdClose();
                }

                @Override
                public void onAdFailed(String msg) {
                    // Marks the ad as not ready; the loadAd call below does nothing here, since
                    // banners load only through loadAndShow.
                    isAdReady = false;
                    loadAd();
                    if (mListener != null) mListener.onAdFailed(msg);
                }

                @Override
                public void onAdLoaded(int size) {
                    // The size passed by the SDK is ignored.
                    isAdReady = true;
                    if (mListener != null) mListener.onAdReady();
                }

                @Override
                public void onStimulateSuccess() {

                }
            }, AdType.AD_BANNER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        //不用主动加载任何广告
    }

    @Override
    public void destroyAd(Activity activity) {
        // Unlike removeBanner, this neither nulls the field nor clears the frame.
        if (mBannerAd != null) {
            try {
                mBannerAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void closeBanner() {
        removeBanner();
    }

    public void removeBanner() {
        // Views are removed before recycling, so the frame is empty even if recycle throws.
        mFrameLayout.removeAllViews();
        if (mBannerAd != null) {
            try {
                mBannerAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBannerAd = null;
        }
    }

    @Override
    public void showMsg(boolean isSuccess, String msg) {
        //不做任何回调
    }
}
