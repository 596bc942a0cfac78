/*
 * Common base for ad slots. init keeps the activity through a weak reference and stores the ids,
 * the param and a new AdBean. It then posts a task to the main looper that sets canShow and calls
 * the subclass's initAD, so canShow stays false until that task runs, even when init is called on
 * the main thread.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 广告位的公共部分：参数、每日次数、监听，以及在主线程上初始化广告
 */
public abstract class AdWrapper<L> {
    /**
     * get() returns null once the activity is collected or the reference is cleared, so check it
     * before each use.
     */
    protected WeakReference<Activity> mActivity;
    protected String mAdId;
    protected String mOpenId;
    protected int mParam;
    protected AdBean mAdBean;
    protected L mListener;
    protected boolean canShow;
    protected boolean isAdReady;

    protected void init(Activity activity, String adId, String openId, int limit, int param) {
        mActivity = new WeakReference<>(activity);
        mAdId = adId;
        mOpenId = openId;
        mParam = param;
        mAdBean = new AdBean(limit);
        // 子类在init返回后才创建容器，所以广告在主线程的下一步初始化
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                canShow = true;
                initAD();
            }
        });
    }

    public void setListener(L listener) {
        mListener = listener;
    }

    public AdBean getAdBean() {
        return mAdBean;
    }

    public abstract boolean showAd();

    public abstract void initAD();

    public abstract void loadAd();

    public abstract void destroyAd(Activity activity);
}
