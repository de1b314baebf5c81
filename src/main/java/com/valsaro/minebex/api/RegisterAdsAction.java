/*
 * Action that runs LoginHelper.registerScheme each time it is invoked and returns null.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.login.LoginHelper;

public class RegisterAdsAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        LoginHelper.registerScheme();
        return null;
    }
}
