/*
 * Decides at launch whether the user goes to the home screen, is logged in automatically after
 * sign-up, or sees the login form, and it turns a successful login into a stored session. Logar
 * posts the nick, password and push token with Volley. On "ok", GravarSessao writes the session
 * prefs and the local profile row, then Home clears the task. The forgot-nick and forgot-password
 * flows chain AlertaDialog callbacks into ServerWebEnviar, passing the address through the static
 * Email and the raw reply through respostaEsqueci. AtualizaCores is static and is shared with
 * other screens to colour their bars.
 */
package br.beldabex;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

import classes.diversas.bancos.DBAdapter;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.ServerWebEnviar;
import classes.diversas.util.SnackBar;
import classes.diversas.util.Urls;
import dmax.dialog.SpotsDialog;

/**
 * The launcher. With a session (pref teste = "logado") it goes straight to Home_Activity; right
 * after a sign-up (teste = "cadastro") it logs in with the nick and password the sign-up stored;
 * otherwise it asks for nick and password. It also holds the theme colour keys kept in the pref
 * "verifica_cor" and applies them (AtualizaCores).
 */
public class loginActivity extends AppCompatActivity {

    /**
     * instance lives only until onDestroy and lets Sair close the form from elsewhere. activity is
     * never cleared here.
     */
    public static loginActivity instance;
    public static AppCompatActivity activity;

    // Written by the forgot-nick and forgot-password dialogs (AlertaDialog) before their callback runs.
    public static String Email = "";

    // Values of the pref "verifica_cor" (Configuracoes_Activity)
    public static String cor_aleatorio = "aleatorio";
    public static String cor_preto = "preto";
    public static String cor_branco = "branco";
    public static String cor_vermelho = "vermelho";
    public static String cor_azul = "azul";

    /**
     * Bound to the main looper, so runOnUI runs its task on the UI thread whatever thread calls
     * it.
     */
    static Handler UIHandler = new Handler(Looper.getMainLooper());

    private CoordinatorLayout coordinatorLayout;
    private EditText edtNick, edtSenha;
    private SpotsDialog pDialog;
    /**
     * Raw reply of the last forgot-nick or forgot-password request, parsed later by
     * RetornoEsqueci.
     */
    private String respostaEsqueci = "";

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An existing session skips the layout entirely: Home starts and this screen finishes
        // before anything is drawn, and instance is never set.
        String teste = PreferencesUtil.recuperarPreference(this, "teste");
        if (teste != null && teste.equals("logado")) {
            Home();
            return;
        }

        setContentView(R.layout.activity_login);

        // ServerWebEnviar.retornoNick / retornoSenha post on the calling thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        instance = this;
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called after setSupportActionBar so there is an action bar to colour. Without one, only
        // the status bar would change.
        AtualizaCores(this);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        edtNick = (EditText) findViewById(R.id.edtNick);
        edtSenha = (EditText) findViewById(R.id.edtSenha);
        Button btEntrar = (Button) findViewById(R.id.btEntrar);
        Button btCadastrar = (Button) findViewById(R.id.btCadastrar);
        TextView txtEsqueci = (TextView) findViewById(R.id.txtEsqueci);

        // The nick of the last account (sign-up, or a number that is already registered)
        if (PreferencesUtil.recuperarPreference(this, "nick") != null) {
            edtNick.setText(PreferencesUtil.recuperarPreference(this, "nick"));
        }

        btEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the nick is trimmed for the empty check. A password of spaces passes and is
                // sent lowercased but otherwise as typed.
                if (edtNick.getText().toString().trim().length() == 0) {
                    edtNick.setError(getString(R.string.erroPreenchaCampo));
                } else if (edtSenha.getText().toString().length() == 0) {
                    edtSenha.setError(getString(R.string.erroPreenchaCampo));
                } else {
                    Logar(Urls.url_login, edtNick.getText().toString().trim(), edtSenha.getText().toString().toLowerCase());   // as sign-up stores it
                }
            }
        });

        btCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(loginActivity.this, InicioActivity.class));
                finish();
            }
        });

        txtEsqueci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives both flows as Runnables and runs the one the user picks.
                new AlertaDialog().DialogEsqueci(loginActivity.this, coordinatorLayout, EsqueciNick(), EsqueciSenha());
            }
        });

        // Just signed up: log in with what Cadastro_Phone_Activity stored
        if (teste != null && teste.equals("cadastro") && PreferencesUtil.recuperarPreference(this, "senha") != null) {
            // The stored password fills the field and is sent exactly as stored, to the sign-up
            // login URL rather than the normal one.
            edtSenha.setText(PreferencesUtil.recuperarPreference(this, "senha"));
            Logar(Urls.url_login_cadastro, edtNick.getText().toString().trim(), PreferencesUtil.recuperarPreference(this, "senha"));
        }
    }

    /**
     * "nick" = no such account, "senha" = wrong password, "ok" = the session's data: the prefs
     * the other screens read and the local profile (row 1 of DBAdapter).
     */
    private void Logar(String url, final String nick, final String senha) {
        // The spinner is non-cancelable, so the form stays blocked until one of the two listeners
        // below dismisses it.
        InicioDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialog();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String resposta = jObject.getString("resposta");
                            // Any other value, or a reply that is not JSON or lacks "resposta",
                            // ends in the generic error snackbar.
                            if (resposta.equals("ok")) {
                                // The session is written before Home starts so later screens find
                                // id_cadastro and the rest. If a required field is missing,
                                // getString throws into the catch below, which shows the error
                                // while the prefs already written stay.
                                GravarSessao(jObject, senha);
                                Home();
                            } else if (resposta.equals("nick")) {
                                edtNick.setError(getString(R.string.login_nick_inexistente));
                                edtNick.requestFocus();
                            } else if (resposta.equals("senha")) {
                                edtSenha.setError(getString(R.string.login_senha_incorreta));
                                edtSenha.requestFocus();
                            } else {
                                SnackBar.SnackNull(loginActivity.this, coordinatorLayout, getString(R.string.erroSistema));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            SnackBar.SnackNull(loginActivity.this, coordinatorLayout, getString(R.string.erroSistema));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();
                        SnackBar.SnackNull(loginActivity.this, coordinatorLayout, getString(R.string.erroConexao));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("nick", nick);
                params.put("senha", senha);
                // Hashtable rejects null values, so a missing push token is sent as a single
                // space.
                params.put("fcm", Diversas.FCM_ID(loginActivity.this) != null ? Diversas.FCM_ID(loginActivity.this) : " ");
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Login");
    }

    private void GravarSessao(JSONObject jObject, String senha) throws JSONException {
        // Every field except tipo_adm and cont_adm is required. When they are absent, optString
        // gives "" and optInt gives 0.
        PreferencesUtil.gravarPreference(this, "id_cadastro", jObject.getString("id_cadastro"));
        PreferencesUtil.gravarPreference(this, "nick", jObject.getString("nick"));
        PreferencesUtil.gravarPreference(this, "senha", senha);
        PreferencesUtil.gravarPreference(this, "link", jObject.getString("link"));
        PreferencesUtil.gravarPreference(this, "fcm", jObject.getString("fcm"));
        PreferencesUtil.gravarPreference(this, "tipo_adm", jObject.optString("tipo_adm"));
        int cont_adm = jObject.optInt("cont_adm", 0);
        PreferencesUtil.gravarPreference(this, "cont_adm", String.valueOf(cont_adm));
        // Writes one pref per admin entry, so a cont_adm of 2 writes adm_0 and adm_1. cont_adm
        // itself is kept so readers know how many to look for.
        for (int i = 0; i < cont_adm; i++) {
            PreferencesUtil.gravarPreference(this, "adm_" + i, jObject.getString("adm_" + i));
        }

        DBAdapter datasource = new DBAdapter(this);
        datasource.open();
        Cursor cadastros = datasource.getCadastros();
        int linhas = cadastros.getCount();
        cadastros.close();
        // If any profile row exists it is edited, otherwise one is created, so logging in again
        // edits the profile rather than adding to the table.
        if (linhas > 0) {
            datasource.EditarCadastro(jObject.getString("nick"), jObject.getString("email"), jObject.getString("link"),
                    jObject.getString("data_nas"), jObject.getString("sexo"), jObject.getString("interesse"),
                    jObject.getString("id_cadastro"), jObject.getString("men_status"), jObject.getString("fone"));
        } else {
            datasource.createCadastro(jObject.getString("nick"), jObject.getString("email"), jObject.getString("link"),
                    jObject.getString("data_nas"), jObject.getString("sexo"), jObject.getString("interesse"),
                    jObject.getString("id_cadastro"), jObject.getString("men_status"), jObject.getString("fone"));
        }
        datasource.close();

        // Written last, so "logado" is set only after every required field has parsed. This is the
        // value checked by onCreate and SinchService.
        PreferencesUtil.gravarPreference(this, "teste", "logado");

        // Until a choice is made in the settings, every picture loads and calls are allowed, as their first opening does.
        if (PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.carrega_todas) == null) {
            PreferencesUtil.gravarPreference(this, Configuracoes_Activity.carrega_todas, Configuracoes_Activity.carrega_todas);
        }
        if (PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_chamada_video) == null) {
            Diversas.Ativa_Chamadas(this);
        }
    }

    /**
     * Works in two steps: the outer Runnable opens the nick dialog, and its inner Runnable sends
     * the request once the dialog has stored the address in Email.
     */
    private Runnable EsqueciNick() {
        return new Runnable() {
            @Override
            public void run() {
                new AlertaDialog().EsqueciNick(loginActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // RetornoEsqueci reads respostaEsqueci, so the reply must be stored here
                        // before that callback runs. ErroEsqueci handles a failed request.
                        respostaEsqueci = ServerWebEnviar.retornoNick(loginActivity.this, loginActivity.this, Email, RetornoEsqueci(), ErroEsqueci());
                    }
                });
            }
        };
    }

    private Runnable EsqueciSenha() {
        return new Runnable() {
            @Override
            public void run() {
                new AlertaDialog().EsqueciSenha(loginActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // Same flow as the nick request, sent through the password call.
                        respostaEsqueci = ServerWebEnviar.retornoSenha(loginActivity.this, loginActivity.this, Email, RetornoEsqueci(), ErroEsqueci());
                    }
                });
            }
        };
    }

    // "ok" = the e-mail was sent; "email" = no account has that address.
    private Runnable RetornoEsqueci() {
        return new Runnable() {
            @Override
            public void run() {
                // Stays "" when the reply is not JSON or lacks "resposta", which falls through to
                // the generic error.
                String resposta = "";
                try {
                    resposta = new JSONObject(respostaEsqueci).getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resposta.equals("ok")) {
                    SnackBar.SnackNull(loginActivity.this, coordinatorLayout, getString(R.string.login_email_enviado));
                } else if (resposta.equals("email")) {
                    SnackBar.SnackNull(loginActivity.this, coordinatorLayout, getString(R.string.login_email_inexistente));
                } else {
                    SnackBar.SnackNull(loginActivity.this, coordinatorLayout, getString(R.string.erroSistema));
                }
            }
        };
    }

    private Runnable ErroEsqueci() {
        return new Runnable() {
            @Override
            public void run() {
                SnackBar.SnackNull(loginActivity.this, coordinatorLayout, getString(R.string.erroConexao));
            }
        };
    }

    private void Home() {
        Intent i = new Intent(this, Home_Activity.class);
        // Clearing the task leaves Home_Activity alone, so Back exits the app instead of returning
        // to the login form.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Colours the action bar and the status bar of the given screen with the colour chosen in
     * Configuracoes_Activity; the automatic choice keeps the theme's colour.
     */
    public static void AtualizaCores(AppCompatActivity activity) {
        String cor = PreferencesUtil.recuperarPreference(activity, "verifica_cor");
        int color;
        // A missing pref and the automatic choice both use the theme's primary colour. cor_branco
        // is drawn gray, and any value not listed falls through to blue.
        if (cor == null || cor.equals(cor_aleatorio)) {
            color = ContextCompat.getColor(activity, R.color.colorPrimary);
        } else if (cor.equals(cor_preto)) {
            color = Color.BLACK;
        } else if (cor.equals(cor_branco)) {
            color = Color.GRAY;
        } else if (cor.equals(cor_vermelho)) {
            color = Color.RED;
        } else {
            color = Color.BLUE;
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
        // The status bar takes the same colour whether or not there is an action bar.
        activity.getWindow().setStatusBarColor(color);
    }

    private void InicioDialog() {
        pDialog = new SpotsDialog(this, R.style.Custom);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void FimDialog() {
        // Does nothing when no spinner exists or it is already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    static void Sair() {
        // Does nothing when the form is not alive, that is after onDestroy or when the launch went
        // straight to Home.
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so Sair never finishes a destroyed screen.
        instance = null;
    }
}
