/*
 * Lists photos bundled as app assets in a RecyclerView grid, and lets the user open one, share it
 * or set it as wallpaper. onCreate sizes square thumbnails from the display and binds a
 * PhotoAdapter. Its view holders report taps to onItemClick and build a context menu whose item
 * IDs carry the adapter position. onContextItemSelected sends wallpaper requests through the
 * storage-permission check to setWallpaper, and share requests to a chooser that points at a
 * content URI for the asset. Wallpaper requests copy the asset into the public Pictures folder,
 * resolve a MediaStore URI and offer an attach-data chooser, with WallpaperManager as a fallback.
 * wallpaperPending is shared with WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity showing an index of photos.
 * <p/>
 * This activity also implements the required
 * {@link ItemClickListener} interface
 * to listen for item selections.
 */
public class Photogallery_1592904528_23fbd64da2 extends AndromoActivity implements ItemClickListener {
    /**
     * Wallpaper actions are offered only when DeviceCapabilities.isWallpaperRestricted() returns false. The
     * value is fixed once when the class loads.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();

    /**
     * Static, like wallpaperEnabled, so the static nested PhotoViewHolder can read it when it
     * decides whether to register a context menu and which entries to add.
     */
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances; the only use shown is shouldShowAd, which queries it with the key
     * "none".
     */
    private static PreferenceHelper preferenceHelper = new PreferenceHelper();

    /**
     * The {@link PhotoAdapter} currently being used to manage the adapter items.
     **/
    PhotoAdapter adapter;
    /**
     * Looked up in onCreate; if the layout has no view with that id, no layout manager or adapter
     * is created.
     */
    protected RecyclerView recyclerView;
    /**
     * The {@link RecyclerView.LayoutManager} currently being used to display the photo items.
     **/
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code for EXTERNAL STORAGE WRITE permission
     */
    int storagePermissionCode;
    /**
     * Position of the selected photo that pending permission
     */
    private int pendingPosition;

    /**
     * Position the index starts at, -1 until it has been read
     */
    int startPosition = -1;
    private int lastPosition = -1;


    /**
     * Whether a wallpaper change started here is still awaiting confirmation
     */
    private boolean wallpaperPending = false;
    /**
     * Receiver to listen to wallpaper changes
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Calculated item with from available display width
     */
    private int itemSize = 0;
    /**
     * Calculated number of columns based on calculated item size
     */
    private int spanCount = 0;

    /**
     * Determined layout type (0 = linear, 1 = grid)
     */
    private int layoutType = 1;

    /**
     * Copies the photo at the specified position to the device pictures gallery
     * @param position The position of the image
     * @param wallpaper true if the image should be saved as a wallpaper, false otherwise
     * @return Null if the photo path is empty or the copy failed, otherwise the URI of the photo's new location
     *
     * @see Photogallery_1592904528_23fbd64da2#setAsWallpaper(int)
     */
    private Uri copyImageToPictures(int position, boolean wallpaper) {
        // destUri is the return value: it is set once a unique target path is built, and cleared
        // again if the copy throws.
        File dest = null;
        Uri destUri = null;
        String path = getPhotoPath(position);

        // An empty asset path skips every step, so the method returns null.
        if (path != "") {
            Uri src = Uri.parse(path);

            if (src == null)
                return null;

            String filename = "image";
            String ext = ".jpg";

            // The extension is taken from the last dot of the last path segment. For example
            // "gallery_0/sunset.png" gives segment "sunset.png" and ext ".png".
            String srcFilename = src.getLastPathSegment();
            ext = srcFilename.substring(srcFilename.lastIndexOf("."));

            // Wallpaper copies use the base name "wallpaper", so repeated copies become
            // wallpaper.png, wallpaper1.png, wallpaper2.png and so on through uniqueFileName.
            if (wallpaper) {
                if (srcFilename != null && !"".equals(srcFilename)) {
                    ext = srcFilename.substring(srcFilename.lastIndexOf("."));
                }
                filename = "wallpaper";
            } else if (srcFilename != null && !"".equals(srcFilename)) {
                filename = srcFilename;
            }

            File root;

            // From API 8 the public Pictures directory is resolved through the platform API; older
            // releases build the same Pictures path by hand under the external storage root. Both
            // add the same app subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BEST AMOLED WALLPAPER HD");
            else
                root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BEST AMOLED WALLPAPER HD");

            // The mkdirs result is ignored; if the folder can't be made, opening the output file
            // throws an IOException, and the catch below turns that into a null result.
            if (!root.exists())
                //noinspection ResultOfMethodCallIgnored
                root.mkdirs();

            String folderPath = root.getAbsolutePath();
            String filePath = null;

            if (folderPath != null)
                filePath = uniqueFileName(folderPath, filename, ext);

            if (filePath != null) {
                destUri = Uri.parse(filePath);

                if (destUri != null)
                    dest = new File(destUri.getPath());
            }

            if (dest != null) {
                try {
                    // A failure to open the asset descriptor is also an IOException, so it is
                    // handled exactly like a failed copy.
                    copyAsset(getResources().getAssets().openFd(path), dest);

                    // Tell the media scanner about the new file so that it is immediately available to the user.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                    sendBroadcast(mediaScanIntent);

                } catch (IOException e) {
                    e.printStackTrace();
                    // A null result makes setAsWallpaper show the failure toast and stop.
                    destUri = null;
                }
            }
        }

        return destUri;
    }

    /**
     * Get a content:// URI for a file
     */
    private static Uri getMediaUri(Context context, File file) {
        // Finds the MediaStore images row whose DATA column equals the absolute path. If none
        // exists but the file is on disk, a new row is inserted. Returns null when there is no row
        // and no file.
        String path = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ",
                        new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            // The cursor is closed on every branch before returning, including when it is non-null
            // but empty.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null)
                cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                // Inserting only the DATA path registers the file even if the media scan broadcast
                // has not been processed yet.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileName(String folderPath, String filename, String ext) {
        String name = filename + ext;

        File file = new File(folderPath, name);
        int count = 0;

        while (file.exists()) {
            count++;
            name = filename + (count) + ext;
            file = new File(folderPath, name);
        }

        return "file://" + folderPath + File.separator + name;
    }
    
    /**
     * Copy the content of an asset to a file 
     */
    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
        // Streams the asset into dest through an 8192-byte buffer until read returns -1. Errors
        // are logged and rethrown, so copyImageToPictures sees every failure as an IOException.
        InputStream in = null;
        OutputStream out = null;

        try {

            in = new BufferedInputStream(src.createInputStream());

            out = new BufferedOutputStream(new FileOutputStream(dest));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, so they are released whether or not the copy
            // succeeded; a close failure is also rethrown.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * The getPhotoPath() method returns the path to the selected photo within
     * the assets folder.
     *
     * @param position
     *            The position of the selected photo in the index's grid view.
     *
     * @return The path to the specified photo. If the path could not be
     *         determined, an empty String ("") will be returned.
     */
    private String getPhotoPath(int position) {
        String path = "";
        // Full-size photos come from this photo_files array, while thumbnails come from
        // photo_index_files, so both arrays must list the same photos in the same order. A
        // position outside the array throws ArrayIndexOutOfBoundsException.
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1592904528_23fbd64da2_photo_files);

        if (fileNames[position] != "") {
            path = "Photogallery_1592904528_23fbd64da2/gallery_0/" + fileNames[position];
        }

        return path;
    }

    /**
     * On API 9 and later, or when WallpaperUtils asks for the chooser, the work is delegated to
     * setAsWallpaper. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setWallpaper(final int position) {
        if (!wallpaperEnabled)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.useSetAsChooser()) {
            setAsWallpaper(position);
            return;
        }

        // Fallback for Android API < 9
        String path = getPhotoPath(position);

        if (path != "") {
            try {
                // The flag is raised before setStream so that the wallpaper-changed broadcast that
                // setStream triggers finds it true and shows the success toast.
                wallpaperPending = true;
                InputStream in = getResources().getAssets().open(path);
                try {
                    WallpaperManager.getInstance(this).setStream(in);
                } finally {
                    // The asset stream is closed in finally even when setStream throws.
                    in.close();
                }
            } catch (IOException e) {
                // The flag is reset on failure so that a later wallpaper change made elsewhere
                // does not show a success toast.
                wallpaperPending = false;
                Toast.makeText(this,
                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Needs write access to external storage for the copy; onContextItemSelected and
     * onRequestPermissionsResult call this only after that permission is granted. The chooser lets
     * another app apply the image through a MediaStore content URI.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled)
            return;

        String path = getPhotoPath(position);

        if (path != "") {
            // wallpaperEnabled is always true here, because the method returned earlier otherwise,
            // so the copy is named as a wallpaper.
            Uri destUri = copyImageToPictures(position, wallpaperEnabled);
            if (destUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }

            File file = new File(destUri.getPath());
            Uri contentUri = getMediaUri(this, file);

            // When no MediaStore URI can be obtained, nothing further happens and no toast is
            // shown.
            if (contentUri != null) {

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                // The MIME type is set both as the intent type and as a "mimeType" extra, for
                // receivers that read either one.
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the app chosen from the chooser read and write the
                // MediaStore item.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent openInChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                // NEW_TASK starts the chooser in its own task.
                openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(openInChooser);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the attach-data chooser, the system wallpaper chooser is
                    // tried next, and otherwise the asset is written straight through
                    // WallpaperManager.
                    if (WallpaperUtils.isWallpaperChooserAvailable()) {
                        WallpaperUtils.openWallpaperChooser(this);
                    } else {
                        try {
                            if (path != "") {
                                // As in setWallpaper, the flag is raised before setStream so the
                                // receiver can confirm the change.
                                wallpaperPending = true;
                                InputStream in = getResources().getAssets().open(path);
                                try {
                                    WallpaperManager.getInstance(this).setStream(in);
                                } finally {
                                    in.close();
                                }
                            }
                        } catch (IOException e1) {
                            wallpaperPending = false;
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                    .show();
                        } catch (NullPointerException e1) {
                            // ignored
                        }
                    }
                }

            }
        }
    }
    
    /**
     * Adapter over the photo_index_files names. Each row inflates index_grid_entry with a square
     * thumbnail of thumbSize pixels, and its image is requested from BitmapLoader.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter
    {
        /**
         * Static, so it sees only the outer class's static flags. It is both the click listener
         * and the context-menu listener of its row view.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder( View view, int thumbSize, ItemClickListener listener )
            {
                super( view );
                clickListener = listener;

                view.setOnClickListener( this );

                // The long-press menu is registered only when at least one action is enabled, so
                // with both flags false no menu appears.
                if( wallpaperEnabled || shareEnabled )
                    view.setOnCreateContextMenuListener( this );

                thumbnail = (ImageView)view.findViewById( R.id.thumbnail );
                // The thumbnail is forced to a thumbSize-by-thumbSize square, thumbSize being the
                // item width computed in onCreate.
                if( thumbnail != null )
                    thumbnail.setLayoutParams( new LinearLayout.LayoutParams( thumbSize, thumbSize ) );
            }

            @Override
            public final void onClick( View view )
            {
                if( clickListener != null )
                {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
                    // pending; that value is passed on to onItemClick unchanged.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick( pos );
                }
            }

            @Override
            public final void onCreateContextMenu( ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo )
            {
                // The menu item id is the adapter position, and the group id selects the action: 1
                // for wallpaper and 3 for share. onContextItemSelected decodes both, and a
                // position of -1 goes to the superclass there.
                int pos = getAdapterPosition();
                contextMenu.setHeaderTitle( R.string.photo_context_menu_title );
                if( wallpaperEnabled )
                    contextMenu.add( 1, pos, 0, R.string.photo_context_menu_wallpaper );
                if( shareEnabled )
                    contextMenu.add( 3, pos, 0, R.string.photo_context_menu_share );
            }
        }

        /**
         * Loads the thumbnails.
         */
        private BitmapLoader imageLoader = null;

        private final LayoutInflater inflater;

        /**
         * Thumbnail file names; getPhotoPath reads the parallel photo_files array for the full
         * image.
         */
        int photoIndexFilesResId = R.array.Photogallery_1592904528_23fbd64da2_photo_index_files;
        String[] photoNames;
        Resources resources;
        private ItemClickListener listener;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener)
        {
            inflater = LayoutInflater.from( context );
            imageLoader = BitmapLoader.create( context );
            resources = context.getResources();
            photoNames = resources.getStringArray( photoIndexFilesResId );
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position )
        {
            final PhotoViewHolder holder = (PhotoViewHolder)viewHolder;

            if( holder != null && holder.thumbnail != null )
            {
                // Use the loaded thumbnail right away, otherwise the callback sets it once loaded
                final String source = "Photogallery_1592904528_23fbd64da2/gallery_0/" + photoNames[position];
                // The tag is set before load, so it is already in place if the callback runs.
                final TagCheckedImageCallback callback = new TagCheckedImageCallback( holder.thumbnail, source );
                holder.thumbnail.setTag( source );
                BitmapDrawable thumbnail = imageLoader.load( source, callback );

                // When load returns a drawable at once, it is shown right away and the tag is
                // cleared.
                if( thumbnail != null )
                {
                    holder.thumbnail.setImageDrawable( thumbnail );
                    holder.thumbnail.setTag( null );
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType )
        {
            // Inflated against the parent for layout parameters but not attached; RecyclerView
            // attaches it itself.
            View v = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.index_grid_entry, viewGroup, false );
            return new PhotoViewHolder( v, thumbSize, listener );
        }
    }
    
    @Override
    protected final boolean supportsAds() {
        return false;
    }

    /**
     * Returns an array string containing the names of the pages of the activity
     * which use this index.
     *
     * @return A string array containing the names of the pages in this activity.
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1592904528_23fbd64da2_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        // Whether the ad is shown depends on the preference helper's answer for the key "none".
        return preferenceHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onItemClick( int position ) 
    {
        try
        {
            // The content activity is resolved by name at run time. If that class is absent, the
            // exception is swallowed and taps do nothing.
            Class<?> contentClass = Class.forName( "com.ixlerel.dev613753.app799675.Photogallery_1592904528_23fbd64da2_Content" );
            Intent showContentIntent = new Intent( this, contentClass );

            // CLEAR_TOP reuses an existing content activity in the task by clearing the activities
            // above it; the tapped position travels in the "index_position" extra.
            showContentIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            showContentIntent.putExtra( "index_position", position );

            ActivityLauncher.launch( this, showContentIntent );
        } catch( ClassNotFoundException exception )
        {
            // no content activity to show
        }
    }

    @Override
    public boolean onContextItemSelected( MenuItem item )
    {
        // The item id holds the adapter position that PhotoViewHolder stored when it built the
        // menu.
        int pos = item.getItemId();

        if( pos == -1)
            return super.onContextItemSelected( item );

        switch( item.getGroupId() )
        {
            case 1:
                if( !wallpaperEnabled )
                    break;

                // The request code 2 must match the check in onRequestPermissionsResult. The
                // position is kept because the grant arrives asynchronously, after this method has
                // returned.
                storagePermissionCode = 2;
                pendingPosition = pos;

                if( ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
                {

                    // When a rationale is due, a dialog is shown first; only its OK button
                    // requests the permission, and Cancel leaves the request undone.
                    if( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
                    {
                        String message = getString( R.string.file_save_permission_request );
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public final void onClick( DialogInterface dialogInterface, int i )
                            {
                                if( i == DialogInterface.BUTTON_POSITIVE )
                                {
                                    ActivityCompat.requestPermissions( Photogallery_1592904528_23fbd64da2.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionCode );
                                }
                            }
                        };

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( this );
                        builder.setMessage( message ).setPositiveButton( android.R.string.ok, listener ).setNegativeButton( android.R.string.cancel, listener ).create().show();

                    } else
                    {
                        // The literal 2 is the same code as storagePermissionCode.
                        ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
                    }
                } else
                {
                    // When the permission is already held, the wallpaper is set immediately.
                    setWallpaper( pendingPosition );
                }

                break;

            // Group 2 is consumed without any action and still returns true.
            case 2:
                break;

            case 3:
                if( !shareEnabled )
                    break;

                Intent shareIntent = null;

                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String path = getPhotoPath(pos);

                    if (path != "") {

                        // The share URI is the app's FileAssetProvider authority followed by the
                        // asset path. The MIME type is image/jpeg whatever the file's extension.
                        Uri uri = Uri.parse("content://com.ixlerel.dev613753.app799675.provider.FileAssetProvider/" + path);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }

                if( shareIntent != null )
                    startActivity( shareIntent );
                break;

            default:
                // Unknown groups are left to the superclass.
                return super.onContextItemSelected( item );
        }

        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy; the receiver hears every
        // wallpaper change but acts only while wallpaperPending is set.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver( wallpaperReceiver, filter );

        // The start position is read from StartPositionHelper only while the field still holds -1.
        if (startPosition == -1)
            startPosition = StartPositionHelper.getStartPosition(this);
        setupActivity();

        recyclerView = (RecyclerView)findViewById( R.id.recycler );

        if( recyclerView != null )
        {
            Display display = ( (WindowManager)getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();

            // Items are a third of the smaller display side, widened so whole columns fill the width.
            itemSize = Math.min( display.getWidth() / 3, display.getHeight() / 3 );
            // A partial column bumps the count, and the item is then shrunk so whole columns fill
            // the width. For example, at 1000x1800, itemSize=min(333,600)=333 and span=3; since 3
            // < 3.003 it becomes 4, and itemSize=250. At 1080x1920 it stays 3 columns of 360.
            spanCount = display.getWidth() / itemSize;
            spanCount = spanCount < (double)display.getWidth() / itemSize ? spanCount + 1 : spanCount;
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize( true );

            // layoutType is fixed at 1, so a grid with spanCount columns is used; 0 and any other
            // value fall back to a vertical list.
            switch( layoutType )
            {
                case 0:
                    layoutManager = new LinearLayoutManager( this );
                    break;

                case 1:
                    layoutManager = new GridLayoutManager( this, spanCount );
                    break;

                default:
                    layoutManager = new LinearLayoutManager( this );
                    break;
            }

            recyclerView.setLayoutManager( layoutManager );
            adapter = new PhotoAdapter( this, itemSize, this ) ;

            if( layoutType == 1 )
            {
                // Padding between cells is added only for the grid.
                recyclerView.addItemDecoration( new PaddingItemDecoration( this, 4.0F ) );
            }

            recyclerView.setAdapter( adapter );
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 2 is used by both request calls in onContextItemSelected. An empty results array,
        // which occurs when the request is interrupted, or a denial both leave the wallpaper
        // unchanged.
        if (requestCode == 2) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, set wallpaper now
                setWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This WallpaperReceiverClass is used to listen to the wallpaper change
     * event. If wallpaper has recently been changed, a Toast will be created
     * notifying the user of the change.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the direct WallpaperManager paths raise this flag, so changes applied through a
            // chooser app show no toast here.
            if (wallpaperPending) {
                // Wallpaper set event received. Display a Toast and reset the
                // wallpaperPending boolean.
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Clearing the flag limits the toast to one per pending change.
                wallpaperPending = false;
            }
        }
    }
}
