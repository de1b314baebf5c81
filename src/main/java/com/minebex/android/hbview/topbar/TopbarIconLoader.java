package com.minebex.android.hbview.topbar;

/**
 * The top bar's image provider under the name the app implements.
 */
public interface TopbarIconLoader extends ImageProvider {
}
