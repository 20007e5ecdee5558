/*
 * Runs the first sign-up screen: the user must tick the terms checkbox before the next button
 * routes to one of two phone-verification paths. On creation it asks for missing permissions and
 * posts to the server to learn which path to use. It keeps that choice in the static confirma_face
 * flag, which the button handler reads later. The Account Kit path returns through
 * onActivityResult, fetches the verified phone number and posts it to the server, whose reply
 * picks the phone sign-up screen, a registered-number dialog leading to login, or an error toast.
 * InicioDialog shows the SpotsDialog held in pDialog before each request, and FimDialog dismisses
 * it in both the success and error callbacks.
 */
package br.beldabex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Config;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

import dmax.dialog.SpotsDialog;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InicioActivity extends AppCompatActivity {
    private SpotsDialog pDialog;
    private Button bt_ok;
    private TextView bemvindo, regras, termos;
    private PermissionsChecker checker;
    private StringRequest postRequest = null;
    private ImageView img;
    private JSONArray jArray;
    /**
     * Static, so the value outlives a recreated activity within the process. It starts true
     * (Account Kit path) and stays at its last value if the type request fails or returns an empty
     * array.
     */
    private static Boolean confirma_face = true;
    /**
     * Set from the trimmed server reply in VerificaNumero and read later by the Retorno_Login
     * runnable when it saves the nick preference.
     */
    private String nick;
    private CheckBox check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);
        bt_ok = (Button) findViewById(R.id.bt_inicio);
        check = (CheckBox) findViewById(R.id.checkBox);
        bemvindo = findViewById(R.id.lbBem_Vindo);
        regras = findViewById(R.id.lbRegras);
        termos = findViewById(R.id.lbTermos);
        img = findViewById(R.id.img);

        bt_ok.setText(getText(R.string.btProximo));
        check.setText(getText(R.string.concordo));
        bemvindo.setText(getText(R.string.lbBemVindo));
        regras.setText(getText(R.string.lbTermos));
        termos.setText(getText(R.string.regras_de_uso));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        checker = new PermissionsChecker(this);
        // Starting the permissions activity does not block, so verificaTipoConfirmacao below still
        // runs right away.
        if (checker.lacksPermissions(Config.PERMISSIONS_GERAL)) {
            startPermissionsActivity(Config.PERMISSIONS_GERAL);
        }

        verificaTipoConfirmacao();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Checks run in order: terms accepted, then connectivity, then the path chosen by
                // confirma_face. Failing either of the first two only shows a snackbar and starts
                // nothing.
                if (check.isChecked()) {
                    if (VerificaConexao.testeConexao(InicioActivity.this)) {
                        if (confirma_face) {
                            onSMSLoginFlow();
                        } else {
                            Intent i = new Intent(InicioActivity.this, Verifica_Phone_Activity.class);
                            i.putExtra("activity", "cadastro");
                            // Clearing the task makes the verification screen the new root, so
                            // back does not return here.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // The snackbar action runs VerificaStatus, which opens the system Wi-Fi
                        // picker.
                        SnackBar.SnackAction(InicioActivity.this, view, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                    }
                } else {
                    SnackBar.SnackNull(InicioActivity.this, view, getString(R.string.aceitar_termos));
                }
            }
        });

        // A failed image load, including OutOfMemoryError, is caught and leaves the ImageView
        // without this drawable instead of ending the screen.
        try {
            img.setImageDrawable(ContextCompat.getDrawable(InicioActivity.this, R.drawable.pimenta_transparente));
        } catch (Exception | OutOfMemoryError e) {

        }

    }

    /**
     * Both callbacks dismiss the progress dialog and enable bt_ok, whatever the outcome.
     */
    private void verificaTipoConfirmacao() {
        InicioDialog();
        StringRequest postRequestInfo = new StringRequest(Request.Method.POST, "https://app.example/api/verifica_codigo_fake_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialog();
                        bt_ok.setEnabled(true);
                        try {
                            jArray = new JSONArray(response);
                            // An empty array leaves confirma_face at its current value.
                            if (jArray.length() == 0) {
                                return;
                            }

                            // "fcm" selects the in-app phone verification instead of Account Kit
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jo = jArray.getJSONObject(i);
                                String tipo_confirmacao = jo.getString("tipo_confirmacao");

                                // Each entry overwrites the flag, so the last entry decides: for
                                // entries "fcm" then any other value the result is true, and in
                                // the reverse order it is false.
                                if (tipo_confirmacao.equals("fcm")) {
                                    confirma_face = false;
                                } else {
                                    confirma_face = true;
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed reply or an entry without tipo_confirmacao is only
                            // logged; entries read before the failure keep their effect on the
                            // flag.
                            Log.e("confirma_face", "Error parsing data " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();
                        bt_ok.setEnabled(true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("email", "email");
                return params;
            }
        };

        // Queued under the tag Volley_codigo on the application-wide queue held by
        // CustomApplication.
        CustomApplication.getInstance().addToRequestQueue(postRequestInfo, "Volley_codigo");
    }

    /**
     * Opens Account Kit phone login with a token response; the result comes back to
     * onActivityResult under request code 101.
     */
    public void onSMSLoginFlow() {
        Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, 101);
    }

    /**
     * Uses the same request code as the phone flow, so onActivityResult handles both results the
     * same way.
     */
    public void onLoginEmail() {

        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.EMAIL,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            AccountKitLoginResult loginResult = (AccountKitLoginResult) data.getParcelableExtra("account_kit_log_in_result");

            // Error is checked before cancellation, and only a result with neither goes on to
            // fetch the account.
            if (loginResult.getError() != null) {
                Toast.makeText(this, loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_LONG).show();
            } else if (loginResult.wasCancelled()) {
                Log.e("Cancelou", "getPhoneNumber(): " );
                // Cancelling makes the login screen the new task root, the same as pressing back.
                Intent i = new Intent(this, loginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();


            } else {

                Log.e("OK", "getPhoneNumber(): " );

                retrievePosts();
            }
        }
    }

    public void retrievePosts() {

        // Asynchronous: the phone number reaches the server only from onSuccess; onError just
        // shows a toast and the screen stays open.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                account.getId();
                // Get phone number
                PhoneNumber phoneNumber = account.getPhoneNumber();
                // The string form of PhoneNumber is what VerificaNumero later sends as the fone
                // parameter.
                String phoneNumberString = phoneNumber.toString();

                Log.e("Log", "getPhoneNumber(): " + phoneNumberString);

                VerificaNumero(phoneNumberString);
            }

            @Override
            public void onError(final AccountKitError error) {
                Log.e("Log", "onError: " + error.toString());
                Toast.makeText(InicioActivity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the phone number and branches on the trimmed resposta field of the JSON reply.
     */
    private void VerificaNumero(final String fone) {
        InicioDialog();
        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/verifica_numero_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialog();
                        // Stays null when the reply is not JSON or lacks resposta, which falls
                        // through to the error branch.
                        String resposta = null;
                        try {
                            JSONObject jObject = new JSONObject(response);
                            resposta = jObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A reply of "0", after trimming, continues to Cadastro_Phone_Activity and
                        // passes the number as phonenumber.
                        if ((resposta != null) && !(resposta.isEmpty()) && (resposta.trim().equals("0"))) {
                            Intent i = new Intent(InicioActivity.this, Cadastro_Phone_Activity.class);
                            i.putExtra("phonenumber", fone);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else if ((resposta != null) && !(resposta.isEmpty()) && !(resposta.trim().equals("erro"))) {
                            nick = resposta.trim();

                            try {
                                AlertaDialog dialg = new AlertaDialog();
                                dialg.Alerta_Bloqueado(InicioActivity.this, nick, getString(R.string.numero_cadastrado), Retorno_Login());
                            } catch (Exception e) {

                            }

                        } else {
                            // Null, empty or "erro" replies close this screen after the toast,
                            // whereas a network error below only shows the toast and keeps the
                            // screen open.
                            Toast.makeText(InicioActivity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();
                        Toast.makeText(InicioActivity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                Log.e("Fone", " : " + fone);
                params.put("fone", fone);
                return params;
            }
        };

        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Confirma");
    }


    /**
     * The runnable reads nick when it runs, not when it is created. It saves nick to preferences
     * before opening the login screen.
     */
    private Runnable Retorno_Login() {
        return new Runnable() {
            @Override
            public void run() {
                PreferencesUtil.gravarPreference(InicioActivity.this, "nick", nick);
                Intent i = new Intent(InicioActivity.this, loginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        };

    }

    /**
     * A new dialog is built on every call and overwrites pDialog, so FimDialog dismisses only the
     * most recent one.
     */
    private void InicioDialog() {
        try {
            pDialog = new SpotsDialog(this, R.style.Custom);
            // Cancelling the dialog does not cancel the request; its callback still calls
            // FimDialog.
            pDialog.setCancelable(true);
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        } catch (final Exception e) {

        }

    }

    /**
     * Swallowed exceptions also cover pDialog being null when InicioDialog failed before assigning
     * it.
     */
    private void FimDialog() {
        try {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (final Exception e) {

        }

    }

    /**
     * startActivity throws when no activity handles the Wi-Fi picker action; that case is ignored.
     */
    private Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        };

    }

    /**
     * Back replaces the task with the login screen instead of returning to any earlier screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(InicioActivity.this, loginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Request code 0 is used here, and onActivityResult reacts only to 101, so this result gets no
     * handling in this class.
     */
    private void startPermissionsActivity(String[] permission) {
        PermissionsActivity.startActivityForResult(this, 0, permission);
    }

}
