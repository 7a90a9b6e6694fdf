/*
 * Stand-in for Firebase Instance ID, which can't be had here: issues this install a random id and
 * token, the same for every call in a run, through a task that has completed successfully.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final InstanceIdResult tokenResult = new InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** This install's id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        // Firebase's task may wait on the network and can fail, while this one is already
        // successful.
        return Tasks.forResult(tokenResult);
    }
}
