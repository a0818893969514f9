/*
 * Builds one viewer page from its arguments bundle and keeps the captions state there too, so a
 * page the fragment manager recreates starts in the same state. The photo comes from ImageCache: a
 * hit is shown at once, and a miss is shown later by ImageLoadCallback, with the view's tag
 * marking a pending load. setCaptionsVisible may be called before the view exists or after it is
 * gone.
 */
package com.mivorio.dev741887.app968112;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH_KEY = "assetPath";
    private static final String TITLE_KEY = "title";
    private static final String CAPTION_KEY = "caption";
    private static final String CAPTIONS_SHOWN_KEY = "captionsShown";

    /**
     * Set only by newInstance and not saved in the bundle, so it is null in a page the system
     * recreated.
     */
    private ImageCache imageCache;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, ImageCache cache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH_KEY, assetPath);
        args.putString(TITLE_KEY, title);
        args.putString(CAPTION_KEY, caption);
        args.putBoolean(CAPTIONS_SHOWN_KEY, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE_KEY));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(CAPTION_KEY));
        captionArea = page.findViewById(R.id.captionArea);
        captionArea.setVisibility(args.getBoolean(CAPTIONS_SHOWN_KEY) ? View.VISIBLE : View.GONE);

        ImageView photo = page.findViewById(R.id.photo);
        // The photo is registered with the activity, so a long press on it opens the activity's
        // context menu.
        getActivity().registerForContextMenu(photo);
        // A page restored by the fragment manager was not given the cache; it is the process's one.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH_KEY);
        // Tagged before loading so that the callback can tell whether the view still wants this
        // path.
        photo.setTag(assetPath);
        BitmapDrawable bitmap = imageCache.loadBitmap(assetPath, new ImageLoadCallback(photo, assetPath));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            // A cache hit starts no load, so the tag is cleared to leave no pending marker behind.
            photo.setTag(null);
        }
        return page;
    }

    /**
     * Shows or hides the title and caption; kept in the arguments, so a page whose view is made
     * later, or restored, starts in that state.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_SHOWN_KEY, visible);
        if (captionArea == null) {
            return;
        }
        final View area = captionArea;
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // A fade still running would otherwise end in the state it was started for.
        area.animate().cancel();
        area.setAlpha(1f);
        if (!animate) {
            area.setVisibility(visibility);
            return;
        }
        // Both fades run with the area visible: showing goes from alpha 0 to 1, and hiding from 1
        // to 0. Only the end action applies GONE and restores alpha 1, so a later instant show is
        // opaque.
        area.setVisibility(View.VISIBLE);
        area.setAlpha(visible ? 0f : 1f);
        area.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                area.setVisibility(visibility);
                area.setAlpha(1f);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view, so setCaptionsVisible then only updates the arguments
        // and never animates a detached view.
        captionArea = null;
    }
}
