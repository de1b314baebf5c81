/*
 * Action that shows the upgrade dialog on the current activity and reports, as a Boolean, whether
 * it could.
 */
package com.valsaro.minebex.api;

import android.app.Activity;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.update.UpdateHelper;

public class ShowUpdateAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        Activity act = AppContext.getCurrentActivity();
        // Without a current activity no dialog is shown and false is returned.
        if (act != null) {
            UpdateHelper.showUpgradeDialog(act);
            return true;
        }
        return false;
    }

}
