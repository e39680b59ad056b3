/*
 * Builds song lists as maps with "songTitle" and "songPath" keys, in one of two ways.
 * getExtraSongList scans one fixed folder for .mp3 and .ogg files, and replaces and returns the
 * songs field on each call. getSongList queries the device media store for audio, and builds a
 * local list that leaves the field untouched.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.songs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

public class SongLoader {

    final String musicDir = "/sdcard/Zing MP3";
    private ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();

    /**
     * 1. Get Song Title
     * 2. Get Song Path
     */
    public ArrayList<HashMap<String, String>> getExtraSongList() {
        songs = new ArrayList<HashMap<String, String>>();
        try {
            File home = new File(musicDir);

            // The folder is listed twice. If it is missing or unreadable, listFiles returns null,
            // so the exception lands in the catch below.
            if (home.listFiles(new Mp3Filter()).length > 0) {
                for (File file : home.listFiles(new Mp3Filter())) {
                    HashMap<String, String> song = new HashMap<String, String>();
                    // Drops the last four characters, which is the extension length for every
                    // accepted suffix: "Song.mp3" becomes "Song".
                    song.put("songTitle",
                            file.getName().substring(0, (file.getName().length() - 4)));
                    song.put("songPath", file.getPath());

                    // Adding each song to SongList
                    songs.add(song);
                }
            }
            else
            {
                // An empty folder still yields one placeholder entry titled "No songs" with path
                // "/", so the returned list is never empty.
                HashMap<String, String> song = new HashMap<String, String>();
                song.put("songTitle",
                        "No songs");
                song.put("songPath", "/");

                // Adding each song to SongList
                songs.add(song);
            }
            // return songs list array
            return songs;
        } catch (Exception e) {
            // Any failure returns null rather than an empty list, so callers must check for null.
            return null;
        }
    }

    class Mp3Filter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            // Only the all-lower and all-upper suffixes match, so "track.Mp3" is skipped.
            return (name.endsWith(".mp3") || name.endsWith(".MP3") || name.endsWith(".ogg") || name.endsWith(".OGG"));
        }
    }

    public ArrayList<HashMap<String, String>> getSongList(Context context) {
        ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();

        ContentResolver contentResolver = context.getContentResolver();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Rows come sorted by TITLE_KEY, and a null projection returns every column, in an order
        // the provider picks, so each column is looked up by name.
        Cursor cursor = contentResolver.query(uri, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        try {
            System.out.println("count = " + cursor.getCount());
            while (cursor.moveToNext()) {
                HashMap<String, String> song = new HashMap<String, String>();
                // Joins title and artist with "-", as in "Intro-Band". A null column value is
                // written as the text "null" by string concatenation.
                song.put("songTitle",
                        cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE))
                                + "-" + cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                song.put("songPath", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));

                // Adding each song to SongList
                songs.add(song);
            }
        } finally {
            // The finally closes the cursor even when a row lookup throws.
            cursor.close();
        }

        return songs;
    }

}
