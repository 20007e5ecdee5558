/*
 * Confirms a phone number before an account is registered or its number is changed. onCreate
 * normalizes the number from the intent, adding the ninth digit to Brazilian numbers, and posts it
 * to a server check. A "0" answer starts Firebase SMS verification; any other non-error answer
 * shows an already-registered alert. A one-second countdown of tempo_espera seconds runs during
 * each attempt; when it expires, the ligacao flag routes OK() to a flash-call verification. The
 * resend button first asks the server whether the simulated-code flow is on. Every success path
 * either updates the number on the server (when launched from "home") or opens registration, and
 * the shared volta flag decides whether back may close the screen.
 */
package br.beldabex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import classes.diversas.bancos.DBAdapter;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.PreferencesUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.sinch.verification.Config;
import com.sinch.verification.InitiationResult;
import com.sinch.verification.InvalidInputException;
import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.SinchVerification;
import com.sinch.verification.Verification;
import com.sinch.verification.VerificationListener;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Confirma_Phone_Activity extends AppCompatActivity {
    /**
     * phonenumber is normalized once in onCreate and reused by every verification and server path.
     * verificationId is set only in onCodeSent, so verifyCode does nothing until an SMS has been
     * sent. activity chooses between updating an existing account ("home") and opening
     * registration.
     */
    private String phonenumber, verificationId, activity,nick;
    private TextView  txtSegundos, txtVerificar, txtAguardando;
    private ImageView img;
    private FirebaseAuth mAuth;
    private EditText edtCodigo;
    private ProgressBar progressBar;
    /**
     * Holds the last array parsed from the simulated-code check response.
     */
    private JSONArray jArray;
    /**
     * Seconds left on the countdown label; each countdown start resets it to tempo_espera, and
     * each timer tick decrements it.
     */
    private int i = 0;
    /**
     * Set in onCreate; dialogs, error handlers and request queuing check it before acting.
     */
    public static Confirma_Phone_Activity instance = null;
    private Button bt_reenviar;
    /**
     * The countdown timer currently running; each start replaces this reference, and the
     * completion paths cancel whatever it points to.
     */
    private Timer T;
    /**
     * The elapsed milliseconds since startTime; timeSwapBuff is never reassigned from 0, so
     * updatedTime equals this elapsed time.
     */
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    /**
     * Countdown length in seconds; it is also the divisor that turns elapsed seconds into a
     * progress percentage.
     */
    private int tempo_espera = 30;
    private SpotsDialog pDialog;
    /**
     * Keeps the last request built by VerificaNumero or AtualizaFone.
     */
    private StringRequest postRequest = null;
    /**
     * True lets the back button close the screen; it is set false while a check or verification is
     * running and set back to true when one ends or fails.
     */
    private Boolean volta = true;
    private  DBAdapter datasource;
    /**
     * Static, so the value from the server survives new instances of this activity within the same
     * process.
     */
    private static boolean codigo_fake = false;
    // calls
    private long startTime = 0L;
    /**
     * Passed to the flash-call verification and cleared after the first fallback, so
     * fallbackIfNecessary requests a new verification at most once.
     */
    private boolean mShouldFallback = true;
    /**
     * Set true when the SMS countdown expires, which makes OK() take the call path; the call
     * path's 20-second task clears it.
     */
    private boolean ligacao =false;
    private Verification mVerification;
    /**
     * Set by onVerified so that a later failure report is ignored.
     */
    private boolean mIsVerified;
    private static final String APPLICATION_KEY = "YOUR_SINCH_APPLICATION_KEY";

    /**
     * Every permission here must be granted before createVerification runs; any missing ones are
     * requested with request code 0.
     */
    private static final String[] FLASHCALL_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * On API 24 and above, uses the overload that takes FROM_HTML_MODE_LEGACY; older versions only
     * have the single-argument form.
     */
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
    /**
     * Reads the extras, normalizes the number, starts the server check, and wires the sign-in and
     * resend buttons.
     */
    @SuppressLint("SetTextI18n")
    @Override

    //Setando Oncreate
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirma_phone);

        // Permits every operation on the main thread under StrictMode; the SDK check skips this on
        // versions at or below 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Any exception here is swallowed and leaves mAuth unassigned.
        try { mAuth = FirebaseAuth.getInstance();
        }catch (Exception e){}

        progressBar = (ProgressBar) findViewById(R.id.progress_down);
        edtCodigo = (EditText) findViewById(R.id.editTextCode);
        txtVerificar = (TextView) findViewById(R.id.txtVerificar);
        txtAguardando = (TextView) findViewById(R.id.txtAguardarSmS);
        txtSegundos = (TextView) findViewById(R.id.txtSegundos);
        bt_reenviar =  (Button) findViewById(R.id.btReenviar);
        img = (ImageView) findViewById(R.id.img);
        instance = this;

        phonenumber = getIntent().getStringExtra("phonenumber");
        activity = getIntent().getStringExtra("activity");



        // Normaliza número brasileiro, acrescentando o nono dígito quando falta
        if (phonenumber != null && !phonenumber.isEmpty()) {
            // The number is stripped to digits first. For example, "+55 (11) 8765-4321" becomes
            // "551187654321": the country code is "55", the area code is "11", and the number part
            // "87654321" has 8 digits, so phonenumber becomes "+5511987654321". Numbers with 9 or
            // more digits after the area code, and numbers from other countries, keep their
            // original text.
            String Dados4 = (phonenumber.replaceAll("[^0-9]", ""));
            Log.e("numero", Dados4);

            String country = Dados4.trim().substring(0, 2);
            Log.e("code", country);

            if (country.equals("55")) {
                String ddd = Dados4.trim().substring(2, 4);
                String numero = Dados4.trim().substring(4, Dados4.length());
                Log.e("ddd", ddd);
                Log.e("numero2", numero);
                if (numero.length() < 9) {
                    phonenumber = "+55" + ddd + "9" + numero;
                    Log.e("phonenumber", phonenumber);
                }
            }
            Log.e("phonenumber2", phonenumber);
        }

        // verifica se número já está no banco
        VerificaNumero(phonenumber);

        // Both labels show the number in front of a formatted span built by fromHtml.
        txtVerificar.setText(getString(R.string.verificar) + " " + Confirma_Phone_Activity.fromHtml("<html>"+"<b>"+"<i>"+phonenumber+"</i>" + "</b>"+"</html>"), TextView.BufferType.SPANNABLE);
        txtAguardando.setText(getString(R.string.aguardando_codigo) + " " + Confirma_Phone_Activity.fromHtml("<html>"+"<b>"+"<i>"+phonenumber+"</i>" + "</b>"+"</html>"), TextView.BufferType.SPANNABLE);


        //Setando Botão
        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input and input shorter than 6 characters are rejected with separate
                // messages. A valid code still has no effect until verificationId has been set.
                String code = edtCodigo.getText().toString().trim();
                if (code.isEmpty())
                {
                    edtCodigo.setError(getString(R.string.erroPreenchaCampo));
                    edtCodigo.requestFocus();
                    return;
                }
                if (code.length() < 6)
                {
                    edtCodigo.setError(getString(R.string.codigo_invalido));
                    edtCodigo.requestFocus();
                    return;
                }
                verifyCode(code);
            }
        });

        bt_reenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Resending asks the server about simulated-code mode first; any exception
                    // thrown here is ignored.
                    verificaCodigoFake();
                }catch (Exception e){}
            }
        });

        // carrega a imagem
        try {
            img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pimenta_transparente));
        }catch (Exception | OutOfMemoryError ee){}
    }

    //Função Editar número
    private Runnable Editar() {
        // Returns a task that only closes this screen.
        Runnable returnRun = new Runnable()
        {
            @Override
            public void run(){
                Confirma_Phone_Activity.this.finish();
            }
        };
        return returnRun;
    }


    //Enviando runnable do OK
    private Runnable OK() {
        // Chooses the resend path in priority order: a call verification when ligacao is set, the
        // simulated code when codigo_fake is set, and otherwise a fresh SMS.
        Runnable returnRun = new Runnable()
        {
            @Override
            public void run(){
                bt_reenviar.setVisibility(View.GONE);
                if(ligacao){
                    // The call path restarts the countdown and blocks back. It then schedules a
                    // one-shot 20-second task, which cancels the countdown, restores back, clears
                    // ligacao and shows the resend button again. requestPermissions either starts
                    // the call at once or waits for the permission answer.
                    startTime = System.currentTimeMillis();
                    T = new Timer();
                    MyTimerTask myTask = new MyTimerTask();
                    T.schedule(myTask, 1000, 1000);
                    i = tempo_espera;
                    progressBar.setProgress(0);
                    txtSegundos.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    volta = false;
                    final Handler handler = new Handler();
                    final TimerTask doAsynchronousTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The TimerTask runs on the timer's own thread, so the UI changes are
                            // posted through a Handler created on the thread that ran OK().
                            handler.post(new Runnable() {
                                public void run() {
                                    try {
                                        if (T!=null) {
                                            T.cancel();
                                        }
                                        progressBar.setProgress(0);
                                        txtSegundos.setVisibility(View.INVISIBLE);
                                        progressBar.setVisibility(View.INVISIBLE);
                                        volta = true;
                                    }catch (Exception ignored){}
                                    ligacao = false;
                                    bt_reenviar.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    };
                    new Timer().schedule(doAsynchronousTask, 20000);
                    requestPermissions();

                }else if(codigo_fake) {
                        ReinviarCodigoFake();
                }else{
                    sendVerificationCode(phonenumber);
                }
            }
        };
        return returnRun;
    }

    //Funçãp para reenviar
    private void ReinviarCodigoFake() {
        // Runs the same countdown as an SMS attempt. After 10 seconds it fills the code field and
        // completes through FimCodigoFake, which cancels the countdown.
        startTime = System.currentTimeMillis();
        T = new Timer();
        MyTimerTask myTask = new MyTimerTask();
        T.schedule(myTask, 1000, 1000);
        i = tempo_espera;
        progressBar.setProgress(0);
        txtSegundos.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        volta = false;
        final Handler handler = new Handler();
        final TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        edtCodigo.setText("8427");
                        FimCodigoFake();
                    }
                });
            }
        };
        new Timer().schedule(doAsynchronousTask, 10000);
    }

    //Função fim código fake
    private void FimCodigoFake() {
        // This completion path is shared by the simulated-code flow and by onVerified after a
        // successful call. It stops the countdown and then branches the same way as a successful
        // Firebase sign-in.
        edtCodigo.setText("8427");
        Toast.makeText(this, "Número Confirmado", Toast.LENGTH_SHORT).show();
        try {
            if (T!=null) {
                T.cancel();
            }
            progressBar.setProgress(0);
            txtSegundos.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            volta = true;
        }catch (Exception ignored){ }
        // When launched from "home", the new number is saved on the server. Otherwise registration
        // opens in a cleared task, so back cannot return here.
        if (activity.equals("home")) {
            AtualizaFone(phonenumber, PreferencesUtil.recuperarPreference(Confirma_Phone_Activity.this, "id_cadastro"));
        }else{
            Intent it = new Intent(Confirma_Phone_Activity.this, Cadastro_Phone_Activity.class);
            it.putExtra("phonenumber",phonenumber);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
        }
    }




    //verificar o código
    private void verifyCode(String code) {
        // verificationId comes from onCodeSent; the credential pairs it with the typed code for
        // sign-in.
        if (verificationId != null && code != null){
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithCredential(credential);
        }
    }

    //Entrando no firebase
    private void signInWithCredential(PhoneAuthCredential credential) {
        // On success, stops the countdown and continues as FimCodigoFake does. On failure, only a
        // toast is shown, so the countdown keeps running and its expiry still leads to the call
        // path.
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    try {
                        if (T!=null) {
                            T.cancel();
                        }
                        progressBar.setProgress(0);
                        txtSegundos.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        volta = true;
                    }catch (Exception ignored){ }
                    if (activity.equals("home")) {
                        AtualizaFone(phonenumber, PreferencesUtil.recuperarPreference(Confirma_Phone_Activity.this, "id_cadastro"));
                    }else{
                        Intent it = new Intent(Confirma_Phone_Activity.this, Cadastro_Phone_Activity.class);
                        it.putExtra("phonenumber",phonenumber);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(it);
                        finish();
                    }
                }
                else {
                    Toast.makeText(Confirma_Phone_Activity.this,getString(R.string.codigo_invalido),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //Metodo de callback para preencher o codigo caso detecte o sms na mesma máquina e chamar o verifycode par vereficar o código
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks()
                                             {

        // Keeps the session id that verifyCode needs to build a credential from the typed code.
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            verificationId = s;
        }

        // Called when Firebase verifies the number without typed input. The SMS code can be null,
        // in which case the field is left as it is, but sign-in still proceeds.
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential)
        {
            String code = phoneAuthCredential.getSmsCode();
            if (code != null)
            {
                edtCodigo.setText(code);
            }
            signInWithCredential(phoneAuthCredential);
        }

        // Only re-enables back; the countdown is not stopped.
        @Override
        public void onVerificationFailed(FirebaseException e)
        {
            volta = true;
        }
    };

    //Esvindo código para o telefone
    private void sendVerificationCode(String phonenumber) {
        // Firebase is given a 30-second timeout and runs its callbacks on the main thread. The
        // countdown started next uses tempo_espera, which is also 30.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phonenumber, 30, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, mCallBack);
        startTime = System.currentTimeMillis();
        T = new Timer();
        MyTimerTask myTask = new MyTimerTask();
        T.schedule(myTask, 1000, 1000);
        i = tempo_espera;
        progressBar.setProgress(0);
        txtSegundos.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        volta = false;
    }

    //Evento de volta
    @Override
    public void onBackPressed() {
        // Back closes the screen only when volta is true; otherwise a toast asks the user to wait.
        if (volta) {
            finish();
        } else {
            Toast.makeText(this, getString(R.string.aguarde_tempo), Toast.LENGTH_LONG).show();
        }
    }

    //Verificar número fake
    private void verificaCodigoFake() {
        // Mostra Dialog
        InicioDialog();
        // Whatever the outcome — an empty array, a parse error or a network error — the method
        // ends with FimDialog and OK().run(). An empty array leaves codigo_fake unchanged. With
        // several rows, the last row's "numero_fake" value wins, and any value other than "on"
        // clears the flag.
        StringRequest postRequest = new StringRequest(Request.Method.POST,"https://app.example/api/verifica_codigo_fake_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            jArray = new JSONArray(response);
                            if (jArray.length() == 0) {
                                FimDialog();
                                OK().run();
                            } else {
                                // This loop's i is local and shadows the countdown field, which
                                // stays unchanged.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    if (json_data.getString("numero_fake").equals("on")) {
                                        codigo_fake = true;
                                    } else {
                                        codigo_fake = false;
                                    }
                                }
                                FimDialog();
                                OK().run();
                            }
                        } catch (JSONException e) {
                            Log.e("numero_fake", "Error parsing data " + e.toString());
                            FimDialog();
                            OK().run();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();
                        OK().run();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("email", "email");
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Login");
    }


    //Verifica se o número existe no banco
    private void VerificaNumero(final String fone) {
        // Blocks back while the server check runs. The "resposta" value decides the outcome: "0"
        // sends the SMS; "erro", an empty value or an unparseable reply shows an error and closes
        // the screen; any other value, trimmed, is taken as the nick of an existing account, so "
        // abc " gives nick "abc" and the already-registered alert.
        volta = false;
        InicioDialog();

        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/verifica_numero_111.php",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        FimDialog();
                        String resposta = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resposta = jsonObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resposta != null && !resposta.isEmpty() && resposta.trim().equals("0")) {
                            sendVerificationCode(phonenumber);
                        } else if (resposta != null && !resposta.isEmpty() && !resposta.trim().equals("erro")) {
                            nick = resposta.trim();
                            try {
                                AlertaDialog ad = new AlertaDialog();
                                ad.Alerta_Bloqueado(Confirma_Phone_Activity.this, nick, getString(R.string.numero_cadastrado), Retorno_Login());
                            } catch (Exception ignored) {
                            }
                        } else {
                            // Back is re-enabled before finish so the closing is not blocked by
                            // volta.
                            volta = true;
                            Toast.makeText(Confirma_Phone_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        volta = true;
                        if (instance != null) {
                            FimDialog();
                            Toast.makeText(Confirma_Phone_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                Log.e("Fone", " : " + fone);
                params.put("fone", fone);
                return params;
            }
        };
        // The request is queued only once instance has been set in onCreate.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Confirma");
        }
    }


    // Atualizando número no banco de dados no servidor
    private void AtualizaFone(final String fone, final String id) {
        // Posts the number and the stored "id_cadastro". An "ok" reply updates the phone in the
        // local database when it holds at least one cadastro row, then opens Home in a cleared
        // task. Database errors are logged, and navigation still happens. Any other reply
        // re-enables back and leaves the user on this screen.
        InicioDialog();
        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/atualiza_numero_111.php",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        FimDialog();
                        String resposta = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resposta = jsonObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resposta != null && !resposta.isEmpty() && resposta.trim().equals("ok")) {
                            // Atualiza SQLite
                            try {
                                datasource = new DBAdapter(Confirma_Phone_Activity.this);
                                datasource.open();
                                if(datasource.getCadastros().getCount() > 0) {
                                    datasource.EditarFone(phonenumber);
                                }
                                datasource.close();
                            }catch (Exception e) { Log.i("fim()", e.getMessage()); }

                            Confirma_Phone_Activity.this.startActivity(new Intent(Confirma_Phone_Activity.this, Home_Activity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                        } else {
                            volta = true;
                            Toast.makeText(Confirma_Phone_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        volta = true;
                        if (instance != null) {
                            FimDialog();
                            Toast.makeText(Confirma_Phone_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                Log.e("Fone", " : " + fone);
                params.put("fone", fone);
                params.put("id_cadastro", id);
                return params;
            }
        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Confirma");
        }
    }

    //retorna o valor do login
    private Runnable Retorno_Login() {
        // Passed to the already-registered alert. From "home", it stores today's date in
        // dd/MM/yyyy form as "data_troca_fone" and closes the screen. Otherwise it stores the nick
        // returned by the server and opens login in a cleared task.
        Runnable returnRun = new Runnable() {
            public void run() {

                if (activity.equals("home")) {
                    try {
                        // grava data da troca
                        Long tsLong = System.currentTimeMillis();
                        Date data = new Date(tsLong);
                        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                        String datast = formato.format(data);
                        PreferencesUtil.gravarPreference(Confirma_Phone_Activity.this, "data_troca_fone", datast);
                    } catch (Exception ignored) {
                    }
                    finish();

                } else {
                    // Gravando SharedPrefenrec nick
                    PreferencesUtil.gravarPreference(Confirma_Phone_Activity.this, "nick", nick);
                    Confirma_Phone_Activity.this.startActivity(new Intent(Confirma_Phone_Activity.this, loginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }
        };
        return returnRun;
    }


    // INICIA DIALOG PADRÃO
    private void InicioDialog() {
        // Creates a new cancelable dialog on each call and replaces pDialog, so FimDialog only
        // dismisses the most recent dialog; errors while showing are ignored.
        if (instance != null) {
            try {
                pDialog = new SpotsDialog(this, R.style.Custom);
                pDialog.setCancelable(true);
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception e) {
            }

        }
    }

    // FIM DIALOG PADRÃO
    private void FimDialog() {
        // Dismisses the current dialog if it is showing; any exception, including when no dialog
        // has been created yet, is ignored.
        if (instance != null) {
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception ignored) { }
        }
    }


    // calls
    class MyVerificationListener implements VerificationListener {

        @Override
        public void onInitiated(InitiationResult initiationResult) {
        }

        /**
         * Logs the failure by its type and re-enables back. Only a ServiceErrorException leads to
         * a fallback attempt; input errors and other errors stop here.
         */
        @Override
        public void onInitiationFailed(Exception exception) {
            Log.e("CALL", "Verification initialization failed: " + exception.getMessage());
            boolean invalidInput = exception instanceof InvalidInputException;
            if (invalidInput) {
                Log.e("CALL", "Verification initialization failed: Incorrect number provided");
            } else if (exception instanceof ServiceErrorException) {
                Log.e("CALL", "Verification initialization failed: Sinch service error");
            } else {
                Log.e("CALL", "Verification initialization failed: Other system error, check your network state");
            }
            volta = true;
            if (!invalidInput && exception instanceof ServiceErrorException) {
                fallbackIfNecessary();
            }
        }

        @Override
        public void onVerificationFallback() {
            fallbackIfNecessary();
        }


        /**
         * Clears mShouldFallback before calling requestPermissions, so the new verification that
         * follows is created with fallback turned off, and later fallbacks do nothing.
         */
        private void fallbackIfNecessary() {
            if (mShouldFallback) {
                mShouldFallback = false;
                requestPermissions();
            }
        }

        @Override
        public void onVerified() {
            mIsVerified = true;
            Log.e("CALL", "Verified!");
            txtSegundos.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            FimCodigoFake();

        }

        @Override
        public void onVerificationFailed(Exception exception) {
            // Re-enables back; a failure reported after onVerified has no other effect.
            Log.e("CALL", "Verification failed: " + exception.getMessage());
            volta = true;
            if (mIsVerified) {
                return;
            }
        }
    }


    //Agendamento da mensagem principal
    private class MyTimerTask extends TimerTask {
        /**
         * Runs once per second on the timer thread. i counts down, so after the first tick i = 29
         * gives "0:29". Progress is the elapsed seconds × 100 / tempo_espera, so 15 seconds gives
         * 50. Once 30 or more seconds have passed, the task stops the timer, sets ligacao and
         * calls OK(), which starts the call path.
         */
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void run() {
            timeInMilliseconds = System.currentTimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            i = i - 1;
            final String hms = String.format("%01d:%02d", 0, i);
            // The seconds within the current minute of the elapsed time; this value is only
            // printed.
            long secs = (TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime)));
            System.out.println(secs + " hms " + hms);

            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (txtSegundos != null) {
                            txtSegundos.setText(hms);
                        }

                        progressBar.setProgress((int) ((TimeUnit.MILLISECONDS.toSeconds(updatedTime) * 100) / tempo_espera));
                        txtSegundos.setVisibility(View.VISIBLE);

                        if (TimeUnit.MILLISECONDS.toSeconds(updatedTime) >= tempo_espera) {
                            try {
                                if (T!=null) {
                                    T.cancel();
                                }
                                progressBar.setProgress(0);
                                txtSegundos.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                volta = true;
                            }catch (Exception ignored){ }

                            ligacao = true;
                            OK().run();
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }


    // calls functions
    private void requestPermissions() {
        // If every permission is already granted, the verification starts at once. Otherwise a
        // rationale toast appears when any permission needs one, and the request goes out with
        // code 0, which is handled in onRequestPermissionsResult.
        List<String> missingPermissions = getMissingPermissions(FLASHCALL_PERMISSIONS);
        if (missingPermissions.isEmpty()) {
            createVerification();
        } else {
            if (needPermissionsRationale(missingPermissions)) {
                Toast.makeText(this, "This application needs permissions to read your " + "calls" + " to automatically verify your phone, you may disable the permissions once you have been verified.", Toast.LENGTH_LONG).show();
            }

            ActivityCompat.requestPermissions(
                    this,
                    missingPermissions.toArray(new String[missingPermissions.size()]),
                    0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only for request code 0 when all permissions are now granted. If any is
        // denied, no verification starts, and the call path's 20-second task later restores the
        // resend button.
        if (requestCode == 0 && getMissingPermissions(FLASHCALL_PERMISSIONS).isEmpty()) {
            createVerification();
        }
    }

    /**
     * Returns true as soon as any permission in the list needs a rationale shown.
     */
    private boolean needPermissionsRationale(List<String> permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns, in input order, the permissions not yet granted to the application context; an
     * empty list means all are granted.
     */
    private List<String> getMissingPermissions(String[] requestedPermissions) {
        List<String> missingPermissions = new ArrayList<String>();
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * Builds the config from the application key and context, then creates a flash-call
     * verification for phonenumber with the current mShouldFallback value. initiate() starts it,
     * and the results arrive in MyVerificationListener.
     */
    private void createVerification() {
        // calls
        Config config = SinchVerification.config()
                .applicationKey(APPLICATION_KEY)
                .context(getApplicationContext())
                .build();
        VerificationListener listener = new MyVerificationListener();
        mVerification = SinchVerification.createFlashCallVerification(config, phonenumber, listener, mShouldFallback);
        mVerification.initiate();
    }

}
