/*
 * Lets a list ask an adapter for a pinned header's state and have the adapter fill that header
 * view.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter;

import android.view.View;

public abstract interface PinnedHeaderAdapter
{
  public abstract void configurePinnedHeader(View header, int position);

  public abstract int getPinnedHeaderState(int position);
}
