/*
 * A portrait screen with two text buttons. One opens the system Wi-Fi settings and the other just
 * closes the screen. Both finish this activity, so neither returns here. FakeGiftActivity opens it
 * when no network is available.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.giftbox;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

public class NoneGiftActivity extends AppCompatActivity {

    TextView allowButton, denyButton;

    private void initViews() {
        allowButton = (TextView) findViewById(R.id.tvAllowFakeGift);
        denyButton = (TextView) findViewById(R.id.tvDenyFakeGift);
        allowButton.setOnClickListener(new AllowClickListener());
        denyButton.setOnClickListener(new DenyClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none_gift);
        // initViews runs after setContentView because it looks up views in the inflated layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
    }

    class AllowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Opens Wi-Fi settings and finishes, so leaving settings returns to whatever lay
            // beneath this screen.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            finish();
        }
    }

    class DenyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
