/*
 * Shows a swipeable pager of photos bundled as app assets and lets the user toggle captions, share
 * a photo or set it as wallpaper. A string-array resource of file names drives everything:
 * getPhotoPath and the adapter's getItem turn an index into an asset path, and the pager shows one
 * PhotoViewerFragment per index. Sharing copies the asset into private storage and sends it
 * through a chooser. Setting a wallpaper first checks the storage permission. It then either
 * copies the asset to a public Pictures folder, registers it with MediaStore and opens an
 * ACTION_ATTACH_DATA chooser, or streams the asset straight to WallpaperManager. captionState is
 * shared with every live fragment and survives recreation through the saved instance state.
 */
package com.ixlerel.dev613753.app799675;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1592904528_23fbd64da2_Content extends AndromoActivity
	implements ViewPager.OnPageChangeListener {

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED so a success toast can follow a direct wallpaper set;
	 * its lifetime is tied to onCreate and onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	int currentPosition = -1;
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	/**
	 * When true, onCreate opens the pager at the "index_position" intent extra instead of page 0.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Gates the wallpaper menu items and both wallpaper paths; it is false when the device reports
	 * wallpaper as restricted.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Raised just before WallpaperManager.setStream and lowered on failure or by the receiver, so
	 * only a set started here produces the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * The caption visibility currently applied to fragments; the captions menu item flips it and
	 * new fragments are created with it.
	 */
	private boolean captionState = captionsEnabled;
	/**
	 * Set to 2 before a rationale dialog requests permission, matching the case handled in
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	private BitmapLoader bitmapLoader = null;
	/**
	 * Static, so one helper is shared by every instance; it is only consulted by shouldShowAd.
	 */
	private static AndromoActivity.PreferenceHelper preferenceHelper = new AndromoActivity.PreferenceHelper();

	private Uri prepareImageUri(int photoIndex, boolean wallpaper) {

		String assetPath = getPhotoPath(photoIndex);
		if (assetPath == "") {
			return null;
		}

		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null) {
			return null;
		}
		String fileName = assetUri.getLastPathSegment();
		// The extension keeps its leading dot, e.g. ".png", because buildUniqueFileUri appends it
		// directly after the base name or counter.
		String extension = fileName.substring(fileName.lastIndexOf("."));
		if (wallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				extension = (fileName.substring(fileName.lastIndexOf(".")));
				fileName = "wallpaper";
			} else {
				fileName = "wallpaper";
				extension = ".jpg";
			}
		} else if (fileName == null || "".equals(fileName)) {
			fileName = "image";
			extension = ".jpg";
		}

		// Pictures folder.
		File saveFolder;
		String saveFolderPath;

		// Before FROYO the public Pictures directory API does not exist, so the same path is
		// assembled by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BEST AMOLED WALLPAPER HD");
		} else {
			saveFolder = new File(Environment.getExternalStorageDirectory()
				+ File.separator
				+ Environment.DIRECTORY_PICTURES
				+ File.separator
				+ "BEST AMOLED WALLPAPER HD");
		}
		if (!saveFolder.exists()) {
			// mkdirs also creates any missing parent directories.
			saveFolder.mkdirs();
		}

		//  Unique output file.
		saveFolderPath = saveFolder.getAbsolutePath();
		saveFolderPath = (saveFolderPath != null ? buildUniqueFileUri(saveFolderPath, fileName, extension) : null);
		Uri uri = (saveFolderPath != null ? Uri.parse(saveFolderPath) : null);
		File outputFile = null;
		if (uri != null) {
			outputFile = new File(uri.getPath());
		}

		//  Copy asset.
		if (outputFile != null) {
			try {
				// openFd works only for assets stored uncompressed. Otherwise it throws, the catch
				// below logs it, no file is written and null is returned.
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
				copyAsset(afd, outputFile);

				//  Update media library.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				sendBroadcast(mediaScanIntent);
			} catch (IOException ioe) {
				ioe.printStackTrace();
				uri = null;
			}
		}
		return uri;
	}

	/**
	 * Returns a MediaStore content uri for file. It first looks for an existing row whose DATA
	 * column equals the absolute path and builds the uri from that row's _ID, so id 42 gives
	 * EXTERNAL_CONTENT_URI/42. Otherwise it inserts a new row if the file exists, and returns null
	 * if the file is absent. The cursor is closed on both the found and the not-found paths.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {

		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[]{MediaStore.Images.Media._ID},
			MediaStore.Images.Media.DATA + "=? ",
			new String[]{filePath}, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

		}
		if (cursor != null) {
			cursor.close();
		}
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	private static String buildUniqueFileUri(String saveFolderPath, String fileName, String extension) {

		String newFileName = fileName + extension;
		File file = new File(saveFolderPath, newFileName);

		int count = 0;
		while (file.exists()) {

			count++;
			newFileName = fileName + count + extension;
			file = new File(saveFolderPath, newFileName);
		}
		String newFilePath = "file://" + saveFolderPath + File.separator + newFileName;
		return newFilePath;
	}

	/**
	 * Pushes caption visibility to the fragment at index. The bounds check turns callers' position
	 * + 1 on the last page into a no-op. instantiateItem returns the existing fragment or creates
	 * one, and records it in fragmentRefs either way.
	 */
	private void updateFragment(final int index, final boolean showCaption, final boolean invalidate) {

		if (index >= 0 && index < adapter.getCount()) {

			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaption, invalidate);
			}
		}
	}

	/**
	 * Streams the asset to outputFile in 8 KB chunks. An IOException is logged and rethrown, so
	 * prepareImageUri returns null rather than a uri to a partial copy. Closing the buffered
	 * output in finally is what flushes its last bytes to disk.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File outputFile)
		throws IOException {

		InputStream input = null;
		OutputStream output = null;
		try {

			final int BUFFER_SIZE = 8192;
			byte[] buffer = new byte[BUFFER_SIZE];

			input = new BufferedInputStream(asset.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(outputFile));
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {

				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The same listener receives both buttons, so it must check which button was pressed.
	 */
	private void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {

		AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok, listener)
			.setNegativeButton(android.R.string.cancel, listener)
			.create();
		alertDialog.show();
	}

	/**
	 * Builds an ACTION_SEND intent for the photo at photoIndex, or returns null when sharing is
	 * off, the index has no asset, or any step of the copy fails. The asset is copied into the
	 * app's private files directory under the current time in milliseconds plus its extension. It
	 * is then exposed as a content uri whose authority is the package name plus ".provider".
	 */
	private Intent createShareIntent(int photoIndex) {

		Intent shareIntent = null;
		if (shareEnabled) {

			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetPath = getPhotoPath(photoIndex);
			if (assetPath == "") {
				return null;
			}

			String extension = assetPath.substring(assetPath.lastIndexOf("."));
			String fileName = System.currentTimeMillis() + extension;

			//  Temporary files for sharing.
			File privateFile = new File(getFilesDir(), fileName);
			try {
				InputStream inputStream = getAssets().open(assetPath);
				final int BUFFER_SIZE = 1024;
				byte[] buf = new byte[BUFFER_SIZE];
				int len;
				OutputStream outputStream = new FileOutputStream(privateFile);
				while ((len = inputStream.read(buf, 0, BUFFER_SIZE)) > 0) {
					outputStream.write(buf, 0, len);
				}
				outputStream.close();
				inputStream.close();

				Uri shareUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", privateFile);
				// The read grant lets whichever app the user picks open the content uri without
				// holding storage permissions.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
			} catch (Exception e) {
				return null;
			}
		}
		return shareIntent;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; null propagates when
	 * createShareIntent fails, so callers must check it before startActivity.
	 */
	private Intent createChooserIntent(int photoIndex) {

		Intent chooser = null;
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(photoIndex);
			if (shareIntent != null) {
				chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return chooser;
	}

	/**
	 * Maps a pager index to the asset path under the gallery folder, e.g. index 0 gives the folder
	 * prefix plus the first entry of the file-name array. An out-of-range index yields "", which
	 * callers test for.
	 */
	private String getPhotoPath(int photoIndex) {

		final Resources resources;
		final String[] filenames;
		resources = getResources();
		filenames = resources.getStringArray(R.array.Photogallery_1592904528_23fbd64da2_photo_files);
		String assetPath = "";
		if (photoIndex >= 0 && photoIndex < filenames.length) {
			String fileName = filenames[photoIndex];
			if (fileName != "") {
				assetPath = "Photogallery_1592904528_23fbd64da2/" + "gallery_" + 0 + "/" + fileName;
			}
		}
		return assetPath;
	}

	/**
	 * From GINGERBREAD on, or when WallpaperUtils asks for it, the work goes through the "set as"
	 * chooser. Otherwise the asset is streamed directly into WallpaperManager. The pending flag is
	 * raised first so the change broadcast can confirm success, and is lowered again if opening or
	 * setting fails.
	 */
	private void applyWallpaper(int photoIndex) {

		if (wallpaperEnabled) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				|| WallpaperUtils.useSetAsChooser()) {
				showSetAsChooser(photoIndex);
			} else {

				String assetPath = getPhotoPath(photoIndex);
				if (assetPath != "") {
					try {
						wallpaperPending = true;
						InputStream inputStream = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
							? getResources().getAssets().open(assetPath)
							: getAssets().open(assetPath));
						try {
							WallpaperManager.getInstance(this).setStream(inputStream);
						} finally {
							inputStream.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Makes a public copy of the photo (named "wallpaper", since wallpaperEnabled is true here)
	 * and resolves it to a MediaStore uri. It then offers it to apps through an ACTION_ATTACH_DATA
	 * chooser. If no activity can start it, it falls back to the system wallpaper chooser when
	 * available, and otherwise to setting the wallpaper directly as applyWallpaper does.
	 */
	private void showSetAsChooser(int photoIndex) {

		if (wallpaperEnabled) {

			String assetPath;
			assetPath = getPhotoPath(photoIndex);
			if (assetPath != "") {

				Uri sharedUri = prepareImageUri(photoIndex, wallpaperEnabled);
				if (sharedUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				File outputFile;
				outputFile = new File(sharedUri.getPath());
				Uri mediaUri = findOrInsertMediaUri(this, outputFile);

				if (mediaUri != null) {

					Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setWallpaperIntent.setDataAndType(mediaUri, "image/*");
					setWallpaperIntent.putExtra("mimeType", "image/*");
					// Both grants go on the data intent so the chosen app can read the MediaStore
					// uri.
					setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK makes the chooser start as its own task rather than inside this
					// activity's back stack.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					boolean failed = false;

					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException anfe) {
						failed = true;
					}

					if (failed) {
						if (WallpaperUtils.isWallpaperChooserAvailable()) {
							WallpaperUtils.openWallpaperChooser(this);
						} else {
							try {
								assetPath = getPhotoPath(photoIndex);
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream inputStream = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
											? getResources().getAssets().open(assetPath)
											: getAssets().open(assetPath));
										try {
											WallpaperManager.getInstance(this).setStream(inputStream);
										} finally {
											inputStream.close();
										}
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the wallpaper to the current page at once when WRITE_EXTERNAL_STORAGE is already
	 * granted. Otherwise it requests the permission with code 2, first showing a rationale dialog
	 * when the system says one is due. The actual work then resumes in onRequestPermissionsResult.
	 */
	private void ensureStoragePermission() {

		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE)
			!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String msg = getString(R.string.file_save_permission_request);
				showConfirmDialog(msg, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1592904528_23fbd64da2_Content.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, position is the page on the left and position + 1 the page coming in, so
		// both visible pages get the current caption state.
		updateFragment(position, captionState, false);
		updateFragment(position + 1, captionState, false);
	}

	@Override
	protected boolean supportsAds() {
		return true;
	}

	@Override
	public void onPageSelected(int position) {
		pager.activeView = null;
		updateFragment(position, captionState, false);
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getSectionName() {
		return "Photo";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Photogallery_1592904528_23fbd64da2_activity_title);
	}

	@Override
	protected boolean shouldShowAd() {
		// Ad visibility is delegated to the shared preferenceHelper with the key "none".
		return preferenceHelper.shouldShow(this, "none");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps the two unpinned detail themes for their pinned variants; any other theme is returned
	 * unchanged.
	 */
	@Override
	public int getThemeResId() {
		int currentThemeResId = super.getThemeResId();
		if (currentThemeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			currentThemeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (currentThemeResId == R.style.DetailOverrides_UnpinnedNoImage) {
			currentThemeResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return currentThemeResId;
	}

	@Override
	public void loadAds() {
		super.loadAds();

		AdLoader.load(this,
			(LinearLayout) findViewById(R.id.contentAdLayout),
			AdConfig.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int index = pager.getCurrentItem();
		if (index != -1) {

			// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
			// Group 2 is consumed without any action.
			switch (item.getGroupId()) {

				case 1:
					if (wallpaperEnabled) {
						ensureStoragePermission();
					}
					return true;

				case 2:
					return true;

				case 3:
					if (shareEnabled) {
						Intent shareIntent = createChooserIntent(index);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					return true;

				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * A saved "CaptionState" takes precedence over the captionsEnabled default. bitmapLoader is
	 * created before the adapter, so every fragment receives it. The receiver registered here is
	 * unregistered in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActivity();
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsEnabled;
		}
		bitmapLoader = BitmapLoader.create(this);
		IntentFilter changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, changeFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// A 16 dp gap between pages, converted to pixels for this display's density.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Falls back to -1 when the extra is absent, which leaves the pager on its first
				// page.
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		AdLoader.load(this,
			(LinearLayout) findViewById(R.id.contentAdLayout),
			AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// The group id, not the item id, identifies the action that onContextItemSelected
			// dispatches on.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items for disabled features are removed from the inflated menu, so their cases in
			// onOptionsItemSelected cannot be reached.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {

			// Share is added in code rather than from the menu resource, and always shown as an
			// action with an icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.share:
				int index = pager.getCurrentItem();
				Intent chooser = createChooserIntent(index);
				if (chooser != null) {
					startActivity(chooser);
				}
				return true;

			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;

			case R.id.captions:

				// The selected page is refreshed with invalidate set to true. Every other live
				// fragment is then updated without invalidation, reached through weak references
				// because destroyed pages have already been cleared from fragmentRefs.
				captionState = !captionState;
				final int selected = pager.getCurrentItem();
				updateFragment(selected, captionState, true);
				for (int i = 0; i < adapter.getCount(); ++i) {

					Fragment cached = null;
					WeakReference<Fragment> fragmentRef = adapter.fragmentRefs.get(i);
					if (fragmentRef != null) {
						cached = fragmentRef.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != selected && fragment != null) {
						fragment.setCaptionVisible(captionState, false);
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {

			case 2:
				// An empty grantResults means the request was interrupted, so nothing happens. On
				// a grant, the wallpaper is applied to the page showing now, not the page showing
				// at request time.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		if (savedState != null) {
			// A missing key defaults to showing captions.
			captionState = savedState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Read back in onCreate and onRestoreInstanceState so the caption toggle survives
			// recreation.
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			// The system sends this broadcast for any wallpaper change. The toast is shown only
			// while a set from this activity is pending, and clearing the flag limits it to one
			// toast per set.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Builds one PhotoViewerFragment per entry of the file-name array and keeps weak references to
	 * live fragments by position. This lets caption changes reach them without keeping destroyed
	 * pages in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int i, Object object) {
			super.destroyItem(container, i, object);
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(i);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}

		@Override
		public int getCount() {
			// The count is re-read from resources on every call; it must agree with the arrays
			// indexed in getItem.
			return getResources().getStringArray(R.array.Photogallery_1592904528_23fbd64da2_photo_files).length;
		}

		@Override
		public Fragment getItem(int i) {

			PhotoViewerFragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {

				final String[] photoFileNames;
				final String[] photoTitles;
				final String[] photoCaptions;

				photoFileNames = resources.getStringArray(R.array.Photogallery_1592904528_23fbd64da2_photo_files);
				photoTitles = resources.getStringArray(R.array.Photogallery_1592904528_23fbd64da2_photo_titles);
				photoCaptions = resources.getStringArray(R.array.Photogallery_1592904528_23fbd64da2_photo_captions);

				if (photoFileNames != null && photoTitles != null && photoCaptions != null) {
					String assetPath = "Photogallery_1592904528_23fbd64da2" + "/" + "gallery_" + 0 + "/" + photoFileNames[i];
					fragment = PhotoViewerFragment.newInstance(assetPath, photoTitles[i], photoCaptions[i], captionState, bitmapLoader);
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The superclass may return a fragment it already holds rather than calling getItem.
			// Either way the stored reference is replaced so fragmentRefs always points at the
			// instance the pager uses.
			Object objectItem = super.instantiateItem(container, position);
			if (objectItem != null) {
				PhotoViewerFragment f = (PhotoViewerFragment) objectItem;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}
			return objectItem;
		}
	}
}
