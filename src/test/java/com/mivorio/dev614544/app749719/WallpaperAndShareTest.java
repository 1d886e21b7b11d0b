/*
 * Covers the two photo actions, set as wallpaper and share, from the detail screen's options menu
 * and from the index and detail context menus. Set as wallpaper copies the asset into
 * Pictures/Princess Wallpaper under a fresh wallpaper name, then offers the copy through an
 * ACTION_ATTACH_DATA chooser. It needs the storage write permission, and the checks walk the
 * rationale, request, grant and refusal paths. With neither a set-as app nor a picker, the photo
 * goes to the wallpaper manager, and a toast follows the next wallpaper change broadcast. Share
 * sends an ACTION_SEND chooser with a content URI that FileAssetProvider serves from the assets.
 */
package com.mivorio.dev614544.app749719;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {

    /**
     * The photos' asset folder, which also forms the path part of the provider URIs.
     */
    private static final String PHOTOS = "Gallery129658/gallery_749719_614544_129658/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the copies are written to; the checks read the files back from here.
     */
    private final File wallpapers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Princess Wallpaper");

    private Gallery129658 index() {
        return Robolectric.buildActivity(Gallery129658.class).setup().get();
    }

    private Gallery129658_Content detail(int position) {
        return Robolectric.buildActivity(Gallery129658_Content.class,
                new Intent(app, Gallery129658_Content.class).putExtra("index_position", position)).setup().get();
    }

    /** Builds the view's context menu, as a long press does, and picks the entry with that title. */
    private static void pickFromContextMenu(Activity activity, View view, int titleId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Fills the menu through the view's registered context menu listener, as a long press
        // would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Entries are matched by their title text, resolved from the string id.
            if (item.getTitle().equals(activity.getString(titleId))) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        // Fails the check when no entry has that title.
        fail("no context menu entry " + activity.getString(titleId));
    }

    private static View tile(Gallery129658 index, int position) {
        // The child index equals the adapter position only while the grid is unscrolled, as it is
        // in a freshly built index.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    private byte[] asset(String name) throws IOException {
        try (InputStream in = app.getAssets().open(PHOTOS + name)) {
            // InputStream.readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }

    private static Intent chosen(Activity activity, String action) {
        // Each action starts a chooser that wraps the real intent in EXTRA_INTENT; this unwraps it
        // and checks both actions. getNextStartedActivity consumes the recorded intent, so each
        // call sees the next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
        // Granted up front, so the copy goes ahead without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Gallery129658_Content detail = detail(1);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals("image/*", chosen(detail, Intent.ACTION_ATTACH_DATA).getType());
        // The copy is byte for byte the asset, stored as wallpaper.png.
        assertArrayEquals(asset("lilac.png"), Files.readAllBytes(new File(wallpapers, "wallpaper.png").toPath()));

        Gallery129658 index = index();
        // The index's context menu acts on the long-pressed tile's photo, here position 2.
        pickFromContextMenu(index, tile(index, 2), R.string.photo_context_menu_wallpaper);
        chosen(index, Intent.ACTION_ATTACH_DATA);
        // A second copy in the same folder gets the name wallpaper1.png instead of overwriting the
        // first.
        assertArrayEquals(asset("meadow.png"), Files.readAllBytes(new File(wallpapers, "wallpaper1.png").toPath()));
    }

    @Test
    public void withoutPermissionTheRationaleLeadsToTheRequestAndAGrantGoesOn() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes the app explain before asking, so a dialog comes before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery129658_Content detail = detail(0);

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // Nothing has been started yet, because the rationale dialog comes first.
        assertNull(shadowOf(detail).getNextStartedActivity());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Accepting the dialog requests the permission; idling runs the work the click posts.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        // The storage request uses code 2, and the result below is fed back with the same code.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the grant as the system would; the pending set-as then goes on to copy the file
        // and offer it.
        detail.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        chosen(detail, Intent.ACTION_ATTACH_DATA);
        assertTrue(new File(wallpapers, "wallpaper.png").exists());
    }

    @Test
    public void aRefusedPermissionSetsNothing() {
        // Denied with no rationale set, so the request goes out without a dialog.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery129658 index = index();

        pickFromContextMenu(index, tile(index, 0), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        assertEquals(2, request.requestCode);
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertNull(shadowOf(index).getNextStartedActivity());
        // A denial starts nothing and leaves the folder missing or empty.
        assertFalse(wallpapers.exists() && wallpapers.list().length > 0);
    }

    @Test
    public void withoutSetAsAppOrPickerTheWallpaperManagerSetsThePhotoAndItsChangeIsToasted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes resolveActivity return null for intents that no registered
        // activity handles, so WallpaperHelper finds neither the set-as app nor the picker.
        shadowOf(app).checkActivities(true);
        Gallery129658_Content detail = detail(2);

        pickFromContextMenu(detail, Screens.currentPage(detail).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        // WallpaperManagerShadow.wallpaper holds the bytes the app gave the wallpaper manager,
        // which match the third photo's asset.
        assertArrayEquals(asset("meadow.png"), WallpaperManagerShadow.wallpaper);
        // No toast yet, because it waits for the change broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Sends the wallpaper change broadcast the system would send; idling delivers it to the
        // app's receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.wallpaper_set_successfully)));

        // A later change that the app did not start shows nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // Still one toast, the first one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersTheAssetThroughTheProvider() throws Exception {
        Gallery129658 index = index();
        pickFromContextMenu(index, tile(index, 0), R.string.photo_context_menu_share);
        // The shared stream is a content URI, read back below through the content resolver as a
        // receiving app would read it.
        Uri stream = chosen(index, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);

        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("rose.png"), in.readAllBytes());
        }
        try (Cursor cursor = app.getContentResolver().query(stream, null, null, null, null)) {
            // The provider answers a query with one row holding the display name, the size in
            // bytes and the mime type.
            assertTrue(cursor.moveToFirst());
            assertEquals("rose.png", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset("rose.png").length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        Gallery129658_Content detail = detail(1);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The URI is the provider authority followed by the asset path; for position 1 it ends in
        // lilac.png.
        assertEquals(Uri.parse("content://com.mivorio.dev614544.app749719.provider.FileAssetProvider/" + PHOTOS + "lilac.png"),
                chosen(detail, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingAssetGivesTheAppsMessage() {
        // A path under the photo folder where no such asset exists.
        Uri missing = Uri.parse("content://com.mivorio.dev614544.app749719.provider.FileAssetProvider/" + PHOTOS + "none.png");
        try {
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException expected) {
            // The exception message is the app's unable_to_open_file string, formatted with the
            // URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), expected.getMessage());
        }
    }
}
