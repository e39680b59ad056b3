/*
 * Robolectric tests for the video vault screens. PublicVideo lists the videos in the fake media
 * store and can hide or delete them; PrivateVideo lists the rows in SecretDbAdapter's video table
 * and can unhide or delete them; VideoTab hosts both as tabs. Each test seeds real files on the
 * emulated external storage plus media-store or database rows, builds the activities, runs a menu
 * action through the Screens helpers, then checks files on disk, database rows and visible cell
 * counts. The failure cases require a video to stay where it was when its move or its record
 * cannot be made.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video;

import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.act;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.cells;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.confirm;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.count;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.MediaStoreProvider;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.RealTabs;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * All tests in this class run with the RealTabs shadows registered for the tab group, host, spec
 * and manager classes, under which VideoTab embeds its child activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Group.class, RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class,
        RealTabs.Manager.class})
public class VideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    // The path is joined by plain string concatenation rather than the two-argument File
    // constructor, so any separator comes from AppConfig.videoDir itself.
    private final File vault = new File(Environment.getExternalStorageDirectory() + AppConfig.videoDir);
    private SecretDbAdapter db;

    @Before
    public void setUp() {
        Screens.start();
        movies.mkdirs();
        vault.mkdirs();
        // The adapter opens on the same application context the activities use, so rows seeded
        // here are what PrivateVideo lists, and rows written by a hide can be read back here.
        db = new SecretDbAdapter(app).open();
        // These static lists outlive activity instances, so they are cleared before each test;
        // unhideWithoutKnownOriginGoesToAppFolder reads PrivateVideo.unhiddenItems directly.
        PublicVideo.movedItems = null;
        PrivateVideo.unhiddenItems = null;
    }

    private int videos() {
        // Counts the rows of the video table in the fake media store by handing the raw resolver
        // cursor to count().
        return count(app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null));
    }

    @Test
    public void tabsAreColouredBySelection() {
        // setup() runs create, start and resume, so the first tab, PublicVideo, is already
        // current.
        VideoTab tab = Robolectric.buildActivity(VideoTab.class).setup().get();
        TabWidget tabs = tab.getTabHost().getTabWidget();
        assertTrue(tab.getCurrentActivity() instanceof PublicVideo);
        tab.getTabHost().setCurrentTab(1);
        assertTrue(tab.getCurrentActivity() instanceof PrivateVideo);
        // With tab 1 selected, the unselected tab 0 must carry the dark background and the
        // selected tab 1 the light one.
        assertEquals(app.getColor(R.color.tab_background_dark), ((ColorDrawable) tabs.getChildAt(0).getBackground()).getColor());
        assertEquals(app.getColor(R.color.tab_background_light), ((ColorDrawable) tabs.getChildAt(1).getBackground()).getColor());
        TextView title = tabs.getChildAt(0).findViewById(android.R.id.title);
        assertEquals(app.getColor(R.color.default_text_color), title.getCurrentTextColor());
    }

    @Test
    public void publicVideosHideIntoVaultAndDelete() throws Exception {
        File a = file(movies, "a.mp4");
        // Two media-store rows are seeded; only a.mp4 gets hidden, so b.mp4 is left for the delete
        // step.
        MediaStoreProvider.add(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, a);
        MediaStoreProvider.add(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file(movies, "b.mp4"));
        // The private screen is created before the hide, so its pause and resume later show
        // whether it reloads its list.
        ActivityController<PrivateVideo> priv = Robolectric.buildActivity(PrivateVideo.class).setup();
        PublicVideo pub = Robolectric.buildActivity(PublicVideo.class).setup().get();
        assertEquals(2, cells(pub));

        // The assertions that follow require cell 1 to be a.mp4: it must move into the vault with
        // ".vlt" appended, be recorded as oldpath and newpath, and lose its media-store row.
        act(pub, R.id.item_hide, 1);
        File hidden = new File(vault, "a.mp4.vlt");
        assertTrue(hidden.exists());
        assertFalse(a.exists());
        Cursor row = db.queryVideos();
        assertTrue(row.moveToFirst());
        assertEquals(a.getPath(), row.getString(row.getColumnIndex("oldpath")));
        assertEquals(hidden.getPath(), row.getString(row.getColumnIndex("newpath")));
        assertEquals(1, videos());
        assertEquals(1, cells(pub));
        // Resuming the already-created private screen must pick up the new row, giving 1 cell.
        priv.pause().resume();
        assertEquals(1, cells(priv.get()));

        // Cell 0 is now b.mp4, and deleting it needs the confirm dialog before its media-store row
        // goes.
        act(pub, R.id.item_delete, 0);
        confirm();
        assertEquals(0, videos());
        assertEquals(0, cells(pub));
    }

    @Test
    public void privateVideosUnhideAndDelete() throws Exception {
        File c = file(vault, "c.mp4.vlt");
        File d = file(vault, "d.mp4.vlt");
        // Rows are written straight into the database, pairing each vault file with its original
        // Movies path without going through a hide.
        db.insertVideo(new File(movies, "c.mp4").getPath(), c.getPath());
        db.insertVideo(new File(movies, "d.mp4").getPath(), d.getPath());
        ActivityController<PublicVideo> pub = Robolectric.buildActivity(PublicVideo.class).setup();
        PrivateVideo priv = Robolectric.buildActivity(PrivateVideo.class).setup().get();
        assertEquals(2, cells(priv));

        act(priv, R.id.item_unhide, 0);
        assertTrue(new File(movies, "c.mp4").exists());
        assertFalse(c.exists());
        assertEquals(1, count(db.queryVideos()));
        assertEquals(1, cells(priv));
        // The public screen held no videos when it was built and must list the restored c.mp4
        // after resuming.
        pub.pause().resume();
        assertEquals(1, cells(pub.get()));

        act(priv, R.id.item_delete, 0);
        confirm();
        assertFalse(d.exists());
        assertEquals(0, count(db.queryVideos()));
        assertEquals(0, cells(priv));
    }

    @Test
    public void unhideWithoutKnownOriginGoesToAppFolder() throws Exception {
        File e = file(vault, "e.mp4.vlt");
        // An empty oldpath stands for a record with no known origin; unhide then restores into
        // AppConfig.appFolderName under external storage and drops ".vlt", so e.mp4.vlt becomes
        // that folder's e.mp4.
        db.insertVideo("", e.getPath());
        PrivateVideo priv = Robolectric.buildActivity(PrivateVideo.class).setup().get();
        act(priv, R.id.item_unhide, 0);
        File back = new File(Environment.getExternalStorageDirectory(), AppConfig.appFolderName + "/e.mp4");
        assertTrue(back.exists());
        assertEquals(back.getPath(), PrivateVideo.unhiddenItems.get(0).getPath());
    }

    @Test
    public void failedCopyLeavesVideoWhereItWas() throws Exception {
        File a = file(movies, "a.mp4");
        MediaStoreProvider.add(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, a);
        File c = file(movies, "c.mp4.vlt");
        // The recorded origin lies inside "x", which file() creates as a plain file, so no restore
        // into that path can succeed.
        db.insertVideo(new File(file(movies, "x"), "c.mp4").getPath(), c.getPath());
        // A file where the target folder should be: neither rename nor copy can write into it.
        assertTrue(vault.delete());
        file(vault.getParentFile(), vault.getName());
        PublicVideo pub = Robolectric.buildActivity(PublicVideo.class).setup().get();
        // The hide has to fail: a.mp4 stays, its media-store row stays, and the table still holds
        // only the one seeded row.
        act(pub, R.id.item_hide, 0);
        assertTrue(a.exists());
        assertEquals(1, videos());
        assertEquals(1, count(db.queryVideos()));
        assertEquals(1, cells(pub));

        PrivateVideo priv = Robolectric.buildActivity(PrivateVideo.class).setup().get();
        // The unhide fails too, because the target's parent is a file: the vault copy and its row
        // both remain.
        act(priv, R.id.item_unhide, 0);
        assertTrue(c.exists());
        assertEquals(1, count(db.queryVideos()));
        assertEquals(1, cells(priv));
    }

    @Test
    public void hideThatCannotBeRecordedPutsVideoBack() throws Exception {
        File a = file(movies, "a.mp4");
        MediaStoreProvider.add(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, a);
        PublicVideo pub = Robolectric.buildActivity(PublicVideo.class).setup().get();
        // Closing the activity's own adapter, reached through its private "database" field, makes
        // recording the hide impossible; the video must stay in Movies with no vault copy left
        // behind.
        ReflectionHelpers.<SecretDbAdapter>getField(pub, "database").close();
        act(pub, R.id.item_hide, 0);
        assertTrue(a.exists());
        assertFalse(new File(vault, "a.mp4.vlt").exists());
    }

    @Test
    public void screensCloseBeforeTheirVideosLoad() {
        // The overridden executor swallows every AsyncTask, so no list ever loads; the test passes
        // when destroying each screen while its load is still pending throws nothing.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Robolectric.buildActivity(PrivateVideo.class).setup().destroy();
        Robolectric.buildActivity(PublicVideo.class).setup().destroy();
    }

    @Test
    public void uniquePandoraPathGetsTimePrefixWhileTaken() throws Exception {
        PandoraPathBuilder builder = new PandoraPathBuilder(app, db);
        String taken = new File(vault, "g.mp4.vlt").getPath();
        // While the vault name is free, uniquePandoraPath returns the Movies file name with ".vlt"
        // appended, inside the vault.
        assertEquals(taken, builder.uniquePandoraPath(new File(movies, "g.mp4").getPath()));
        // Once that name is taken, the result gains a digits-and-dash prefix and stays in the
        // vault, matching for example 12345-g.mp4.vlt.
        file(vault, "g.mp4.vlt");
        File other = new File(builder.uniquePandoraPath(new File(movies, "g.mp4").getPath()));
        assertTrue(other.getName(), other.getName().matches("\\d+-g\\.mp4\\.vlt"));
        assertEquals(vault, other.getParentFile());
    }
}
