/*
 * Tests the music player screen under Robolectric against a test media store seeded with three
 * songs, each registered with ShadowMediaPlayer as 100 seconds long. Each test starts from a null
 * static player and builds the activity with chosen permissions granted or denied. It then
 * advances the main looper's clock to drive playback, progress updates and song completion. The
 * tests cover song loading and index handling, the player buttons, shake-to-skip and the
 * visualizer's renderers. They also cover permission prompts and later grants, and the drawer,
 * gift box and rate dialog that lead to other screens.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.songs.SongLoader;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.giftbox.FakeGiftActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.Login;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.MediaStoreProvider;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.VisualizerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {
    /**
     * The Robolectric application, whose permissions, preferences and content resolver the tests
     * set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // Inserted out of order: the list comes sorted by title key.
    private static final String[][] SONGS = {{"Gamma", "Gil"}, {"Alpha", "Ann"}, {"Beta", "Bob"}};

    @Before
    public void setUp() {
        // Cleared so no player survives from an earlier test.
        MusicPlayerActivity.mediaPlayer = null;
        // The test media store is installed before songs are inserted into it.
        MediaStoreProvider.install();
        addSongs();
    }

    private void addSongs() {
        for (String[] song : SONGS) {
            // The same path is both the DATA column and the data-source key, so the player finds
            // the 100 s media info registered for it.
            String path = "/music/" + song[0] + ".mp3";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, song[0]);
            // Lower-cased title key; sorting by it gives Alpha, Beta, Gamma whatever the insert
            // order.
            values.put(MediaStore.Audio.Media.TITLE_KEY, song[0].toLowerCase());
            values.put(MediaStore.Audio.Media.ARTIST, song[1]);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Duration 100000 ms and no preparation delay, so the song is ready at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100000, 0));
        }
    }

    private ActivityController<MusicPlayerActivity> start(Intent intent, String... granted) {
        // Grants only the listed permissions; others keep whatever state the test gave them.
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task due by then; 0 runs only what
        // is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(MusicPlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(MusicPlayerActivity a) {
        return text(a, R.id.songTitle);
    }

    private static boolean playing() {
        return MusicPlayerActivity.mediaPlayer.isPlaying();
    }

    private static void click(MusicPlayerActivity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static int icon(MusicPlayerActivity a, int id) {
        // Resource id that the button's current drawable was loaded from.
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent next(android.app.Activity a) {
        // Takes the next intent the activity started, or null if there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void storagePermissionLoadsMediaStoreAndFolderSongsAndPlaysTheFirst() throws Exception {
        // SongLoader reads the literal host path "/sdcard/Zing MP3": made here, removed after.
        File folder = new File("/sdcard/Zing MP3");
        // The folder must not exist beforehand, and without it getExtraSongList returns null.
        assertFalse(folder.exists());
        assertNull(new SongLoader().getExtraSongList());
        // mkdirs also makes /sdcard if missing; the finally block removes both again.
        assertTrue(folder.mkdirs());
        File song = new File(folder, "Delta.mp3");
        try {
            // A text file beside the song shows that only the .mp3 is picked up.
            assertTrue(song.createNewFile() && new File(folder, "notes.txt").createNewFile());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(100000, 0));
            // The first sorted song plays at once, titled as "title-artist".
            MusicPlayerActivity a = start(null, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO).get();
            assertEquals("Alpha-Ann", title(a));
            assertTrue(playing());
            // Thirty seconds of looper time: the labels read 0:30 of 1:40, and the bar is in
            // percent, 30000 / 100000 × 100 = 30.
            idle(30000);
            assertEquals("0:30", text(a, R.id.songCurrentDurationLabel));
            assertEquals("1:40", text(a, R.id.songTotalDurationLabel));
            assertEquals(30, ((SeekBar) a.findViewById(R.id.songProgressBar)).getProgress());
            // The folder's song follows the MediaStore's, once: index 4 is out of range.
            Intent intent = new Intent(app, MusicPlayerActivity.class).putExtra("songIndex", 3);
            // Index 3 comes right after the three media store songs; the folder song's title shows
            // no artist part.
            assertEquals("Delta", title(start(intent).get()));
            // An out-of-range index falls back to the first song.
            assertEquals("Alpha-Ann", title(start(intent.putExtra("songIndex", 4)).get()));
        } finally {
            // Cleanup runs even when an assertion fails, removing the two files, then the folder
            // and its parent.
            for (File f : folder.listFiles()) f.delete();
            folder.delete();
            folder.getParentFile().delete();
        }
    }

    /** Asked for every column, this media store puts the path last, as a device's may; it keeps its cursor. */
    public static class ReorderedMediaStore extends MediaStoreProvider {
        /**
         * Static, so the test can check after the load that the loader closed the cursor it was
         * given.
         */
        static Cursor returned;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection asks for every column; putting _data last breaks any code that
            // reads the path by a fixed column index.
            return returned = super.query(uri, projection != null ? projection
                    : new String[]{"_id", "title", "artist", "_data"}, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void songListReadsThePathByNameAndClosesItsCursor() {
        // Registers this provider under the media authority; songs must then be added to it again.
        Robolectric.setupContentProvider(ReorderedMediaStore.class, MediaStore.AUTHORITY);
        addSongs();
        // The first sorted song's path comes back under "songPath", so the loader found the column
        // by name.
        assertEquals("/music/Alpha.mp3", new SongLoader().getSongList(app).get(0).get("songPath"));
        assertTrue(ReorderedMediaStore.returned.isClosed());
    }

    @Test
    public void loadSongListKeepsTheIndexInRangeAndMatchesTitles() {
        // Pairs of requested index and expected title: 3 is past the last index and -1 below the
        // first, both falling back to Alpha; 1 gives Beta.
        int[][] cases = {{3, 0}, {-1, 0}, {1, 1}};
        String[] titles = {"Alpha-Ann", "Beta-Bob"};
        for (int[] c : cases) {
            Intent intent = new Intent(app, MusicPlayerActivity.class).putExtra("songIndex", c[0]);
            assertEquals("index " + c[0], titles[c[1]], title(start(intent, WRITE_EXTERNAL_STORAGE).get()));
        }
        HashMap<String, String> song = new HashMap<>();
        // A title matching Gamma only when case is ignored wins over index 1, which alone would
        // give Beta.
        song.put("songTitle", "GAMMA-gil");
        Intent intent = new Intent(app, MusicPlayerActivity.class).putExtra("songIndex", 1).putExtra("current_song", song);
        assertEquals("Gamma-Gil", title(start(intent, WRITE_EXTERNAL_STORAGE).get()));
    }

    @Test
    public void playerControlsFollowTheirRules() {
        // With both permissions the first song is already playing, so the first click pauses it.
        MusicPlayerActivity a = start(null, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO).get();
        click(a, R.id.btnPlay);
        assertFalse(playing());
        assertEquals(R.drawable.img_btn_play, icon(a, R.id.btnPlay));
        click(a, R.id.btnPlay);
        assertTrue(playing());
        // Previous from the first song wraps round to the last.
        click(a, R.id.btnPrevious);
        assertEquals("Gamma-Gil", title(a));
        // Next from the last song wraps round to the first.
        click(a, R.id.btnNext);
        assertEquals("Alpha-Ann", title(a));
        click(a, R.id.btnNext);
        assertEquals("Beta-Bob", title(a));

        SeekBar bar = a.findViewById(R.id.songProgressBar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The drag is simulated by calling the listener's start and stop around setProgress; 40 %
        // of 100 s is a seek to 40000 ms.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(40);
        drag.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(40000, MusicPlayerActivity.mediaPlayer.getCurrentPosition());

        // From 40 s, 60.5 s more passes Beta's end at 100 s, and completion moves on to Gamma.
        idle(60500);
        assertEquals("Gamma-Gil", title(a));
        click(a, R.id.btnRepeat);
        // With repeat on, running past Gamma's end restarts the same song, still playing.
        idle(100500);
        assertEquals("Gamma-Gil", title(a));
        assertTrue(playing());

        // Shuffle and repeat exclude each other: turning one on shows the other off.
        click(a, R.id.btnShuffle);
        assertEquals(R.drawable.btn_shuffle_focused, icon(a, R.id.btnShuffle));
        assertEquals(R.drawable.btn_repeat, icon(a, R.id.btnRepeat));
        click(a, R.id.btnRepeat);
        assertEquals(R.drawable.btn_repeat_focused, icon(a, R.id.btnRepeat));
        assertEquals(R.drawable.btn_shuffle, icon(a, R.id.btnShuffle));
    }

    private static void shake(SensorManager sm) {
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Readings of 15, 0 and 15 along x at one timestamp; together they skip one song, from
        // Alpha to Beta.
        for (float x : new float[]{15, 0, 15}) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{x, 0, 0}).setTimestamp(1).build());
        }
    }

    @Test
    public void shakingSkipsOnOnlyWhileTheSettingIsOn() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<MusicPlayerActivity> controller = start(null, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        shake(sm);
        assertEquals("Beta-Bob", title(controller.get()));

        // Turns off "shakephone" in the "setting" preferences; commit writes it before returning.
        app.getSharedPreferences("setting", 0).edit().putBoolean("shakephone", false).commit();
        // Pausing and resuming lets the activity pick up the setting, after which the same shake
        // leaves the song at Beta.
        controller.pause().resume();
        shake(sm);
        assertEquals("Beta-Bob", title(controller.get()));
    }

    /** Counts what the renderers draw: bar lines (with their longest length) and waveform lines. */
    static class RecordingCanvas extends Canvas {
        int bars;
        float longestBar;
        int waveforms;

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            bars++;
            // Vertical extent of the line, so a bar of any nonzero height raises the maximum.
            longestBar = Math.max(longestBar, Math.abs(stopY - startY));
        }

        @Override
        public void drawLines(float[] pts, Paint paint) {
            waveforms++;
        }
    }

    @Test
    public void recordAudioLetsBothRenderersDrawTheCapture() throws Exception {
        MusicPlayerActivity a = start(null, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO).get();
        // With RECORD_AUDIO granted, the permission alert stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_grant_permission_alert).getVisibility());
        VisualizerView view = a.findViewById(R.id.visualizerView);
        // The view's Visualizer is private, so it is read by reflection to reach its shadow.
        Field field = VisualizerView.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer visualizer = shadowOf((Visualizer) field.get(view));
        // Waveform bytes rise by 7 per index, wrapping at 256; each FFT byte is 60, so the bars
        // get a nonzero magnitude.
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                for (int i = 0; i < waveform.length; i++) waveform[i] = (byte) (i * 7);
                return Visualizer.SUCCESS;
            }

            @Override
            public int getFft(byte[] fft) {
                java.util.Arrays.fill(fft, (byte) 60);
                return Visualizer.SUCCESS;
            }
        });
        // Delivers one capture to the view, so the next draw has both arrays.
        visualizer.triggerDataCapture();
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // 52 single lines for the bars and one drawLines call for the waveform.
        assertEquals(52, canvas.bars);
        assertTrue(canvas.longestBar > 0);
        assertEquals(1, canvas.waveforms);
        // Each new player gets its own capture.
        Object first = field.get(view);
        click(a, R.id.btnNext);
        // Next creates a new Visualizer rather than keeping the old one.
        assertNotSame(first, field.get(view));
    }

    @Test
    public void deniedPermissionShowsTheAlertWhoseTapAsksAgain() {
        // Each case lists the denied permission first, then those granted; the codes 123 and 122
        // pair with the cases by index.
        String[][] cases = {{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, WRITE_CONTACTS}};
        int[] codes = {123, 122};
        int[] texts = {R.string.GRANT_PERMISSION_RECORD, R.string.GRANT_PERMISSION_STORAGE};
        for (int i = 0; i < 2; i++) {
            shadowOf(app).denyPermissions(cases[i][0]);
            // Grants all but the first entry.
            MusicPlayerActivity a = start(null, java.util.Arrays.copyOfRange(cases[i], 1, cases[i].length)).get();
            // At start only the missing permission is requested.
            assertArrayEquals(new String[]{cases[i][0]}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
            // The denial is delivered by hand, as the shadow does not answer the request.
            a.onRequestPermissionsResult(codes[i], new String[]{cases[i][0]}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_grant_permission_alert).getVisibility());
            assertEquals(a.getString(texts[i]), text(a, R.id.tv_grant_permission_content));
            // With no song loaded the bar stays empty (its drawable is not a progress value).
            if (codes[i] == 122) assertEquals(0, ((SeekBar) a.findViewById(R.id.songProgressBar)).getProgress());
            // Tapping the alert asks for the same permission again, with the same request code.
            a.findViewById(R.id.tv_click_to_grant_permission).performClick();
            assertEquals(codes[i], shadowOf(a).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[]{cases[i][0]}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        }
    }

    /**
     * Reads a private field of the player's visualizer view by name.
     */
    private static Object visualizer(MusicPlayerActivity a, String field) throws Exception {
        Field f = VisualizerView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(a.findViewById(R.id.visualizerView));
    }

    @Test
    public void aLaterGrantSetsUpOnlyItsOwnPartAndKeepsTheSongPlaying() throws Exception {
        // Each case grants its first permission at start and the second only later, together with
        // its request code.
        String[][] cases = {{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}};
        int[] codes = {122, 123};
        for (int i = 0; i < 2; i++) {
            shadowOf(app).denyPermissions(cases[i][1]);
            MusicPlayerActivity a = start(null, cases[i][0]).get();
            // Thirty seconds of playback before the late grant.
            idle(30000);
            shadowOf(app).grantPermissions(cases[i][1]);
            a.onRequestPermissionsResult(codes[i], new String[]{cases[i][1]}, new int[]{PackageManager.PERMISSION_GRANTED});
            // Whichever grant comes late, the view ends up with two renderers and a visualizer.
            assertEquals(2, ((java.util.List<?>) visualizer(a, "renderers")).size());
            assertNotNull(visualizer(a, "visualizer"));
            // The late grant keeps the same song, still playing.
            assertEquals("Alpha-Ann", title(a));
            assertTrue(playing());
            // After a late audio grant the position is still at least 30 s, so the song was not
            // restarted.
            if (codes[i] == 123) assertTrue(MusicPlayerActivity.mediaPlayer.getCurrentPosition() >= 30000);
        }
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped on by hand, as each frame would. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms, about one second of frames.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        MusicPlayerActivity a = start(null, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO).get();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        NavigationView nav = a.findViewById(R.id.nav_view);
        // The playlist button opens the drawer from the start edge.
        click(a, R.id.btnPlaylist);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Choosing an item closes the drawer and starts that item's screen.
        nav.getMenu().performIdentifierAction(R.id.nav_playlist, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The playlist screen is built from the intent the player started.
        PlayListActivity playList = Robolectric.buildActivity(PlayListActivity.class, next(a)).setup().get();
        ListView list = playList.findViewById(R.id.lv_songs);
        assertEquals(3, list.getCount());
        // Position 2 is Gamma in the sorted list.
        shadowOf(list).performItemClick(2);
        Intent chosen = next(playList);
        assertEquals(MusicPlayerActivity.class, shadowOf(chosen).getIntentClass());
        // A player built from the chosen intent opens at Gamma and plays it.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, chosen).setup().get();
        assertEquals("Gamma-Gil", title(player));
        assertTrue(playing());

        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(SettingActivity.class, shadowOf(next(a)).getIntentClass());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the share_des string followed by the package name.
        assertEquals(a.getString(R.string.share_des) + a.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Rating opens the store page and records isRated in the "tryAds" preferences.
        assertEquals("market://details?id=" + a.getPackageName(), next(a).getDataString());
        assertTrue(app.getSharedPreferences("tryAds", 0).getBoolean("isRated", false));

        nav.getMenu().performIdentifierAction(R.id.nav_moregame, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", next(a).getDataString());
    }

    @Test
    public void equalizerGiftBoxAndTheHiddenDoorWithItsRateDialog() {
        MusicPlayerActivity a = start(null, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO).get();
        click(a, R.id.btnEqualizer);
        assertEquals(EqualizerActivity.class, shadowOf(next(a)).getIntentClass());
        View gift = a.findViewById(R.id.img_giftbox);
        gift.performClick();
        assertEquals(FakeGiftActivity.class, shadowOf(next(a)).getIntentClass());

        // The first two long presses open Login directly.
        for (int i = 0; i < 2; i++) {
            gift.performLongClick();
            assertEquals(Login.class, shadowOf(next(a)).getIntentClass());
        }
        // The third long press starts nothing and shows the rate dialog instead.
        gift.performLongClick();
        assertNull(next(a));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
        // Declining the dialog still leads on to Login.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(Login.class, shadowOf(next(a)).getIntentClass());

        gift.performLongClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting opens the store page; after that a long press goes straight to Login.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=" + a.getPackageName(), next(a).getDataString());
        gift.performLongClick();
        assertEquals(Login.class, shadowOf(next(a)).getIntentClass());
    }
}
