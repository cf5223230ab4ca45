package com.telvevan.simplecameradisable.model;

/**
 * The payment server's acknowledgement; the app reads nothing from it.
 */
public class DeliveredResponse {
}
