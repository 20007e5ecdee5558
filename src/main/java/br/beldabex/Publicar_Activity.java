/*
 * Builds and uploads a feed post from a cropped image and a caption, then returns to the post
 * list. Other classes fill the image through the static fields, and onCreate clears them so an
 * earlier picture is not sent with the new post. The publish button checks the connection and that
 * there is something to send, then Publicar builds the multipart parts and enqueues the Retrofit
 * call. The callbacks close the spinner and, on success, clear the image statics and go back. Once
 * onDestroy nulls instance, late callbacks stop touching the closed screen.
 */
package br.beldabex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.ServerResponse;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import dmax.dialog.SpotsDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Publishes a post: an image chosen through Carrega_Imagens (activity "postagem", which fills
 * imgPublicar, bmpArquivo and Foto) and a caption, either of them alone or both, sent by
 * ApiConfig.Postagem. Back, Up and a published post return to Postagem_Activity.
 */
public class Publicar_Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private static LinearLayout coordinatorLayout;
    private EditText edtLegenda;
    private Button btPublicar;
    private SpotsDialog pDialog;
    // Written by Carrega_Imagens: the preview, the cropped bitmap and the path of its file.
    public static ImageView imgPublicar;
    public static Bitmap bmpArquivo;
    public static String Foto;
    /**
     * Both hold the most recently created screen. Sair and the success toast use activity, and
     * instance serves as the liveness flag checked before any dialog or snackbar.
     */
    public static AppCompatActivity activity;
    public static Publicar_Activity instance;

    /**
     * Bound to the main looper, so runOnUI may be called from any thread and its task runs on the
     * UI thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Hands the last created screen to Diversas.Sair_Reservado and clears instance, which silences
     * the dialog and error helpers.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicar);

        activity = this;
        instance = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setSubtitle(getString(R.string.nova_publicacao));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = (LinearLayout) findViewById(R.id.layout_publicar);
        imgPublicar = (ImageView) findViewById(R.id.img_publicar);
        edtLegenda = (EditText) findViewById(R.id.edt_legenda);
        btPublicar = (Button) findViewById(R.id.bt_publicar);

        // Limpa a imagem de uma publicacao anterior.
        bmpArquivo = null;
        Foto = null;

        // The preview image acts as the picker button. Carrega_Imagens writes its result back
        // through the static fields, not through an activity result.
        imgPublicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carrega_Imagens finishes after the crop and returns here.
                Intent fotos = new Intent(Publicar_Activity.this, Carrega_Imagens.class);
                fotos.putExtra("activity", "postagem");
                startActivity(fotos);
            }
        });

        btPublicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked first, then the content; only when both pass does
                // Publicar run. An image counts only when both the bitmap and its path are set.
                if (!VerificaConexao.testeConexao(Publicar_Activity.this)) {
                    SnackBar.SnackNull(Publicar_Activity.this, v, getString(R.string.erroConexao));
                } else if ((bmpArquivo == null || Foto == null) && edtLegenda.getText().toString().trim().length() == 0) {
                    // Neither an image nor a caption: nothing to publish.
                    SnackBar.SnackNull(Publicar_Activity.this, v, getString(R.string.escolha_imagem_postagem));
                } else {
                    Publicar();
                }
            }
        });
    }

    //=========ENVIA A IMAGEM E A LEGENDA=========
    private void Publicar() {
        // A post of text alone sends no file parts (Retrofit leaves out null parts).
        MultipartBody.Part fileToUpload = null;
        RequestBody filename = null;
        String tipo_postagem = "texto";
        // The upload reads the file at Foto, not the bitmap, but both must be set for the post to
        // count as an image post.
        if (bmpArquivo != null && Foto != null) {
            File file = new File(Foto.trim());
            // This runs before the spinner opens, so the early return leaves no dialog behind.
            if (!file.exists()) {
                Toast.makeText(this, getString(R.string.imagem_nao_encontrada), Toast.LENGTH_SHORT).show();
                return;
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            // The server receives the file as the form field "file" and its name again as a
            // separate text part.
            fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
            tipo_postagem = "imagem";
        }

        InicioDialog();

        // The caption is trimmed, so a blank caption goes as an empty string. id_cadastro comes
        // from the session prefs written at login.
        RequestBody legenda = RequestBody.create(MediaType.parse("text/plain"), edtLegenda.getText().toString().trim());
        RequestBody tipo = RequestBody.create(MediaType.parse("text/plain"), tipo_postagem);
        RequestBody id_cadastro = RequestBody.create(MediaType.parse("text/plain"),
                PreferencesUtil.recuperarPreference(this, "id_cadastro").trim());

        ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ServerResponse> call = getResponse.Postagem(fileToUpload, filename, legenda, tipo, id_cadastro);

        call.enqueue(new retrofit2.Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                FimDialog();
                // Retrofit's body() is null for a non-2xx reply, so both that case and a false
                // success flag end in the generic error.
                ServerResponse serverResponse = response.body();
                if (serverResponse != null && serverResponse.getSuccess()) {
                    Toast.makeText(activity, activity.getString(R.string.postagem_publicada), Toast.LENGTH_SHORT).show();
                    // Cleared before leaving so the image is not carried into the next post.
                    bmpArquivo = null;
                    Foto = null;
                    Voltar();
                } else {
                    alertaErro();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                FimDialog();
                alertaErro();
            }
        });
    }

    private void alertaErro() {
        // Skipped once the screen is destroyed, since the reply can arrive after the user has
        // left.
        if (instance != null) {
            SnackBar.SnackNull(Publicar_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
        }
    }

    private void InicioDialog() {
        if (instance != null) {
            // The spinner is non-cancelable and shown on the static activity, so the form stays
            // blocked until a callback closes it.
            try {
                pDialog = new SpotsDialog(activity, R.style.Custom);
                pDialog.setCancelable(false);
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void FimDialog() {
        if (instance != null) {
            // The catch also absorbs a call made before any dialog was created, because onDestroy
            // and both callbacks reach this method.
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    //=========VOLTA PARA AS PUBLICACOES (POSTAGEM_ACTIVITY FECHOU AO ABRIR ESTA)=========
    private void Voltar() {
        Intent intent = new Intent(this, Postagem_Activity.class);
        // Clearing the task rebuilds Postagem_Activity fresh, and Back cannot return to this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Voltar();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always reopens the post list rather than whatever the task holds below this screen.
        Voltar();
    }

    @Override
    protected void onDestroy() {
        // Closes a spinner that is still showing, clears instance so in-flight callbacks skip the
        // UI, and drops the static preview view.
        FimDialog();
        instance = null;
        imgPublicar = null;
        super.onDestroy();
    }
}
