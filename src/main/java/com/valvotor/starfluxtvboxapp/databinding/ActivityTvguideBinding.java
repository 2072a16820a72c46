/*
 * Typed holder for the activity_tvguide views: inflate builds the layout and looks up
 * fragment_container once, and getRoot returns the root for the caller to attach.
 */
package com.valvotor.starfluxtvboxapp.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.valvotor.starfluxtvboxapp.R;

// Written the way view binding generates it for activity_tvguide.
public final class ActivityTvguideBinding {
    private final FrameLayout rootView;
    public final FrameLayout fragmentContainer;

    private ActivityTvguideBinding(FrameLayout rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityTvguideBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, which
        // the cast requires to be a FrameLayout; findViewById gives null if the id is missing.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_tvguide, null, false);
        return new ActivityTvguideBinding(root, root.findViewById(R.id.fragment_container));
    }
}
