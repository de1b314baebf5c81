// Stand-in for me.zhanghai.android.materialprogressbar (material-dialogs' progress drawables; not on
// Maven Central): a plain tintable colour block, enough for MaterialDialog to build its dialogs.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

public class IndeterminateHorizontalProgressDrawable extends ColorDrawable {

    public IndeterminateHorizontalProgressDrawable(Context context) {
        // A still colour block; the library's drawable animates its bar.
        super(0xFF999999);
    }

    @Override
    public void setTint(int tint) {
        setColor(tint);
    }
}
