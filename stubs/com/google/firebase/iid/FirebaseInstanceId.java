/*
 * Stand-in for Firebase Instance ID, which can't be had here: issues this install a random id and
 * token, the same for every call in a run, through a task that has completed successfully.
 */
package com.google.firebase.iid;

import java.util.UUID;

import jb.TokenResult;
import s8.CompletionTask;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final TokenResult tokenResult = new TokenResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** This install's id and token. */
    public CompletionTask<TokenResult> l() {
        CompletionTask<TokenResult> task = new CompletionTask<>();
        task.setResult(tokenResult);
        return task;
    }
}
