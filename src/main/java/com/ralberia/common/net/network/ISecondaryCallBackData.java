/*
 * Callback whose success result carries a value of generic type T.
 */
package com.ralberia.common.net.network;

/**
 * 该接口返回data不为对象,而是其他的
 */

public interface ISecondaryCallBackData<T> {

    void OnSuccess(String message, T data);

    void OnError(String errorCode, String message);
}
