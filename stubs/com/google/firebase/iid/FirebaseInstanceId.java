/*
 * Stand-in for Firebase Instance ID, which can't be had here: issues this install a random id and
 * token, the same for every call in a run, through a task that has completed successfully.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import jb.TokenResult;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final TokenResult tokenResult = new TokenResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** This install's id and token. */
    public Task<TokenResult> l() {
        return Tasks.forResult(tokenResult);
    }
}
