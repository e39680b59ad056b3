/*
 * Shows a blinking gift image and a close button that finishes the activity. The song area in the
 * same layout starts hidden. No tap handler is set on the gift image itself.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.giftbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

public class ShortcutActivity extends Activity {

    private View giftboxLayout;

    private View songLayout;

    private ImageView giftImage, closeButton;

    private void initViews() {
        giftboxLayout = findViewById(R.id.layout_giftbox);

        closeButton = (ImageView) findViewById(R.id.bt_close_ads);
        closeButton.setOnClickListener(new CloseClickListener());

        giftImage = (ImageView) findViewById(R.id.img_giftbox);
        giftImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink_fake_gift));

        songLayout = findViewById(R.id.layout_music_song);
        // INVISIBLE hides the song area but keeps its space in the layout, unlike GONE.
        songLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        // initViews must follow setContentView, because findViewById needs the inflated layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
