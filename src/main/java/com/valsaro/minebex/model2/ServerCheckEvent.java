package com.valsaro.minebex.model2;

/**
 * 服务器是否正常的事件
 */
public class ServerCheckEvent {
}
