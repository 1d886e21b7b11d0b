/*
 * Each subclass answers the abstract questions, and onCreate and onOptionsItemSelected act on the
 * answers. ParentNavigation finds the parent by the activity's own class name in the subclass's
 * ordered list of class names.
 */
package com.mivorio.dev614544.app749719;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The base of both screens. onCreate applies the detail overrides to the theme of a detail
 * activity, lets the screen set its content view, and sets up the layout's toolbar as the action
 * bar, with Up shown when the screen's parent is reachable. Up starts that parent, the entry
 * before this activity's class in getParentClassNamesArray().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Subclasses override this to pick another detail style. It is applied only when
     * isDetailActivity returns true.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView, so views inflated afterwards take
            // the overridden attributes. The true argument lets the style replace values the theme
            // already has.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            // When isToolbarEnabled is true, the layout just set must contain a view with the id
            // toolbar.
            setSupportActionBar(findViewById(R.id.toolbar));
            // The arrow's visibility comes from the subclass's isParentReachable, but its action
            // uses ParentNavigation. If the arrow shows and no parent is found, Up falls through
            // to the default handling.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            String parentClassName = ParentNavigation.getParentClassName(this);
            if (parentClassName != null) {
                // CLEAR_TOP brings an existing parent instance forward and removes the activities
                // above it. finish then closes this activity so it is not left behind.
                startActivity(new Intent().setClassName(this, parentClassName).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        // Other items, and Up when there is no parent, go to AppCompat's default handling.
        return super.onOptionsItemSelected(item);
    }

    public static class ParentNavigation {

        static String getParentClassName(MivorioActivity activity) {
            String[] classNames = activity.getParentClassNamesArray();
            // indexOf compares the runtime class name, so a subclass of a listed activity is not
            // found.
            int index = Arrays.asList(classNames).indexOf(activity.getClass().getName());
            // Example: with {Index, Content}, Content is at index 1, so its parent is Index. Index
            // at 0, or an absent class at -1, gets null.
            return index > 0 ? classNames[index - 1] : null;
        }

        public boolean isParentReachable(MivorioActivity activity, String style) {
            return getParentClassName(activity) != null;
        }
    }
}
