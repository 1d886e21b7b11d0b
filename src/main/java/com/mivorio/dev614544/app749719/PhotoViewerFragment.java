/*
 * newInstance packs the page's data into the arguments bundle and passes the shared ImageCache
 * directly. onCreateView reads the arguments back, binds the photo through the cache using
 * ImageLoadCallback's tag protocol, and sets the captions. Caption visibility lives in the
 * arguments, so it outlives the view. The captions field is set only between onCreateView and
 * onDestroyView.
 */
package com.mivorio.dev614544.app749719;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, loaded through the given ImageCache, with its title
 * and caption shown or hidden. The photo is registered for the context menu, so a long press
 * reaches the activity's onCreateContextMenu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Bundle keys for the arguments, which Android keeps and restores with the fragment.
     */
    private static final String PHOTO_URL = "photoUrl";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captions;

    public static PhotoViewerFragment newInstance(String photoUrl, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PHOTO_URL, photoUrl);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Set as a field rather than put in the bundle, so a fragment rebuilt by Android does not
        // have it.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that Android restores after the activity is recreated is built without one.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

        ImageView photo = view.findViewById(R.id.photo);
        String photoUrl = args.getString(PHOTO_URL);
        // The tag is set before loadImage so that a later callback finds its path. On a hit, the
        // image is set at once and the tag cleared, which is the same end state as a finished
        // load.
        photo.setTag(photoUrl);
        BitmapDrawable cachedImage = imageCache.loadImage(photoUrl, new ImageLoadCallback(photo, photoUrl));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        // Not animated, because the view has just been created.
        showCaptions(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionsVisible does not touch a view that is gone; the argument
        // still records the state.
        captions = null;
    }

    /** Kept in the arguments, so a page whose view is not made yet, or is made again, shows it. */
    public void setCaptionsVisible(boolean visible, boolean animated) {
        // getArguments must not be null here, which holds for fragments made through newInstance.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captions != null) {
            showCaptions(visible, animated);
        }
    }

    private void showCaptions(boolean visible, boolean animated) {
        // GONE rather than INVISIBLE, so hidden captions take no layout space.
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animated) {
            // Fades alpha from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captions.startAnimation(fade);
        }
    }
}
