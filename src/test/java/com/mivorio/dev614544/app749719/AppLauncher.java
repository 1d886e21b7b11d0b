/*
 * Looks up the launcher activity through the manifest query instead of a fixed class, so the run
 * follows whichever activity the manifest marks. Screens.waitFor then runs the main looper until
 * every grid tile shows a drawable.
 */
package com.mivorio.dev614544.app749719;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Queries this package's MAIN/LAUNCHER activities. get(0) throws if the manifest declares
        // none, and takes the first if it declares several.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String activityName = found.get(0).activityInfo.name;
        // Setting the class makes the intent explicit, as a launcher's intent is, before it is
        // passed to the built activity.
        launcher.setClassName(RuntimeEnvironment.getApplication(), activityName);
        // setup runs create, start, post-create, resume and visible, so the content view and grid
        // exist when get returns.
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), launcher)
                .setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The wait's boolean result is ignored: after five seconds the counts are printed as they
        // stand, counting only tiles attached to the grid.
        Screens.waitFor(() -> Screens.thumbnailsShown(grid) == grid.getAdapter().getItemCount());
        System.out.println("Started " + activityName);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Photo tiles showing their image: " + Screens.thumbnailsShown(grid) + " of " + grid.getAdapter().getItemCount());
    }
}
