// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.view.b;

/** Viewability checker */
public interface b {
}
