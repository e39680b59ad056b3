/*
 * Tests Hide_Main, the vault's home screen. On start it creates the vault folders and moves older
 * data into the vault and into the SecretDbAdapter database, and its buttons open the photo,
 * video, file and contact screens or the PIN dialog. Each migration test first fills the older
 * sources: the PandoraDbAdapter photo and video tables, the "hideallfiles" private and config
 * tables, and files in Hide_Main's older folders. It then calls start() and checks both the moved
 * files and the rows. setUp runs AsyncTask work inline and empties the older folders so leftovers
 * from an earlier test do not reach the next.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document.DatabaseHelper;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document.Main;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.ContactsActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.SecuredContactsActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.PandoraDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.StorageDirectories;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo.PhotoTab;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.util.PrefsHelper;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video.VideoTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Hide_MainTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work then runs on the calling thread as soon as it is executed, instead of
        // waiting on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // keeps UpdateChecker off the network
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Hide_Main's old-folder paths are fixed when the class loads, in an earlier test's storage
        for (String dir : new String[]{Hide_Main.hiddenImagesDir, Hide_Main.hiddenVideosDir, Hide_Main.privateDir,
                Hide_Main.vaultPhotosDir, Hide_Main.vaultVideosDir, Hide_Main.vaultFilesDir}) {
            // listFiles returns null for a missing folder, which the loop condition allows for;
            // only top-level entries are deleted, and File.delete fails on a folder that is not
            // empty.
            File[] left = new File(dir).listFiles();
            for (int i = 0; left != null && i < left.length; i++)
                left[i].delete();
        }
    }

    private Hide_Main start() {
        Hide_Main main = Robolectric.buildActivity(Hide_Main.class).setup().get();
        // Idling after setup lets tasks posted during creation finish before the test checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static File file(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so a leftover from elsewhere
        // fails the test here instead of later.
        assertTrue(f.createNewFile());
        return f;
    }

    private static String vault(String dir, String name) {
        // The path a migrated file is expected to have, for example vault(photoDir, "a.jpg") is
        // the base directory plus the photo folder, "/a.jpg" and the hidden extension.
        return StorageDirectories.getBaseDirectory() + dir + "/" + name + AppConfig.hiddenFileExtension;
    }

    private List<String> rows(Cursor c) {
        List<String> rows = new ArrayList<>();
        // Columns 1 and 2 are joined with "|"; for photo and video rows that is the original path
        // then the vault path, and for private rows the name then the original path.
        while (c.moveToNext())
            rows.add(c.getString(1) + "|" + c.getString(2));
        c.close();
        return rows;
    }

    @Test
    public void createsFoldersAndMigratesOldVersionData() throws Exception {
        String ext = StorageDirectories.getBaseDirectory();
        // Opening and closing the adapter creates the older database and its tables, so rows can
        // then be inserted directly.
        new PandoraDbAdapter(app).open().close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath(PandoraDbAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues v = new ContentValues();
        v.put("oldpath", "/DCIM/a.jpg");
        // The newpath files must exist so the migration has something to move; the expected vault
        // name drops their ".pdr" ending, so a.jpg.pdr becomes a.jpg plus the hidden extension.
        v.put("newpath", file(ext + "/old/a.jpg.pdr").getPath());
        old.insert("photo", null, v);
        v.put("oldpath", "/Movies/m.mp4");
        v.put("newpath", file(ext + "/old/m.mp4.pdr").getPath());
        old.insert("video", null, v);
        old.close();
        SQLiteDatabase files = new DatabaseHelper(app, "hideallfiles", null, 1).getWritableDatabase();
        files.execSQL("UPDATE config SET password = ?", new Object[]{"4321"});
        ContentValues p = new ContentValues();
        p.put("name", "doc.pdf.x");
        p.put("path", "/Docs/doc.pdf");
        files.insert("private", null, p);
        files.close();
        // privRow has a matching private row, while loose, oldPhoto and oldVideo have no row
        // anywhere, which is why their rows below carry "%$" in place of an original path.
        File privRow = file(Hide_Main.privateDir + "doc.pdf.x");
        File loose = file(Hide_Main.privateDir + "loose.txt.x");
        File oldPhoto = file(Hide_Main.hiddenImagesDir + "b.png.p");
        File oldVideo = file(Hide_Main.hiddenVideosDir + "c.mp4.p");

        start();

        for (String dir : new String[]{AppConfig.photoDir, AppConfig.videoDir, AppConfig.privateDir})
            assertTrue(dir, new File(ext + dir).isDirectory());
        // Every source file must be gone, so the migration moves files instead of copying them.
        for (File f : new File[]{privRow, loose, oldPhoto, oldVideo, new File(ext + "/old/a.jpg.pdr")})
            assertFalse(f.getPath(), f.exists());
        SecretDbAdapter db = new SecretDbAdapter(app).open();
        // The rows are expected in this order: the one from the older database first, then the one
        // for the file found in the older folder.
        assertEquals(List.of("/DCIM/a.jpg|" + vault(AppConfig.photoDir, "a.jpg"), "%$|" + vault(AppConfig.photoDir, "b.png")), rows(db.queryPhotos()));
        assertEquals(List.of("/Movies/m.mp4|" + vault(AppConfig.videoDir, "m.mp4"), "%$|" + vault(AppConfig.videoDir, "c.mp4")), rows(db.queryVideos()));
        assertEquals(List.of("doc.pdf.vlt|/Docs/doc.pdf"), rows(db.queryPrivate("path", new String[]{"/Docs/doc.pdf"})));
        assertEquals(List.of("loose.txt.vlt|%$"), rows(db.queryPrivate("name", new String[]{"loose.txt.vlt"})));
        Cursor config = db.queryConfig();
        assertTrue(config.moveToFirst());
        // The PIN from the older config table must reach the new config row, in column 1.
        assertEquals("4321", config.getString(1));
        config.close();
        db.close();
        for (String path : new String[]{vault(AppConfig.photoDir, "a.jpg"), vault(AppConfig.photoDir, "b.png"),
                vault(AppConfig.videoDir, "m.mp4"), vault(AppConfig.videoDir, "c.mp4"),
                vault(AppConfig.privateDir, "doc.pdf"), vault(AppConfig.privateDir, "loose.txt")})
            assertTrue(path, new File(path).exists());
        PandoraDbAdapter pandora = new PandoraDbAdapter(app).open();
        // After migration both older databases must be empty.
        assertEquals(0, pandora.queryPhotos().getCount() + pandora.queryVideos().getCount());
        pandora.close();
        files = new DatabaseHelper(app, "hideallfiles", null, 1).getWritableDatabase();
        assertEquals(0, files.query("private", null, null, null, null, null, null).getCount()
                + files.query("config", null, null, null, null, null, null).getCount());
        files.close();
        // the migrated private files show in Files' private tab
        Main fileScreen = Robolectric.buildActivity(Main.class).setup().get();
        fileScreen.findViewById(R.id.linearPrivate).performClick();
        // Two entries: doc.pdf and loose.txt.
        assertEquals(2, ((ListView) fileScreen.findViewById(R.id.lstFolder)).getAdapter().getCount());
    }

    @Test
    public void migrationDropsRowsWithoutFilesAndIndexesAnUnindexedVault() throws Exception {
        new PandoraDbAdapter(app).open().close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath(PandoraDbAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues v = new ContentValues();
        v.put("oldpath", "/DCIM/gone.jpg");
        // This row points to a file that does not exist, so it must be dropped from the older
        // table and never indexed.
        v.put("newpath", "/nowhere/gone.jpg.pdr");
        old.insert("photo", null, v);
        old.close();
        // Files already in the vault folders but absent from the database must get rows with "%$"
        // as their original path.
        File inVault = file(Hide_Main.vaultPhotosDir + "kept.jpg" + AppConfig.hiddenFileExtension);
        File docInVault = file(Hide_Main.vaultFilesDir + "kept.txt" + AppConfig.hiddenFileExtension);

        start();

        PandoraDbAdapter pandora = new PandoraDbAdapter(app).open();
        assertEquals(0, pandora.queryPhotos().getCount());
        pandora.close();
        SecretDbAdapter db = new SecretDbAdapter(app).open();
        assertEquals(List.of("%$|" + inVault.getPath()), rows(db.queryPhotos()));
        assertEquals(List.of(docInVault.getName() + "|%$"), rows(db.queryPrivate("name", new String[]{docInVault.getName()})));
        Cursor count = db.countVideos();
        count.moveToFirst();
        assertEquals(0, count.getInt(0));
        count.close();
        db.close();
    }

    @Test
    public void migrationIndexesOnlyMovedFilesUnderTheirRealNames() throws Exception {
        String ext = StorageDirectories.getBaseDirectory();
        // a long name fits, but with the vault suffix it passes the file system's limit, so its move fails
        String tooLong = "l".repeat(253) + ".x";
        new PandoraDbAdapter(app).open().close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath(PandoraDbAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The same too-long name goes into both tables, each in its own folder, and because
        // neither move succeeds neither table gains a row.
        for (String table : new String[]{"photo", "video"}) {
            ContentValues v = new ContentValues();
            v.put("oldpath", "/DCIM/long");
            v.put("newpath", file(ext + "/old/" + table + "/" + tooLong).getPath());
            old.insert(table, null, v);
        }
        old.close();
        SQLiteDatabase files = new DatabaseHelper(app, "hideallfiles", null, 1).getWritableDatabase();
        // Three private files sharing the base doc.pdf, plus doc.pdf.z and notes without rows. The
        // test requires four distinct vault files, each with exactly one row under its on-disk
        // name, without fixing which names are chosen.
        for (String name : new String[]{"doc.pdf.x", "doc.pdf.y", tooLong}) {
            ContentValues p = new ContentValues();
            p.put("name", name);
            p.put("path", "/Docs/" + name);
            files.insert("private", null, p);
            file(Hide_Main.privateDir + name);
        }
        files.close();
        file(Hide_Main.privateDir + "doc.pdf.z");
        file(Hide_Main.privateDir + "notes");

        start();

        SecretDbAdapter db = new SecretDbAdapter(app).open();
        assertEquals(List.of(), rows(db.queryPhotos()));
        assertEquals(List.of(), rows(db.queryVideos()));
        File[] vault = new File(ext + AppConfig.privateDir).listFiles();
        // Four files: the three doc.pdf variants and notes; the too-long file stays behind.
        assertEquals(4, vault.length);
        for (File f : vault)
            assertEquals(f.getName(), 1, db.queryPrivate("name", new String[]{f.getName()}).getCount());
        Cursor count = db.countPrivate();
        count.moveToFirst();
        assertEquals(4, count.getInt(0));
        count.close();
        db.close();
        // The file whose move failed remains in the older folder, and its row is the only one left
        // in the older private table.
        assertTrue(new File(Hide_Main.privateDir + tooLong).exists());
        files = new DatabaseHelper(app, "hideallfiles", null, 1).getWritableDatabase();
        assertEquals(1, files.query("private", null, null, null, null, null, null).getCount());
        files.close();
    }

    @Test
    public void buttonsOpenTheirScreensAndContactsWaitForPermission() {
        Hide_Main main = start();
        int[] buttons = {R.id.btn_photoH, R.id.btn_videoH, R.id.btn_fileH};
        Class<?>[] screens = {PhotoTab.class, VideoTab.class, Main.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // These three buttons open their screens directly, with no permission check.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        int[] contactButtons = {R.id.button_contacts, R.id.button_secCons};
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        Class<?>[] contactScreens = {ContactsActivity.class, SecuredContactsActivity.class};
        for (int i = 0; i < contactButtons.length; i++) {
            // Without the permission the click only requests it, and any activity started
            // meanwhile must have no component, so neither contacts screen opens; the loop drains
            // the whole queue.
            main.findViewById(contactButtons[i]).performClick();
            assertArrayEquals(new String[]{permissions[i]}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; )
                assertNull(next.getComponent());
            shadowOf(app).grantPermissions(permissions[i]);
            // After the grant the same click opens the contacts screen.
            main.findViewById(contactButtons[i]).performClick();
            assertEquals(contactScreens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private View openPasswordDialog(Hide_Main main) {
        main.findViewById(R.id.btn_lock).performClick();
        // Pending fragment transactions and posted tasks must run before the DialogFragment tagged
        // "txn_tag" has a view to search.
        main.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) main.getFragmentManager().findFragmentByTag("txn_tag")).getView();
    }

    private static String enter(View dialog, String digits, boolean ok) {
        int[] ids = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        // Each character picks a button by c - '0', so digits must be 0 to 9; for example "2468"
        // clicks btn2, btn4, btn6 and btn8. The method returns the prompt text shown afterwards.
        for (char c : digits.toCharArray())
            dialog.findViewById(ids[c - '0']).performClick();
        if (ok)
            dialog.findViewById(R.id.iv_btn_ok).performClick();
        return ((TextView) dialog.findViewById(R.id.tv_topon_password)).getText().toString();
    }

    @Test
    public void lockIconSetsPinAndRecoveryEmailThenChangesIt() {
        Hide_Main main = start();
        SharedPreferences prefs = PrefsHelper.getPreferences(app);
        View dialog = openPasswordDialog(main);
        enter(dialog, "12", true);
        // Two digits are rejected with a toast, and the two deletes then clear them before the
        // next entry.
        assertEquals("Password is too short (Minimum 4 digits are required)", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_delete).performClick();
        dialog.findViewById(R.id.btn_delete).performClick();
        // The first valid PIN only moves the dialog to confirmation; a mismatch is refused, and
        // the matching repeat stores the PIN.
        assertEquals("PLEASE CONFIRM PASSWORD", enter(dialog, "2468", true));
        assertEquals("Password does not Match", enter(dialog, "1357", true));
        enter(dialog, "2468", true);
        assertEquals("2468", prefs.getString("security_password", null));
        assertFalse(prefs.getBoolean("alternative_password_stored", true));

        // Idling shows the recovery-email dialog that appears after the PIN is saved.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog email = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(email).getView();
        field.setText("not an email");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter valid Email address", ShadowToast.getTextOfLatestToast());
        // An invalid address keeps the dialog open; a valid one is stored and closes it.
        assertTrue(email.isShowing());
        field.setText("me@example.com");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("me@example.com", prefs.getString("email_address", null));
        assertFalse(email.isShowing());

        dialog = openPasswordDialog(main);
        // With a PIN stored, the dialog first checks the current PIN. Entering the correct four
        // digits without OK already moves on to the new-PIN prompt, and the new PIN entered twice
        // replaces the old one.
        assertEquals("Wrong password", enter(dialog, "9999", true));
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_alt_pass)).getText().toString());
        assertEquals("NOW ENTER NEW PASSWORD", enter(dialog, "2468", false));
        enter(dialog, "1111", true);
        enter(dialog, "1111", true);
        assertEquals("1111", prefs.getString("security_password", null));
    }
}
