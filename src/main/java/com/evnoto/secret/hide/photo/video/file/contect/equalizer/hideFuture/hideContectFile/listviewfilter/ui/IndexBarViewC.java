/*
 * Draws one label per section, spaced evenly down its height between 8 dp margins. Each label is
 * the name of the list item at that section's header position. PinnedHeaderListViewC passes in
 * data with setData, lays the bar out on its right edge, draws it and forwards touches to it in
 * the list's coordinates. The bar turns a touch's y into a section index and calls the list's
 * onProgress with that header position and its name, so the list jumps there.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber.SecureContact;

import java.util.ArrayList;

/**
 * Column of section letters drawn by the list along its right edge. Touching a letter sends the
 * position of its header row and the letter to the list.
 */
public class IndexBarViewC extends View {

    private PinnedHeaderListViewC mListView;
    /**
     * Each entry of mListSections is an index into mListItems, pointing at the item whose name is
     * that section's label.
     */
    private ArrayList<SecureContact> mListItems;
    private ArrayList<Integer> mListSections;
    private Paint mIndexPaint;
    private float mSideMargin;
    /**
     * True from a down inside the bar until up or cancel, so a finger that slides off the bar
     * keeps jumping between sections.
     */
    private boolean mIsIndexing;

    public IndexBarViewC(Context context) {
        super(context);
        init(context);
    }

    public IndexBarViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexBarViewC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The 8 dp margin is used above the first slot, below the last, and on each side of the
        // label.
        mSideMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndexPaint.setColor(Color.GRAY);
        mIndexPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setData(PinnedHeaderListViewC listView, ArrayList<SecureContact> listItems,
                        ArrayList<Integer> listSections) {
        mListView = listView;
        mListItems = listItems;
        mListSections = listSections;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for a "W" plus both side margins; the height is whatever the parent's spec
        // gives.
        int width = (int) (mIndexPaint.measureText("W") + 2 * mSideMargin);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    private float getSectionHeight() {
        // Needs at least one section, which onDraw and onTouchEvent check first. For example, a
        // height of 520 px with 10 px margins and 25 sections gives 20 px per slot.
        return (getHeight() - 2 * mSideMargin) / mListSections.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListSections == null || mListSections.size() == 0) {
            return;
        }
        float sectionHeight = getSectionHeight();
        // Centres each text line vertically within its slot.
        float paddingTop = (sectionHeight - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2;
        for (int i = 0; i < mListSections.size(); i++) {
            // Draws the whole name of the section's header item, centred horizontally.
            String letter = mListItems.get(mListSections.get(i)).getName();
            float left = (getWidth() - mIndexPaint.measureText(letter)) / 2;
            canvas.drawText(letter, left,
                    mSideMargin + sectionHeight * i + paddingTop - mIndexPaint.ascent(), mIndexPaint);
        }
    }

    /**
     * x and y are in the coordinates of the list this bar is laid out in.
     */
    public boolean isPointInside(float x, float y) {
        // Compares against getLeft and getTop, the bar's position in its parent, so x and y must
        // be in the list's coordinates.
        return x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListSections == null || mListSections.size() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Indexing starts only with a down inside the bar; a down anywhere else returns
                // false.
                if (isPointInside(ev.getX(), ev.getY())) {
                    mIsIndexing = true;
                    filterListItem(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsIndexing) {
                    filterListItem(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsIndexing = false;
                break;
        }
        // Up, cancel and touches not taken above return false, which lets the list hide its
        // preview and pass the event on to normal ListView handling.
        return false;
    }

    private void filterListItem(float y) {
        // The touch y is in list coordinates, so the bar's top and margin are subtracted. For
        // example, top 0, margin 10 and slot 20 put y = 75 in slot (75 - 10) / 20 = 3. Touches
        // above the first slot or below the last are clamped to it.
        int index = (int) ((y - getTop() - mSideMargin) / getSectionHeight());
        index = Math.max(0, Math.min(index, mListSections.size() - 1));
        int position = mListSections.get(index);
        if (mListView != null) {
            mListView.onProgress(y, position, mListItems.get(position).getName());
        }
    }
}
