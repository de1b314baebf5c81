/*
 * Data source whose list EmptyStateAdapter checks to decide whether the page is empty.
 */
package com.valsaro.minebex.frame.model;

import java.util.List;

public interface ListModel<T> {
    List<T> getList();
}
