// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

import android.widget.ImageView;

/** NativeAd, as the AdChoices view c reads it. */
public abstract class p {

    public abstract boolean e();

    public abstract com.facebook.ads.internal.b.a b();

    /** AdChoices text */
    public abstract String s();

    /** AdChoices icon */
    public abstract a q();

    /** AdChoices link */
    public abstract String r();

    public abstract String y();

    /** Loads the image into the view; the stand-in has no image data, so the view stays empty. */
    public static void a(a image, ImageView view) {
        view.setImageDrawable(null);
    }

    /** Image */
    public abstract static class a {

        /** width in dp */
        public abstract int b();

        /** height in dp */
        public abstract int c();
    }
}
