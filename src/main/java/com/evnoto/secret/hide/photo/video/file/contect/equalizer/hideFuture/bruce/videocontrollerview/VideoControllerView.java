/*
 * Builds a player overlay that drives the video through the VideoController callbacks. Its buttons
 * pause or start playback, toggle orientation or exit. The seek bar maps its 0..SEEK_MAX range
 * onto the duration, and a GestureDetector turns vertical swipes into changes of window brightness
 * or music-stream volume. show() starts a task that refreshes position, buffer, times and icons
 * every second, and arms a hide task that runs after HIDE_TIMEOUT ms; hide() cancels both. While
 * shown, each touch cancels the pending hide on down and re-arms it on up or cancel. The builder
 * adds the view hidden, and toggleControllerView switches it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.bruce.videocontrollerview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import java.util.Locale;

/**
 * Player controls laid over the video: title and back on top, play/pause, seek bar, times and
 * full screen below. While shown, vertical swipes on the left half change the window brightness
 * and on the right half the music volume.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * Milliseconds the controls stay up after the last show() or after the last touch ends.
     */
    private static final int HIDE_TIMEOUT = 3000;
    /**
     * Resolution of the seek bar: progress 500 stands for half the duration.
     */
    private static final int SEEK_MAX = 1000;

    private final Activity activity;
    private final VideoController controller;
    private final SurfaceView surfaceView;
    private final boolean canControlBrightness;
    private final boolean canControlVolume;
    private final int pauseIcon;
    private final int playIcon;
    private final int exitFullscreenIcon;
    private final int fullscreenIcon;
    private final ImageButton pauseButton;
    private final ImageButton fullscreenButton;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView endTime;
    private final TextView gestureText;
    private final AudioManager audioManager;
    private final GestureDetector gestureDetector;
    private boolean showing;
    private boolean dragging;
    // 0: no swipe yet, 1: brightness, 2: volume, -1: ignored swipe
    private int gestureMode;
    /**
     * Read at touch down. Each scroll applies the whole distance since down to these starting
     * values, so steps do not add up from one scroll event to the next.
     */
    private float startBrightness;
    private int startVolume;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Runs once at once from show(), then reposts itself every 1000 ms. The showing check ends the
     * chain if a run was already queued when hide() ran.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                postDelayed(this, 1000);
            }
        }
    };

    private VideoControllerView(VideoControllerBuilder builder) {
        super(builder.activity);
        activity = builder.activity;
        controller = builder.controller;
        surfaceView = builder.surfaceView;
        canControlBrightness = builder.canControlBrightness;
        canControlVolume = builder.canControlVolume;
        pauseIcon = builder.pauseIcon;
        playIcon = builder.playIcon;
        exitFullscreenIcon = builder.exitFullscreenIcon;
        fullscreenIcon = builder.fullscreenIcon;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Inflating into this FrameLayout makes the layout's views its children, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.media_controller, this);
        ((TextView) findViewById(R.id.vc_title)).setText(builder.title);
        currentTime = (TextView) findViewById(R.id.vc_current_time);
        endTime = (TextView) findViewById(R.id.vc_end_time);
        gestureText = (TextView) findViewById(R.id.vc_gesture_text);
        // An icon of 0 hides the button (see setIcon), and both start at 0 in the builder.
        setIcon((ImageButton) findViewById(R.id.vc_previous), builder.previousIcon);
        setIcon((ImageButton) findViewById(R.id.vc_next), builder.nextIcon);

        ImageButton backButton = (ImageButton) findViewById(R.id.vc_back);
        setIcon(backButton, builder.backIcon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.exitPlayer();
            }
        });

        pauseButton = (ImageButton) findViewById(R.id.vc_pause);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.isPlaying()) {
                    controller.pausePlayback();
                } else {
                    controller.startPlayback();
                }
                // Calling show() straight after the action refreshes the play/pause icon now and
                // restarts the hide timer.
                show();
            }
        });

        fullscreenButton = (ImageButton) findViewById(R.id.vc_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.toggleOrientation();
                show();
            }
        });

        seekBar = (SeekBar) findViewById(R.id.vc_seek_bar);
        seekBar.setMax(SEEK_MAX);
        // The builder's canSeek defaults to false, so seeking stays off unless enableSeeking(true)
        // was called.
        seekBar.setEnabled(builder.canSeek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress calls in updateProgress arrive with
                // fromUser false, so they do not seek back.
                if (fromUser) {
                    // For example, a 200000 ms duration at progress 250 seeks to 50000 ms. The
                    // long product avoids int overflow for long durations times up to 1000.
                    int position = (int) ((long) controller.getDuration() * progress / SEEK_MAX);
                    controller.seekTo(position);
                    currentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While dragging, updateProgress leaves the thumb and time alone, and auto-hide is
                // held off until the drag stops.
                dragging = true;
                removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show();
            }
        });

        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Auto-hide is held off for the whole touch; onTouchEvent arms it again when the
                // touch ends.
                removeCallbacks(hideTask);
                gestureMode = 0;
                startBrightness = activity.getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window follows the system setting, so
                // swipes then start from the middle value 0.5.
                if (startBrightness < 0) {
                    startBrightness = 0.5f;
                }
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                hide();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // dy is positive when the finger has moved up from the down point, so swiping up
                // raises brightness or volume.
                float dy = e1.getY() - e2.getY();
                if (gestureMode == 0) {
                    // The mode is fixed on the first scroll of a touch. A swipe that is at least
                    // as horizontal as vertical is ignored until the next down. Otherwise the left
                    // half picks brightness and the right half volume, each turning into -1 if
                    // that gesture was not enabled.
                    if (Math.abs(dy) <= Math.abs(e2.getX() - e1.getX())) {
                        gestureMode = -1;
                    } else if (e1.getX() < getWidth() / 2) {
                        gestureMode = canControlBrightness ? 1 : -1;
                    } else {
                        gestureMode = canControlVolume ? 2 : -1;
                    }
                }
                // The swipe is a fraction of the surface height, or of this view's height with no
                // surface, and Math.max(1, ...) keeps it from dividing by zero before layout. For
                // example, 540 px up on a 1080 px surface gives 0.5: brightness rises by 0.5, or
                // volume by round(0.5 * 15) = 8 steps when the maximum is 15.
                float delta = dy / Math.max(1, surfaceView != null ? surfaceView.getHeight() : getHeight());
                if (gestureMode == 1) {
                    setBrightness(startBrightness + delta);
                } else if (gestureMode == 2) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    setVolume(startVolume + Math.round(delta * max), max);
                }
                return true;
            }
        });
    }

    private void setIcon(ImageButton button, int icon) {
        if (icon != 0) {
            button.setImageResource(icon);
        } else {
            button.setVisibility(GONE);
        }
    }

    private void setBrightness(float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Kept within 0.01..1, e.g. 1.3 becomes 1 and -0.2 becomes 0.01.
        params.screenBrightness = Math.min(1f, Math.max(0.01f, brightness));
        activity.getWindow().setAttributes(params);
        showGestureText(R.string.vc_brightness, Math.round(params.screenBrightness * 100));
    }

    private void setVolume(int volume, int max) {
        volume = Math.min(max, Math.max(0, volume));
        // Flags 0 sets the volume without the system volume panel; this view shows its own
        // percentage text.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // For example, 7 of 15 shows 46 %. A maximum of 0 shows 0 rather than dividing by zero.
        showGestureText(R.string.vc_volume, max > 0 ? volume * 100 / max : 0);
    }

    private void showGestureText(int format, int percent) {
        // The format string takes the integer percentage as its one argument.
        gestureText.setText(activity.getString(format, percent));
        gestureText.setVisibility(VISIBLE);
    }

    /**
     * Whole seconds only, with hours shown only from one hour up: 65000 gives "01:05" and 3725000
     * gives "1:02:05".
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void updateProgress() {
        if (!dragging) {
            int duration = controller.getDuration();
            // Once playback has completed, the full duration is shown, so the bar and time reach
            // the end.
            int position = controller.isCompleted() ? duration : controller.getCurrentPosition();
            // With a duration of 0 or less, the progress is left as it was instead of dividing by
            // zero.
            if (duration > 0) {
                seekBar.setProgress((int) ((long) position * SEEK_MAX / duration));
            }
            // A buffer percentage is scaled to the bar's range, e.g. 40 becomes 400.
            seekBar.setSecondaryProgress(controller.getBufferPercentage() * SEEK_MAX / 100);
            currentTime.setText(formatTime(position));
            endTime.setText(formatTime(duration));
        }
        // Icons are refreshed even during a drag, so they follow player state that changes by
        // other means.
        pauseButton.setImageResource(controller.isPlaying() ? pauseIcon : playIcon);
        fullscreenButton.setImageResource(controller.isLandscape() ? exitFullscreenIcon : fullscreenIcon);
    }

    private void show() {
        showing = true;
        setVisibility(VISIBLE);
        // Both tasks are removed before reposting, so at most one of each is pending. Running
        // progressTask directly updates the display now rather than a second later.
        removeCallbacks(progressTask);
        removeCallbacks(hideTask);
        progressTask.run();
        postDelayed(hideTask, HIDE_TIMEOUT);
    }

    private void hide() {
        showing = false;
        setVisibility(GONE);
        // Hiding also clears any brightness or volume text left from a swipe.
        gestureText.setVisibility(GONE);
        removeCallbacks(progressTask);
        removeCallbacks(hideTask);
    }

    public void toggleControllerView() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Returning true consumes all touches on the overlay,
        // so views below it get none while it is shown.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // When a tap has just hidden the overlay in onSingleTapUp, showing is already false and no
        // hide gets posted.
        if (showing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            gestureText.setVisibility(GONE);
            postDelayed(hideTask, HIDE_TIMEOUT);
        }
        return true;
    }

    /**
     * The player operations the overlay calls. Positions and durations are in milliseconds,
     * matching formatTime.
     */
    public interface VideoController {
        void seekTo(int position);

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        boolean isCompleted();

        void pausePlayback();

        void startPlayback();

        boolean isLandscape();

        void toggleOrientation();

        void exitPlayer();
    }

    /**
     * Collects options for the view's constructor. Booleans default to false and icons to 0; an
     * icon of 0 hides the back, previous and next buttons.
     */
    public static class VideoControllerBuilder {
        private final Activity activity;
        private final VideoController controller;
        private String title = "";
        private SurfaceView surfaceView;
        private boolean canSeek;
        private boolean canControlBrightness;
        private boolean canControlVolume;
        private int backIcon;
        private int pauseIcon;
        private int playIcon;
        private int exitFullscreenIcon;
        private int fullscreenIcon;
        private int previousIcon;
        private int nextIcon;

        public VideoControllerBuilder(Activity activity, VideoController controller) {
            this.activity = activity;
            this.controller = controller;
        }

        public VideoControllerBuilder withVideoTitle(String title) {
            this.title = title;
            return this;
        }

        public VideoControllerBuilder withVideoSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public VideoControllerBuilder enableSeeking(boolean canSeek) {
            this.canSeek = canSeek;
            return this;
        }

        public VideoControllerBuilder enableBrightnessGesture(boolean canControlBrightness) {
            this.canControlBrightness = canControlBrightness;
            return this;
        }

        public VideoControllerBuilder enableVolumeGesture(boolean canControlVolume) {
            this.canControlVolume = canControlVolume;
            return this;
        }

        public VideoControllerBuilder withBackIcon(int backIcon) {
            this.backIcon = backIcon;
            return this;
        }

        public VideoControllerBuilder withPauseIcon(int pauseIcon) {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public VideoControllerBuilder withPlayIcon(int playIcon) {
            this.playIcon = playIcon;
            return this;
        }

        public VideoControllerBuilder withExitFullscreenIcon(int exitFullscreenIcon) {
            this.exitFullscreenIcon = exitFullscreenIcon;
            return this;
        }

        public VideoControllerBuilder withFullscreenIcon(int fullscreenIcon) {
            this.fullscreenIcon = fullscreenIcon;
            return this;
        }

        public VideoControllerBuilder withPreviousIcon(int previousIcon) {
            this.previousIcon = previousIcon;
            return this;
        }

        public VideoControllerBuilder withNextIcon(int nextIcon) {
            this.nextIcon = nextIcon;
            return this;
        }

        /**
         * Adds the controls over the whole anchor, hidden until the first toggle.
         */
        public VideoControllerView build(FrameLayout anchor) {
            // The constructor reads every builder field, so all options must be set before build.
            VideoControllerView view = new VideoControllerView(this);
            anchor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Starts hidden with showing false, so the first toggleControllerView shows it and
            // starts the refresh and hide tasks.
            view.hide();
            return view;
        }
    }
}
