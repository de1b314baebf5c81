package com.minebex.android.hbautumn.view;

import android.view.View;

/**
 * A parent that counts its children's load completions.
 */
public interface LoadableParent extends TemplateNode {
    /**
     * Notifies this parent that a child view has finished loading.
     *
     * @param child child view that finished loading
     */
    void setOnLoaded(View child);
}
