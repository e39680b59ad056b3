/*
 * Robolectric shadows that let the framework's own tab code run, while Manager alone takes over
 * LocalActivityManager so each tab's activity is one Robolectric builds. The four shadows with no
 * body add no @Implementation of their own, so calls on those classes reach the real framework
 * code (or, for activities, ShadowActivity's). Manager's map and current field are the state its
 * three methods share, so startActivity must have run for an id before getActivity or
 * getCurrentActivity can return an activity for it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Shadows that let TabActivity and TabHost run their real code (the default ones hand out a
 * detached TabHost without tabs); embedded activities are built by Robolectric and resumed. Use
 * with {@code @Config(shadows = {RealTabs.Group.class, RealTabs.Activity.class,
 * RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Manager.class})}.
 */
public class RealTabs {

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /**
     * Extends Group rather than ShadowActivity directly, so a TabActivity gets the same handling
     * as any ActivityGroup.
     */
    @Implements(TabActivity.class)
    public static class Activity extends Group {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        /**
         * Activities built so far, keyed by tab id; starting the same id again reuses the stored
         * activity and ignores the new intent.
         */
        private final Map<String, android.app.Activity> started = new HashMap<>();
        private android.app.Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            // An activity already stored under the id still becomes current, so switching back to
            // a tab makes getCurrentActivity follow it.
            current = started.get(id);
            if (current == null) {
                try {
                    // The intent must name an explicit component: a null component throws
                    // NullPointerException, and a class that is not an Activity makes asSubclass
                    // throw ClassCastException.
                    Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(android.app.Activity.class);
                    // The activity is driven up to resumed before its window is returned, so its
                    // views exist by the time the caller uses them.
                    current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected android.app.Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected android.app.Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
