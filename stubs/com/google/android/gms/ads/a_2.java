// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class a_2 extends AdListener {
}
