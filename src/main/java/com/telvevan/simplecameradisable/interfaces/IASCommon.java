/*
 * Lets adapters report a tapped item back to SimpleCameraDisable's onResponse.
 */
package com.telvevan.simplecameradisable.interfaces;

public interface IASCommon {
    void onResponse(String type, String value);
}
