/*
 * Builds one gallery page from the arguments set in newInstance: it loads the image through the
 * thumbnail cache, fills the title and caption, and shows the caption box as the stored flag says.
 * setCaptionsVisible updates both that flag and the box, fading the box when the user is acting.
 */
package com.mivorio.dev869511.app1004528;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the gallery: the photo, with a box holding its title and caption. A long press on the
 * photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_IMAGE_FILE = "imageFile";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    /**
     * Not part of the arguments, so only newInstance sets it.
     */
    private ThumbnailCache cache;
    private View captionBox;

    /**
     * Everything but the cache goes in the arguments bundle, which the system keeps across
     * recreation.
     */
    public static PhotoViewerFragment newInstance(String imageFile, String title, String caption, boolean captionsShown, ThumbnailCache cache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_IMAGE_FILE, imageFile);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the pager's container adds the returned view.
        final View view = inflater.inflate(R.layout.photo_viewer, container, false);
        final Bundle args = getArguments();
        if (cache == null) {
            // A fragment that the system restores comes back without the cache it was handed.
            cache = ThumbnailCache.getInstance(getActivity());
        }
        final ImageView photo = view.findViewById(R.id.photo);
        // The path is relative to the assets folder; the cache adds the asset prefix.
        cache.loadImage(args.getString(ARG_IMAGE_FILE), photo);
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionBox = view.findViewById(R.id.caption_box);
        // Follows the flag as it is now, which setCaptionsVisible may have changed before this
        // view existed.
        captionBox.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the caption box: faded when the user toggled it, at once otherwise. The state is
     * kept in the arguments, so a view made later or after a restore follows it.
     */
    public void setCaptionsVisible(final boolean visible, boolean userIsActive) {
        // Written first, so the flag changes even when the view is not made yet.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        if (captionBox == null) {
            return;
        }
        // Stops a fade still running so it can't finish over this change.
        captionBox.animate().cancel();
        if (userIsActive) {
            // A hidden box starts transparent and visible, so it can fade in; hiding fades to 0
            // and only then turns the box GONE.
            if (captionBox.getVisibility() != View.VISIBLE) {
                captionBox.setAlpha(0f);
                captionBox.setVisibility(View.VISIBLE);
            }
            captionBox.animate().alpha(visible ? 1f : 0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    captionBox.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Full opacity again, since a box faded out keeps alpha 0 and would stay unseen when
            // shown at once.
            captionBox.setAlpha(1f);
            captionBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
