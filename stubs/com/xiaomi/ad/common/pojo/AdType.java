// Stand-in for the ad SDK's ad types; the real SDK is an ad service and is not rebuilt here.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER,
    AD_INTERSTITIAL
}
