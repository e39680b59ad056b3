// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.view.b;

/** An ad view that tracks its viewability. */
public interface a {

    b getViewabilityChecker();
}
