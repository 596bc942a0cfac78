/*
 * Drives a MiMo interstitial ad worker behind InterstitialWrapper, using the activity's decor view
 * as its container. initAD builds the worker with a listener that keeps the shared isAdReady flag
 * in step with SDK events, then starts a preload. loadAd requests another ad after a dismissal, or
 * when showAd finds nothing ready. showAd gates each display on a per-day counter in the
 * "wd_share" preferences and grants free passes through the listener's click callback in free
 * mode; otherwise it shows the preloaded ad. Forwarded show and click callbacks carry mParam so
 * the listener can tell placements apart.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;
import com.xiaomi.ad.common.pojo.AdType;

public class InterstitialManager extends InterstitialWrapper {
    /**
     * Set by initAD; showAd reports a failure while it is null, so initAD must run before any
     * show.
     */
    protected IAdWorker mInterstitialAd;
    /**
     * Decor view of the activity, cast to ViewGroup in initAD and passed to the SDK as its
     * container.
     */
    protected View mAnchor;

    /**
     * Same pattern as the banner builder but without gravity; the constructor taking a Builder is
     * private, so outside code goes through build or the protected constructor.
     */
    public static class Builder {
        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;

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

        public InterstitialManager build() {
            return new InterstitialManager(this);
        }
    }

    private InterstitialManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param);
    }

    /**
     * adId is annotated non-null, but loadAd still checks it for emptiness before requesting an
     * ad.
     */
    protected InterstitialManager(final Activity activity, @NonNull String adId, String openId, int limit, int param) {
        init(activity, adId, openId, limit, param);
        //UI
        mAnchor = activity.getWindow().getDecorView();
    }

    /**
     * 显示广告
     */
    @Override
    public boolean showAd() {
        // Unlike the banner key this one has no "_banner" part, so param 7 gives the day string
        // plus "_7"; the free-pass key is the same string prefixed with "public_coins_".
        String key = WdUtils.getCurrentDay() + "_" + mParam;//【今天日期】_【param】
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，插屏广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("activity对象为空，插屏广告展示失败");
            }
            return false;
        }
        SharedPreferences sharedPreferences = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int times = sharedPreferences.getInt(key, 0);
        int limit = mAdBean.getLimit();
        WdLog.loge("xiaomi-showAd--openid:" + mOpenId + "--limit:" + limit);
        if (mAdBean.isFree()) {
            int publicCount = sharedPreferences.getInt("public_coins_" + key, 0);
            WdLog.loge("xiaomi-showAd--publicAdCount:" + publicCount);
            // Same free-pass rule as the banner: limit -2 caps at 3 passes a day, any other limit
            // caps at that limit, and here the click callback also carries mParam.
            if (publicCount < (limit == -2 ? 3 : limit)) {
                //广告放开次数+1
                sharedPreferences.edit().putInt("public_coins_" + key, publicCount + 1).apply();
                //手动回调一次广告点击
                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
            return false;
        }
        // The checks run in order: daily cap, missing worker, data not yet received, then the
        // ready flag. The cap branch reports "3" and falls through to return false.
        if (times >= limit && limit != -1) {
            WdLog.loge("展示次数已达上限，插屏广告展示失败-次数:" + times);
            showMsg(false, "3");
        } else if (mInterstitialAd == null) {
            WdLog.loge("InterstitialAd对象为空，插屏广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("InterstitialAd对象为空，插屏广告展示失败");
            }
            return false;
        } else if (!canShow) {
            WdLog.loge("数据还未请求到，插屏广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
            }
            return false;
        } else if (isAdReady) {
            // The day's count rises as soon as isAdReady is true, before the SDK's own isReady
            // check, so a worker that turns out not to be ready still consumes a show.
            sharedPreferences.edit().putInt(key, times + 1).apply();
            WdLog.loge("InterstitialAd.showAd方法调用成功");
            try {
                // When the flag and the SDK disagree, a new load is requested and "2" is reported;
                // only a real show reports "1" and returns true.
                if (!mInterstitialAd.isReady()) {
                    loadAd();
                    WdLog.loge("Interstitial广告加载失败，isReady()返回false");
                    showMsg(false, "2");
                } else {
                    mInterstitialAd.show();
                    WdLog.loge("mInterstitialAd.show() 调用");
                    showMsg(true, "1");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No ad is ready yet, so a load is requested for a later call and no show is counted.
            loadAd();
            WdLog.loge("广告未准备好-次数:" + times);
            showMsg(false, "2");
        }
        return false;
    }

    /**
     * 初始化AD
     */
    @Override
    public void initAD() {
        try {
            // If the activity is gone, this returns before creating the worker, leaving
            // mInterstitialAd null so that showAd reports failure.
            if (mActivity.get() == null) {
                WdLog.loge("activity对象为空，插屏广告初始化失败");
                return;
            }
            mInterstitialAd = AdWorkerFactory.getAdWorker(mActivity.get(), (ViewGroup) mAnchor, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    if (mListener != null) mListener.onAdShow(mParam);
                }

                @Override
                public void onAdClick() {
                    if (mListener != null) mListener.onAdClick(true, mParam);
                }

                @Override
                public void onAdDismissed() {
                    // After a close the ready flag is cleared and the next ad is preloaded at
                    // once, so consecutive shows need no further initAD call.
                    isAdReady = false;
                    loadAd();
                    //接收到关闭时直接回调上层的回调
                    if (mListener != null) mListener.onAdClose();
                }

                @Override
                public void onAdFailed(String msg) {
                    // Unlike onAdDismissed, a failure does not request a new load; the next showAd
                    // call reaches loadAd through its not-ready branch.
                    isAdReady = false;
                    if (mListener != null) mListener.onAdFailed(msg);
                }

                @Override
                public void onAdLoaded(int size) {
                    isAdReady = true;
                    if (mListener != null) mListener.onAdReady();
                }

                @Override
                public void onStimulateSuccess() {

                }
            }, AdType.AD_INTERSTITIAL);
            // Preloading right after creation lets isAdReady become true before the first showAd.
            loadAd();
        } catch (Exception e) {
            WdLog.loge("InterstitialManager2-initInterstitial", e);
        }
    }

    @Override
    public void loadAd() {
        // The request is logged and skipped when the worker is missing or the ad id is empty; SDK
        // exceptions are printed, not rethrown.
        if (mInterstitialAd != null) {
            if (!TextUtils.isEmpty(mAdId)) {
                try {
                    mInterstitialAd.load(mAdId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                WdLog.loge("插屏广告加载失败，mAdId为空");
            }
        } else {
            WdLog.loge("插屏广告加载失败，InterstitialAd为空");
        }
    }

    @Override
    public void destroyAd(Activity activity) {
        // Recycles the worker without clearing the field.
        if (mInterstitialAd != null) {
            try {
                mInterstitialAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
