package com.mivorio.dev614544.app749719;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Starts the app as Android's launcher would, with Robolectric as the host: finds the activity of
 * the manifest's MAIN/LAUNCHER filter, starts it, waits while its thumbnails load, and prints what
 * the first screen shows. It asserts nothing; the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String activityName = found.get(0).activityInfo.name;
        launcher.setClassName(RuntimeEnvironment.getApplication(), activityName);
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), launcher)
                .setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        int shown = 0;
        for (int wait = 0; wait < 100; wait++) {
            ShadowLooper.idleMainLooper();
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    shown++;
                }
            }
            if (shown == grid.getAdapter().getItemCount()) {
                break;
            }
            Thread.sleep(50);
        }
        System.out.println("Started " + activityName);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Photo tiles showing their image: " + shown + " of " + grid.getAdapter().getItemCount());
    }
}
