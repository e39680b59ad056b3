/*
 * Shows one photo or video handed over by intent and lets the user share it, delete it, or move it
 * into or out of the hidden vault; each of these actions ends the activity through
 * finishWithResult, which hands the item back to the caller. Photos go into an ImageView through
 * Glide. Videos play in a MediaPlayer drawn on a ResizeSurfaceView, with VideoControllerView
 * calling back through the VideoController methods. The player is prepared asynchronously once the
 * surface exists and starts in onPrepared. The static resumePosition and isRotating fields carry
 * the playback position across surface loss and orientation changes. onCreate opens the vault
 * database before initViews, because the hide and delete handlers use it, and onDestroy closes it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.bruce.videocontrollerview.ResizeSurfaceView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.bruce.videocontrollerview.VideoControllerView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.bruce.videocontrollerview.VideoControllerView.VideoController;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.bruce.videocontrollerview.VideoControllerView.VideoControllerBuilder;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.MediaItem;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo.UniqueFilePathCreator;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video.PandoraPathBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ImageSlidingActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, VideoController {
    final int defaultMode = 1;
    boolean isLocked = false;
    boolean isMuted = false;
    private AdView adView;
    private int scaleMode = defaultMode;
    /**
     * Static, so it always points at the views of the most recently created instance.
     */
    public static LinearLayout bottomLayout;
    LinearLayout shareLayout, deleteLayout;
    public static RelativeLayout backLayout;
    private RelativeLayout rootLayout;
    private LinearLayout hideLayout;
    private ImageView imageView;
    private VideoView videoView;
    private View videoContainer;
    private View loadingView;
    private RelativeLayout nativeAdContainer;
    private LinearLayout nativeAdLayout;
    private ImageView closeAdButton;
    private ImageView hideImage;
    ResizeSurfaceView videoSurface;
    MediaPlayer mediaPlayer;
    VideoControllerView videoController;
    TextView nameText;
    int position;
    /**
     * Read from the "type" extra; 0 picks the image view, the photo table, the photo path resolver
     * and an image MIME type, and any other value picks the video counterparts.
     */
    int mediaType;

    /**
     * From the "status" extra. 0 makes the hide action move the file into the vault. Any other
     * value makes it restore the file out of the vault. A value of 1 also hides sharing and lets
     * delete drop the database row.
     */
    private int status;
    /**
     * Width and height stay 0 until onVideoSizeChanged reports a real size, so
     * onConfigurationChanged resizes the surface only after that.
     */
    private int videoWidth;
    private int videoHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Created fresh by hideItem. It is dismissed on a failed copy or by scanAndReturn.
     */
    private ProgressDialog progressDialog;
    private SecretDbAdapter vaultDatabase;
    private UniqueFilePathCreator photoPathResolver;
    private PandoraPathBuilder videoPathResolver;
    /**
     * Deserialized from the "arrylist" extra and always sent back under "data". initViews reads
     * its path at once, so the extra must be present.
     */
    private MediaItem currentItem;
    /**
     * Set by onCompletion and cleared whenever playback starts; the controller reads it through
     * isCompleted.
     */
    private boolean completed;
    /**
     * Playback position in milliseconds, saved by surfaceDestroyed. After a rotation onPrepared
     * consumes it; after a plain surface re-creation surfaceChanged consumes it. Being static, it
     * outlives a recreated activity instance.
     */
    public static int resumePosition;

    /**
     * Set just before a new orientation is requested. It keeps onDestroy from clearing
     * resumePosition and tells onPrepared to seek back.
     */
    public static boolean isRotating;
    private boolean resultChanged;
    public boolean isAdShowing = false;
    public boolean isAutoRotate =true;


    final Context context = this;

    /**
     * Queries the default display each time rather than caching, so after a rotation the width and
     * height reflect the new orientation; onConfigurationChanged relies on that.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Points each asset slot of the ad view at its child view and fills it, then calls setNativeAd
     * last, so the SDK registers an ad view whose asset views are already assigned.
     */
    private void fillNativeAd(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {
        com.google.android.gms.ads.VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        // Made full width with wrapped height. The logged height is read before the freshly
        // inflated view has been laid out.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mediaView.setLayoutParams(params);
        Log.d("mediaview", "Height: " + mediaView.getHeight());


        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
        // When vc.hasVideoContent() is true the media view is used. Otherwise the first entry of
        // nativeAd.getImages() fills the image view and the media view is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            Log.d("mediaview", "is video");
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            Log.d("mediaview", "is image");
            // Only the first image of the ad is shown.
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Each loaded ad gets a newly inflated view, which replaces whatever nativeAdLayout held
     * before.
     */
    class NativeAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {


        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
            try {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.native_gg_ad_app_install_on_video, null);
                // If filling throws, for example on a missing asset, the catch skips the
                // removeAllViews and addView calls, so the layout keeps its previous content.
                fillNativeAd(nativeAppInstallAd, adView);
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores a hidden item into albumPath. It moves the file out, drops its database row from
     * the photo or video table by mediaType, and reports the new item to the caller.
     */
    private void moveToAlbum(MediaItem item, String albumPath) {

        File file = new File(item.getPath());
        createAlbum(albumPath);
        // Drops the last extension only, so "clip.mp4.bin" becomes "clip.mp4". A name without a
        // dot makes lastIndexOf return -1, and substring then throws.
        String fileWithoutExt = file.getName().substring(0, file.getName().lastIndexOf("."));
        String newPath = albumPath + "/" + fileWithoutExt;
        MediaItem newItem;
        File to = new File(newPath);
        // renameTo fails when source and target are on different file systems or the target
        // exists. The else branch then copies the bytes and removes the source; a failed copy
        // leaves the file and its row as they were.
        boolean rename = file.renameTo(to);
        if (rename) {
            // The returned item keeps the vault id even though that row is deleted just below.
            newItem = new MediaItem(item.getId(), newPath);
            if (mediaType == 0) {
                vaultDatabase.deletePhoto(item.getId());
            } else {
                vaultDatabase.deleteVideo(item.getId());
            }
            // After a successful rename the source path no longer exists, so this delete normally
            // does nothing.
            if (file.exists()) {
                file.delete();
            }
        } else {
            try {
                copyFile(file, to);

            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                return;
            }
            newItem = new MediaItem(item.getId(), newPath);
            if (mediaType == 0) {
                vaultDatabase.deletePhoto(item.getId());
            } else {
                vaultDatabase.deleteVideo(item.getId());
            }
            if (file.exists()) {
                file.delete();
            }
        }
        scanAndReturn(to, newItem);
    }

    /**
     * Marks the result as changed, closes the progress dialog, and asks the media scanner to index
     * the restored file so galleries list it. It then ends the activity with the new item.
     */
    private void scanAndReturn(File file, MediaItem newItem) {
        resultChanged = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        Intent scanIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            scanIntent.setData(contentUri);
        } else {
            // Below KitKat the media-mounted broadcast is used instead of the single-file scan
            // action.
            scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file));
        }
        sendBroadcast(scanIntent);
        finishWithResult(true, newItem);
    }

    /**
     * Returns false without touching anything when both paths resolve to the same absolute path.
     * Otherwise it streams the file in 1024-byte chunks and returns true. The input stream is
     * opened outside the try, so a missing source throws before any output file is created. Both
     * streams are closed in the finally block even when a write fails. Callers ignore the boolean
     * result.
     */
    private boolean copyFile(File sourceFile, File destFile)
            throws IOException {
        if (sourceFile.getAbsolutePath().toString().equals(destFile.getAbsolutePath().toString()))
            return false;

        InputStream in = new FileInputStream(sourceFile);
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // The loop stops when read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }

        return true;
    }

    /**
     * With status 0, moves the file to a unique vault path, inserts a row holding the old and new
     * paths, and finishes with the new item. Otherwise it works out the folder to restore into and
     * hands off to moveToAlbum. The blocking dialog appears first in both branches.
     */
    private void hideItem(MediaItem item) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Hide photos... ");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (status == 0) {

            String oldPath = item.getPath();
            long imgId = item.getId();

            String newPath;

            if (mediaType == 0) {
                // Each resolver is built with the database and returns the target path inside the
                // vault.
                newPath = photoPathResolver.createUniquePath(oldPath);
            } else {
                newPath = videoPathResolver.uniquePandoraPath(oldPath);
            }
            Log.e("old path", "" + oldPath);
            File from = new File(oldPath);
            File to = new File(newPath);
            MediaItem newItem = null;
            // The rename is tried first. If it fails, copying and deleting the source gives the
            // same end state across file systems.
            boolean rename = from.renameTo(to);

            if (rename) {
                long id;
                // An exception from the insert is only logged, and the method still scans and
                // finishes with whatever newItem holds.
                try {

                    if (mediaType == 0) {
                        id = vaultDatabase.insertPhoto(oldPath, newPath);
                        newItem = new MediaItem(id, newPath);
                    } else {
                        id = vaultDatabase.insertVideo(oldPath, newPath);
                        newItem = new MediaItem(id, newPath);
                    }
                    // Records where the file came from, so a later restore can put it back in the
                    // same folder.
                    newItem.setOldPath(oldPath);
                    if (from.exists()) {
                        from.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    copyFile(from, to);
                } catch (IOException e) {
                    // Nothing was moved, so the file stays where it is and nothing is recorded.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    return;
                }
                long id;
                if (mediaType == 0) {
                    id = vaultDatabase.insertPhoto(oldPath, newPath);
                    newItem = new MediaItem(id, newPath);
                } else {
                    id = vaultDatabase.insertVideo(oldPath, newPath);
                    newItem = new MediaItem(id, newPath);
                }
                newItem.setOldPath(oldPath);
                if (from.exists()) {
                    from.delete();
                }
            }
            // Given the old path, where the file no longer is once the move has succeeded.
            AppConfig.scanFile(this, oldPath);
            finishWithResult(true, newItem);
        } else {

            // The original location recorded when the item was hidden.
            String oldPath = item.getOldPath();
            String albumPath;

            // Without a usable original path, restore into the app folder on external storage
            if (oldPath.equals("%$") || oldPath.equals("")) {

                // mkdir creates only the last folder. moveToAlbum then calls createAlbum, which
                // can create the missing parents.
                albumPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator +
                        AppConfig.appFolderName;
                File albumFolder = new File(albumPath);
                if (!albumFolder.exists()) {
                    File albumDirectory = new File(albumPath);
                    albumDirectory.mkdir();
                }

            } else {

                File selected = new File(oldPath);
                // Restores into the folder the file was originally hidden from.
                albumPath = selected.getParent();
            }

            moveToAlbum(item, albumPath);
        }

    }

    /**
     * Opens the system chooser with a file Uri. The MIME type follows mediaType, so the chooser
     * lists apps that take images or videos.
     */
    private void shareFile(String absolutePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mediaType == 0 ? "image/*" : "video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile((new File(absolutePath))));
        startActivity(Intent.createChooser(shareIntent, "Share Image!"));
    }

    /**
     * Requests a banner at once. A failed load removes the banner from the layout.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the banner only in portrait, so it never covers the landscape player.
                if (isLandscape())
                    adView.setVisibility(View.GONE);
                else
                    adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs on every pause, so each pause builds a new loader and requests a fresh ad. The ad views
     * are looked up here rather than in initViews, so nativeAdContainer stays null until the first
     * pause; startPlayback checks for that.
     */
    private void loadNativeAd() {
        nativeAdLayout = (LinearLayout) findViewById(R.id.layout_native_ads);
        nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
        closeAdButton = (ImageView) findViewById(R.id.bt_close_ads);
        try {
            final AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.NATIVE_ADVANCED_ADMOB));

            NativeAppInstallAd.OnAppInstallAdLoadedListener loadedListener = new NativeAdLoadedListener();

            builder.forAppInstallAd(loadedListener);

            // Ad videos start with sound.
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build());

            builder.withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // onAdFailedToLoad(int) hides both the close button and the whole container.
                    closeAdButton.setVisibility(View.INVISIBLE);
                    nativeAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    // The close button appears 4000 ms after onAdLoaded(), so the ad cannot be
                    // dismissed at once.
                    new Handler().postDelayed(new ShowCloseButtonTask(), 4000);
                    // A new click listener is attached on every load; a click only hides the
                    // container, and the next pause shows a new ad.
                    class CloseButtonClickListener implements View.OnClickListener {
                        @Override
                        public void onClick(View v) {
                            nativeAdContainer.setVisibility(View.GONE);
                        }
                    }
                    closeAdButton.setOnClickListener(new CloseButtonClickListener());
                }

                class ShowCloseButtonTask implements Runnable {

                    @Override
                    public void run() {
                        closeAdButton.setVisibility(View.VISIBLE);
                    }
                }

            }).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * reset and then release free the native player. Setting the field to null makes every null
     * check in the controller callbacks treat the player as gone, and a second call does nothing.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Immersive sticky mode hides the status and navigation bars until a swipe and hides them
     * again afterwards. Below KitKat nothing changes.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Binds views, reads the intent extras, then sets up either the photo view or the video player
     * before attaching the click handlers. The extras must be read before showFileName, which uses
     * currentItem.
     */
    public void initViews() {

        adView = (AdView) findViewById(R.id.adViewa);
        loadBannerAd();

        backLayout = (RelativeLayout) findViewById(R.id.lout_back);
        bottomLayout = (LinearLayout) findViewById(R.id.loutBottom);

        shareLayout = (LinearLayout) findViewById(R.id.lout_share);
        deleteLayout = (LinearLayout) findViewById(R.id.lout_delete);
        hideLayout = (LinearLayout) findViewById(R.id.lout_hide);
        nameText = (TextView) findViewById(R.id.tvPhotoName);
        hideImage = (ImageView) findViewById(R.id.hide_image);
        imageView = (ImageView) findViewById(R.id.image_container);
        videoView = (VideoView) findViewById(R.id.video_containe);

        rootLayout = (RelativeLayout) findViewById(R.id.l_out);
        videoContainer = findViewById(R.id.video_container);

        //screen size of device
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        rootLayout.getLayoutParams().width = screenWidth;
        rootLayout.getLayoutParams().height = screenHeight;


        position = getIntent().getIntExtra("position", 0);
        mediaType = getIntent().getIntExtra("type", 0); // 0 photo, 1 = video
        status = getIntent().getIntExtra("status", 0); // 0 not hidden photos, 1 = hidden photos
        currentItem = (MediaItem) getIntent().getSerializableExtra("arrylist");

        showFileName(currentItem.getPath());

        if (status == 1) {
            shareLayout.setVisibility(View.GONE);
            hideImage.setImageResource(R.drawable.hidden_on);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
        }

        if (mediaType == 0) {
            imageView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            // Glide loads the path asynchronously.
            Glide.with(this).load(currentItem.getPath()).into(imageView);
            imageView.setOnTouchListener(new com.a.a.b(this));


        } else {
            videoContainer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // In landscape the player takes the whole screen, so the banner and both bars are
            // removed.
            if (!isLandscape()) {
                bottomLayout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
            }


            videoSurface = (ResizeSurfaceView) findViewById(R.id.videoSurface);
            loadingView = findViewById(R.id.loading);
            // Registering the callback here means surfaceCreated, surfaceChanged and
            // surfaceDestroyed drive preparation and resuming.
            videoSurface.getHolder().addCallback(this);
            // The player exists only for videos. The surface callbacks that dereference it are
            // registered only in this branch.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            videoController = new VideoControllerBuilder(
                    this,
                    this
            )
                    .withVideoTitle(new File(currentItem.getPath()).getName())
                    .withVideoSurfaceView(videoSurface)
                    .enableSeeking(true)
                    .enableBrightnessGesture(true)
                    .enableVolumeGesture(true)
                    .withBackIcon(com.evnoto.secret.hide.photo.video.file.contect.equalizer.R.drawable.video_top_back)
                    .withPauseIcon(com.evnoto.secret.hide.photo.video.file.contect.equalizer.R.drawable.ic_pause)
                    .withPlayIcon(com.evnoto.secret.hide.photo.video.file.contect.equalizer.R.drawable.ic_play_button)
                    .withExitFullscreenIcon(com.evnoto.secret.hide.photo.video.file.contect.equalizer.R.drawable.ic_exit_full_screem)
                    .withFullscreenIcon(com.evnoto.secret.hide.photo.video.file.contect.equalizer.R.drawable.ic_full_screen)
                    .withPreviousIcon(com.evnoto.secret.hide.photo.video.file.contect.equalizer.R.drawable.ic_previous)
                    .withNextIcon(com.evnoto.secret.hide.photo.video.file.contect.equalizer.R.drawable.ic_next)
                    .build((FrameLayout) findViewById(R.id.videoSurfaceContainer));


            loadingView.setVisibility(View.VISIBLE);

            // Exceptions from setting the data source are only logged; preparation still runs
            // later from surfaceCreated.
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(this, Uri.parse(currentItem.getPath()));
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Every touch on the video toggles the controller overlay. Returning false leaves the
            // event unconsumed.
            videoSurface.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    videoController.toggleControllerView();
                    return false;
                }
            });
        }

        setListeners();
    }

    /**
     * OK deletes the file. For an item with status 1 whose file was deleted, it also removes the
     * row from the photo or video table, then rescans and finishes with changed set and no new
     * item. A file that cannot be deleted keeps its row, but the activity still finishes with
     * changed set. Cancel calls finish without a result, so the caller receives RESULT_CANCELED.
     */
    public void confirmDelete(final MediaItem selectedItem) {
        String msg;
        if (mediaType == 0)
            msg = getResources().getString(R.string.dlg_del_photo_content);
        else
            msg = getResources().getString(R.string.dlg_del_video_content);

        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_del_title)
                .setMessage(msg)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mediaType == 0) {
                            if (selectedItem != null && new File(selectedItem.getPath()).delete()) {
                                if (status == 1) {
                                    // deletePhoto is called and its count is checked; a positive
                                    // count leads to a second call for the same id.
                                    if (vaultDatabase.deletePhoto(selectedItem.getId()) > 0) {
                                        vaultDatabase.deletePhoto(selectedItem.getId());
                                    }
                                }
                            }

                        } else {

                            if (selectedItem != null && new File(selectedItem.getPath()).delete()) {
                                if (status == 1) {
                                    if (vaultDatabase.deleteVideo(selectedItem.getId()) > 0) {
                                        vaultDatabase.deleteVideo(selectedItem.getId());
                                    }
                                }

                            }
                        }
                        AppConfig.scanFile(ImageSlidingActivity.this, selectedItem.getPath());
                        finishWithResult(true, null);

                        resultChanged = true;
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImageSlidingActivity.this.finish();
                        resultChanged = false;
                    }
                })
                .create().show();
    }

    /**
     * Shows only the last path segment, such as "a.jpg" for "/x/y/a.jpg".
     */
    public void showFileName(String path) {
        File file = new File(path);
        nameText.setText(file.getName());
    }

    /**
     * Always returns RESULT_OK. "data" holds the item as it was shown, "array" holds the moved
     * item or null, and "return" tells the caller whether anything changed.
     */
    public void finishWithResult(boolean changed, MediaItem newItem) {

        Intent intent = new Intent();
        intent.putExtra("data", currentItem);
        intent.putExtra("array", newItem);
        intent.putExtra("return", changed);
        setResult(RESULT_OK, intent);

        finish();
    }


    /**
     * Wrapping the base context lets the Calligraphy library apply its configured fonts to views
     * inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Must run after initViews, since every layout it touches is looked up there. Back finishes
     * with no change. Share, delete and hide all act on currentItem.
     */
    public void setListeners() {

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false, null);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(currentItem.getPath());
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(currentItem);
            }
        });
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideItem(currentItem);
            }
        });

    }

    /**
     * Returns at once when the directory already exists. Otherwise mkdirs creates the missing
     * parents as well; its result is only printed, so callers go on even if creation failed.
     */
    public void createAlbum(String filepath) {

        File file = new File(filepath);
        if (file != null && file.exists() && file.isDirectory())
            return;

        try {
            boolean result = file.mkdirs();

            if (result)
                System.out.println("Album created");
            else
                System.out.println("Album is not created");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always reports 0.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }

        return false;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    /**
     * Each pause also requests a native ad to show over the paused video.
     */
    @Override
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            loadNativeAd();
        }
    }

    /**
     * Hides any native ad before resuming and clears the completed flag.
     */
    @Override
    public void startPlayback() {
        if (mediaPlayer != null) {
            if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE) {
                nativeAdContainer.setVisibility(View.GONE);
            }
            mediaPlayer.start();
            completed = false;
        }
    }

    /**
     * Reads the orientation this activity requested, not the device's current one. Until a
     * rotation is requested, the answer depends on what the manifest asks for.
     */
    @Override
    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? true : false;
    }

    /**
     * Sets isRotating before requesting the change, so the save-and-seek path in the surface
     * callbacks and onPrepared treats the surface loss as a rotation.
     */
    @Override
    public void toggleOrientation() {
        if (isLandscape()) {
            ImageSlidingActivity.isRotating = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ImageSlidingActivity.isRotating = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Ends without setting a result.
     */
    @Override
    public void exitPlayer() {
        releasePlayer();
        finish();
    }

    /**
     * In landscape, back first returns to portrait and only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isLandscape()) {
            ImageSlidingActivity.isRotating = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finishWithResult(false, null);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
    }

    /**
     * Refits the surface to the new screen size, but only once the video size is known.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoWidth > 0 && videoHeight > 0) {
            videoSurface.adjustSize(getScreenWidth(this), getScreenHeight(this), videoSurface.getWidth(), videoSurface.getHeight());
        }
    }

    /**
     * requestWindowFeature must come before setContentView, or the framework throws. The database
     * is opened and the resolvers are built before initViews so the click handlers can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagesliding);

        vaultDatabase = new SecretDbAdapter(this);
        vaultDatabase.open();
        photoPathResolver = new UniqueFilePathCreator(this, vaultDatabase);
        videoPathResolver = new PandoraPathBuilder(this, vaultDatabase);

        initViews();
        Log.e("newactvitiy", "newactivityl" + new Random().nextInt(5));

    }

    /**
     * resumePosition is cleared unless a rotation is under way. The player is released before the
     * database is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!ImageSlidingActivity.isRotating) {
            ImageSlidingActivity.resumePosition = 0;
        }

        releasePlayer();
        vaultDatabase.close();
    }

    /**
     * Starts playback as soon as preparation finishes. After a rotation it seeks to the saved
     * spot; for example, a position saved at 42000 ms resumes at 42000 ms and the static fields
     * are cleared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);
        mediaPlayer.start();
        completed = false;
        if (ImageSlidingActivity.isRotating && ImageSlidingActivity.resumePosition > 0) {
            ImageSlidingActivity.isRotating = false;
            seekTo(ImageSlidingActivity.resumePosition);
            ImageSlidingActivity.resumePosition = 0;
        }
    }

    /**
     * Landscape runs immersive, so the bars are hidden again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLandscape()) {
            hideSystemUi();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Reads the size from the player and fits the surface inside the container. A 0×0 report,
     * which means no size is known yet, is ignored.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();

        if (videoHeight > 0 && videoWidth > 0) {
            videoSurface.adjustSize(videoContainer.getWidth(), videoContainer.getHeight(), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    /**
     * Handles a surface re-created without rotation, such as on return from the background: the
     * still-prepared player resumes and seeks to the saved position.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (mediaPlayer != null && !ImageSlidingActivity.isRotating && ImageSlidingActivity.resumePosition > 0) {
            startPlayback();
            seekTo(ImageSlidingActivity.resumePosition);
            ImageSlidingActivity.resumePosition = 0;
        }
    }

    /**
     * Prepares only on the first creation, when no position is saved, or after a rotation. In any
     * other case the player is already prepared and surfaceChanged resumes it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);

        if (mediaPlayer != null && (ImageSlidingActivity.resumePosition == 0 || ImageSlidingActivity.isRotating)) {
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Pauses and saves the position, so surfaceChanged or onPrepared can continue from the same
     * spot.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            ImageSlidingActivity.resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

}
