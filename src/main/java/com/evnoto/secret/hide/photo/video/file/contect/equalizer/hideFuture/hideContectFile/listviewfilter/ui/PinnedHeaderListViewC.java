/*
 * A ListView that measures, lays out and draws three extra views by hand: a pinned section header,
 * an index bar and a letter preview. onMeasure and onLayout place them, and dispatchDraw paints
 * them over the rows in that order. Touches over the visible index bar are intercepted and handed
 * to it. The header's content and offset come from a PinnedHeaderAdapter through
 * configureHeaderView, which onLayout calls for the first visible row. The bar calls back
 * onProgress to jump to a section and set the preview text, and the preview is drawn only while
 * the bar is accepting the touch.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.PinnedHeaderAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.listviewfilter.ProgressCallback;

/**
 * ListView that draws a pinned section header over its top rows, an index bar along its right
 * edge and, while the bar is touched, a preview of the chosen letter.
 */
public class PinnedHeaderListViewC extends ListView implements ProgressCallback {

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;
    private IndexBarViewC mIndexBarView;
    private boolean mIndexBarVisible = true;
    private View mPreviewView;
    private boolean mPreviewVisible;

    public PinnedHeaderListViewC(Context context) {
        super(context);
    }

    public PinnedHeaderListViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListViewC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves mAdapter null, so configureHeaderView returns at once and no
        // header is ever drawn.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setIndexBarView(View indexBarView) {
        // The view must be an IndexBarViewC or a subclass such as IndexBarViewSC; any other view
        // makes this cast throw.
        mIndexBarView = (IndexBarViewC) indexBarView;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        mPreviewView = previewView;
        requestLayout();
    }

    public void setIndexBarVisibility(boolean visible) {
        mIndexBarVisible = visible;
        invalidate();
    }

    /**
     * State from the adapter: 0 hides the header, 1 shows it at the top, 2 shows it pushed up by
     * the first visible row, the last one of its section.
     */
    public void configureHeaderView(int position) {
        // Both a header view and a PinnedHeaderAdapter are needed; without either, the visibility
        // flag is left as it was.
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case 1:
                mAdapter.configurePinnedHeader(mHeaderView, position);
                layoutHeader(0);
                mHeaderVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                // For example, with a 40 px header and the first row's bottom at 25, the header
                // goes at top -15, so its bottom lines up with that row's and it slides off as the
                // next section comes up. Once the bottom is 40 or more, it stays at 0.
                int bottom = firstView != null ? firstView.getBottom() : 0;
                int headerHeight = mHeaderView.getMeasuredHeight();
                mAdapter.configurePinnedHeader(mHeaderView, position);
                layoutHeader(bottom < headerHeight ? bottom - headerHeight : 0);
                mHeaderVisible = true;
                break;
            default:
                mHeaderVisible = false;
                break;
        }
        invalidate();
    }

    private void layoutHeader(int top) {
        // Lays out again only when the top or width has changed, which saves a layout pass on each
        // scroll.
        if (mHeaderView.getTop() != top || mHeaderView.getWidth() != mHeaderView.getMeasuredWidth()) {
            mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    public void onProgress(float y, int position, String previewText) {
        // Preview text is set only when the preview is a TextView; otherwise the list still jumps.
        if (mPreviewView instanceof TextView) {
            ((TextView) mPreviewView).setText(previewText);
        }
        // Scrolls so the section's header row is at the top of the list.
        setSelection(position);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mIndexBarView != null) {
            // The bar gets exactly the list's height and at most its width;
            // IndexBarViewC.onMeasure picks its own narrow width within that.
            mIndexBarView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (mPreviewView != null) {
            measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        if (mHeaderView != null) {
            // The header is reset to the top first, then configureHeaderView may hide it or push
            // it up for the current first row.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
        if (mIndexBarView != null) {
            // Placed on the right edge in list coordinates at full height, which is what
            // isPointInside and the bar's y conversion expect.
            mIndexBarView.layout(width - mIndexBarView.getMeasuredWidth(), 0, width, height);
        }
        if (mPreviewView != null) {
            // The preview is centred in the list.
            int left = (width - mPreviewView.getMeasuredWidth()) / 2;
            int top = (height - mPreviewView.getMeasuredHeight()) / 2;
            mPreviewView.layout(left, top, left + mPreviewView.getMeasuredWidth(), top + mPreviewView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so they cover them. The preview, drawn last, sits above the header
        // and the bar.
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
        if (mIndexBarView != null && mIndexBarVisible) {
            drawChild(canvas, mIndexBarView, getDrawingTime());
        }
        if (mPreviewView != null && mPreviewVisible) {
            drawChild(canvas, mPreviewView, getDrawingTime());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch starting over the visible bar is taken from the rows, so it comes to this view's
        // onTouchEvent; the moves that follow keep coming here as well.
        if (mIndexBarView != null && mIndexBarVisible && mIndexBarView.isPointInside(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The bar accepts a down inside it and moves while indexing, and the preview shows for
        // exactly those events.
        if (mIndexBarView != null && mIndexBarVisible && mIndexBarView.onTouchEvent(ev)) {
            mPreviewVisible = true;
            invalidate();
            return true;
        }
        // The first event the bar declines, such as an up, a cancel or a touch elsewhere, hides
        // the preview before normal ListView handling.
        if (mPreviewVisible) {
            mPreviewVisible = false;
            invalidate();
        }
        return super.onTouchEvent(ev);
    }
}
