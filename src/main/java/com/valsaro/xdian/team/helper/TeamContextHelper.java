/*
 * ShareHelper subclass that only forwards the Context to its constructor and adds nothing.
 */
package com.valsaro.xdian.team.helper;

import android.content.Context;

import com.valsaro.xdian.xsdk.base.ShareHelper;

public class TeamContextHelper extends ShareHelper {

    public TeamContextHelper(Context context) {
        super(context);
    }
}
