/*
 * Runs a one-shot runtime permission request for a caller and reports the outcome as an activity
 * result. startActivityForResult packs the permission names into the intent. onCreate reads them
 * back and asks the system once. onRequestPermissionsResult turns the grant array into RESULT_OK
 * or RESULT_CANCELED and finishes.
 */
package br.beldabex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it is given and finishes with RESULT_OK when all were granted,
 * RESULT_CANCELED otherwise. Callers check what is missing with PermissionsChecker first.
 */
public class PermissionsActivity extends AppCompatActivity {

    private static final String EXTRA_PERMISSOES = "permissoes";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSOES, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissoes = getIntent().getStringArrayExtra(EXTRA_PERMISSOES);
        // With nothing to ask for, the caller is answered with RESULT_CANCELED at once rather than
        // left waiting.
        if (permissoes == null || permissoes.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (savedInstanceState == null) {
            // Asked once; after a rotation the pending request still answers.
            ActivityCompat.requestPermissions(this, permissoes, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag starts false on an empty array, so an empty grant array reports
        // RESULT_CANCELED. A single denial among several permissions also cancels.
        boolean todas = grantResults.length > 0;
        for (int resultado : grantResults) {
            if (resultado != PackageManager.PERMISSION_GRANTED) {
                todas = false;
            }
        }
        setResult(todas ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
