package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecretDbAdapterTest {

    private static int count(Cursor c) {
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void privateRowsAreFoundAndDeletedByTheGivenColumn() {
        SecretDbAdapter db = new SecretDbAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertPrivate("a.txt.vlt", "/Docs/a.txt");
        db.insertPrivate("b.txt.vlt", "%$");
        db.close();

        db = new SecretDbAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor byName = db.queryPrivate("name", new String[]{"a.txt.vlt"});
        assertEquals(1, byName.getCount());
        assertTrue(byName.moveToFirst());
        assertEquals("/Docs/a.txt", byName.getString(2));
        byName.close();
        Cursor byPath = db.queryPrivate("path", new String[]{"%$"});
        assertTrue(byPath.moveToFirst());
        assertEquals("b.txt.vlt", byPath.getString(1));
        byPath.close();

        assertEquals(1, db.deletePrivate("path", new String[]{"/Docs/a.txt"}));
        Cursor gone = db.queryPrivate("name", new String[]{"a.txt.vlt"});
        assertFalse(gone.moveToFirst());
        gone.close();
        assertEquals(1, count(db.countPrivate()));
        db.close();
    }

    @Test
    public void photoAndVideoRowsAreKeptApartAndDeletedById() {
        SecretDbAdapter db = new SecretDbAdapter(RuntimeEnvironment.getApplication()).open();
        long photo = db.insertPhoto("/DCIM/a.jpg", "/v/a.jpg.vlt");
        db.insertPhoto("/DCIM/b.jpg", "/v/b.jpg.vlt");
        long video = db.insertVideo("%$", "/v/m.mp4.vlt");
        assertEquals(2, count(db.countPhotos()));
        assertEquals(1, count(db.countVideos()));

        Cursor photos = db.queryPhotos();
        assertTrue(photos.moveToFirst());
        assertEquals(photo, photos.getLong(photos.getColumnIndex("_id")));
        assertEquals("/DCIM/a.jpg", photos.getString(photos.getColumnIndex("oldpath")));
        assertEquals("/v/a.jpg.vlt", photos.getString(photos.getColumnIndex("newpath")));
        photos.close();

        assertEquals(1, db.deletePhoto(photo));
        assertEquals(0, db.deletePhoto(photo));
        assertEquals(1, count(db.countPhotos()));
        assertEquals(1, count(db.countVideos()));
        assertEquals(1, db.deleteVideo(video));
        assertEquals(0, count(db.countVideos()));
        db.close();
    }
}
