/*
 * Template for screens: onCreate calls the subclass hooks in a fixed order, with styling before
 * the window exists, the layout after it, and then the toolbar. ParentChecker is a helper that
 * decides reachability from getParentClassNamesArray.
 */
package com.mivorio.dev741887.app968112;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the detail style, sets the layout and makes its toolbar the
 * action bar, with Up shown when a parent screen can be reached.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /**
     * This app has no background images, so detail screens start from the unpinned plain style.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay is applied before super.onCreate so that the window and the views inflated
        // later already see the overridden attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Subclasses inflate their layout here. When isToolbarEnabled is true the layout must
        // contain R.id.toolbar, because getSupportActionBar is used right after.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Usable only after onCreate on a screen whose toolbar is enabled; otherwise there is no
     * support action bar.
     */
    protected void setToolbarTitle(int titleResId) {
        getSupportActionBar().setTitle(titleResId);
    }

    /**
     * Hook for screens that load their ads late; the base has none.
     */
    public void onDelayedAdLoad() {
    }

    public static class ParentChecker {

        /**
         * True when one of the activity's parent class names loads and is not the activity itself.
         */
        public boolean isReachable(MivorioActivity activity, String navigationStyle) {
            // For the parents {"x.A", own class} this returns true at x.A if that class loads. An
            // empty array, or one naming only the activity's own class or classes that don't load,
            // gives false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    if (Class.forName(className) != activity.getClass()) {
                        return true;
                    }
                } catch (ClassNotFoundException e) {
                    // not a screen of this build
                }
            }
            return false;
        }
    }
}
