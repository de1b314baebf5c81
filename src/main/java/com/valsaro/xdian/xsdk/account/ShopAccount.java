package com.valsaro.xdian.xsdk.account;

/** The shop account: the name some callers use for {@link BxAccount}. */
public class ShopAccount extends BxAccount {
}
