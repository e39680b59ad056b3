// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.s.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens an ad's link. */
public class g {

    public static void a(g opener, Context context, Uri uri, String clientToken) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
