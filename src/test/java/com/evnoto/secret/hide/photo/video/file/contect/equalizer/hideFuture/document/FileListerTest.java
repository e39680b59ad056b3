/*
 * Plain JUnit tests of FileLister's extension parsing and folder listing, each in a fresh
 * TemporaryFolder tree.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeMap;

public class FileListerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reduces a listing to a name-to-size map sorted by name, so the string comparisons do not
     * depend on listing order. Folders show a trailing slash and size 0; files show a formatted
     * size.
     */
    private static TreeMap<String, Object> sizes(LinkedList<HashMap<String, Object>> items) {
        TreeMap<String, Object> sizes = new TreeMap<String, Object>();
        for (HashMap<String, Object> item : items) {
            sizes.put((String) item.get("name"), item.get("size"));
        }
        return sizes;
    }

    @Test
    public void extensionsAreLowerCaseWithoutTheDot() {
        assertEquals("txt", FileLister.getExtension("/a/b.TXT"));
        assertEquals("vlt", FileLister.getExtension("photo.jpg.vlt"));
        // A name ending in a dot gives an empty extension, and so does a name with no dot.
        assertEquals("", FileLister.getExtension("a."));
        assertEquals("", FileLister.getExtension("README"));
    }

    @Test
    public void listsFoldersAlwaysFilesOnRequestAndDotFilesOnlyWhenShown() throws Exception {
        File dir = tmp.newFolder("d");
        new File(dir, "sub").mkdir();
        new File(dir, ".cache").mkdir();
        FileOutputStream out = new FileOutputStream(new File(dir, "k.bin"));
        // 1536 bytes is 1536 / 1024 = 1.5 KB, as the listing shows.
        out.write(new byte[1536]);
        out.close();
        new File(dir, ".nomedia").createNewFile();

        FileLister lister = new FileLister(dir.getPath());
        // The first flag adds files and the second adds dot-named entries; folders are listed in
        // all three calls.
        assertEquals("{k.bin=1.5 KB, sub/=0}", sizes(lister.listFiles(true, false)).toString());
        assertEquals("{sub/=0}", sizes(lister.listFiles(false, false)).toString());
        assertEquals("{.cache/=0, .nomedia=0 B, k.bin=1.5 KB, sub/=0}",
                sizes(lister.listFiles(true, true)).toString());
    }

    @Test
    public void aPathThatIsAFileListsNothing() throws Exception {
        File f = tmp.newFile("plain.txt");
        // A path naming a regular file gives an empty list, not an error.
        assertEquals(0, new FileLister(f.getPath()).listFiles(true, false).size());
    }
}
