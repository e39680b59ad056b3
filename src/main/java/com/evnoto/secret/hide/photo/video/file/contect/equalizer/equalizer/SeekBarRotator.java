/*
 * A ViewGroup that shows its first child turned 90 degrees counterclockwise, so a horizontal
 * widget stands upright. It measures the child with the width and height specs swapped, then
 * reports the child's size swapped back. It expects at least one child, since each pass reads
 * getChildAt(0) without a check.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.equalizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SeekBarRotator extends ViewGroup {
    public SeekBarRotator(Context context) {
        super(context);
    }

    public SeekBarRotator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRotator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekBarRotator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The pivot is at the top-left and the rotation is -90, which swings the child up from its
        // top edge. So the child is laid out starting at this view's bottom, with a width equal to
        // this view's height. A 40x300 container places it at (0,300)-(300,340), which after
        // rotation covers (0,0)-(40,300).
        View child = getChildAt(0);

        if (child.getVisibility() != View.GONE) {
            child.setPivotX(0);
            child.setPivotY(0);
            child.setRotation(-90);

            child.layout(0, b - t, b - t, b - t + (r - l));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        int width;
        int height;

        if (child.getVisibility() != View.GONE) {
            // The swapped specs let the child take this view's height as its own width.
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            height = child.getMeasuredHeightAndState();
            width = child.getMeasuredWidthAndState();
        } else {
            height = resolveSizeAndState(0, widthMeasureSpec, 0);
            width = resolveSizeAndState(0, heightMeasureSpec, 0);
        }

        // The dimensions are swapped back, so the child's height becomes this view's width.
        setMeasuredDimension(height, width);
    }
}
