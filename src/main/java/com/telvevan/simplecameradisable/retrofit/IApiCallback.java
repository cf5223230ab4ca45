/*
 * Untyped results of ApiCall: url and body text, or an Integer code or a Throwable.
 */
package com.telvevan.simplecameradisable.retrofit;

public interface IApiCallback {
    void onSuccess(Object url, Object response);

    void onFailure(Object failed);
}
