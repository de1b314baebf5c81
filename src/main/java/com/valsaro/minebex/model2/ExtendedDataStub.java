/*
 * Adds nothing to ShellUtils and inherits its accessible members unchanged.
 */
package com.valsaro.minebex.model2;

import com.valsaro.minebex.utils.ShellUtils;

public class ExtendedDataStub extends ShellUtils {
}
