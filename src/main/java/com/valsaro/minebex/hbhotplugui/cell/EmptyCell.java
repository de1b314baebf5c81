package com.valsaro.minebex.hbhotplugui.cell;

/**
 * 占位符Cell, 不做任何事
 */
public class EmptyCell {

}
