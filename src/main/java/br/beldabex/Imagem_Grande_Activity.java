/*
 * Shows one picture full screen in a zoomable view, taken from the URL in the "foto" extra unless
 * a copy already exists in the app's picture folder on external storage, and offers a save button
 * that starts DownloadService. A banner slot is filled by a chain of up to three AdView attempts,
 * rebuilt on each configuration change. An interstitial is loaded when a stored counter reaches 5.
 * The save path checks the connection and then the storage permission before starting the service,
 * and progress returns as local broadcasts with action MESSAGE_PROGRESS, which the receiver turns
 * into bar and text updates. Much state is static (picture URL, file name, current activity,
 * banners), so it is visible to other classes and outlives a single instance; onDestroy clears the
 * view-related part only when the dying instance is still the registered one.
 */
package br.beldabex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.model.Download;
import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.TouchImageView;
import classes.diversas.util.VerificaConexao;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * The launching intent must carry a non-null "foto" extra, because onCreate calls lastIndexOf on
 * it without a check.
 */
public class Imagem_Grande_Activity extends AppCompatActivity {

    TouchImageView img;
    ProgressBar pg_arquivo;
    Button bt_salvar;
    /**
     * Foto holds the picture URL from the "foto" extra and Teste the "teste" extra, where the
     * value "perfil" keeps the save controls hidden. Both are public static, and onDestroy does
     * not clear them, so they keep the last picture's values after this screen closes.
     */
    public static String Foto, Teste;
    /**
     * Assigned in onCreate and cleared in onDestroy. Sair does nothing while activity is
     * null.
     */
    static Imagem_Grande_Activity instance;
    /**
     * Static handle on the live screen, used by Sair and as the Context for the image
     * placeholders. onDestroy nulls it, along with relative, linear_anuncio and the three banners,
     * only while it still points at the instance being destroyed.
     */
    static AppCompatActivity activity;
    static RelativeLayout relative;
    /**
     * Filled only by Anuncio for the interstitial; each banner chain builds its own local request
     * instead.
     */
    private static AdRequest adRequest;

    /**
     * Holds exactly one banner at a time, because every attempt calls removeAllViews before adding
     * its AdView.
     */
    private static RelativeLayout linear_anuncio;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Action string the receiver registered in onCreate filters on, so any sender of download
     * progress must use this same value.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    ProgressBar mProgressBar;
    TextView mProgressText;

    /**
     * Set true by whichever banner loads first. While it is true, a later failure callback does
     * not start the next fallback. It is static, so onCreate resets it for each new screen.
     */
    private static Boolean carregou_anuncio = false;

    private PermissionsChecker checker;

    private ImageLoader imageLoader;


    //Passando Execução para  Tread Principal
    public static Handler UIHandler;

    /**
     * The handler is bound to the main looper once, when the class loads, so runOnUI can be called
     * from any thread and its runnable always runs on the UI thread.
     */
    static
    {
        UIHandler = new Handler(Looper.getMainLooper());
    }
    public static void runOnUI(Runnable runnable)
    {
        UIHandler.post(runnable);
    }

    /**
     * Nome_Arquivo is the last path segment of Foto, and link_download puts a fixed folder prefix
     * before it. startDownload passes no extras to DownloadService, so these public static fields
     * are the only place where this class leaves the file name and relative path.
     */
    public static String link_download, Nome_Arquivo;

    private View view;


    /**
     * Static way for other classes to close the picture screen. It finishes whatever activity is
     * stored and does nothing else when none is stored.
     */
    public static void Sair() {
        instance = null;
        if (activity != null) {
            activity.finish();
        }
    }


    //TODO Evento Mudança de orientação tela
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform calls this only for configuration changes the manifest declares as handled,
        // so the activity is kept and only the banner is rebuilt. Here the fallback order is
        // SMART_BANNER, BANNER, then SMART_BANNER. carregou_anuncio is not reset in this method,
        // so once any banner has loaded on this screen, a failure of the new adView_1 starts no
        // fallback.
        super.onConfigurationChanged(newConfig);

        //TODO Remover Anuncios
        if (adView_1 != null) {
            adView_1.destroy();
        }
        //TODO Definindo tamanho Anuncios
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);  //SMART_BANNER
        //TODO Definindo ID e tamanho do Anuncio
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Drops the old, destroyed banner from the container so the new one is its only child.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        //TODO Carregar Anuncio ------------------------------------------------------------------
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The ad was loaded successfully
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The ad failed to load
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Fallback step, taken only while no banner has loaded. The failed view is
                // destroyed and replaced by adView_2, which gets its own listener and the captured
                // request.
                if (carregou_anuncio == false) {
                    //TODO Remover Anuncios
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    //TODO Definindo tamanho Anuncios
                    if (adView_2 != null) {
                        adView_2.destroy();
                    }
                    adView_2 = new AdView(Imagem_Grande_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.BANNER);  //BANNER
                    //TODO Definindo ID e tamanho do Anuncio
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    //TODO Carregar Anuncio ------------------------------------------------------------------
                    adView_2.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // The ad was loaded successfully
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // The ad failed to load
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            // Last step of the chain. adView_3 gets no listener, so its failure
                            // ends the chain and its success does not set carregou_anuncio.
                            if (carregou_anuncio == false) {
                                //TODO Remover Anuncios
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                //TODO Definindo tamanho Anuncios
                                adView_3 = new AdView(Imagem_Grande_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);  //SMART_BANNER
                                //TODO Definindo ID e tamanho do Anuncio
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                //TODO Carregar Anuncio ------------------------------------------------------------------
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // The ad opened an overlay to which the user can interact.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            // The user returned to the app
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // The user left the app
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                // The ad opened an overlay to which the user can interact.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                // The user returned to the app
                Log.e("adView_1", "onAdClosed()");
            }


            @Override
            public void onAdLeftApplication() {
                // The user left the app
                Log.e("adView_1", "onAdLeftApplication()");
            }

        });
        adView_1.loadAd(adRequest);
    }

    //TODO Mostrar Mensagem Download
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void onReceive(Context context, Intent intent) {

            // The Download parcel comes from the "download" extra. At progress 100 the completion
            // text is shown and the spinner pg_arquivo is hidden, while mProgressBar stays
            // visible. Any other value shows the sizes, for example current 3 and total 10 give
            // "Downloaded (3/10) MB".
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                Download download = intent.getParcelableExtra("download");
                mProgressBar.setProgress(download.getProgress());
                if (download.getProgress() == 100) {

                    mProgressText.setText("Download Completo");
                    pg_arquivo.setVisibility(View.GONE);

                } else {

                    mProgressText.setText(String.format("Downloaded (%d/%d) MB", download.getCurrentFileSize(), download.getTotalFileSize()));

                }
            }
        }
    };


    //TODO Declaração
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagem_grande);


        //TODO Remover Anuncios
        if (adView_1 != null) {
            adView_1.destroy();
        }
        //TODO Definindo tamanho Anuncios
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);  //SMART_BANNER
        //TODO Definindo ID e tamanho do Anuncio
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        //TODO Carregar Anuncio ------------------------------------------------------------------
        AdRequest adRequest = new AdRequest.Builder().build();
        // onCreate starts its banner chain before looking up the other views. Its order is
        // SMART_BANNER, SMART_BANNER, then BANNER, each step taken only on failure of the one
        // before while carregou_anuncio is false.
        adView_1.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The ad was loaded successfully
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The ad failed to load
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (carregou_anuncio == false) {
                    //TODO Remover Anuncios
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    //TODO Definindo tamanho Anuncios
                    adView_2 = new AdView(Imagem_Grande_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.SMART_BANNER);  //SMART_BANNER
                    //TODO Definindo ID e tamanho do Anuncio
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    //TODO Carregar Anuncio ------------------------------------------------------------------
                    adView_2.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // The ad was loaded successfully
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // The ad failed to load
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (carregou_anuncio == false) {
                                //TODO Remover Anuncios
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                //TODO Definindo tamanho Anuncios
                                adView_3 = new AdView(Imagem_Grande_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.BANNER);  //BANNER
                                //TODO Definindo ID e tamanho do Anuncio
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                //TODO Carregar Anuncio ------------------------------------------------------------------
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // The ad opened an overlay to which the user can interact.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            // The user returned to the app
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // The user left the app
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                // The ad opened an overlay to which the user can interact.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                // The user returned to the app
                Log.e("adView_1", "onAdClosed()");
            }


            @Override
            public void onAdLeftApplication() {
                // The user left the app
                Log.e("adView_1", "onAdLeftApplication()");
            }

        });
        adView_1.loadAd(adRequest);


        // Hides the status bar so the picture uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //TODO Mostrar Mensagem Download
        registerReceiver();

        img = (TouchImageView) findViewById(R.id.imgImagem);

        pg_arquivo = (ProgressBar) findViewById(R.id.pb);
        bt_salvar = (Button) findViewById(R.id.bt_salvar);
        relative = (RelativeLayout) findViewById(R.id.relative_salvar);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mProgressText = (TextView) findViewById(R.id.progress_text);
        // activity and instance are assigned only here, after the first banner has started
        // loading. The image listeners that use activity as a Context run after this point.
        activity = this;
        instance = this;

        // Cleared so that a banner loaded on an earlier screen does not block this screen's
        // fallbacks.
        carregou_anuncio = false;

        Boolean administrador = false;
        // cont_adm holds a count n, and id_cadastro is compared with adm_0 through adm_(n-1); for
        // example "3" checks adm_0, adm_1 and adm_2. Any match makes the user an administrator,
        // and later keys cannot undo it. A missing count means not an administrator. A non-numeric
        // count makes Integer.valueOf throw NumberFormatException. With a count above zero,
        // id_cadastro must be stored, since equals is called on it.
        if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
            for (int i = 0; i <  Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm")); i++) {
                if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {
                    administrador = true;
                }
            }
        }

        // Bloqueia capturas de tela para quem não é administrador
        if (administrador == false) {
            // FLAG_SECURE also keeps the window off non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Hidden until the picture has loaded from the network (not for a profile photo).
        bt_salvar.setVisibility(View.GONE);
        relative.setVisibility(View.GONE);


        // May load an interstitial, which then shows itself over this screen as soon as it
        // arrives.
        ExibirAnuncio(this);

        // The cast requires the application class to be CustomApplication; the loader is taken
        // from it.
        imageLoader = ((CustomApplication) getApplication()).getImageLoader();

        //Pegando o endereço da imagem
        Intent intent = getIntent();
        Foto = intent.getStringExtra("foto");
        Teste = intent.getStringExtra("teste");

        // For "a/b/x.jpg" the last slash is at index 3, giving "x.jpg". When the slash is at index
        // 0 or missing (-1), Nome_Arquivo is not assigned and keeps its previous static value.
        int oFinal = Foto.lastIndexOf("/");
        if (oFinal > 0) { //Garanto que existe uma / no endereço
            Nome_Arquivo = Foto.substring(oFinal + 1, Foto.length());
        }

        link_download = "spicychat/imagens/" + Nome_Arquivo;
        File sdPath = Environment.getExternalStorageDirectory().getAbsoluteFile();
        // The local copy is looked up at external storage / app_name / "app_name imagem" /
        // Nome_Arquivo, all resolved from string resources.
        File file = new File(
                sdPath, getString(R.string.app_name) + File.separator + getString(R.string.app_name) + " " + getString(R.string.imagem) + File.separator + Nome_Arquivo);

        // Network path. The loader callbacks drive the controls: start shows a placeholder and the
        // spinner, failure or cancel shows the unavailable image, and completion hides the spinner
        // and shows the save controls unless Teste is "perfil".
        if (!file.exists()) {
            //Carregando a imagem da Internet
            imageLoader.displayImage(Foto, img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                    pg_arquivo.setVisibility(View.VISIBLE);

                    bt_salvar.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_indisponivel));
                    pg_arquivo.setVisibility(View.GONE);

                    bt_salvar.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // The null check comes first because the "teste" extra is optional.
                    if(Teste != null && Teste.equals("perfil")) {

                        bt_salvar.setVisibility(View.GONE);
                        relative.setVisibility(View.GONE);

                    } else {
                        bt_salvar.setVisibility(View.VISIBLE);
                        relative.setVisibility(View.VISIBLE);
                    }

                    pg_arquivo.setVisibility(View.GONE);



                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                    img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_indisponivel));
                    pg_arquivo.setVisibility(View.GONE);

                    bt_salvar.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);

                }
            });

        } else {
            // The picture already exists on disk, so it is shown straight from the file and no
            // save is offered.
            img.setImageURI(Uri.fromFile(file));
            bt_salvar.setVisibility(View.GONE);
            pg_arquivo.setVisibility(View.GONE);

            relative.setVisibility(View.GONE);
        }

        //TODO Pedir Permissoes
        checker = new PermissionsChecker(this);

        // If any of Config.PERMISSIONS_PASTAS is missing, PermissionsActivity is launched and the
        // Diversas calls are not made in this method. Otherwise they run immediately.
        if (checker.lacksPermissions(Config.PERMISSIONS_PASTAS)) {

            startPermissionsActivity(Config.PERMISSIONS_PASTAS);

        } else {

            Diversas.PastaAudios(this);
            Diversas.PastaImagens(this);
            Diversas.PastaVideos(this);
        }

        // Profile pictures never get the save controls. onLoadingComplete applies the same test
        // for loads that finish afterwards.
        if(Teste != null && Teste.equals("perfil")) {

            bt_salvar.setVisibility(View.GONE);
            relative.setVisibility(View.GONE);

        }

        bt_salvar.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {


                Imagem_Grande_Activity.this.view = view;

                // The connection is checked before the permission. Without a connection, the
                // snackbar's action runs the Runnable from VerificaStatus.
                if (!VerificaConexao.testeConexao(Imagem_Grande_Activity.this)) {

                    SnackBar.SnackAction(activity, view, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());

                } else {

                    // Only WRITE_EXTERNAL_STORAGE is checked here. Without it, the system prompt
                    // is shown with PERMISSION_REQUEST_CODE and this click does not call
                    // startDownload.
                    if (checkPermission()) {

                        startDownload();

                    } else {

                        requestPermission();
                    }
                }
            } // Fim do metodo.
        });

    }

    //TODO Chamar Seleção de Rede WIFI
    public Runnable VerificaStatus() {

        // Each call returns a new Runnable. The Wi-Fi picker action is started inside a try block,
        // so any exception, such as ActivityNotFoundException on a device without that screen, is
        // ignored.
        return new Runnable() {

            public void run() {

                try {
                    Intent i = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(i);

                } catch (Exception e) {
                }
            }
        };
    }


    //TODO Evento Botão Voltar
    @Override
    public void onBackPressed() {
        finish(); // Método padrão para voltar pra Activity anteriormente aberta.
    }


    //TODO Encerar Activity
    @Override
    protected void onDestroy() {

        instance = null;
        // DownloadService prefers these to Launcher_Link's, so they must not outlive this screen.
        link_download = null;
        Nome_Arquivo = null;
        // Pairs with registerReceiver in onCreate, using the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

        try {
            // Each banner is destroyed in its own try block, so a failure, including
            // OutOfMemoryError, does not skip the others.
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {}

        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {}

        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {}

        // If a newer screen has already replaced activity in its onCreate, its view references are
        // left untouched.
        if (activity == this) {
            activity = null;
            relative = null;
            linear_anuncio = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
        }

        // Both calls are only requests for a collection, which the VM may ignore.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    //TODO Retomar Anuncios
    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the banners here; they are paused in onStop, not onPause. Each call has its own
        // try block, so one failing view does not keep the others paused.
        try {
            if(adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception e) {}

        try {
            if(adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception e) {}

        try {
            if(adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception e) {}
    }

    //TODO Pausar Anuncios
    @Override
    protected void onStop() {
        super.onStop();

        try {
            if(adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception e) {}

        try {
            if(adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception e) {}

        try {
            if(adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception e) {}
    }

    //TODO Verificar contador para exibir anuncio
    private void ExibirAnuncio(Context context) {

        // The preference key comes from a static field of the message adapter, and a missing value
        // means no interstitial. The value is trimmed and parsed, so "5" or " 7 " calls Anuncio
        // while "4" does not. Non-numeric text makes Integer.valueOf throw.
        if (PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null) {

            //Exibir Anuncio se contador for maior ou igual a 5
            if (Integer.valueOf(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim()) >= 5) {

                Anuncio();
            }
        }
    }

    /**
     * Static, so the listener reaches the current ad through this field.
     */
    private static InterstitialAd interstitial;

    //TODO Preparar para Exibir Anuncio
    public void Anuncio() {

        // A new InterstitialAd is created on every call. When it loads, it is shown at once and
        // the counter is written back as "0" even if show threw, so the next check fails until the
        // value reaches 5 again. A failed load leaves the counter as it was.
        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId("ca-app-pub-0000000000000000/3333333333");

        // Create ad request.
        adRequest = new AdRequest.Builder().build();

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.i("Script", "onAdLoaded()");

                try {
                    interstitial.show();
                }catch (Exception e){e.printStackTrace();}

                PreferencesUtil.gravarPreference(
                        Imagem_Grande_Activity.this, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio,
                        "0");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Script", "onAdFailedToLoad(" + errorCode + ")");
            }

            @Override
            public void onAdOpened() {
                Log.i("Script", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.i("Script", "onAdClosed()");

            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Script", "onAdLeftApplication()");
            }
        });
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }


    //TODO Iniciar Download
    private void startDownload() {

        // Switches the screen into download mode by hiding the save controls and showing the
        // spinner, the progress bar and its text. It then starts the service with a bare intent,
        // and progress comes back through broadcastReceiver.
        pg_arquivo.setVisibility(View.VISIBLE);

        bt_salvar.setVisibility(View.GONE);
        relative.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);

        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
    }

    private void registerReceiver() {

        // Only broadcasts sent through LocalBroadcastManager in this process with action
        // MESSAGE_PROGRESS reach the receiver.
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    //TODO Pedir Permissão
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // The user's answer is reported to this activity under request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    //TODO Regitrar Permissões
    private static final int REQUEST_PERMISSIONS_CODE = 128;

    private void startPermissionsActivity(String[] permissions) {
        // Passes 0 and the permission list to PermissionsActivity's static starter, with this
        // activity as the caller.
        PermissionsActivity.startActivityForResult(this, 0, permissions);
    }

}
