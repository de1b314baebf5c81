/*
 * Action that forces the current user session to log out and returns null.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.core.AbstractAction;

public class LogoutAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        UserSession.forceLogout();
        return null;
    }
}
