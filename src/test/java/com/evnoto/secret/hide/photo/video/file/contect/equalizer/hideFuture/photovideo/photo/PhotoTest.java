/*
 * Exercises the photo vault screens: the two-tab host, the public grid that hides or deletes
 * camera photos, the private grid that unhides or deletes vault files, the path creator for vault
 * files and the slideshow. Photos are files under DCIM/Camera registered with a media store
 * provider from the test-support package. Hidden photos are .vlt files in the vault folder,
 * recorded as oldpath/newpath rows through SecretDbAdapter. Each test builds its activities
 * itself, and grid actions go through the shared act() and confirm() helpers. Results are checked
 * on disk, in the database, in the media store count and in the grid cell counts.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import static android.os.Looper.getMainLooper;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.act;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.cells;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.confirm;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.count;
import static com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport.Screens.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Group.class, RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class,
        RealTabs.Manager.class})
public class PhotoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    // The vault is the storage root joined with AppConfig.photoDir, and hidden files land here
    // with .vlt appended.
    private final File vault = new File(Environment.getExternalStorageDirectory() + AppConfig.photoDir);
    private SecretDbAdapter db;

    @Before
    public void setUp() {
        Screens.start();
        camera.mkdirs();
        vault.mkdirs();
        // The test's own adapter on the database the screens write to, used both to seed and to
        // read oldpath/newpath rows.
        db = new SecretDbAdapter(app).open();
        // These static fields can keep values from one test into the next, so each test starts
        // them at null.
        PublicPhoto.hiddenItems = null;
        PrivatePhoto.unhidden = null;
    }

    private int images() {
        // The number of rows the media store reports for external images.
        return count(app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null));
    }

    private int background(TabWidget tabs, int i) {
        // Each tab indicator's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) tabs.getChildAt(i).getBackground()).getColor();
    }

    @Test
    public void tabsAreColouredBySelection() {
        PhotoTab tab = Robolectric.buildActivity(PhotoTab.class).setup().get();
        TabWidget tabs = tab.getTabHost().getTabWidget();
        assertTrue(tab.getCurrentActivity() instanceof PublicPhoto);
        int light = app.getColor(R.color.tab_background_light);
        int dark = app.getColor(R.color.tab_background_dark);
        // The selected tab is light and the other dark; switching to tab 1 swaps the two and turns
        // the selected title white.
        assertEquals(light, background(tabs, 0));
        assertEquals(dark, background(tabs, 1));
        tab.getTabHost().setCurrentTab(1);
        assertTrue(tab.getCurrentActivity() instanceof PrivatePhoto);
        assertEquals(dark, background(tabs, 0));
        assertEquals(light, background(tabs, 1));
        TextView title = tabs.getChildAt(1).findViewById(android.R.id.title);
        assertEquals(app.getColor(R.color.white), title.getCurrentTextColor());
    }

    @Test
    public void publicPhotosHideIntoVaultAndDelete() throws Exception {
        File a = file(camera, "a.jpg");
        MediaStoreProvider.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, a);
        MediaStoreProvider.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file(camera, "b.jpg"));
        // The private grid is built first so that the later pause and resume show whether it picks
        // up the hide.
        ActivityController<PrivatePhoto> priv = Robolectric.buildActivity(PrivatePhoto.class).setup();
        PublicPhoto pub = Robolectric.buildActivity(PublicPhoto.class).setup().get();
        assertEquals(2, cells(pub));
        assertEquals(0, cells(priv.get()));

        act(pub, R.id.item_hide, 1); // newest first: a.jpg is the second cell
        File hidden = new File(vault, "a.jpg.vlt");
        // Hiding moves a.jpg into the vault as a.jpg.vlt, records both paths, and drops the photo
        // from the media store and the public grid.
        assertTrue(hidden.exists());
        assertFalse(a.exists());
        Cursor row = db.queryPhotos();
        assertTrue(row.moveToFirst());
        assertEquals(a.getPath(), row.getString(row.getColumnIndex("oldpath")));
        assertEquals(hidden.getPath(), row.getString(row.getColumnIndex("newpath")));
        assertEquals(1, images());
        assertEquals(1, cells(pub));
        // The private grid shows the new vault file only after it resumes.
        priv.pause().resume();
        assertEquals(1, cells(priv.get()));

        act(pub, R.id.item_delete, 0);
        // Deletion waits for the confirm dialog.
        confirm();
        assertEquals(0, images());
        assertEquals(0, cells(pub));
    }

    @Test
    public void privatePhotosUnhideToOriginAndDelete() throws Exception {
        File c = file(vault, "c.jpg.vlt");
        File d = file(vault, "d.jpg.vlt");
        db.insertPhoto(new File(camera, "c.jpg").getPath(), c.getPath());
        db.insertPhoto(new File(camera, "d.jpg").getPath(), d.getPath());
        ActivityController<PublicPhoto> pub = Robolectric.buildActivity(PublicPhoto.class).setup();
        PrivatePhoto priv = Robolectric.buildActivity(PrivatePhoto.class).setup().get();
        assertEquals(2, cells(priv));

        act(priv, R.id.item_unhide, 0);
        // Unhide puts c back at the oldpath stored for it and removes the vault copy.
        assertTrue(new File(camera, "c.jpg").exists());
        assertFalse(c.exists());
        assertEquals(1, count(db.queryPhotos()));
        assertEquals(1, cells(priv));
        // After resuming, the public grid lists the restored photo.
        pub.pause().resume();
        assertEquals(1, cells(pub.get()));

        act(priv, R.id.item_delete, 0);
        confirm();
        // Deleting from the vault removes both the file and its row.
        assertFalse(d.exists());
        assertEquals(0, count(db.queryPhotos()));
        assertEquals(0, cells(priv));
    }

    @Test
    public void failedCopyLeavesPhotoWhereItWas() throws Exception {
        File a = file(camera, "a.jpg");
        MediaStoreProvider.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, a);
        vault.delete(); // with the vault folder gone, neither rename nor copy can place the photo
        PublicPhoto pub = Robolectric.buildActivity(PublicPhoto.class).setup().get();
        act(pub, R.id.item_hide, 0);
        // Nothing moved and nothing was recorded, and the media store still lists the photo.
        assertTrue(a.exists());
        assertEquals(0, count(db.queryPhotos()));
        assertEquals(1, images());
        assertEquals(1, cells(pub));

        File c = file(vault, "c.jpg.vlt");
        new File(camera, "c.jpg").mkdirs(); // a folder of that name stands where the photo goes back
        db.insertPhoto(new File(camera, "c.jpg").getPath(), c.getPath());
        PrivatePhoto priv = Robolectric.buildActivity(PrivatePhoto.class).setup().get();
        act(priv, R.id.item_unhide, 0);
        // The unhide fails, so the vault file, its row and its cell all remain.
        assertTrue(c.exists());
        assertEquals(1, count(db.queryPhotos()));
        assertEquals(1, cells(priv));
    }

    @Test
    public void hideThatCannotBeRecordedPutsPhotoBack() throws Exception {
        File a = file(camera, "a.jpg");
        MediaStoreProvider.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, a);
        PublicPhoto pub = Robolectric.buildActivity(PublicPhoto.class).setup().get();
        // Closing the activity's own adapter makes the write of the hide record fail.
        ReflectionHelpers.<SecretDbAdapter>getField(pub, "dbAdapter").close();
        act(pub, R.id.item_hide, 0);
        assertTrue(a.exists());
        // The photo ends up back in the camera folder, with no vault file left.
        assertFalse(new File(vault, "a.jpg.vlt").exists());
    }

    @Test
    public void gridsCloseBeforeTheirLoadEnds() {
        // Background tasks are accepted but never run, so each grid is destroyed while its load is
        // still pending; the test passes if neither destroy throws.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Robolectric.buildActivity(PublicPhoto.class).setup().destroy();
        Robolectric.buildActivity(PrivatePhoto.class).setup().destroy();
    }

    @Test
    public void unhideGoesToAppFolderWhenOriginUnknownAndRecreatesOriginFolder() throws Exception {
        File e = file(vault, "e.jpg.vlt");
        File f = file(vault, "f.png.vlt");
        // With oldpath "%$", the unhide goes to the app folder, and f's origin folder "gone" does
        // not exist yet.
        db.insertPhoto("%$", e.getPath());
        db.insertPhoto(new File(camera, "gone/f.png").getPath(), f.getPath());
        PrivatePhoto priv = Robolectric.buildActivity(PrivatePhoto.class).setup().get();
        // Selects positions 0 and 1 for one unhide.
        act(priv, R.id.item_unhide, 0, 1);
        // The .vlt suffix is dropped, so e.jpg.vlt comes back as e.jpg inside
        // AppConfig.appFolderName.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConfig.appFolderName + "/e.jpg").exists());
        assertTrue(new File(camera, "gone/f.png").exists());
        // PrivatePhoto.unhidden holds both restored photos, which is why setUp resets it.
        assertEquals(2, PrivatePhoto.unhidden.size());
    }

    @Test
    public void uniquePathGetsTimePrefixWhileTaken() throws Exception {
        UniqueFilePathCreator creator = new UniqueFilePathCreator(app, db);
        String taken = new File(vault, "g.jpg.vlt").getPath();
        // While vault/g.jpg.vlt is free, the path is the vault folder plus the original name plus
        // .vlt.
        assertEquals(taken, creator.createUniquePath(new File(camera, "g.jpg").getPath()));
        file(vault, "g.jpg.vlt");
        // Once that file exists, the name gains digits and a hyphen in front, as in
        // digits-g.jpg.vlt, and stays in the vault.
        File other = new File(creator.createUniquePath(new File(camera, "g.jpg").getPath()));
        assertTrue(other.getName(), other.getName().matches("\\d+-g\\.jpg\\.vlt"));
        assertEquals(vault, other.getParentFile());
    }

    private void png(String name) throws Exception {
        File file = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is a decodable image, so the slideshow gets a bitmap from it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.add(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    private static Bitmap shown(ImageView view) {
        // Returns null when the view has no drawable; otherwise the drawable must be a
        // BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void slideshowShowsPhotosInTurn() throws Exception {
        png("s1.png");
        png("s2.png");
        png("s3.png");
        Slideshow show = Robolectric.buildActivity(Slideshow.class,
                new Intent(app, Slideshow.class).putExtra("from", "PhotoPublic")).setup().get();
        ImageView one = show.findViewById(R.id.slide_1);
        ImageView two = show.findViewById(R.id.slide_2);
        // On start, slide_1 shows a photo and slide_2 shows none. After 3 s of looper time slide_2
        // has one, and 6 s later slide_1 shows a different bitmap.
        Bitmap first = shown(one);
        assertNotNull(first);
        assertNull(shown(two));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNotNull(shown(two));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNotSame(first, shown(one));
        assertNotNull(shown(one));
    }

    /** Notes the last photo it decodes. */
    public static class SeenSlideshow extends Slideshow {
        String seen;

        @Override
        public Bitmap decodeSampled(String filePath, int reqSize) {
            seen = filePath;
            return super.decodeSampled(filePath, reqSize);
        }
    }

    @Test
    public void slideshowResumesOnItsPhotoAfterWrappingAndLetsGoOfCursors() throws Exception {
        png("w1.png");
        png("w2.png");
        png("w3.png"); // newest first: w3, w2, w1
        ActivityController<SeenSlideshow> show = Robolectric.buildActivity(SeenSlideshow.class,
                new Intent(app, SeenSlideshow.class).putExtra("from", "PhotoPublic")).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(24000)); // w3, w2, w1, w3, then w2 again at 21 s
        // Pausing and resuming must decode w2 again, the photo shown at the pause, instead of
        // starting over at w3.
        show.pause().resume();
        assertEquals(new File(camera, "w2.png").getAbsolutePath(), show.get().seen);
        // No managed cursors remain after the resume.
        assertEquals(0, shadowOf(show.get()).getManagedCursors().size());
    }

    @Test
    public void slideshowWithNoneClosesAndWithOneSaysSo() throws Exception {
        Slideshow none = Robolectric.buildActivity(Slideshow.class,
                new Intent(app, Slideshow.class).putExtra("from", "PhotoPublic")).setup().get();
        // With no photos, the slideshow shows a toast and finishes.
        assertEquals(app.getString(R.string.slide_show_no_photo), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        File h = file(vault, "h.png.vlt");
        // One vault photo, opened with the private source extra, gives the one-photo toast, and
        // the slideshow stays open.
        db.insertPhoto("%$", h.getPath());
        Slideshow one = Robolectric.buildActivity(Slideshow.class,
                new Intent(app, Slideshow.class).putExtra("from", "PrivatePublic")).setup().get();
        assertEquals(app.getString(R.string.slide_show_only_1_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(one.isFinishing());
    }

    @Test
    public void eachGridsSlideshowButtonOpensItsOwnPhotos() {
        PublicPhoto pub = Robolectric.buildActivity(PublicPhoto.class).setup().get();
        // The public grid's button sends from=PhotoPublic, and the private grid's button sends
        // from=PrivatePublic.
        pub.findViewById(R.id.btn_slideshow).performClick();
        Intent next = shadowOf(pub).getNextStartedActivity();
        assertEquals(Slideshow.class.getName(), next.getComponent().getClassName());
        assertEquals("PhotoPublic", next.getStringExtra("from"));

        PrivatePhoto priv = Robolectric.buildActivity(PrivatePhoto.class).setup().get();
        priv.findViewById(R.id.btn_slideshow).performClick();
        next = shadowOf(priv).getNextStartedActivity();
        assertEquals(Slideshow.class.getName(), next.getComponent().getClassName());
        assertEquals("PrivatePublic", next.getStringExtra("from"));
    }
}
