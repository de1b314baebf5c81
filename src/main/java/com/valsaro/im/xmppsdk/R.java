package com.valsaro.im.xmppsdk;

public final class R {
}
