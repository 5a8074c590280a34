/*
 * Robolectric tests for the photo pager screen, which is opened with an Intent whose
 * "index_position" extra picks the starting page. Each test builds the activity through `open`,
 * then reads page views out of the adapter's fragment references or drives options and context
 * menu items directly. Shared helpers from PhotoIndexTest run pending loads, read assets and
 * stored files, and check wallpaper output. Pages exist only once the pager has made them, so
 * tests that move the pager idle the main looper before reading a page.
 */
package com.ixlerel.dev613753.app799675;

import static com.ixlerel.dev613753.app799675.PhotoIndexTest.asset;
import static com.ixlerel.dev613753.app799675.PhotoIndexTest.assertSetAsWallpaper;
import static com.ixlerel.dev613753.app799675.PhotoIndexTest.read;
import static com.ixlerel.dev613753.app799675.PhotoIndexTest.runLoads;
import static com.ixlerel.dev613753.app799675.PhotoIndexTest.selectContextItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    /**
     * A null position leaves the extra unset, so the activity picks its own default page; setup()
     * takes the activity through create, start and resume.
     */
    private static ActivityController<Photogallery_1592904528_23fbd64da2_Content> open(Integer position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1592904528_23fbd64da2_Content.class);
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        return Robolectric.buildActivity(Photogallery_1592904528_23fbd64da2_Content.class, intent).setup();
    }

    private static View page(Photogallery_1592904528_23fbd64da2_Content activity, int position) {
        // The adapter reference is only filled for pages the pager has made: the current page and,
        // with ViewPager's default off-screen limit of one, its neighbours. Any other position
        // gives a null fragment and a NullPointerException.
        PhotoViewerFragment fragment = (PhotoViewerFragment) activity.adapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static int captionVisibility(Photogallery_1592904528_23fbd64da2_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    /**
     * Filling a RoboMenu through onCreateOptionsMenu gives real menu items that can be passed to
     * onOptionsItemSelected without an action bar.
     */
    private static Menu optionsMenu(Photogallery_1592904528_23fbd64da2_Content activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void opensAtThePositionShowingPhotoTitleAndCaption() throws Exception {
        Photogallery_1592904528_23fbd64da2_Content activity = open(2).get();
        runLoads();
        assertEquals(2, activity.pager.getCurrentItem());
        // The page margin is 16dp turned into pixels, so at density 1.0 it is 16; the 0.5
        // tolerance absorbs rounding to whole pixels.
        assertEquals(16 * activity.getResources().getDisplayMetrics().density, activity.pager.getPageMargin(), 0.5);
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        assertEquals(96, photo.getDrawable().getIntrinsicWidth());
        // No views are added to the ad container on this screen.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        // Without the extra the pager starts at page 0.
        assertEquals(0, open(null).get().pager.getCurrentItem());
        // A position past the end opens the last page; the missing next page is skipped.
        assertEquals(2, open(99).get().pager.getCurrentItem());
    }

    @Test
    public void captionsItemTogglesEveryPageAndSurvivesRecreation() throws Exception {
        ActivityController<Photogallery_1592904528_23fbd64da2_Content> controller = open(0);
        Photogallery_1592904528_23fbd64da2_Content activity = controller.get();
        Menu menu = optionsMenu(activity);
        activity.onOptionsItemSelected(menu.findItem(R.id.captions));
        // Page 1 is checked too because, as the neighbour of page 0, it already exists and must
        // follow the toggle.
        assertEquals(View.GONE, captionVisibility(activity, 0));
        assertEquals(View.GONE, captionVisibility(activity, 1));
        activity.onOptionsItemSelected(menu.findItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        // A third toggle leaves captions hidden, and that state must carry across the recreate
        // below.
        activity.onOptionsItemSelected(menu.findItem(R.id.captions));
        activity = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(activity, 0));
        // A page made after the toggle gets the state too.
        activity.pager.setCurrentItem(2, false);
        // Idling lets the pager make page 2 and its fragment before its caption is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(activity, 2));
    }

    /**
     * The chooser must wrap an ACTION_SEND whose stream is a content URI under the app's own
     * provider authority, and reading that URI back must give the exact bytes of the named asset.
     */
    private static void assertSharesCopyOf(Photogallery_1592904528_23fbd64da2_Content activity, String photo) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlerel.dev613753.app799675.provider", stream.getAuthority());
        assertArrayEquals(asset(photo), read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareFromActionItemAndContextMenu() throws Exception {
        Photogallery_1592904528_23fbd64da2_Content activity = open(1).get();
        Menu menu = optionsMenu(activity);
        // The share item carries an icon, so it can show as an action item.
        assertTrue(menu.findItem(R.id.share).getIcon() != null);
        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        assertSharesCopyOf(activity, "photo_2.jpg");

        activity.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        selectContextItem(activity, page(activity, 0).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertSharesCopyOf(activity, "photo_1.jpg");

        // A copy that cannot be written shares nothing, and the action item does not crash.
        java.io.File files = activity.getFilesDir();
        // File.delete fails on a non-empty directory, so the copies are removed first; a plain
        // file then takes the directory's path, so writing a new copy fails.
        for (java.io.File copy : files.listFiles()) {
            copy.delete();
        }
        files.delete();
        files.createNewFile();
        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperFromOptionsMenuAndContextMenu() throws Exception {
        // Granting storage permission up front makes the wallpaper action run at once, with no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1592904528_23fbd64da2_Content activity = open(2).get();
        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        assertSetAsWallpaper(activity, "wallpaper.jpg", "photo_3.jpg");

        selectContextItem(activity, page(activity, 2).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        // The first action wrote wallpaper.jpg, so the test expects this second copy of the same
        // photo in wallpaper1.jpg.
        assertArrayEquals(asset("photo_3.jpg"), read(new java.io.FileInputStream(PhotoIndexTest.picturesFile("wallpaper1.jpg"))));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() throws Exception {
        Photogallery_1592904528_23fbd64da2_Content activity = open(0).get();
        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        // This request record is kept so that later identity checks can tell whether a new request
        // was made.
        Object denied = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission request also starts an activity, which is taken off the queue so the null
        // check after the denial is meaningful.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // -1 is PackageManager.PERMISSION_DENIED, so no chooser starts and no file is written.
        activity.onRequestPermissionsResult(2, permissions, new int[] { -1 });
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PhotoIndexTest.picturesFile("wallpaper.jpg").exists());

        // With the rationale flag set, the next attempt shows an explanation dialog instead of
        // asking straight away, so the last request stays the same object.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        assertSame(denied, shadowOf(activity).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the main looper; idling it makes the new permission
        // request with code 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(denied, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // 0 is PackageManager.PERMISSION_GRANTED, so the pending action runs for the current page
        // 0 and copies photo_1.jpg.
        activity.onRequestPermissionsResult(2, permissions, new int[] { 0 });
        assertSetAsWallpaper(activity, "wallpaper.jpg", "photo_1.jpg");
    }

    @Test
    public void runsWithThePinnedTwinOfItsManifestTheme() {
        Photogallery_1592904528_23fbd64da2_Content activity = open(0).get();
        // The fallback of true means that a theme without this attribute would fail, so the check
        // needs a theme that sets it to false explicitly.
        TypedArray overlay = activity.getTheme().obtainStyledAttributes(new int[] { R.attr.windowActionBarOverlay });
        assertFalse(overlay.getBoolean(0, true));
        overlay.recycle();
    }
}
