/*
 * Behaves exactly like IndexBarViewC: its three constructors only pass their arguments to the
 * matching parent constructors, and nothing is overridden.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The index bar of the secured-contacts screen, root of index_bar_view_sc.
 */
public class IndexBarViewSC extends IndexBarViewC {

    public IndexBarViewSC(Context context) {
        super(context);
    }

    public IndexBarViewSC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexBarViewSC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
