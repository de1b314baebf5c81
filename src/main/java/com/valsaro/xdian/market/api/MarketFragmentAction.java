/*
 * Returns the MarketFragment class object itself rather than an instance; nothing here uses the
 * Void type parameter.
 */
package com.valsaro.xdian.market.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.xdian.market.MarketFragment;

public class MarketFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return MarketFragment.class;
    }
}
