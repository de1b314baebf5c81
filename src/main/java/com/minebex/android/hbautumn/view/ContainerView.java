package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;

/**
 * The "framelayout" tag (a div with position:absolute): children stack on each other and report
 * their loading up through it.
 */
public class ContainerView extends FrameLayout implements LoadableParent {
    private int loadedCount;

    public ContainerView(Context context) {
        super(context);
    }

    @Override
    public void bind(JsonObject jsonObject) {
        // Rebinding restarts the count, and a container with no children reports loaded at once.
        loadedCount = 0;
        checkLoaded();
    }

    @Override
    public void setOnLoaded(View child) {
        loadedCount++;
        checkLoaded();
    }

    private void checkLoaded() {
        // Reports up once every child has reported. A container not inside a LoadableParent never
        // reports.
        if (loadedCount >= getChildCount() && getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }
}
