/*
 * Creates a ready row view for a parent from a context.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHolderFactory {
    View create(Context context,ViewGroup parent);
}
