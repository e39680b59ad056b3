/*
 * Shows a small expandable label, optionally with an icon, for the nativeAd it is built for. The
 * constructor hides the view when b.e() is true and b.b().m() is false. Otherwise it takes the
 * label text from nativeAd.s() or a fixed fallback. Without an icon the text shows at once and d
 * starts true. With an icon the text starts at zero width and d starts false. A touch while d is
 * true opens the Uri from b.r(). Otherwise a() widens the view to reveal the text, then narrows it
 * back after three seconds and clears d.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class c extends RelativeLayout
{
    private final p b;
    private final Context a;
    /**
     * Multiplier applied to every size below. For example, at 2.0 an icon 16 wide gives a view
     * round((16 + 4) * 2) = 40 pixels wide.
     */
    private final float density;
    private TextView e;

    public c(Context context, final p nativeAd, boolean defaultImage)
    {
        super(context);
        this.a = context;
        this.b = nativeAd;
        this.density = com.facebook.ads.internal.s.a.u.b;

        // The early return means f, e and the touch listener are never set up on a hidden view.
        if ((this.b.e()) && (!this.b.b().m()))
        {
            setVisibility(View.GONE);
            return;
        }

        this.f = nativeAd.s();
        // A missing or empty label is replaced, so f is never empty when it is measured in a().
        if (TextUtils.isEmpty(this.f)) {
            this.f = "AdChoices";
        }

        p.a icon = nativeAd.q();

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN is consumed. Returning false for other actions lets them reach
                // other handlers. An empty b.r() makes the tap do nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // a tap on the expanded view opens the link, otherwise it expands first
                    if (d) {
                        if (!TextUtils.isEmpty(b.r())) {
                            com.facebook.ads.internal.s.c.g.a(new com.facebook.ads.internal.s.c.g(), a, Uri.parse(b.r()), nativeAd.y());
                        }
                    }
                    else {
                        c.this.a();
                    }
                    return true;
                }
                return false;
            }
        });



        this.e = new TextView(this.a);
        addView(this.e);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Without an icon, or when defaultImage is false, the text gets its full width from the
        // start. d is true, so the first tap opens the link instead of expanding.
        if ((!defaultImage) || (icon == null)) {
            this.d = true;
        } else {
            // a(icon) adds the icon view as a side effect before its id is read here.
            tvlp.addRule(ALIGN_PARENT_RIGHT, a(icon).getId());
            // The text starts at width 0, so only the icon shows until a() widens it.
            tvlp.width = 0;
            // The outer size is the icon plus a fixed dp padding: a 16 by 16 icon at density 2
            // gives round(20 * 2) = 40 by round(18 * 2) = 36 pixels.
            rllp.width = Math.round((icon.b() + 4) * this.density);
            rllp.height = Math.round((icon.c() + 2) * this.density);
            this.d = false;
        }

        setLayoutParams(rllp);

        // -1 is RelativeLayout.TRUE, the value that boolean rules expect.
        tvlp.addRule(CENTER_VERTICAL, -1);
        this.e.setLayoutParams(tvlp);
        this.e.setSingleLine();
        this.e.setText(this.f);
        this.e.setTextSize(10.0F);
        this.e.setTextColor(-4341303);

        com.facebook.ads.internal.s.a.i.a(this, com.facebook.ads.internal.s.a.i.INTERNAL_AD_CHOICES_ICON);
        com.facebook.ads.internal.s.a.i.a(this.e, com.facebook.ads.internal.s.a.i.INTERNAL_AD_CHOICES_ICON);
    }

    private String f;

    /**
     * Adds an ImageView sized to the icon in dp, pinned left and centred vertically, with a 4 dp
     * left margin and 2 dp on the other sides. It then passes the icon and the view to p.a.
     */
    private ImageView a(p.a adChoicesIcon) {
        ImageView iconView = new ImageView(this.a);
        addView(iconView);

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(Math.round(adChoicesIcon.b() * this.density), Math.round(adChoicesIcon.c() * this.density));

        rllp.addRule(ALIGN_PARENT_LEFT);
        rllp.addRule(CENTER_VERTICAL, -1);
        rllp.setMargins(Math.round(4.0F * this.density), Math.round(2.0F * this.density), Math.round(2.0F * this.density), Math.round(2.0F * this.density));

        iconView.setLayoutParams(rllp);

        p.a(adChoicesIcon, iconView);

        return iconView;
    }

    /**
     * True while the text is showing. It decides whether a tap opens the link or expands the view,
     * and it lets the delayed collapse skip when it is already cleared.
     */
    private boolean d = false;

    // widens the view to show the label, then shrinks it back after 3 seconds
    private void a() {
        // The label is measured at the TextView's current text size, so the expanded width fits
        // the text plus 4 dp.
        Paint paint = new Paint();
        paint.setTextSize(this.e.getTextSize());
        // For example, a label 60 px wide at density 2 on a 40 px collapsed view gives round(60 +
        // 8) + 40 = 108 px.
        final int expandedWidth = Math.round(paint.measureText(this.f) + 4.0F * this.density) + getWidth();
        final int collapsedWidth = getWidth();
        // d is set before the animation starts, so a tap during the expansion opens the link
        // rather than expanding again.
        this.d = true;
        Animation expandAnimation = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear interpolation: at interpolatedTime 0.5, with the widths above, the view
                // is 40 + 68 * 0.5 = 74 px wide and the text gets 34 px.
                int width = (int)(collapsedWidth + (expandedWidth - collapsedWidth) * interpolatedTime);

                c.this.getLayoutParams().width = width;
                c.this.requestLayout();

                // The text receives only the extra width, so it is 0 when collapsed and equals the
                // measured label width plus 4 dp when fully expanded.
                e.getLayoutParams().width = (width - collapsedWidth);
                e.requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        };
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // new Handler() binds to the looper of the thread running onAnimationEnd, so the
                // collapse is posted back to that same thread 3000 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // If d was already cleared, the collapse is skipped.
                        if (!d) {
                            return;
                        }
                        d = false;

                        Animation collapseAnimation = new Animation() {
                            protected void applyTransformation(float interpolatedTime, Transformation t) {
                                int width = (int)(expandedWidth + (collapsedWidth - expandedWidth) * interpolatedTime);

                                c.this.getLayoutParams().width = width;
                                c.this.requestLayout();

                                e.getLayoutParams().width = (width - collapsedWidth);
                                e.requestLayout();
                            }

                            public boolean willChangeBounds() {
                                return true;
                            }
                        };
                        collapseAnimation.setDuration(300L);
                        // setFillAfter keeps the final collapsed width once the animation ends.
                        collapseAnimation.setFillAfter(true);

                        c.this.startAnimation(collapseAnimation);
                    }
                }, 3000L);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        expandAnimation.setDuration(300L);
        // setFillAfter keeps the expanded width during the three-second wait before the collapse.
        expandAnimation.setFillAfter(true);
        startAnimation(expandAnimation);
    }
}
