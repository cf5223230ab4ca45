package com.telvevan.simplecameradisable.model;

/**
 * The buyer's contact, sent before the payment so the order can be matched to the user id.
 */
public class UserDataBody {
    private final String email;
    private final String phone;
    private final String userId;

    public UserDataBody(String email, String phone, String userId) {
        this.email = email;
        this.phone = phone;
        this.userId = userId;
    }
}
