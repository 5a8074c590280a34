/*
 * Builds one pager page from its argument bundle. onCreateView fills the title and caption,
 * registers the photo for the context menu, and asks the BitmapLoader for the photo by its asset
 * path. A drawable the loader returns at once is set directly. Otherwise the image arrives later
 * through a TagCheckedImageCallback tied to the photo view and that path. The caption's visibility
 * lives in the arguments, so setCaptionVisible works whether or not a view exists.
 */
package com.ixlerel.dev613753.app799675;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTION = "show_caption";

    /**
     * Not kept in the arguments, so a page restored by the system loads through a loader of its
     * own.
     */
    private BitmapLoader bitmapLoader;
    private TextView captionView;

    /**
     * Use this rather than the constructor: onCreateView and setCaptionVisible read the arguments
     * it sets and cannot run without them.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean showCaption, BitmapLoader bitmapLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        fragment.bitmapLoader = bitmapLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // false: the view is not attached yet, so there is nothing to redraw.
        setCaptionVisible(args.getBoolean(ARG_SHOW_CAPTION), false);

        // The screen's context menu offers share and wallpaper for the photo.
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        if (bitmapLoader == null) {
            bitmapLoader = BitmapLoader.create(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag marks the path this view is waiting for; the callback checks it before setting
        // the image, so a view since given another tag is left alone.
        photo.setTag(path);
        BitmapDrawable drawable = bitmapLoader.load(path, new TagCheckedImageCallback(photo, path));
        // A drawable returned at once means nothing is pending, so the tag is cleared here, just
        // as the callback clears it after a background load.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets later setCaptionVisible calls update only the arguments
        // while no view exists, and frees the old view.
        captionView = null;
    }

    /**
     * Shows or hides the caption; the state is kept in the arguments, so it outlives the view.
     */
    public void setCaptionVisible(boolean show, boolean invalidate) {
        // Stored first, so the next onCreateView applies it even if no view exists now.
        getArguments().putBoolean(ARG_SHOW_CAPTION, show);
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (invalidate) {
                captionView.invalidate();
            }
        }
    }
}
