/*
 * Robolectric tests of the gallery screens as a user meets them. They cover launch from the
 * launcher, the thumbnail grid, a tap into the pager, sharing through FileAssetProvider, and the
 * wallpaper flow. That flow includes the permission request, the rationale dialog, the file copy,
 * the media scan, the "Set as" chooser and its fallbacks. The static helpers start the manifest's
 * launcher activity, wait for the bitmap loader, read assets and open a grid item's context menu;
 * HelpersTest and PaletteTest reuse GALLERY, asset and runLoads.
 */
package com.ixlerel.dev613753.app799675;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * The asset folder of the gallery's photos; the tests expect photo_1.jpg to photo_3.jpg in it.
     */
    static final String GALLERY = "Photogallery_1592904528_23fbd64da2/gallery_0/";

    /** Starts the app as its host does: the manifest's MAIN/LAUNCHER activity. */
    static Activity startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps resolution inside this app, so no other launcher activity can match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // The class name comes from the resolved manifest entry, so renaming the launcher activity
        // needs no change here.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so the grid is laid out
        // when this returns.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Lets the loader's worker thread finish and runs what it posted. */
    static void runLoads() throws InterruptedException {
        // 25 rounds of 20 ms, about half a second, each followed by running the main looper's
        // queue, so callbacks posted late still run.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1, then closes the stream, so each caller
        // passes a stream it no longer needs.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
    }

    /** Builds the view's context menu through its listener and selects the item with that title. */
    static void selectContextItem(Activity activity, View view, int titleRes) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu calls the view's registered listener, here the activity, to fill the
        // menu as a long press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Matching on title text resolved from the same resource avoids depending on item ids.
            if (item.getTitle().toString().equals(activity.getString(titleRes))) {
                // Calling the handler directly runs what the framework would run after the user
                // picks the item.
                activity.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no context menu item " + activity.getString(titleRes));
    }

    static File picturesFile(String name) {
        // The public Pictures directory, under the app's own folder, is where wallpaper copies go.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BEST AMOLED WALLPAPER HD/" + name);
    }

    /** The copy, its media scan and the "Set as" chooser for a MediaStore uri. */
    static void assertSetAsWallpaper(Activity activity, String copy, String photo) throws IOException {
        File file = picturesFile(copy);
        // The copy must equal the asset byte for byte.
        assertArrayEquals(asset(photo), read(new FileInputStream(file)));
        // The first broadcast the app sends must be the media scan of that file, so that the copy
        // reaches MediaStore.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getAbsolutePath(), scan.getData().getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must wrap ATTACH_DATA, whose data is a MediaStore images uri rather than a
        // file uri.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    static View item(Activity activity, int position) {
        // The child index matches the item position here because all the items fit on screen from
        // the top.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    @Test
    public void launcherOpensGridOfThumbnails() throws Exception {
        Activity activity = startFromLauncher();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Thumbnails load in the background, so the test waits for them before checking.
        runLoads();
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // 48 pixels wide each; for photo_1.jpg, which is 96 wide, that is a sample size of 2.
            assertEquals(48, thumbnail.getDrawable().getIntrinsicWidth());
            // A cleared tag shows that the load's callback reached this view.
            assertNull(thumbnail.getTag());
        }
        // No view is added to the ad container.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tapOpensPagerAtThatPhoto() throws Exception {
        Activity activity = startFromLauncher();
        // Taps the second item, position 1.
        item(activity, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1592904528_23fbd64da2_Content.class.getName(), started.getComponent().getClassName());
        // The tap must pass its position as the extra that StartPositionHelper reads.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // CLEAR_TOP is expected, so opening a pager already in the task closes the screens above
        // it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void shareOffersTheAssetThroughFileAssetProvider() throws Exception {
        Activity activity = startFromLauncher();
        // The third item, photo_3.jpg, is shared through its context menu.
        selectContextItem(activity, item(activity, 2), R.string.photo_context_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri is FileAssetProvider's authority followed by the asset path, which openAssetFile
        // turns back into the asset name.
        assertEquals("content://com.ixlerel.dev613753.app799675.provider.FileAssetProvider/" + GALLERY + "photo_3.jpg",
                stream.toString());
        // Reading through the resolver runs FileAssetProvider.openAssetFile, so the bytes must
        // match the asset.
        assertArrayEquals(asset("photo_3.jpg"), read(activity.getContentResolver().openInputStream(stream)));
        // getType must guess image/jpeg from the .jpg name.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    }

    @Test
    public void wallpaperWithPermissionCopiesScansAndOffersSetAs() throws Exception {
        // The permission is granted before launch, so the wallpaper action goes ahead without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = startFromLauncher();
        selectContextItem(activity, item(activity, 1), R.string.photo_context_menu_wallpaper);
        // Item 1 is photo_2.jpg, copied as wallpaper.jpg.
        assertSetAsWallpaper(activity, "wallpaper.jpg", "photo_2.jpg");

        // A second copy gets the next free name.
        selectContextItem(activity, item(activity, 0), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(asset("photo_1.jpg"), read(new FileInputStream(picturesFile("wallpaper1.jpg"))));
    }

    @Test
    public void wallpaperWithoutPermissionRequestsItAndGoesOnOnlyWhenGranted() throws Exception {
        Activity activity = startFromLauncher();
        selectContextItem(activity, item(activity, 1), R.string.photo_context_menu_wallpaper);
        // Without the permission, the app requests it with code 2 and, with no rationale due,
        // shows no dialog first.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // A denial with the same request code must neither copy the file nor start anything.
        activity.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertFalse(picturesFile("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
        // A later grant must resume the same wallpaper action for the same photo, photo_2.jpg.
        assertSetAsWallpaper(activity, "wallpaper.jpg", "photo_2.jpg");
    }

    @Test
    public void wallpaperRationaleAsksBeforeTheRequest() throws Exception {
        Activity activity = startFromLauncher();
        // Forces shouldShowRequestPermissionRationale to answer true for the storage permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        selectContextItem(activity, item(activity, 0), R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog comes first, and no request is made while it is open.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The negative button must close the dialog without requesting.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the click posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A new selection shows the dialog again, and its positive button must lead to the request
        // with code 2.
        selectContextItem(activity, item(activity, 0), R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutChooserTheWallpaperChooserOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName picker = new ComponentName("picker", "picker.Picker");
        // Registers an activity that handles ACTION_SET_WALLPAPER, so that intent resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Activity activity = startFromLauncher();
        // From here startActivity throws for intents that nothing resolves, so the "Set as"
        // chooser fails and the app is expected to fall back to the wallpaper chooser.
        shadowOf(app).checkActivities(true);
        selectContextItem(activity, item(activity, 0), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperToastOnlyForAChangeStartedHere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = startFromLauncher();
        // A wallpaper change the app did not start must show no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // No chooser and no wallpaper chooser: the stream is set directly.
        shadowOf(app).checkActivities(true);
        // Changing Build.MANUFACTURER makes DeviceCapabilities.isWallpaperRestricted answer true,
        // which closes the wallpaper chooser path.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        selectContextItem(activity, item(activity, 0), R.string.photo_context_menu_wallpaper);
        // This change now follows an action started here, so the success toast is expected.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
