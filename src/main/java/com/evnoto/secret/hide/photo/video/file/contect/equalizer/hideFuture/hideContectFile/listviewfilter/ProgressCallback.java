/*
 * Declares one callback taking a float y, a list position and preview text.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter;

public abstract interface ProgressCallback
{
  public abstract void onProgress(float y, int position, String previewText);
}
