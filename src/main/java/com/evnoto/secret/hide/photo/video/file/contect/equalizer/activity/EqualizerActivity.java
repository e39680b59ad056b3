/*
 * Drives the equalizer, bass boost and virtualizer attached to the audio session of
 * MusicPlayerActivity's shared media player, and mirrors their state in the widgets. onCreate
 * binds the views, builds the effects inside a try block that leaves them null on failure, adds
 * two RotorView knobs, hides sliders for bands that do not exist and ends with refreshState, which
 * pulls current effect values into the sliders, knobs and switch. Up to eight sliders map progress
 * 0..100 onto band levels in onProgressChanged. The presets in onClick only move sliders, and that
 * listener carries their levels to the equalizer. Knob listeners turn percentages into effect
 * strengths.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import android.app.Activity;
import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.equalizer.EqualizerApplication;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.equalizer.RotorView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EqualizerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    Switch enableSwitch;
    /**
     * Band level bounds read from getBandLevelRange in onCreate; the 0..100 defaults remain only
     * when setup fails before the range is read. onProgressChanged and syncSliders both scale by
     * maxLevel - minLevel.
     */
    int maxLevel;
    int minLevel;
    /**
     * Number of bands the equalizer reports. It stays 0 if setup fails, which empties the per-band
     * loops and makes onCreate hide all eight sliders. It can exceed 8, but only eight sliders
     * exist.
     */
    int bandCount;
    private RotorView bassBoostRotor;
    private RotorView virtualizerRotor;
    BassBoost bassBoost;
    TextView bassBoostLabel;
    TextView virtualizerLabel;
    TextView categoryLabel;
    TextView titleLabel;
    /**
     * Parallel arrays sized for eight bands; index i of each belongs to equalizer band i and is
     * filled from the layout in onCreate.
     */
    TextView[] sliderLabels;
    SeekBar[] sliders;
    Equalizer equalizer;
    Virtualizer virtualizer;
    /**
     * Shared application object, taken when the activity is constructed and used in onCreate for
     * screen metrics and to size the knobs.
     */
    private EqualizerApplication app = EqualizerApplication.getInstance();
    private ImageButton backButton;
    /**
     * Preset buttons in the fixed order rock, pop, hiphop, flat, normal, heavy metal, latin,
     * dance, jazz, classical. onCreate fills them in this order, and each preset case in onClick
     * sets images by these indexes, so both must change together.
     */
    private ImageButton[] presetButtons = new ImageButton[10];
    private RelativeLayout bassBoostLayout;
    private RelativeLayout virtualizerLayout;


    /**
     * Sets the starting state before onCreate runs: no effects, zero bands, a 0..100 level range
     * and empty eight-slot slider and label arrays.
     */
    public EqualizerActivity() {
        super();
        this.bassBoost = null;
        this.enableSwitch = null;
        this.equalizer = null;
        this.maxLevel = 100;
        this.minLevel = 0;
        this.bandCount = 0;
        this.sliderLabels = new TextView[8];
        this.sliders = new SeekBar[8];
        this.virtualizer = null;

    }

    /**
     * This is the inverse of the mapping in onProgressChanged. With a range of -1500..1500, level
     * 300 gives 300*100/3000+50 = 60, and progress 60 maps back to 300. The two agree only when
     * minLevel equals -maxLevel. Without an equalizer every slider goes to 50. setProgress also
     * notifies the change listener when the value changes, so syncing writes the levels back to
     * the equalizer. If setup failed before bandCount was read, bandCount is 0 and nothing runs.
     * Bands past the eighth have no slider.
     */
    public void syncSliders() {
        int i = 0;
        while (i < this.bandCount && i < 8) {
            short level = this.equalizer != null ? this.equalizer.getBandLevel((short) i) : (short) 0;
            this.sliders[i].setProgress(((level * 100) / (this.maxLevel - this.minLevel)) + 50);
            i++;
        }
    }

    /**
     * Wraps the base context with Calligraphy before the activity uses it, so views inflated here
     * go through that library's font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows bass boost strength on its knob as the platform's rounded strength 0..1000 divided by
     * 10, so 550 shows as 55. Without the effect the knob goes to 0.
     */
    public void syncBassBoostRotor() {
        if (this.bassBoost != null) {
            this.bassBoostRotor.setRotorPercentage(this.bassBoost.getRoundedStrength() / 10);
        } else {
            this.bassBoostRotor.setRotorPercentage(0);
        }
    }

    /**
     * Same mapping for the virtualizer: rounded strength 720 shows as 72, and a missing effect
     * shows 0.
     */
    public void syncVirtualizerRotor() {
        if (this.virtualizer != null) {
            this.virtualizerRotor.setRotorPercentage(this.virtualizer.getRoundedStrength() / 10);
        } else {
            this.virtualizerRotor.setRotorPercentage(0);
        }
    }

    /**
     * Pulls the sliders, both knobs and the switch back in line with the live effects. The switch
     * is left as it is when there is no equalizer. Called at the end of onCreate and by
     * resetBands.
     */
    public void refreshState() {
        syncSliders();
        syncBassBoostRotor();
        syncVirtualizerRotor();
        if (this.equalizer != null) {
            this.enableSwitch.setChecked(this.equalizer.getEnabled());
        }
    }

    /**
     * Returns the sound toward neutral. Every band the equalizer reports, including any beyond the
     * eighth, is set to level 0, and bass boost is switched off at strength 0. The virtualizer is
     * not changed here.
     */
    public void resetBands() {
        if (this.equalizer != null) {
            for (int i = 0; i < this.bandCount; i++) {
                this.equalizer.setBandLevel((short) i, (short) 0);
            }
        }
        if (this.bassBoost != null) {
            this.bassBoost.setEnabled(false);
            this.bassBoost.setStrength((short) 0);
        }
        // Redraws the widgets from the new state; with a range symmetric around zero each shown
        // slider lands at 50 and the bass boost knob at 0.
        refreshState();
    }

    /**
     * Plays the same slide animation as the back button in onClick. It is called after
     * super.onBackPressed, which finishes the activity, so the transition applies to this exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Handles the enable switch, the ten preset buttons and the back button by view id. Each
     * preset shows the pressed image on its own button, restores the plain image on the other
     * nine, names the preset in categoryLabel and sets progress on sliders 0 to 5; sliders 6 and 7
     * keep their values. Progress reaches the equalizer through onProgressChanged only for sliders
     * that got a listener in onCreate, and only when the value actually changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_button:
                // The equalizer follows the switch's checked state after the click; with no
                // equalizer the click changes only the switch.
                if (this.enableSwitch.isChecked() && this.equalizer != null) {
                    this.equalizer.setEnabled(true);
                    return;
                } else if (this.equalizer != null) {
                    this.equalizer.setEnabled(false);
                    return;
                } else {
                    return;
                }
            case R.id.bt_heavy_metal:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal_press);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Heavy Metal");
                // With a -1500..1500 range, 60 becomes -1500 + 3000*60/100 = 300 and 80 becomes
                // 900.
                this.sliders[0].setProgress(60);
                this.sliders[1].setProgress(60);
                this.sliders[2].setProgress(50);
                this.sliders[3].setProgress(50);
                this.sliders[4].setProgress(80);
                this.sliders[5].setProgress(80);
                return;
            case R.id.bt_rock:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock_press);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Rock");
                // With a -1500..1500 range, Rock's 66 gives -1500 + 1980 = 480 and 45 gives -150.
                this.sliders[0].setProgress(66);
                this.sliders[1].setProgress(66);
                this.sliders[2].setProgress(60);
                this.sliders[3].setProgress(60);
                this.sliders[4].setProgress(45);
                this.sliders[5].setProgress(45);
                return;
            case R.id.bt_pop:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop_press);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Pop");
                this.sliders[0].setProgress(45);
                this.sliders[1].setProgress(45);
                this.sliders[2].setProgress(55);
                this.sliders[3].setProgress(55);
                this.sliders[4].setProgress(65);
                this.sliders[5].setProgress(65);
                return;
            case R.id.bt_hiphop:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop_press);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("HipHop");
                this.sliders[0].setProgress(60);
                this.sliders[1].setProgress(60);
                this.sliders[2].setProgress(50);
                this.sliders[3].setProgress(50);
                this.sliders[4].setProgress(50);
                this.sliders[5].setProgress(50);
                return;
            case R.id.bt_flat:
                // resetBands runs first, so every band, not just the six sliders set by other
                // presets, returns to level 0, bass boost is switched off and refreshState redraws
                // the controls before the images change.
                resetBands();
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat_press);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Flat");
                // Also zeroes virtualizer strength and puts both knobs at 0. Any exception, such
                // as one from an effect that was never created, ends the block, and the click
                // returns either way.
                try {
                    this.bassBoost.setStrength((short) 0);
                    this.bassBoostRotor.setRotorPercentage(0);
                    this.virtualizer.setStrength((short) 0);
                    this.virtualizerRotor.setRotorPercentage(0);
                    return;
                } catch (Exception e) {
                    return;
                }
            case R.id.bt_normal:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal_press);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Normal");
                this.sliders[0].setProgress(60);
                this.sliders[1].setProgress(60);
                this.sliders[2].setProgress(50);
                this.sliders[3].setProgress(50);
                this.sliders[4].setProgress(50);
                this.sliders[5].setProgress(50);
                return;
            case R.id.bt_latin:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin_press);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Latin");
                this.sliders[0].setProgress(65);
                this.sliders[1].setProgress(65);
                this.sliders[2].setProgress(60);
                this.sliders[3].setProgress(60);
                this.sliders[4].setProgress(50);
                this.sliders[5].setProgress(50);
                return;
            case R.id.bt_classic:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical_press);
                this.categoryLabel.setText("Classical");
                // Classical is the only preset whose bands are not set in pairs: with a
                // -1500..1500 range, 80 gives 900, 69 gives 570 and 37 gives -390.
                this.sliders[0].setProgress(80);
                this.sliders[1].setProgress(69);
                this.sliders[2].setProgress(37);
                this.sliders[3].setProgress(75);
                this.sliders[4].setProgress(75);
                this.sliders[5].setProgress(75);
                return;
            case R.id.bt_jazz:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz_press);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Jazz");
                this.sliders[0].setProgress(60);
                this.sliders[1].setProgress(60);
                this.sliders[2].setProgress(55);
                this.sliders[3].setProgress(55);
                this.sliders[4].setProgress(42);
                this.sliders[5].setProgress(42);
                return;
            case R.id.bt_dance:
                this.presetButtons[0].setImageResource(R.drawable.btn_equalizer_rock);
                this.presetButtons[1].setImageResource(R.drawable.btn_equalizer_pop);
                this.presetButtons[2].setImageResource(R.drawable.btn_equalizer_hiphop);
                this.presetButtons[3].setImageResource(R.drawable.btn_equalizer_flat);
                this.presetButtons[4].setImageResource(R.drawable.btn_equalizer_normal);
                this.presetButtons[5].setImageResource(R.drawable.btn_equalizer_heavymetal);
                this.presetButtons[6].setImageResource(R.drawable.btn_equalizer_latin);
                this.presetButtons[7].setImageResource(R.drawable.btn_equalizer_dance_press);
                this.presetButtons[8].setImageResource(R.drawable.btn_equalizer_jazz);
                this.presetButtons[9].setImageResource(R.drawable.btn_equalizer_classical);
                this.categoryLabel.setText("Dance");
                this.sliders[0].setProgress(70);
                this.sliders[1].setProgress(70);
                this.sliders[2].setProgress(50);
                this.sliders[3].setProgress(50);
                this.sliders[4].setProgress(55);
                this.sliders[5].setProgress(55);
                return;
            // Closes the screen with the same slide animation as onBackPressed.
            case R.id.back_button:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                return;
            default:
                return;
        }
    }

    /**
     * Setup order matters: views and arrays are bound first, the effects are created next so
     * bandCount and the level range are known, the knobs are sized after screen metrics are set
     * up, and refreshState runs last once everything it touches exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, and shown over the lock screen with the display turned on and kept on while
        // this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_equalizer);
        this.enableSwitch = (Switch) findViewById(R.id.switch_button);
        this.enableSwitch.setOnClickListener(this);
        this.bassBoostLabel = (TextView) findViewById(R.id.tv_change_bassboost);
        this.virtualizerLabel = (TextView) findViewById(R.id.tv_change_virtualizer);
        this.categoryLabel = (TextView) findViewById(R.id.tv_music_categories);
        this.titleLabel = (TextView) findViewById(R.id.tv_equalizer_title);
        bassBoostLayout = (RelativeLayout) findViewById(R.id.layout_bass_booster);
        virtualizerLayout = (RelativeLayout) findViewById(R.id.layout_vituarlizer);
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        presetButtons[0] = (ImageButton) findViewById(R.id.bt_rock);
        presetButtons[1] = (ImageButton) findViewById(R.id.bt_pop);
        presetButtons[2] = (ImageButton) findViewById(R.id.bt_hiphop);
        presetButtons[3] = (ImageButton) findViewById(R.id.bt_flat);
        presetButtons[4] = (ImageButton) findViewById(R.id.bt_normal);
        presetButtons[5] = (ImageButton) findViewById(R.id.bt_heavy_metal);
        presetButtons[6] = (ImageButton) findViewById(R.id.bt_latin);
        presetButtons[7] = (ImageButton) findViewById(R.id.bt_dance);
        presetButtons[8] = (ImageButton) findViewById(R.id.bt_jazz);
        presetButtons[9] = (ImageButton) findViewById(R.id.bt_classic);

        // All ten buttons share onClick, which tells them apart by view id.
        for (ImageButton button : presetButtons) {
            button.setOnClickListener(this);
        }

        // Slider and label i are bound together so the hiding loop below can drop both for a band
        // that does not exist.
        this.sliders[0] = (SeekBar) findViewById(R.id.slider_1);
        this.sliderLabels[0] = (TextView) findViewById(R.id.slider_label_1);
        this.sliders[1] = (SeekBar) findViewById(R.id.slider_2);
        this.sliderLabels[1] = (TextView) findViewById(R.id.slider_label_2);
        this.sliders[2] = (SeekBar) findViewById(R.id.slider_3);
        this.sliderLabels[2] = (TextView) findViewById(R.id.slider_label_3);
        this.sliders[3] = (SeekBar) findViewById(R.id.slider_4);
        this.sliderLabels[3] = (TextView) findViewById(R.id.slider_label_4);
        this.sliders[4] = (SeekBar) findViewById(R.id.slider_5);
        this.sliderLabels[4] = (TextView) findViewById(R.id.slider_label_5);
        this.sliders[5] = (SeekBar) findViewById(R.id.slider_6);
        this.sliderLabels[5] = (TextView) findViewById(R.id.slider_label_6);
        this.sliders[6] = (SeekBar) findViewById(R.id.slider_7);
        this.sliderLabels[6] = (TextView) findViewById(R.id.slider_label_7);
        this.sliders[7] = (SeekBar) findViewById(R.id.slider_8);
        this.sliderLabels[7] = (TextView) findViewById(R.id.slider_label_8);
        // Releases any equalizer still held so its resources are freed before a new one is created
        // on the same session.
        if (this.equalizer != null) {
            this.equalizer.release();
            this.equalizer = null;
        }
        try {
            // Priority 0 on the player's audio session. The whole block shares one catch that
            // ignores the error, so a failure leaves every field assigned after it at its default:
            // a failed Equalizer keeps bandCount 0 and all three effects null, while a failure at
            // the BassBoost step leaves both bass boost and virtualizer null.
            this.equalizer = new Equalizer(0, MusicPlayerActivity.mediaPlayer.getAudioSessionId());
            this.equalizer.setEnabled(true);
            this.bandCount = this.equalizer.getNumberOfBands();
            // The platform gives this range in millibels, so for example -1500..1500 lets a slider
            // span plus or minus 15 dB.
            short[] range = this.equalizer.getBandLevelRange();
            this.minLevel = range[0];
            this.maxLevel = range[1];
            // Only the first eight bands get a listener, since only eight sliders exist; a slider
            // without one just moves when set.
            for (int i = 0; i < this.bandCount && i < 8; i++) {
                this.equalizer.getBandFreqRange((short) i);
                this.sliders[i].setOnSeekBarChangeListener(this);
            }
            // Bass boost and virtualizer bind to the same session as the equalizer, so all three
            // shape the same playback.
            this.bassBoost = new BassBoost(0, MusicPlayerActivity.mediaPlayer.getAudioSessionId());
            this.virtualizer = new Virtualizer(0, MusicPlayerActivity.mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
        }

        // Runs before the two scaleSize calls that size the knobs.
        app.initScreenMetrics(this);

        // A knob 250 units square, scaled by the app and centered in its container through the
        // CENTER_IN_PARENT rule.
        bassBoostRotor = new RotorView(this, R.drawable.stator, R.drawable.rotoron, R.drawable.rotoroff, app.scaleSize(250), app.scaleSize(250));
        RelativeLayout.LayoutParams bassBoostParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        bassBoostParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        bassBoostLayout.addView(bassBoostRotor, bassBoostParams);

        virtualizerRotor = new RotorView(this, R.drawable.stator, R.drawable.rotoron, R.drawable.rotoroff, app.scaleSize(250), app.scaleSize(250));

        RelativeLayout.LayoutParams virtualizerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        virtualizerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        virtualizerLayout.addView(virtualizerRotor, virtualizerParams);

        // Both knobs start at 100 and get their listeners afterwards. refreshState at the end of
        // onCreate then replaces the 100 with each effect's real strength, or 0 when the effect is
        // missing.
        bassBoostRotor.setRotorPercentage(100);
        bassBoostRotor.setListener(new BassBoostListener());
        virtualizerRotor.setRotorPercentage(100);
        virtualizerRotor.setListener(new VirtualizerListener());

        // Hides slider and label for each index from bandCount up to 7: a five-band equalizer
        // hides indexes 5 to 7, no equalizer hides all eight, and eight or more bands hide none.
        for (int i = this.bandCount; i < 8; i++) {
            this.sliders[i].setVisibility(View.GONE);
            this.sliderLabels[i].setVisibility(View.GONE);
        }

        // Runs last so the sliders, knobs and switch show the effects' current values.
        refreshState();
    }

    /**
     * Connects the virtualizer knob to the virtualizer effect. When the effect was not created,
     * only the knob's on state changes.
     */
    class VirtualizerListener implements RotorView.RotorListener {
        VirtualizerListener() {
        }

        @Override
        public void onStrengthChanged(final int percentage) {
            // The work is posted to the label's view, so it runs on the main thread. Values 0 and
            // 1 switch the effect off. Strength is percentage*10, so 55 gives 550 on the
            // platform's 0..1000 scale.
            virtualizerLabel.post(new Runnable() {
                @Override
                public void run() {
                    if (virtualizer != null) {
                        virtualizer.setEnabled(percentage > 1);
                    }
                    virtualizerRotor.setRotorOn(percentage > 1);
                    int strength = percentage * 10;
                    if (virtualizer != null) {
                        virtualizer.setStrength((short) strength);
                    }
                }
            });
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
            if (virtualizer != null) {
                virtualizer.setEnabled(enabled);
            }
        }
    }

    /**
     * Connects the bass boost knob to the bass boost effect, matching VirtualizerListener step for
     * step.
     */
    class BassBoostListener implements RotorView.RotorListener {
        BassBoostListener() {
        }

        @Override
        public void onStrengthChanged(final int percentage) {
            // Posted to the label's view so the effect and rotor update on the main thread. Values
            // 0 and 1 switch bass boost off. Strength is percentage*10, so 30 gives 300 on the
            // 0..1000 scale.
            bassBoostLabel.post(new Runnable() {
                @Override
                public void run() {
                    if (bassBoost != null) {
                        bassBoost.setEnabled(percentage > 1);
                    }
                    bassBoostRotor.setRotorOn(percentage > 1);
                    int strength = percentage * 10;
                    if (bassBoost != null) {
                        bassBoost.setStrength((short) strength);
                    }
                }
            });
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
            if (bassBoost != null) {
                bassBoost.setEnabled(enabled);
            }
        }
    }

    /**
     * Called for user drags and for each programmatic setProgress from presets and syncSliders
     * alike, since fromUser is not checked. Nothing happens without an equalizer.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.equalizer != null) {
            // map slider progress 0..100 onto the equalizer's band level range
            progress = this.minLevel + (((this.maxLevel - this.minLevel) * progress) / 100);
            // Finds the band by matching the slider object itself; the first match writes the
            // level and ends the call.
            for (int i = 0; i < this.bandCount; i++) {
                if (this.sliders[i] == seekBar) {
                    this.equalizer.setBandLevel((short) i, (short) progress);
                    return;
                }
            }
        }
    }

    /**
     * No work on touch start or end; band levels are written on every progress change instead.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
