// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
