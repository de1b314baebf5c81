/*
 * Stores a title and a selected flag, and calls the subclass hook onStateChanged after each setter
 * stores its new value.
 */
package com.valsaro.xdian.pdtdetail.titlebar;

public abstract class TitleBarListener {

    protected String title;
    protected boolean selected = false;

    public void setTitle(String title) {
        this.title = title;
        onStateChanged();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        onStateChanged();
    }

    public abstract void onStateChanged();

}
