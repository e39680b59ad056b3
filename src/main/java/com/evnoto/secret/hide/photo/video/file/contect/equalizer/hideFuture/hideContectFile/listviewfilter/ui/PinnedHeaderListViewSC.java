/*
 * A PinnedHeaderListViewC subtype that adds no behaviour of its own. Its three constructors pass
 * straight to the matching superclass constructors, so the view can be built in code or inflated
 * from a layout, with or without a style.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of the secured-contacts screen; SecuredContactAdapter drives it as a
 * PinnedHeaderListViewC.
 */
public class PinnedHeaderListViewSC extends PinnedHeaderListViewC {

    public PinnedHeaderListViewSC(Context context) {
        super(context);
    }

    public PinnedHeaderListViewSC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListViewSC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
