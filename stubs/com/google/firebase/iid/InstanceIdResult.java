/*
 * Stand-in for the result of Firebase Instance ID, which can't be had here: this install's id and
 * token.
 */
package com.google.firebase.iid;

/**
 * Firebase declares this as an interface, while here it is a class with a public constructor.
 */
public class InstanceIdResult {

    private final String id;
    private final String token;

    public InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
