/*
 * Builds one viewer page from the arguments that newInstance sets: the photo, loaded through a
 * BitmapLoader, and a captions view shown or hidden with or without a fade. The captions state
 * lives in the arguments bundle, so setCaptions can be called before the view exists or after it
 * is gone, and onCreateView reads the state back. newInstance hands the loader over, and
 * onCreateView makes a new one when the page comes back without one.
 */
package com.mivorio.dev680484.app757993;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. The photo is registered for the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are the keys of the arguments bundle, which carries every value of the page except the
     * loader.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private BitmapLoader bitmapLoader;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, BitmapLoader bitmapLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.bitmapLoader = bitmapLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        // There is no fade here, so a new view shows its saved state at once.
        setCaptions(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // A page restored by the pager after recreation has no loader handed over.
        if (bitmapLoader == null) {
            bitmapLoader = BitmapLoader.create(getActivity());
        }
        final String assetPath = args.getString(ARG_ASSET_PATH);
        // The path goes on the view as its tag before loading, and ImageViewCallback gets the same
        // path. load returns a drawable when one is ready at once, and that clears the tag.
        // Otherwise it returns null and the callback is left to fill the view.
        photo.setTag(assetPath);
        BitmapDrawable image = bitmapLoader.load(assetPath, new ImageViewCallback(photo, assetPath));
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the field cleared, a later setCaptions only updates the arguments and touches no
        // old view.
        captions = null;
    }

    /**
     * Shows or hides the title and caption. The state is kept in the arguments, so a view made
     * later, or restored, takes it.
     */
    public void setCaptions(boolean visible, boolean animate) {
        // The state is stored before the null check, so a call made with no view still takes
        // effect when onCreateView applies it.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captions == null) {
            return;
        }
        if (animate) {
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the captions' space in the layout, so the page does not
        // shift when they toggle.
        captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
