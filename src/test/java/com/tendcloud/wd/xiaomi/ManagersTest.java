/*
 * Robolectric tests that build banner and interstitial managers, log each listener callback as a
 * string and compare the whole list. Ads initialize only in the task that AdWrapper.init posts to
 * the main looper, so the tests call idle() before showing, except those that check the
 * uninitialized path. Views are read from the activity's decor view.
 */
package com.tendcloud.wd.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tendcloud.wd.ad.BannerListener;
import com.tendcloud.wd.ad.InterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    /**
     * JUnit makes a new one for each test method; comparing whole lists makes any extra or missing
     * callback fail the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * setup() also makes the activity visible, so its decor views are attached to a window, unlike
     * the create()-only activity used further down.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

    private BannerManager banner(Activity host, int limit, int param) {
        BannerManager manager = new BannerManager.Builder().setContext(host).setAdId("b1").setOpenId("o")
                .setLimit(limit).setParam(param).setGravity(Gravity.BOTTOM).build();
        manager.setListener(new BannerListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick(boolean isClick) { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFailed(String msg) { events.add("failed"); }
            public void onAdReady() { events.add("ready"); }
        });
        return manager;
    }

    private InterstitialManager interstitial(Activity host, int limit) {
        return listen(new InterstitialManager.Builder().setContext(host).setAdId("i1")
                .setOpenId("o").setLimit(limit).setParam(7).build());
    }

    /**
     * Logs show and click with the param appended (show7), failures with their message, and
     * onShowMsg as its flag and text (msg true 1).
     */
    private InterstitialManager listen(InterstitialManager manager) {
        manager.setListener(new InterstitialListener() {
            public void onAdShow(int param) { events.add("show" + param); }
            public void onAdClick(boolean isClick, int param) { events.add("click" + param); }
            public void onAdClose() { events.add("close"); }
            public void onAdFailed(String msg) { events.add("failed " + msg); }
            public void onAdReady() { events.add("ready"); }
            public void onShowMsg(boolean isSuccess, String msg) { events.add("msg " + isSuccess + " " + msg); }
        });
        return manager;
    }

    /**
     * Runs the queued main-looper tasks, including the step from AdWrapper.init that sets canShow
     * and calls initAD.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On an empty group getChildAt(-1) returns null, so this then yields null.
     */
    private static TextView lastAd(ViewGroup group) {
        return (TextView) group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void bannerShowsInItsContainerAndClosesOnClick() {
        BannerManager manager = banner(activity, 5, 1);
        // Read before idle(): the container is expected to be the newest decor child as soon as
        // build returns.
        FrameLayout container = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        idle();
        manager.showAd();
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", lastAd(container).getText().toString());
        assertEquals(Arrays.asList("ready", "show"), events);
        // The worker's click handler reports a click, removes its view and reports dismissal,
        // which the listener logs as click then close.
        lastAd(container).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("ready", "show", "click", "close"), events);

        manager.showAd();
        manager.closeBanner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void dailyLimitIsKeptPerParamAndMinusOneLiftsIt() {
        BannerManager one = banner(activity, 1, 1);
        BannerManager other = banner(activity, 1, 2);
        BannerManager unlimited = banner(activity, -1, 3);
        idle();
        one.showAd();
        one.showAd();
        other.showAd();
        // The second call on one logs nothing, while other, with param 2, still shows, so each
        // param keeps its own count.
        assertEquals(Arrays.asList("ready", "show", "ready", "show"), events);
        events.clear();
        for (int i = 0; i < 3; i++) unlimited.showAd();
        // Limit -1 refuses none of the three shows: 3 × (ready, show) = 6 events.
        assertEquals(6, events.size());
    }

    @Test
    public void freeModeRewardsWithoutAnAdUpToItsQuota() {
        // With free set, limit -2 is expected to allow three rewards, each logging only click, and
        // to refuse the fourth.
        BannerManager free = banner(activity, -2, 1);
        free.getAdBean().setFree(true);
        InterstitialManager freeInterstitial = interstitial(activity, 1);
        freeInterstitial.getAdBean().setFree(true);
        idle();
        events.clear();
        for (int i = 0; i < 3; i++) assertTrue(free.showAd());
        assertFalse(free.showAd());
        assertTrue(freeInterstitial.showAd());
        assertFalse(freeInterstitial.showAd());
        assertEquals(Arrays.asList("click", "click", "click", "click7", "msg false 3"), events);
        // No ad view was added, so the newest decor child, the banner container, stays empty.
        assertEquals(0, ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildCount());
    }

    @Test
    public void showBeforeTheInitStepHasRunFails() {
        BannerManager manager = banner(activity, 5, 1);
        InterstitialManager other = interstitial(activity, 5);
        assertFalse(manager.showAd());
        assertFalse(other.showAd());
        // The banner returns false without any callback; only the interstitial reports a failure.
        assertEquals(Arrays.asList("failed InterstitialAd对象为空，插屏广告展示失败"), events);
        idle();
        assertTrue(other.showAd());
    }

    @Test
    public void showAfterTheActivityIsGoneFails() {
        // The initializer of the anonymous subclass runs after the constructor, so the weak
        // reference is cleared before any show. This banner has no listener, so only the
        // interstitial logs.
        BannerManager manager = new BannerManager(activity, "b1", "o", 5, 1, Gravity.BOTTOM) {{ mActivity.clear(); }};
        InterstitialManager other = listen(new InterstitialManager(activity, "i1", "o", 5, 7) {{ mActivity.clear(); }});
        assertFalse(manager.showAd());
        assertFalse(other.showAd());
        assertEquals(Arrays.asList("failed activity对象为空，插屏广告展示失败"), events);
    }

    @Test
    public void loadIntoAContainerOffScreenFails() {
        // create() alone leaves the activity invisible, so containers in its decor are not
        // attached to a window.
        Activity hidden = Robolectric.buildActivity(Activity.class).create().get();
        BannerManager manager = banner(hidden, 5, 1);
        InterstitialManager other = interstitial(hidden, 5);
        idle();
        manager.showAd();
        // The first entry carries a message, so it comes from the interstitial listener during
        // idle; the bare failed comes from the banner's showAd.
        assertEquals(Arrays.asList("failed container is not on screen", "failed"), events);
        events.clear();
        assertFalse(other.showAd());
        assertEquals(Arrays.asList("failed container is not on screen", "msg false 2"), events);
    }

    @Test
    public void interstitialShowsReloadsAfterCloseAndStopsAtItsLimit() {
        InterstitialManager manager = interstitial(activity, 2);
        idle();
        assertTrue(manager.showAd());
        TextView ad = lastAd(decor);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().height);
        ad.performClick();
        assertTrue(manager.showAd());
        assertFalse(manager.showAd());
        // ready comes between click7 and close, so the next ad is loaded before the close
        // callback. The third show is refused with msg false 3 once the limit of 2 is used.
        assertEquals(Arrays.asList("ready", "show7", "msg true 1", "click7", "ready", "close",
                "show7", "msg true 1", "msg false 3"), events);
    }
}
