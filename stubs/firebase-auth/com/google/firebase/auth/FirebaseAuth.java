/*
 * Stand-in for Firebase Authentication's phone sign-in (com.google.firebase.auth), which no registry
 * serves; written from the app's callers (Confirma_Phone_Activity). It sends no SMS and signs
 * nobody in. FirebaseException and Task come from firebase-common and play-services-tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Always a failed Task: no credential is accepted. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return Tasks.forException(new FirebaseException("Phone sign-in is not available"));
    }
}
