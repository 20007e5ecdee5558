/*
 * Displays the content behind a link that opened the app. It resolves a Firebase Dynamic Link from
 * the launching intent and then shows one of two things: an image, loaded from the network or from
 * a saved local copy, or a video thumbnail with a control that downloads the video or plays it.
 * When there is no dynamic link but the intent is a VIEW intent with data, it loads that data in a
 * WebView instead. A banner ad falls back through up to three AdViews, and an interstitial loads
 * when a stored counter reaches five. Image saves go through DownloadService, whose progress comes
 * back as local broadcasts, while video saves run in the inner Downloads AsyncTask. Static fields
 * carry state between the static dialog helpers, the async callbacks and the instance, and
 * instance is non-null only between onCreate and onDestroy.
 */
package br.beldabex;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Launcher_Link extends AppCompatActivity {
    ProgressBar mProgressBar, pg_arquivo;
    TextView mProgressText, txt_baixar;
    ImageView img_baixar, img_video;
    /**
     * Both are static and reassigned on each onCreate. linear_anuncio holds the current banner and
     * is emptied before each fallback attempt. relative_imagem is the image or video area, shown
     * for a dynamic link and hidden for the WebView path.
     */
    private static RelativeLayout linear_anuncio, relative_imagem;
    LinearLayout linear_dow;
    Button bt_salvar;
    TouchImageView img;
    ImageButton play;
    /**
     * Set in onCreate to the newest instance. InicioDialog and FimDialogOK post to its UI thread,
     * so they may only be called after onCreate has run.
     */
    static AppCompatActivity activity;
    /**
     * Foto is the full link text, Nome_Arquivo is its last path segment, and link_download is set
     * only in the image branch. cont_mostra_anuncio is the preference key incremented in onCreate.
     * When Teste equals "perfil", the save controls stay hidden after an image loads.
     */
    public static String link_download, Foto, Nome_Arquivo, cont_mostra_anuncio = "cont_anun", Teste;
    /**
     * Set true by any banner's onAdLoaded. The failure handlers move to the next banner only while
     * it is still false. onCreate resets it for each new instance.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * Used only by the interstitial. The banner code builds its own local request, which shadows
     * this field.
     */
    private static AdRequest adRequest;
    /**
     * Successive banner attempts. The second is created only if the first fails, and the third
     * only if the second fails. All three are paused, resumed and destroyed together in the
     * lifecycle methods.
     */
    private static AdView adView_1, adView_2, adView_3;
    private ImageLoader imageLoader;
    private PermissionsChecker checker;
    /**
     * Shared by InicioDialog, which creates and shows it, and FimDialogOK, which dismisses it.
     */
    private static SpotsDialog pDialog;
    /**
     * The link's extension, taken after its last dot. The value "mp4" selects the video branch and
     * changes what bt_salvar does.
     */
    private String teste;
    private Toolbar toolbar;
    DonutProgress progress_video;
    private static InterstitialAd interstitial;
    /**
     * The only action the local broadcast receiver is registered for. Its intents carry a Download
     * parcelable under "download".
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    public static Handler UIHandler;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Non-null from onCreate until onDestroy clears it. Async callbacks check it before touching
     * views, so they do nothing once the activity is gone.
     */
    static Launcher_Link instance;
    /**
     * Container of the save button. It is shown or hidden together with bt_salvar.
     */
    static RelativeLayout relative;
    private static final int REQUEST_PERMISSIONS_CODE = 128;


    /**
     * Starts a thread only to post back to the activity's UI thread, where the dialog is created
     * and shown. Each call builds a new SpotsDialog and overwrites pDialog, so FimDialogOK can
     * reach only the latest one. Any exception while building or showing it is ignored.
     */
    public static void InicioDialog() {
        new Thread(new Runnable() {
            public void run() {
                Launcher_Link.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Skips the dialog when the activity has already been destroyed.
                        if (Launcher_Link.instance != null) {
                            try {
                                pDialog = new SpotsDialog(Launcher_Link.activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uses the same thread hop as InicioDialog, then dismisses pDialog if it is showing. If
     * pDialog has not been assigned yet, the null access throws inside the try and is ignored.
     */
    public static void FimDialogOK() {
        new Thread(new Runnable() {
            public void run() {
                Launcher_Link.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Launcher_Link.instance != null) {
                            try {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds the whole banner fallback chain with a fresh adView_1. The sizes differ from
     * onCreate's chain: here the second banner is BANNER and the third is SMART_BANNER, and
     * onCreate uses the reverse.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The previous adView_1 is destroyed before the field is replaced, so the old view is not
        // left loading in the background.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Emptying the container first keeps at most one banner in it.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // This one local request is reused by all three attempts in the chain.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // carregou_anuncio is not reset in this method. So if a banner loaded earlier in
                // this activity, a failure of the rebuilt banner does not move to the next one.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Launcher_Link.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                // The third attempt gets no listener, so if it fails nothing
                                // further happens.
                                adView_3 = new AdView(Launcher_Link.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        // The listener is attached before loadAd, so the load result reaches the callbacks above.
        adView_1.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById calls below.
        setContentView(R.layout.activity_launche_link);
        // adView_1 is static and may still hold a banner from an earlier instance, so it is
        // destroyed before being replaced.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            // First fallback: if adView_1 fails and no banner has loaded yet, it is destroyed and
            // a second AdView takes its place in the container.
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Launcher_Link.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        // Second fallback: on another failure, adView_2 is destroyed and a third
                        // banner is added. It has no listener, so this is the last attempt.
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Launcher_Link.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        // Starts the chain; all later attempts are driven by the failure callbacks.
        adView_1.loadAd(adRequest);
        // Registered before bt_salvar can start DownloadService, so no progress broadcast arrives
        // before a receiver exists.
        registerReceiver();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        // getSupportActionBar is dereferenced directly, and any failure here, such as a null
        // action bar, is ignored, so the toolbar just keeps its title.
        try {
            toolbar.setSubtitle(getString(R.string.link_compartilhado));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
        } catch (Exception ignored) {
        }
        img = (TouchImageView) findViewById(R.id.imgImagem);
        img_video = (ImageView) findViewById(R.id.imgVideo);
        img_baixar = (ImageView) findViewById(R.id.img_baixar);
        play = (ImageButton) findViewById(R.id.fullscreen);
        linear_dow = (LinearLayout) findViewById(R.id.linear_dow);
        pg_arquivo = (ProgressBar) findViewById(R.id.pb);
        bt_salvar = (Button) findViewById(R.id.bt_salvar);
        relative = (RelativeLayout) findViewById(R.id.relative_salvar);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mProgressText = (TextView) findViewById(R.id.progress_text);
        txt_baixar = (TextView) findViewById(R.id.txtBaixar);
        progress_video = (DonutProgress) findViewById(R.id.progress_down);
        relative_imagem = (RelativeLayout) findViewById(R.id.relative_imagem);
        // Must come before InicioDialog, which posts through activity and checks instance.
        activity = this;
        instance = this;
        // Reset so the new banner chain can fall back even if a previous instance had loaded an
        // ad.
        carregou_anuncio = false;

        // Counts each opening. The first opening stores "0", and a stored " 3 " is trimmed, parsed
        // and rewritten as "4". The stored value must parse as an integer.
        if (PreferencesUtil.recuperarPreference(this, cont_mostra_anuncio) != null) {
            int i = 1 + Integer.valueOf(PreferencesUtil.recuperarPreference(this, cont_mostra_anuncio).trim());
            PreferencesUtil.gravarPreference(this, cont_mostra_anuncio, String.valueOf(i));
        } else {
            PreferencesUtil.gravarPreference(this, cont_mostra_anuncio, "0");
        }

        // Runs after the counter update. It reads the key defined on
        // CustomAdapter_Mensagens_RecicleView, not the cont_mostra_anuncio field of this class.
        ExibirAnuncio(this);
        imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        // The spinner stays up until the dynamic link lookup finishes. Both the success and
        // failure listeners call FimDialogOK.
        InicioDialog();


        // The lookup is asynchronous and its listeners are tied to this activity. Success with
        // null data means the intent carried no dynamic link.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;

                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            Log.e("0", deepLink.toString());
                            Foto = deepLink.toString();
                        }
                        if (deepLink != null) {


                            relative_imagem.setVisibility(View.VISIBLE);

                            Foto = deepLink.toString();


                                if (Foto != null) {
                                    int q = Foto.lastIndexOf(".");
                                    if (q > 0) {
                                        teste = Foto.substring((q + 1), Foto.length());
                                    }
                                }


                                // Video branch: the image view, save button and its container are
                                // hidden, and the thumbnail view is shown.
                                if (teste != null && teste.equals("mp4")) {
                                    bt_salvar.setVisibility(View.GONE);
                                    relative.setVisibility(View.GONE);
                                    pg_arquivo.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);
                                    img_video.setVisibility(View.VISIBLE);
                                    if (Foto != null) {
                                        // For ".../v/clip.mp4", Nome_Arquivo becomes "clip.mp4".
                                        // If no slash is found past index 0, the previous static
                                        // value is kept.
                                        int j = Foto.lastIndexOf("/");
                                        if (j > 0) {
                                            Nome_Arquivo = Foto.substring((j + 1), Foto.length());
                                        }


                                        final File mediaStorageDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                        // The video's local path is <external storage>/<app
                                        // name>/<app name> <videos string>/<Nome_Arquivo>. The
                                        // download handler below builds this same path.
                                        final File dir = new File(mediaStorageDir, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " " + activity.getString(R.string.videos) + File.separator + Nome_Arquivo);

                                        String Foto_mb = null;

                                        // Swaps the extension to get the thumbnail link, so
                                        // ".../clip.mp4" becomes ".../clip.png". Foto_mb stays
                                        // null when the trimmed link has no dot past index 0.
                                        int p = Foto.trim().lastIndexOf(".");
                                        if (p > 0) {
                                            Foto_mb = Foto.trim().substring(0, p) + ".png";
                                        }

                                        // The thumbnail is cosmetic: its listener is empty, and
                                        // load errors, including OutOfMemoryError, are ignored.
                                        try {
                                            imageLoader.displayImage(Foto_mb, img_video, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                                }

                                                @Override
                                                public void onLoadingCancelled(String imageUri, View view) {

                                                }
                                            });

                                        } catch (Exception | OutOfMemoryError ignored) {
                                        }


                                        // A readable local copy means the video is already saved,
                                        // so the download area is hidden and play opens the file
                                        // in FullVideo with tipo "local".
                                        if (isFileExists(dir.getAbsolutePath())) {
                                            linear_dow.setVisibility(View.GONE);
                                            play.setVisibility(View.VISIBLE);
                                            play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        Intent intent = new Intent(Launcher_Link.this, FullVideo.class);
                                                        intent.putExtra("link", dir.getAbsolutePath());
                                                        intent.putExtra("tipo", "local");
                                                        startActivity(intent);
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            });
                                        } else {
                                            // No local copy, so the download control is shown.
                                            // Tapping it rebuilds the same path and hands the
                                            // link, destination and views to Downloads.
                                            linear_dow.setVisibility(View.VISIBLE);
                                            img_baixar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    final File mediaStorageDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                                    final File dir2 = new File(mediaStorageDir, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " " + activity.getString(R.string.videos) + File.separator + Nome_Arquivo);
                                                    Downloads downloads = new Downloads();
                                                    downloads.Download(activity, Foto, dir2, img_baixar, txt_baixar, progress_video, play, linear_dow);

                                                }
                                            });

                                        }
                                    }
                                } else {
                                    // Image branch: the video thumbnail and play button are
                                    // hidden.
                                    img_video.setVisibility(View.GONE);
                                    play.setVisibility(View.GONE);
                                    if (Foto != null) {
                                        int i = Foto.lastIndexOf("/");
                                        link_download = Foto;
                                        if (i > 0) {
                                            Nome_Arquivo = Foto.substring((i + 1), Foto.length());
                                        }
                                    }
                                    final File mediaStorageDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                    // Same layout as the video path, but under the images folder
                                    // string.
                                    final File dir = new File(mediaStorageDir, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " " + activity.getString(R.string.imagem) + File.separator + Nome_Arquivo);
                                    // If the image is already saved, it is shown from the file
                                    // with the save controls hidden. Otherwise it is loaded from
                                    // the link, and the listener drives the spinner and save
                                    // button.
                                    if (!dir.exists()) {
                                        imageLoader.displayImage(Foto, img, new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                                // While loading, a placeholder is shown, the spinner
                                                // is visible and saving is not offered.
                                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                                                pg_arquivo.setVisibility(View.VISIBLE);
                                                bt_salvar.setVisibility(View.GONE);
                                                relative.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                // On a failed or cancelled load, the unavailable
                                                // image is shown and both the spinner and save
                                                // controls are hidden.
                                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_indisponivel));
                                                pg_arquivo.setVisibility(View.GONE);
                                                bt_salvar.setVisibility(View.GONE);
                                                relative.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                                // The save controls appear only after a successful
                                                // load, and never when Teste is "perfil".
                                                if (Teste != null && Teste.equals("perfil")) {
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
                                        img.setImageURI(Uri.fromFile(dir));
                                        bt_salvar.setVisibility(View.GONE);
                                        pg_arquivo.setVisibility(View.GONE);
                                        relative.setVisibility(View.GONE);
                                    }
                                }

                        } else {
                            // No dynamic link. For an ACTION_VIEW intent with data, the data
                            // string is loaded in a WebView with JavaScript enabled. For any other
                            // intent, the screen is left as it is.
                            Log.e("2", "getDynamicLink: no link found");
                            Intent intent = getIntent();
                            String action = intent.getAction();
                            String data = intent.getDataString();
                            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                                relative_imagem.setVisibility(View.GONE);
                                WebView wv = new WebView(Launcher_Link.this);
                                wv.getSettings().setJavaScriptEnabled(true);
                                wv.getSettings().setPluginState(WebSettings.PluginState.ON);
                                // Replaces the whole layout with the WebView. The view fields
                                // found earlier stay assigned but are no longer on screen.
                                setContentView(wv);
                                wv.loadUrl(data);
                            }
                        }
                        // Reached on every success path, including the WebView one and the one
                        // where nothing is shown.
                        FimDialogOK();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    //checar por erros
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // If the lookup fails, the spinner is dismissed and the activity closes.
                        Log.e("3", "getDynamicLink:onFailure", e);
                        FimDialogOK();
                        finish();
                    }
                });


        checker = new PermissionsChecker(this);


        // If any folder permission is missing, PermissionsActivity is opened. Otherwise the audio,
        // image and video folders are set up through Diversas.
        if (checker.lacksPermissions(Config.PERMISSIONS_PASTAS)) {
            startPermissionsActivity(Config.PERMISSIONS_PASTAS);
        } else {
            Diversas.PastaAudios(this);
            Diversas.PastaImagens(this);
            Diversas.PastaVideos(this);
        }


        bt_salvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For mp4 this handler only checks the connection and permission and starts
                // nothing. Video downloads go through img_baixar, and bt_salvar is hidden in that
                // branch.
                if (teste != null && teste.equals("mp4")) {

                    if (!VerificaConexao.testeConexao(Launcher_Link.this)) {
                        SnackBar.SnackAction(Launcher_Link.this, view, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());

                    } else if (!checkPermission()) {
                        requestPermission();
                    }

                } else {

                    // Image save path. With no connection, a snackbar offers the Wi-Fi picker.
                    // With the storage permission granted, DownloadService starts. Otherwise the
                    // permission is requested and the user must tap again.
                    if (!VerificaConexao.testeConexao(Launcher_Link.this)) {
                        SnackBar.SnackAction(Launcher_Link.this, view, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());

                    } else if (checkPermission()) {
                        startDownload();

                    } else {
                        requestPermission();
                    }
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up closes the activity. Every item returns true, so no selection is passed on to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Used as the snackbar action. It opens the system Wi-Fi picker by its action string and
     * ignores any failure, such as no activity handling it.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {

                try {
                    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                } catch (Exception ignored) {
                }

            }
        };
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of running the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so that AsyncTask, image loader and dialog callbacks that arrive later see
        // a destroyed activity and skip their view updates.
        instance = null;
        // Pairs with registerReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Each banner is destroyed in its own try, so a failure on one does not skip the others.
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
        // Both lines only request a collection from the runtime before the superclass teardown.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whichever banners were created. Unassigned ones stay null and are skipped.
        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception ignored) {
        }
        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception ignored) {
        }
        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Banners are paused in onStop rather than onPause, so they keep running while the
        // activity is only partly hidden.
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception ignored) {
        }
        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception ignored) {
        }
        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the counter stored under the adapter's key. A value of 5 or more loads the
     * interstitial, so "5" loads it and "4" does not. A missing key does nothing.
     */
    private void ExibirAnuncio(Context context) {

        if (PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null) {

            if (Integer.valueOf(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim()) >= 5) {

                Anuncio();
            }
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it arrives.
     */
    public void Anuncio() {

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adRequest = new AdRequest.Builder().build();

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Script", "onAdLoaded()");
                try {
                    // If show throws, the error is printed and the counter below is still reset.
                    interstitial.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resets the adapter-keyed counter to "0" only after a load. A failed load leaves
                // the counter unchanged, so the next opening tries again.
                PreferencesUtil.gravarPreference(Launcher_Link.this, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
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

        interstitial.loadAd(adRequest);
    }


    /**
     * Shows the progress views and hides the save controls before starting DownloadService, so its
     * progress broadcasts have visible targets. The service intent carries no extras.
     */
    private void startDownload() {

        pg_arquivo.setVisibility(View.VISIBLE);
        bt_salvar.setVisibility(View.GONE);
        relative.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);

        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void onReceive(Context context, Intent intent) {

            String mensagem = intent.getAction();

            // Only MESSAGE_PROGRESS intents are handled, and getAction must be non-null for the
            // equals call.
            if (mensagem.equals(MESSAGE_PROGRESS)) {

                Download download = intent.getParcelableExtra("download");
                mProgressBar.setProgress(download.getProgress());

                // At 100 the text switches to the completion message and the spinner hides. Below
                // 100 it shows the current and total sizes reported by the Download object.
                if (download.getProgress() == 100) {

                    mProgressText.setText("Download Completo");
                    pg_arquivo.setVisibility(View.GONE);

                } else {

                    mProgressText.setText(String.format("Downloaded (%d/%d) MB", download.getCurrentFileSize(), download.getTotalFileSize()));

                }
            }
        }
    };


    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app process reach
     * the receiver.
     */
    private void registerReceiver() {

        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted. It is the single check used before image
     * saves.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Shows the system request for WRITE_EXTERNAL_STORAGE.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }

    /**
     * Returns true only if the path can be opened for reading. A missing file, a directory or an
     * unreadable file all make the open throw, so the result is false. Closing the reader also
     * closes the underlying stream.
     */
    public boolean isFileExists(String filepath) {
        try {
            File f = new File(filepath);
            @SuppressWarnings("unused") FileInputStream is = new FileInputStream(f);
            @SuppressWarnings("unused") BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            reader.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens PermissionsActivity with request code 0 for the given permissions.
     */
    private void startPermissionsActivity(String[] permission) {
        PermissionsActivity.startActivityForResult(this, 0, permission);
    }

    /**
     * Inner class, so its callbacks can read the activity's instance field to tell whether the
     * screen still exists.
     */
    class Downloads {
        /**
         * Downloads Link into the file dir and switches the given views: the download icon and
         * text out, the donut progress in, then play afterwards.
         */
        public void Download(final Context context, final String Link, final File dir, ImageView img_dow, TextView txt_baixar, DonutProgress pg_dow, ImageView play, LinearLayout linear) {

            // Swaps the download icon and text for the donut progress before the task starts, but
            // only while the activity is alive.
            if (instance != null) {
                try {
                    if (img_dow.getVisibility() == View.VISIBLE) {
                        img_dow.setVisibility(View.GONE);
                    }
                    if (txt_baixar.getVisibility() == View.VISIBLE) {
                        txt_baixar.setVisibility(View.GONE);
                    }
                    if (pg_dow.getVisibility() == View.GONE) {
                        pg_dow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }

            final AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);

                    if (instance != null) {
                        // Progress values are percentages, so the maximum is fixed at 100.
                        pg_dow.setMax(100);
                        pg_dow.setProgress(values[0]);
                    }
                }

                @Override
                protected String doInBackground(Void... params) {

                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        // The length is taken from one connection, and the body is read through a
                        // second stream that url.openStream() opens.
                        URL url = new URL(Link);

                        URLConnection conexion = url.openConnection();
                        conexion.connect();

                        // This is -1 when the server sends no length, and then no progress is
                        // published.
                        int lenghtOfFile = conexion.getContentLength();

                        // input stream para leitura do arquivo
                        input = new BufferedInputStream(url.openStream());


                        // Any earlier copy is deleted before the new file is written.
                        if (dir.exists()) {
                            dir.delete();
                        }
                        output = new FileOutputStream(dir);

                        byte data[] = new byte[1024];

                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 512000 bytes of 1024000 publishes 50.
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;

                            // adicionando a porcentagem para o progressbar
                            if (lenghtOfFile > 0) // only if total length is known
                                publishProgress((int) ((total * 100) / lenghtOfFile));


                            // gravando no SD Card
                            output.write(data, 0, count);
                        }
                        output.flush(); // fechando
                        output.close();
                        input.close();

                    } catch (Exception ignored) {
                        // Once the output file exists, any failure deletes it. A file left at dir
                        // therefore means the copy finished, which onPostExecute relies on.
                        if (output != null) {
                            dir.delete();
                        }
                    } finally {
                        // These closes run on every path, including after a success that already
                        // closed both streams.
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The result is unused; success is signalled only by whether dir exists.
                    return null;
                }

                @Override
                protected void onPostExecute(String file_url) {
                    // Success test: the file survived doInBackground.
                    if (dir.exists()) {

                        if (instance != null) {

                            try {
                                // Restores the download icon and text and resets the progress, but
                                // only if the download area is still visible. play is then shown.
                                if (linear.getVisibility() != View.GONE) {
                                    linear.setVisibility(View.GONE);
                                    img_dow.setVisibility(View.VISIBLE);
                                    pg_dow.setVisibility(View.GONE);
                                    txt_baixar.setVisibility(View.VISIBLE);
                                    pg_dow.setProgress(0);
                                }
                            } catch (Exception ignored) {
                            }

                            try {
                                if (play.getVisibility() == View.GONE) {
                                    play.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignored) {
                            }

                        }

                        // The saved file and context are passed to Diversas.refreshGallery.
                        Diversas.refreshGallery(dir, context);

                        // Replaces the play handler. It now checks that the file still exists and
                        // is readable before opening it in FullVideo as a local video.
                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (dir.exists() && Diversas.isFileExists(dir.getAbsolutePath())) {
                                    try {
                                        Intent intent = new Intent(context, FullVideo.class);
                                        intent.putExtra("link", dir.getAbsolutePath());
                                        intent.putExtra("tipo", "local");
                                        context.startActivity(intent);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        });

                    } else {

                        // Failure: the download icon and text come back and the progress resets,
                        // so the user can try again.
                        if (instance != null) {
                            try {
                                img_dow.setVisibility(View.VISIBLE);
                                pg_dow.setVisibility(View.GONE);
                                txt_baixar.setVisibility(View.VISIBLE);
                                pg_dow.setProgress(0);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            };

            // The three null Void arguments are ignored by doInBackground. The task runs on
            // AsyncTask's default executor.
            task.execute(new Void[]{null, null, null});
        }
    }

}
