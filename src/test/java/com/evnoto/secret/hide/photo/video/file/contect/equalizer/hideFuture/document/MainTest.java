/*
 * Robolectric tests of Main, a two-tab file manager. The public tab browses external storage, and
 * the private tab lists the store folder TechSystem/private/data under it. Hiding moves ticked
 * files into the store with ".vlt" appended and records their origin through SecretDbAdapter;
 * unhiding moves them back and drops the record. Each test writes a tree under the emptied root,
 * starts the activity, ticks rows and presses buttons or back. It then checks the disk, the
 * database and the adapter's item maps, which the helpers read by their "name" and "origin" keys.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private File root;
    private File store;

    @Before
    public void setUp() {
        // Main keeps the storage root of its first load; every test uses that folder, emptied.
        root = new File(Main.storagePath);
        root.mkdirs();
        // Environment is pointed at the same folder, so code that asks for external storage agrees
        // with Main's stored path.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Without this, files made by earlier tests would stay and show up in the listings.
        for (File f : root.listFiles()) {
            delete(f);
        }
        store = new File(root, "TechSystem/private/data");
    }

    /**
     * Children go first because File.delete fails on a directory that still has entries.
     */
    private static void delete(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                delete(c);
            }
        }
        f.delete();
    }

    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        // Each file holds its own name, so its length equals the name's length: 5 bytes for
        // "a.txt" and 9 for "a.txt.vlt". The replace test relies on this.
        w.write(name);
        w.close();
        return f;
    }

    private static Main start() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private static ListView list(Main a) {
        return (ListView) a.findViewById(R.id.lstFolder);
    }

    private static List<HashMap<String, Object>> items(Main a) {
        // Reads the adapter's items field directly, in display order.
        return ((FileListAdapter) list(a).getAdapter()).items;
    }

    private static List<String> names(Main a) {
        List<String> names = new ArrayList<String>();
        for (HashMap<String, Object> item : items(a)) {
            names.add((String) item.get("name"));
        }
        return names;
    }

    private static int indexOf(Main a, String name) {
        int i = names(a).indexOf(name);
        assertTrue(name, i >= 0);
        return i;
    }

    private static void tap(Main a, String name) {
        shadowOf(list(a)).performItemClick(indexOf(a, name));
    }

    private static View row(Main a, String name) {
        ListView list = list(a);
        // Forces the list to build its child views; the child index is the item's position minus
        // the first visible position.
        shadowOf(list).populateItems();
        return list.getChildAt(indexOf(a, name) - list.getFirstVisiblePosition());
    }

    private static void tick(Main a, String... names) {
        for (String name : names) {
            row(a, name).findViewById(R.id.ckbFile).performClick();
        }
    }

    private static void answer(int button) {
        // Clicks a button of the latest dialog, then drains the looper so the button's handler has
        // finished before any checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String origin(Main a, String hiddenName) {
        SecretDbAdapter db = new SecretDbAdapter(a).open();
        Cursor c = db.queryPrivate("name", new String[] { hiddenName });
        // Column 2 of the private-table row is the recorded origin path; no row gives null.
        String path = c.moveToFirst() ? c.getString(2) : null;
        c.close();
        db.close();
        return path;
    }

    private static int color(Main a, int res) {
        return a.getResources().getColor(res);
    }

    @Test
    public void opensRootFoldersFirstBrowsesAndOpensFilesWithTheirType() throws Exception {
        file(root, "Alpha.txt");
        new File(root, "zeta").mkdirs();
        file(new File(root, "beta/inner"), "notes.txt");
        file(root, ".secret");

        Main a = start();
        // The dot file is left out and folders come first: "Alpha.txt" is last, although by name
        // it sorts before both folders.
        assertEquals(Arrays.asList("beta/", "zeta/", "Alpha.txt"), names(a));

        tap(a, "beta/");
        assertEquals(Arrays.asList("inner/"), names(a));
        tap(a, "inner/");
        assertEquals(Arrays.asList("notes.txt"), names(a));

        LinearLayout crumbs = (LinearLayout) a.findViewById(R.id.layoutButtons);
        // After root, beta and inner there are two crumb buttons; the first, labelled "beta",
        // returns to that folder.
        assertEquals(2, crumbs.getChildCount());
        Button beta = (Button) crumbs.getChildAt(0);
        assertEquals("beta", beta.getText().toString());
        beta.performClick();
        assertEquals(Arrays.asList("inner/"), names(a));
        a.findViewById(R.id.btnSDCard).performClick();
        assertEquals(Arrays.asList("beta/", "zeta/", "Alpha.txt"), names(a));

        tap(a, "Alpha.txt");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(root, "Alpha.txt")), view.getData());
        // The view intent carries the file uri and a MIME type matching its ".txt" extension.
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void tappingAFileThatNoAppOpensSaysSo() throws Exception {
        file(root, "Alpha.txt");
        Main a = start();
        // With activity checking on, an intent that no activity resolves fails to start, and Main
        // reports this with a toast.
        shadowOf(a.getApplication()).checkActivities(true);
        tap(a, "Alpha.txt");
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideMovesTickedFilesIntoTheStoreAndRecordsTheirOrigin() throws Exception {
        File docs = new File(root, "docs");
        File a1 = file(docs, "a.txt");
        File b1 = file(docs, "b.txt");
        file(docs, "c.txt");

        Main a = start();
        tap(a, "docs/");
        tick(a, "a.txt", "b.txt");
        // btnDo hides on the public tab and unhides on the private one; the list is then reloaded,
        // leaving only c.txt.
        a.findViewById(R.id.btnDo).performClick();

        assertEquals("Files hidden", ShadowToast.getTextOfLatestToast());
        assertFalse(a1.exists());
        assertFalse(b1.exists());
        assertTrue(new File(store, "a.txt.vlt").exists());
        assertTrue(new File(store, "b.txt.vlt").exists());
        assertEquals(a1.getPath(), origin(a, "a.txt.vlt"));
        assertEquals(Arrays.asList("c.txt"), names(a));

        a.findViewById(R.id.linearPrivate).performClick();
        assertEquals(Arrays.asList("a.txt.vlt", "b.txt.vlt"), names(a));
        assertEquals(a1.getPath(), items(a).get(0).get("origin"));
        View row = row(a, "a.txt.vlt");
        assertEquals("a.txt", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // Rows on the private tab show the name without ".vlt" and the origin with the root path
        // replaced by "SDCARD:".
        assertEquals("SDCARD:/docs/a.txt", ((TextView) row.findViewById(R.id.txtSize)).getText().toString());
    }

    @Test
    public void unhideMovesFilesBackToTheirOriginOrTheRootAndForgetsTheRecord() throws Exception {
        file(store, "x.txt.vlt");
        file(store, "y.txt.vlt");
        File origin = new File(root, "docs/x.txt");
        Main a = start();
        SecretDbAdapter db = new SecretDbAdapter(a).open();
        // Only x.txt.vlt gets a record. Its origin folder docs does not exist yet, so unhiding
        // must create it.
        db.insertPrivate("x.txt.vlt", origin.getPath());
        db.close();

        a.findViewById(R.id.linearPrivate).performClick();
        // y.txt.vlt has no record, so its origin is shown as its name without ".vlt", in the root.
        assertEquals(new File(root, "y.txt").getPath(), items(a).get(1).get("origin"));
        tick(a, "x.txt.vlt", "y.txt.vlt");
        a.findViewById(R.id.btnDo).performClick();

        assertEquals("Files unhidden", ShadowToast.getTextOfLatestToast());
        assertTrue(origin.exists());
        assertTrue(new File(root, "y.txt").exists());
        assertEquals(0, store.list().length);
        assertNull(origin(a, "x.txt.vlt"));
        assertTrue(names(a).isEmpty());
    }

    @Test
    public void aFileThatCannotBeMovedIsNeitherHiddenNorUnhidden() throws Exception {
        // 250 'a' characters plus ".txt" make a 254-character name. The ".vlt" suffix would make
        // it 258, over the 255-byte name limit of common file systems, so the hide cannot move the
        // file.
        String name = new String(new char[250]).replace('\0', 'a') + ".txt";
        File plain = file(root, name);
        File hidden = file(store, "x.txt.vlt");
        // A plain file named docs stands where the recorded origin's folder would go, so the
        // unhide cannot move x.txt.vlt back.
        file(root, "docs");
        Main a = start();
        SecretDbAdapter db = new SecretDbAdapter(a).open();
        db.insertPrivate("x.txt.vlt", new File(root, "docs/x.txt").getPath());
        db.close();

        tick(a, name);
        a.findViewById(R.id.btnDo).performClick();
        assertTrue(plain.exists());
        assertNull(origin(a, name + ".vlt"));

        a.findViewById(R.id.linearPrivate).performClick();
        tick(a, "x.txt.vlt");
        a.findViewById(R.id.btnDo).performClick();
        assertTrue(hidden.exists());
        assertEquals(new File(root, "docs/x.txt").getPath(), origin(a, "x.txt.vlt"));
        // Neither failed move shows a success toast, or any toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedDeleteRemovesTickedItemsInBothTabs() throws Exception {
        File gone = file(root, "gone.txt");
        File kept = file(root, "kept.txt");
        File hidden = file(store, "h.txt.vlt");
        Main a = start();

        a.findViewById(R.id.btnDelete).performClick();
        // With nothing ticked, no confirmation dialog opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tick(a, "gone.txt");
        a.findViewById(R.id.btnDelete).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(gone.exists());

        // The tick survives the cancelled dialog, so a second press deletes gone.txt without
        // ticking it again.
        a.findViewById(R.id.btnDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertFalse(names(a).contains("gone.txt"));

        a.findViewById(R.id.linearPrivate).performClick();
        tick(a, "h.txt.vlt");
        a.findViewById(R.id.btnDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(hidden.exists());
        assertTrue(names(a).isEmpty());
    }

    @Test
    public void backGoesUpLeavesThePrivateTabAndClosesOnSecondPressAtRoot() throws Exception {
        file(new File(root, "a/b"), "f.txt");
        Main a = start();
        tap(a, "a/");
        tap(a, "b/");
        a.findViewById(R.id.btnBack).performClick();
        assertEquals(Arrays.asList("b/"), names(a));

        a.findViewById(R.id.linearPrivate).performClick();
        // Back on the private tab returns to the public tab in the folder it left, restoring the
        // hide icon and the tab colours.
        a.onBackPressed();
        assertEquals(Arrays.asList("b/"), names(a));
        ImageButton hide = (ImageButton) a.findViewById(R.id.btnDo);
        assertEquals(R.drawable.hidden, shadowOf(hide.getDrawable()).getCreatedFromResId());
        assertEquals(color(a, R.color.tab_background_light),
                ((ColorDrawable) a.findViewById(R.id.linearPublic).getBackground()).getColor());
        assertEquals(color(a, R.color.tab_background_dark),
                ((ColorDrawable) a.findViewById(R.id.linearPrivate).getBackground()).getColor());

        a.onBackPressed();
        assertEquals(Arrays.asList("a/"), names(a));
        // At the root, the first back only warns; the second finishes the activity.
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabsKeepThePublicFolderAndBackAtThePrivateRootLeavesIt() throws Exception {
        file(new File(root, "pub"), "p.txt");
        file(new File(store, "d.vlt"), "s.txt");
        Main a = start();
        tap(a, "pub/");
        a.findViewById(R.id.linearPrivate).performClick();
        // The private tab can browse into folders under the store, here d.vlt.
        tap(a, "d.vlt/");
        assertEquals(Arrays.asList("s.txt"), names(a));

        // Pressing the private tab again and then the public tab still lands in pub, the folder
        // last open on that tab.
        a.findViewById(R.id.linearPrivate).performClick();
        a.findViewById(R.id.linearPublic).performClick();
        assertEquals(Arrays.asList("p.txt"), names(a));

        a.findViewById(R.id.linearPrivate).performClick();
        // Back at the private tab's root leaves it for the public tab, still in pub.
        a.onBackPressed();
        assertEquals(Arrays.asList("p.txt"), names(a));
    }

    @Test
    public void hideAndUnhideAskBeforeReplacingAnExistingFile() throws Exception {
        File plain = file(root, "a.txt");
        File old = file(store, "a.txt.vlt");
        Main a = start();
        tick(a, "a.txt");
        a.findViewById(R.id.btnDo).performClick();
        // Hiding onto an existing store file waits for an answer and touches nothing before it
        // comes.
        assertTrue(plain.exists());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(plain.exists());
        // 5 bytes is the length of "a.txt", so the plain file replaced the old store file, which
        // held 9 bytes.
        assertEquals(5, old.length());
        assertEquals(plain.getPath(), origin(a, "a.txt.vlt"));

        file(root, "a.txt");
        a.findViewById(R.id.linearPrivate).performClick();
        tick(a, "a.txt.vlt");
        a.findViewById(R.id.btnDo).performClick();
        // Declining the replace on unhide keeps the store file and its record.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(old.exists());
        assertEquals(plain.getPath(), origin(a, "a.txt.vlt"));
    }
}
