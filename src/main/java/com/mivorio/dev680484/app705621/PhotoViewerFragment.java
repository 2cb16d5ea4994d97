/*
 * Builds one page of the photo pager from its arguments Bundle: the title and caption text,
 * whether the caption shows, and the photo from ImageCache. A cached photo is set at once.
 * Otherwise an ImageLoadCallback sets it when the load finishes, guarded by the view's tag.
 * setShowCaptions writes the flag back into the arguments, so a view created later matches the
 * current state.
 */
package com.mivorio.dev680484.app705621;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String SHOW_CAPTIONS = "showCaptions";

    /**
     * Set only by newInstance, since the arguments Bundle cannot carry it.
     */
    private ImageCache imageCache;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean showCaptions, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(SHOW_CAPTIONS, showCaptions);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        // A long-press on the page opens the activity's context menu.
        getActivity().registerForContextMenu(view);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        showCaptions(view, args.getBoolean(SHOW_CAPTIONS));

        // A page that the pager restored has no cache handed to it.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the request, so the callback's check matches this path. If the
        // view is later given another path, a stale load skips it.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getDrawable(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit needs no callback, and the tag is cleared just as the callback clears it
            // once a photo is in place.
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the caption; refreshNow lays the page out again at once.
     */
    public void setShowCaptions(boolean shown, boolean refreshNow) {
        // The flag is stored first, so a view made later by onCreateView shows the same state even
        // when there is no view now.
        getArguments().putBoolean(SHOW_CAPTIONS, shown);
        View view = getView();
        if (view != null) {
            showCaptions(view, shown);
            if (refreshNow) {
                view.requestLayout();
            }
        }
    }

    private static void showCaptions(View page, boolean shown) {
        // GONE rather than INVISIBLE, so a hidden caption takes no space in the page layout.
        page.findViewById(R.id.photo_caption).setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
