/*
 * Stand-in for Firebase Authentication's phone sign-in (com.google.firebase.auth), which no registry
 * serves; written from the app's callers (Confirma_Phone_Activity). It sends no SMS and signs
 * nobody in. FirebaseException and Task come from firebase-common and play-services-tasks.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(code);
    }

    /** Sends no SMS: the callbacks hear onVerificationFailed on the executor. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onVerificationFailed(new FirebaseException("Phone verification is not available"));
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        /** Never called by this stand-in. */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        /** Never called by this stand-in. */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    /** What onCodeSent hands over for a resend. */
    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
