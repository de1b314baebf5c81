package com.valsaro.xdian.xsdk.base;

import com.valsaro.minebex.fragment.BaseFragment;

/**
 * 基类
 */
public class XBaseFragment extends BaseFragment {
}
