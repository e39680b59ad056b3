/*
 * Shows every song title in a list and, when a row is tapped, opens MusicPlayerActivity with that
 * row's position as the "songIndex" extra, then closes itself. The list holds the loader's songs
 * from the application context, followed by its extra songs when there are any. Each row's text is
 * read from the song map's "songTitle" key.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.songs.SongLoader;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the songs in the order MusicPlayerActivity builds its list, so a row's position is the
 * player's "songIndex".
 */
public class PlayListActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is how the Calligraphy library gets to apply its fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);

        SongLoader songLoader = new SongLoader();
        ArrayList<HashMap<String, String>> songList = songLoader.getSongList(getApplicationContext());
        ArrayList<HashMap<String, String>> extraSongs = songLoader.getExtraSongList();
        // Extra songs go after the device songs, so their positions continue from where the first
        // list ends. A null extra list adds nothing.
        if (extraSongs != null) songList.addAll(extraSongs);

        ArrayList<String> titles = new ArrayList<>();
        for (HashMap<String, String> song : songList) {
            // Exactly one title is added per song, in order, so a row position is also an index
            // into songList.
            titles.add(song.get("songTitle"));
        }
        ListView listView = (ListView) findViewById(R.id.lv_songs);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_play_list_song, R.id.tv_song_title, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PlayListActivity.this, MusicPlayerActivity.class);
                intent.putExtra("songIndex", position);
                startActivity(intent);
                // Finishing takes the playlist off the back stack, so going back from the player
                // does not return to it.
                finish();
            }
        });
    }
}
