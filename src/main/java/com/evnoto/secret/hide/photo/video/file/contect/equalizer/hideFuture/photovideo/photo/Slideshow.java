/*
 * Runs a full-screen slideshow over photo paths read either from the device media store or from
 * the app's own database, chosen by the "from" extra. Two stacked ImageViews take turns: each step
 * decodes the next photo into the bitmap slot of the view picked by the counter's parity, then
 * swaps the views with slide-in and slide-out animations. A Handler message drives the steps, and
 * the paused flag turns a queued message into a no-op. Each resume reloads the paths, shows the
 * current photo and restarts the timer; each pause recycles both bitmaps.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.DebugLog;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.StorageDirectories;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.util.ToastHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;

public class Slideshow extends Activity {
    private static final String TAG_NAME = "Slideshow";
    private ImageView slideOne;
    private ImageView slideTwo;
    private Animation[] animations = new Animation[2];
    /**
     * Delay before the first step after a resume. Later steps wait this plus 3000 ms, which is
     * 6000 ms with the default.
     */
    private long intervalMillis = 3000L;
    private SlideshowHandler handler;
    /**
     * Starts at -1 so the first showNextPhoto lands on index 0. It only grows and is never
     * wrapped. Only its parity and the modulos in showFirstPhoto and showNextPhoto depend on it.
     */
    private int currentIndex = -1;
    /**
     * Set in onPause so that an already queued message skips its step. That step then does not
     * reschedule, so the show stays stopped until onResume schedules again.
     */
    private boolean paused = false;
    /**
     * Bitmaps shown by slideOne and slideTwo respectively. Each is recycled before it is replaced
     * and again in clearSlides.
     */
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private String source;
    private ArrayList<String> photoPaths;

    class SlideshowHandler extends Handler {
        SlideshowHandler() {
        }

        public void scheduleNext(long intervalMillis) {
            // Removing pending messages first keeps at most one step queued, so repeated resumes
            // or steps never speed up the pace.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), intervalMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!Slideshow.this.paused) {
                Slideshow.this.showNextPhoto();
            }
        }
    }

    private Bitmap loadBitmap(final String photoPath) {
        // The value 480 is passed as the expected size to computeSampleSize. A null result leaves
        // the view empty.
        return decodeSampled(photoPath, 480);
    }

    private Animation loadAnimation(final int animId) {
        return AnimationUtils.loadAnimation(this, animId);
    }

    private void showFirstPhoto() {
        photoPaths = loadPhotoPaths();
        final int count = photoPaths.size();
        // The counter runs past the end once the show has wrapped, or if the list shrank
        // meanwhile, so it is wrapped the same way as in showNextPhoto.
        if (currentIndex == -1) {
            currentIndex = 0;
        }

        // With no photos nothing is shown here, and startSlideshow then closes the screen.
        if (count > 0) {
            firstBitmap = loadBitmap(photoPaths.get(currentIndex % count));
            slideOne.setImageBitmap(firstBitmap);
        }
    }

    private void startSlideshow() {
        DebugLog.log("Slideshow", "startSlideshow");
        if (photoPaths.size() == 0) {
            ToastHelper.showToast(this, R.string.slide_show_no_photo);
            finish();
            return;
        }

        // A single photo stays on screen, and no step is scheduled.
        if (photoPaths.size() < 2) {
            ToastHelper.showToast(this, R.string.slide_show_only_1_photo);
            return;
        }

        handler.scheduleNext(intervalMillis);
    }

    private void showNextPhoto() {
        // Trace with three photos, starting from counter 0: counter 1 shows index 1 in slideTwo, 2
        // shows index 2 in slideOne, and 3 wraps to index 0 in slideTwo. Parity follows the
        // counter, not the index, so the views keep alternating even when the photo count is odd.
        int imageIndex = (currentIndex + 1) % photoPaths.size();
        String nextPhoto = photoPaths.get(imageIndex);
        currentIndex++;

        if (currentIndex % 2 == 0) {
            // The slot being refilled belongs to the view that is about to get the new photo, so
            // the bitmap still shown by the other view is kept.
            recycleFirstBitmap();
            firstBitmap = loadBitmap(nextPhoto);
            DebugLog.log(TAG_NAME, "load pic " + imageIndex + " to bitmap_0");
        } else {
            recycleSecondBitmap();
            secondBitmap = loadBitmap(nextPhoto);
            DebugLog.log(TAG_NAME, "load pic " + imageIndex + " to bitmap_1");
        }

        if (currentIndex % 2 == 0) {
            DebugLog.log(TAG_NAME, "update slide_0");
            slideOne.setImageBitmap(firstBitmap);
            // The view getting the new photo slides in while the other slides out.
            slideOne.startAnimation(animations[0]);
            slideTwo.startAnimation(animations[1]);
        } else {
            DebugLog.log(TAG_NAME, "update slide_1");
            slideTwo.setImageBitmap(secondBitmap);
            slideOne.startAnimation(animations[1]);
            slideTwo.startAnimation(animations[0]);
        }
        handler.scheduleNext(intervalMillis + 3000L);
    }

    private void clearSlides() {
        slideOne.setImageBitmap(null);
        slideTwo.setImageBitmap(null);

        recycleFirstBitmap();
        recycleSecondBitmap();
    }

    private void recycleFirstBitmap() {
        if (firstBitmap != null) {
            firstBitmap.recycle();
            firstBitmap = null;
        }
    }

    private void recycleSecondBitmap() {
        if (secondBitmap != null) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
    }

    /**
     * Returns the media store's data column in descending _ID order for "PhotoPublic", or the
     * "newpath" column of the app database rows for "PrivatePublic". Any other source yields an
     * empty list, which ends the activity in startSlideshow.
     */
    private ArrayList<String> loadPhotoPaths() {
        ArrayList<String> result = new ArrayList<String>();
        Cursor cursor = null;

        String projection = null;
        int columnIndex = -1;
        SecretDbAdapter db = null;
        if ("PhotoPublic".equals(source)) {
            projection = MediaStore.Images.Media.DATA;
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{projection, }, null, null, MediaStore.Images.Media._ID + " DESC");
            columnIndex = cursor.getColumnIndex(projection);
        } else if ("PrivatePublic".equals(source)) {
            projection = "newpath";
            db = new SecretDbAdapter(this);
            db.open();
            cursor = db.queryPhotos();
            if (cursor != null) {
                startManagingCursor(cursor);
                columnIndex = cursor.getColumnIndex(projection);
            }
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(columnIndex));
            }
            // Every resume reads the list anew, so each cursor is let go once read.
            stopManagingCursor(cursor);
            cursor.close();

            if ("PrivatePublic".equals(source)) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Makes two passes over one read-only descriptor: the first reads only the bounds, and the
     * second decodes with the computed sample size. A reqSize of -1 keeps full size. Any
     * exception, such as a missing file, returns null.
     */
    public Bitmap decodeSampled(String filePath,
            int reqSize) {

        try {
            File file = new File(filePath);
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            FileDescriptor fd = pfd.getFileDescriptor();

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, options);

            // Calculate inSampleSize
            if (reqSize != -1) {
                options.inSampleSize = SampleSizeCalculator.computeSampleSize(options, reqSize);
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // ARGB_8888 takes four bytes per pixel, so a decoded 1000x500 image uses about 2 MB.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap result = BitmapFactory.decodeFileDescriptor(fd, null, options);
            pfd.close();

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.log("Slideshow", "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This must come before setContentView, because the window rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pss);
        Intent intent = getIntent();
        source = intent.getStringExtra("from");
        // A restored counter replaces -1, so showFirstPhoto resumes from that photo instead of the
        // first.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("index");
        }

        slideOne = (ImageView) findViewById(R.id.slide_1);
        slideTwo = (ImageView) findViewById(R.id.slide_2);

        animations[0] = loadAnimation(R.anim.slide_in);
        animations[1] = loadAnimation(R.anim.slide_out);

        handler = new SlideshowHandler();

        // Creates three folders under the storage base path; mkdirs does nothing for folders that
        // already exist.
        File dir = new File(StorageDirectories.getBasePath() + File.separator + "dir1");
        dir.mkdirs();
        dir = new File(StorageDirectories.getBasePath() + File.separator + "dir2");
        dir.mkdirs();
        dir = new File(StorageDirectories.getBasePath() + File.separator + "dir3");
        dir.mkdirs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log(TAG_NAME, "onPause");
        paused = true;
        // Releases both bitmaps while the screen is away; onResume decodes the current photo
        // again.
        clearSlides();
    }

    @Override
    public void onResume() {
      super.onResume();
      DebugLog.log(TAG_NAME, "onResume");
      paused = false;
      // The order matters, because showFirstPhoto fills photoPaths, which startSlideshow then
      // checks.
      showFirstPhoto();
      startSlideshow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The raw counter is saved, not the wrapped index. showFirstPhoto wraps it when it is out
        // of range.
        outState.putInt("index", currentIndex);
    }

}
