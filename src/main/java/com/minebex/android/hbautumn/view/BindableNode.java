/*
 * A template node that also takes a click listener and a template name before binding.
 */
package com.minebex.android.hbautumn.view;

import com.minebex.android.hbautumn.Autumn.ClickListener;

public interface BindableNode extends TemplateNode {
    void setConfig(ClickListener itemListener, String templateName);
}
