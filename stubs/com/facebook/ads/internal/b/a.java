// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.b;

import java.util.Map;

/** A loaded ad adapter. */
public interface a {

    /** What the debug overlay shows about the ad. */
    Map<String, String> a();

    boolean m();
}
