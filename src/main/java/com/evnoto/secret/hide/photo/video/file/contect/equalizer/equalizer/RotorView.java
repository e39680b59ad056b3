/*
 * Draws a rotary knob from a fixed stator image and one of two rotor images, picked by the on
 * flag. The rotor is turned about the view's centre by an angle that maps linearly from a 0–100
 * percentage. Moving a finger converts its angle around the centre into a percentage and reports
 * it to the listener. A down followed by an up with no move in between toggles the on flag and
 * reports that instead. The size is fixed in the constructor, and every drawable is stretched to
 * it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A knob: the stator image with the rotor image on top, turned from -135 degrees (0 %) through
 * straight up to +135 degrees (100 %). Dragging turns it; a tap without dragging switches it on or
 * off.
 */
public class RotorView extends View {
    private static final float MIN_ANGLE = -135f;
    /**
     * The rotor spans MIN_ANGLE to MIN_ANGLE + SWEEP, so 50 % draws it unrotated and 100 % at +135
     * degrees.
     */
    private static final float SWEEP = 270f;

    private Drawable stator;
    private Drawable rotorOn;
    private Drawable rotorOff;
    private int width;
    private int height;
    private int percentage = 0;
    private boolean on = false;
    /**
     * Cleared on each down and set by any move event, so even a small move cancels the tap toggle
     * for that touch.
     */
    private boolean dragged;
    private RotorListener listener;

    public interface RotorListener {
        void onStrengthChanged(int percentage);

        void onEnabledChanged(boolean enabled);
    }

    public RotorView(Context context, int statorRes, int rotorOnRes, int rotorOffRes, int width, int height) {
        super(context);
        this.stator = context.getResources().getDrawable(statorRes);
        this.rotorOn = context.getResources().getDrawable(rotorOnRes);
        this.rotorOff = context.getResources().getDrawable(rotorOffRes);
        this.width = width;
        this.height = height;
        stator.setBounds(0, 0, width, height);
        rotorOn.setBounds(0, 0, width, height);
        rotorOff.setBounds(0, 0, width, height);
    }

    public void setListener(RotorListener listener) {
        this.listener = listener;
    }

    public void setRotorPercentage(int percentage) {
        // Out-of-range values are clamped, e.g. 130 becomes 100 and -5 becomes 0. Calling this
        // directly does not notify the listener; only touch does.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    public void setRotorOn(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the view always asks for exactly the
        // constructor's width and height.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        stator.draw(canvas);
        canvas.save();
        // For example, 25 % turns the rotor by -135 + 270 * 25 / 100 = -67.5 degrees.
        canvas.rotate(MIN_ANGLE + SWEEP * percentage / 100f, width / 2f, height / 2f);
        (on ? rotorOn : rotorOff).draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // 0 degrees points straight up and grows clockwise.
                float angle = (float) Math.toDegrees(Math.atan2(event.getX() - width / 2f, height / 2f - event.getY()));
                // A touch level with the centre and to its right gives 90 degrees, which becomes
                // round(225 * 100 / 270) = 83 %. Touches below the centre give angles beyond ±135
                // and are clamped to the nearer end, so the knob stops at 0 % or 100 % rather than
                // wrapping.
                angle = Math.max(MIN_ANGLE, Math.min(MIN_ANGLE + SWEEP, angle));
                dragged = true;
                setRotorPercentage(Math.round((angle - MIN_ANGLE) * 100 / SWEEP));
                if (listener != null) listener.onStrengthChanged(percentage);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Only runs when no move arrived since the down. The listener then gets the
                    // new state.
                    setRotorOn(!on);
                    if (listener != null) listener.onEnabledChanged(on);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
