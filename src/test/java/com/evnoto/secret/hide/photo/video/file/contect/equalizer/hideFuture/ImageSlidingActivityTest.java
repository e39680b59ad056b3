/*
 * Robolectric tests drive the full-screen viewer in its photo and video modes. Each test builds
 * the viewer from an intent whose "arrylist" extra holds a MediaItem. In these tests "type" is 0
 * for a photo and 1 for a video, and "status" is 0 for a public item and 1 for a hidden one. A
 * test then clicks a control, drains the main looper, and checks the files on emulated storage,
 * the photo rows in SecretDbAdapter and the result intent. Video tests register a fake 75-second
 * clip and fire the surface callbacks by hand.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture;

import static android.os.Looper.getMainLooper;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.cells;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.confirm;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.count;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.bruce.videocontrollerview.ResizeSurfaceView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.MediaItem;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo.PublicPhoto;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.MediaStoreProvider;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageSlidingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * camera is the public folder that items are hidden from. photos is the vault folder, built by
     * appending AppConfig.photoDir to the storage path as a string, so that value is used exactly
     * as written.
     */
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    private final File photos = new File(Environment.getExternalStorageDirectory() + AppConfig.photoDir);
    private SecretDbAdapter db;

    @Before
    public void setUp() {
        Screens.start();
        // Hide moves files into these vault folders, so they must exist first;
        // failedCopyLeavesTheFileAndItsRow deletes the photo folder to make that move fail.
        photos.mkdirs();
        new File(Environment.getExternalStorageDirectory() + AppConfig.videoDir).mkdirs();
        db = new SecretDbAdapter(app).open();
        // hiddenItems is static, so a list left by an earlier test would survive into this one;
        // clearing it lets the grid test read index 0 as the item it just hid.
        PublicPhoto.hiddenItems = null;
    }

    /**
     * Builds the viewer directly, without the grid, so each test picks the item, type and status
     * itself; the extra keys are kept as spelled, since the viewer reads them by these names.
     */
    private ImageSlidingActivity open(MediaItem item, int type, int status) {
        Intent intent = new Intent(app, ImageSlidingActivity.class).putExtra("arrylist", item)
                .putExtra("type", type).putExtra("status", status);
        return Robolectric.buildActivity(ImageSlidingActivity.class, intent).setup().get();
    }

    /**
     * Draining the looper after the click lets work the viewer posts, such as finishing or setting
     * its result, run before the assertions.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fails unless the viewer set RESULT_OK with "return" true. The item it hands back under
     * "array" carries the paths after the move, for example the vault path and the old public path
     * after a hide.
     */
    private static MediaItem returned(Activity viewer) {
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(result.getBooleanExtra("return", false));
        return (MediaItem) result.getSerializableExtra("array");
    }

    @Test
    public void photoFromGridTapIsZoomableAndHideHandsBackToGrid() throws Exception {
        File a = file(camera, "a.jpg");
        MediaStoreProvider.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, a);
        PublicPhoto grid = Robolectric.buildActivity(PublicPhoto.class).setup().get();
        shadowOf((GridView) grid.findViewById(R.id.gridview)).performItemClick(0);
        ShadowActivity.IntentForResult tap = shadowOf(grid).getNextStartedActivityForResult();
        // The grid must launch the viewer for a result with request code 10; that same intent is
        // reused below to build the viewer and to deliver its result.
        assertEquals(10, tap.requestCode);

        ImageSlidingActivity viewer = Robolectric.buildActivity(ImageSlidingActivity.class, tap.intent).setup().get();
        View image = viewer.findViewById(R.id.image_container);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(shadowOf(image).getOnTouchListener() instanceof com.a.a.b);
        assertEquals("a.jpg", ((TextView) viewer.findViewById(R.id.tvPhotoName)).getText().toString());

        // One click on hide renames a.jpg to a.jpg.vlt in the vault, adds one photo row and
        // finishes the viewer.
        click(viewer, R.id.lout_hide);
        File hidden = new File(photos, "a.jpg.vlt");
        assertTrue(hidden.exists());
        assertFalse(a.exists());
        assertEquals(1, count(db.queryPhotos()));
        assertTrue(viewer.isFinishing());
        MediaItem item = returned(viewer);
        assertEquals(hidden.getPath(), item.getPath());
        assertEquals(a.getPath(), item.getOldPath());

        // Delivering the viewer's result to the grid must drop the hidden cell and put the
        // returned item into PublicPhoto.hiddenItems.
        shadowOf(grid).receiveResult(tap.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals(0, cells(grid));
        assertEquals(hidden.getPath(), ((MediaItem) PublicPhoto.hiddenItems.get(0)).getPath());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        File b = file(camera, "b.jpg");
        // Id 1 needs no row, since sharing does not touch the database.
        ImageSlidingActivity viewer = open(new MediaItem(1, b.getPath()), 0, 0);
        click(viewer, R.id.lout_share);
        // Sharing wraps an ACTION_SEND in a chooser; the ACTION_SEND carries the file's own path
        // as a file uri, with an image type.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteOfHiddenItemRemovesFileAndRow() throws Exception {
        File c = file(photos, "c.jpg.vlt");
        long id = db.insertPhoto(new File(camera, "c.jpg").getPath(), c.getPath());
        ImageSlidingActivity viewer = open(new MediaItem(id, c.getPath()), 0, 1);
        assertEquals(View.GONE, viewer.findViewById(R.id.lout_share).getVisibility());
        click(viewer, R.id.lout_delete);
        // The file and row are checked only after confirm(), so the delete is expected to wait on
        // that step.
        confirm();
        assertFalse(c.exists());
        assertEquals(0, count(db.queryPhotos()));
        returned(viewer);
    }

    @Test
    public void unhideMovesBackToOriginAndDropsRow() throws Exception {
        File d = file(photos, "d.jpg.vlt");
        File origin = new File(camera, "d.jpg");
        long id = db.insertPhoto(origin.getPath(), d.getPath());
        MediaItem item = new MediaItem(id, d.getPath());
        // The MediaItem constructor takes only an id and a path, so the origin is set separately;
        // unhide moves the file back to this old path.
        item.setOldPath(origin.getPath());
        ImageSlidingActivity viewer = open(item, 0, 1);
        // For a hidden item the hide button unhides: the vault file returns to its origin, the row
        // is dropped and the returned item points at the origin.
        click(viewer, R.id.lout_hide);
        assertTrue(origin.exists());
        assertFalse(d.exists());
        assertEquals(0, count(db.queryPhotos()));
        assertEquals(origin.getPath(), returned(viewer).getPath());
    }

    @Test
    public void failedCopyLeavesTheFileAndItsRow() throws Exception {
        File a = file(camera, "a.jpg");
        // File.delete removes only an empty directory; this works because setUp just made the
        // folder and nothing has been written into it.
        photos.delete(); // with the vault folder gone, neither rename nor copy can place the file
        click(open(new MediaItem(1, a.getPath()), 0, 0), R.id.lout_hide);
        assertTrue(a.exists());
        assertEquals(0, count(db.queryPhotos()));

        File d = file(photos, "d.jpg.vlt");
        File origin = new File(camera, "d.jpg");
        origin.mkdirs(); // a folder of that name stands where the photo goes back
        long id = db.insertPhoto(origin.getPath(), d.getPath());
        MediaItem item = new MediaItem(id, d.getPath());
        item.setOldPath(origin.getPath());
        // Moving back onto a folder path fails, so the vault file and its single row must both
        // stay.
        click(open(item, 0, 1), R.id.lout_hide);
        assertTrue(d.exists());
        assertEquals(1, count(db.queryPhotos()));
    }

    private ImageSlidingActivity playVideo() throws Exception {
        File v = file(new File(Environment.getExternalStorageDirectory(), "Movies"), "v.mp4");
        // MediaInfo(75000, 0) gives a 75000 ms duration and no preparation delay. The data source
        // must be built from the same uri the player gets, or the shadow has no info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(v.getPath())),
                new ShadowMediaPlayer.MediaInfo(75000, 0));
        ImageSlidingActivity viewer = open(new MediaItem(1, v.getPath()), 1, 0);
        ResizeSurfaceView surface = viewer.findViewById(R.id.videoSurface);
        SurfaceHolder holder = surface.getHolder();
        // The fake holder never creates a surface by itself, so each registered callback is told
        // by hand before playback is checked.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void videoPlaysWithController() throws Exception {
        ImageSlidingActivity viewer = playVideo();
        assertEquals(View.GONE, viewer.findViewById(R.id.image_container).getVisibility());
        assertTrue(viewer.isPlaying());
        // The controller overlay is taken as the container's third child, so this depends on the
        // order of its children.
        View controls = ((FrameLayout) viewer.findViewById(R.id.videoSurfaceContainer)).getChildAt(2);
        // The controls start hidden; a tap on the container shows them, and a later tap hides them
        // again.
        assertEquals(View.GONE, controls.getVisibility());
        touch(viewer.findViewById(R.id.videoSurfaceContainer));
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("v.mp4", ((TextView) viewer.findViewById(R.id.vc_title)).getText().toString());
        // 75000 ms is 75 seconds, shown as "01:15".
        assertEquals("01:15", ((TextView) viewer.findViewById(R.id.vc_end_time)).getText().toString());
        SeekBar bar = (SeekBar) viewer.findViewById(R.id.vc_seek_bar);
        // Half the bar's maximum, reported as a user change, seeks to half of 75000 ms, which is
        // 37500 ms. It shows as "00:37" because the half second is dropped.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax() / 2, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(37500, viewer.getCurrentPosition());
        assertEquals("00:37", ((TextView) viewer.findViewById(R.id.vc_current_time)).getText().toString());
        click(viewer, R.id.vc_pause);
        assertFalse(viewer.isPlaying());
        assertEquals(R.drawable.ic_play_button,
                shadowOf(((ImageView) viewer.findViewById(R.id.vc_pause)).getDrawable()).getCreatedFromResId());
        click(viewer, R.id.vc_pause);
        assertTrue(viewer.isPlaying());

        touch(viewer.findViewById(R.id.videoSurfaceContainer));
        assertEquals(View.GONE, controls.getVisibility());
        // This third tap shows the controls again so the fullscreen and back buttons can be
        // reached; fullscreen requests landscape and back finishes the viewer.
        touch(viewer.findViewById(R.id.videoSurfaceContainer));
        click(viewer, R.id.vc_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        click(viewer, R.id.vc_back);
        assertTrue(viewer.isFinishing());
    }

    /**
     * A tap is a down and an up at the view's centre, 50 ms apart; then the looper is drained so
     * any posted show or hide work runs.
     */
    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * An upward drag at column x from 90% to 30% of the height in two moves, a rise of 60% of the
     * height; the looper is not drained.
     */
    private static void swipeUp(View view, float x) {
        long t = SystemClock.uptimeMillis();
        float h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, h * 0.6f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, h * 0.3f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, h * 0.3f, 0));
    }

    @Test
    public void swipesSetBrightnessOnLeftAndVolumeOnRightAndSurfaceFitsVideo() throws Exception {
        ImageSlidingActivity viewer = playVideo();
        View controls = ((FrameLayout) viewer.findViewById(R.id.videoSurfaceContainer)).getChildAt(2);
        touch(viewer.findViewById(R.id.videoSurfaceContainer));
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // Volume starts at 0 so that any rise from the right-hand swipe can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // A swipe on the left quarter must raise window brightness above 0.5 and leave volume
        // alone; one at three quarters of the width raises volume.
        swipeUp(controls, controls.getWidth() * 0.25f);
        assertTrue(viewer.getWindow().getAttributes().screenBrightness > 0.5f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipeUp(controls, controls.getWidth() * 0.75f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

        ResizeSurfaceView surface = viewer.findViewById(R.id.videoSurface);
        // In a 1000 by 1000 space a 1920x1080 video fits the width, so its height is 1000 * 1080 /
        // 1920 = 562.5, truncated to 562. A 1080x1920 video fits the height, giving a width of
        // 562.
        surface.adjustSize(1000, 1000, 1920, 1080);
        assertEquals(1000, surface.getLayoutParams().width);
        assertEquals(562, surface.getLayoutParams().height);
        surface.adjustSize(1000, 1000, 1080, 1920);
        assertEquals(562, surface.getLayoutParams().width);
        assertEquals(1000, surface.getLayoutParams().height);
    }
}
