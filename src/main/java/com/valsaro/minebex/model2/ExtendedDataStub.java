package com.valsaro.minebex.model2;

public class ExtendedDataStub extends ShellUtils {
}
