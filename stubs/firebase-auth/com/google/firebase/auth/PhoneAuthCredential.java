/*
 * Stand-in for Firebase Authentication's phone sign-in (com.google.firebase.auth), which no registry
 * serves; written from the app's callers (Confirma_Phone_Activity). It sends no SMS and signs
 * nobody in. FirebaseException and Task come from firebase-common and play-services-tasks.
 */
package com.google.firebase.auth;

/** The code the user typed, for a verification id that this stand-in never hands out. */
public class PhoneAuthCredential {

    private final String smsCode;

    PhoneAuthCredential(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
