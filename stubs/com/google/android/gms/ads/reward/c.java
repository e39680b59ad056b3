// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.reward;

/** RewardedVideoAdListener */
public interface c {

    void a();

    void a(int errorCode);

    void a(a reward);

    void b();

    void c();

    void d();

    void e();

    void f();
}
