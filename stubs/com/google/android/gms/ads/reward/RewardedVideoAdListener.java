// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void a();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    void b();

    void c();

    void d();

    void e();

    void f();
}
