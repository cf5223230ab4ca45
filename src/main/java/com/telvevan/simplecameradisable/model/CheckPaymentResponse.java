package com.telvevan.simplecameradisable.model;

/**
 * Payment status of a user: type 0 paid, 1 pending, 2 no payment.
 */
public class CheckPaymentResponse {
    public int type;
}
