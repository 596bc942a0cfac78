// Stand-in for the ad SDK: a plain placeholder ad, answered at once on the caller's thread.
// The real SDK is an ad service and is not rebuilt here.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(final Context context, final ViewGroup container,
                                        final MimoAdListener listener, final AdType type) {
        return new IAdWorker() {
            private boolean ready;
            private TextView view;

            @Override
            public void load(String adId) {
                if (!container.isAttachedToWindow()) {
                    listener.onAdFailed("container is not on screen");
                    return;
                }
                ready = true;
                listener.onAdLoaded(1);
            }

            @Override
            public void loadAndShow(String adId) {
                load(adId);
                if (ready) show();
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public void show() {
                view = new TextView(context);
                view.setText("Ad");
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.rgb(0xE0, 0x60, 0x20));
                view.setGravity(Gravity.CENTER);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                        recycle();
                        listener.onAdDismissed();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        type == AdType.AD_BANNER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
                ready = false;
                listener.onAdPresent();
            }

            @Override
            public void recycle() {
                if (view != null) container.removeView(view);
                view = null;
            }
        };
    }
}
