/*
 * Returns the PdtWebFragment class object, not an instance, as this action's result.
 */
package com.valsaro.xdian.pdtdetail;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.xdian.pdtdetail.views.PdtWebFragment;

public class GetPdtDetailWebFragmentAction extends AbstractAction {
    @Override
    public Object action() {
        return PdtWebFragment.class;
    }
}
