/*
 * Action whose result is the UpdateInfo class object itself, not an instance.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.update.UpdateInfo;

public class UpdateInfoAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return UpdateInfo.class;
    }

}
