/*
 * Chooses a BitmapFactory inSampleSize from bounds already read into the options. It starts from
 * the integer ratio of the larger side, then steps back by at most one for each side that sampling
 * would push from above the expected size to below it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import android.graphics.BitmapFactory;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.DebugLog;

public class SampleSizeCalculator {

    public static int computeSampleSize(BitmapFactory.Options options, int expectedSize) {
        int expectedSizeNew = expectedSize;
        int width = options.outWidth;
        int height = options.outHeight;
        // Bounds of -1 from a failed read give 0 here, and so 1 is returned. With an expected size
        // of 480, 1500x900 gives 3, and 900/3=300 falls below 480, so the result drops to 2.
        // expectedSize must be nonzero.
        int result = Math.max(width / expectedSizeNew, height / expectedSizeNew);
        if (result == 0) return 1;

        if (result > 1) {
            if (width > expectedSizeNew && (double) width / result < expectedSizeNew) {
                result--;
            }

            if (result > 1) {
                if (height > expectedSizeNew && (double) height / result < expectedSizeNew) {
                    result--;
                }
            }
        }

        DebugLog.log("", "for w/h " + width + "/" + height + " returning " + result + "(" + width / result + " / " + height / result);

        return result;
    }

}
