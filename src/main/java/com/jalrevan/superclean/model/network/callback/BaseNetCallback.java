/*
 * Generic result callback: onSuccess receives the typed result, and onFailed receives an error
 * code and a message.
 */
package com.jalrevan.superclean.model.network.callback;

public interface BaseNetCallback<T> {
    void onSuccess(T result);

    void onFailed(int errorCode, String message);
}
