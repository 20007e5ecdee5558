/*
 * Runs a pick-and-crop screen for images. Other screens open it with an "activity" extra that
 * names the caller mode, and the mode sets the crop shape, which footer controls show and where
 * the result goes. When no bitmap is preloaded, the options menu opens the image picker. The
 * picked path comes back through onActivityResult into Result, and InicioCrop loads it into the
 * crop view. The ok or send action runs SavePath, which crops to a file; onCropImageClick then
 * writes the bitmap and Uri into static fields of the caller, or runs a send Runnable, and
 * finishes. Delayed steps go through agendar and return to the main thread through a Handler,
 * InicioDialog and FimDialog toggle a busy dialog, and a three-step banner fallback runs
 * alongside.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import classes.diversas.util.Config;
import classes.diversas.util.Converte_Imagens;
import classes.diversas.util.Diversas;
import classes.diversas.util.ImagemCircular;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Much of the state is static, so it stays reachable from the static helpers Sair, InicioDialog
 * and FimDialog and across callbacks. Each onCreate resets uri_string, bmp and carregou and points
 * activity and instance at the new object, so values from an earlier instance are replaced before
 * use.
 */
public class Carrega_Imagens extends AppCompatActivity {

    /**
     * Handed to the picker as its preselected images and read back by onRestoreInstanceState.
     * Result fills its own local list of the same name, so Result never writes this field.
     */
    private static ArrayList<Image> images = new ArrayList<>();

    /**
     * Last created instance of this screen, set in onCreate. The static dialog helpers, Sair and
     * the picker launch all use it as their context.
     */
    public static AppCompatActivity activity;

    public Carrega_Imagens() {
    }

    /**
     * Send action taken from a new Chat_Activity in the chat mode. onCropImageClick runs it after
     * it fills Chat_Activity's message and media statics.
     */
    private Runnable envia_imagem = null;
    /**
     * Send action for the three private modes, taken from Chat_Activity, Chat_Reservado_Activity
     * or Dialog_Responder_Mensagem depending on the mode. It stays null in every other mode.
     */
    private Runnable envia_imagem_privado = null;

    public static Carrega_Imagens instance;

    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the runnable to the main looper's queue, so it runs on the UI thread even when called
     * from a worker thread.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Busy dialog. Each InicioDialog call replaces it, so FimDialog dismisses only the one most
     * recently stored here.
     */
    private static SpotsDialog pDialog = null;

    /**
     * Clears instance before finishing the activity held in the static field, so code that checks
     * instance sees null at once, before onDestroy runs.
     */
    public static void Sair() {
        instance = null;
        activity.finish();
    }

    /**
     * Starts a worker thread only to hop back onto the UI thread through activity.runOnUiThread,
     * where the dialog is built and shown. The dialog cannot be cancelled, so it stays up until
     * FimDialog runs. Any exception in either step is swallowed.
     */
    public static void InicioDialog() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            pDialog = new SpotsDialog(activity, R.style.Custom);
                            pDialog.setCancelable(false);
                            try {
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * Uses the same thread hop as InicioDialog and dismisses pDialog only while it is showing.
     * Errors such as a null pDialog are swallowed, so any load or crop callback can call it.
     */
    public static void FimDialog() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception | OutOfMemoryError ignored) {
                            }
                        }
                    });
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        }).start();
    }


    /**
     * Tests Config.PERMISSIONS_CARREGA before the picker opens. If any permission is missing,
     * PermissionsActivity starts instead of the picker.
     */
    private PermissionsChecker checker;

    /**
     * Caller mode from the intent extra "activity": perfil, sala, postagem, chat, chat_reservado,
     * conversa_privada or resposta_conversa_privada. onCreate, onCreateOptionsMenu, SavePath,
     * Excluir and onCropImageClick all branch on it.
     */
    private String activity_teste;

    /**
     * Bitmap read from the crop view after a save attempt, success or not. onCropImageClick hands
     * it to the perfil, sala and postagem callers.
     */
    private static Bitmap cropped;

    /**
     * Set to "1" once a picked path starts loading and back to null when no path is available. It
     * is only written in the code shown.
     */
    private String foto = null;

    /**
     * File path of the picked image. onCreate resets it, Result or onRestoreInstanceState fill it,
     * and onSaveInstanceState persists it through preferences. Null means nothing has been picked
     * yet, which makes onCreateOptionsMenu open the picker.
     */
    private static String uri_string = null;

    /**
     * Privacy flag for chat_reservado: "sim" while the checkbox is checked, "nao" otherwise. It is
     * copied to Chat_Activity.reservado_arquivo on send.
     */
    private static String reservado;
    /**
     * Output file name that SavePath chooses before each crop: a millisecond timestamp in some
     * message modes, temp.jpg otherwise.
     */
    private static String nome_temp = "temp.jpg";

    /**
     * File Uri of the picked image, built by InicioCrop. SavePath falls back to it when cropping
     * or saving fails.
     */
    private Uri uri;

    /**
     * Uri given to the caller: the saved crop file on success, or the original picked file after a
     * crop or save error.
     */
    private static Uri mCropImageUri;

    private RelativeLayout relative;

    private EmojIconActions emojIcon;

    private Toolbar toolbar;

    private ImageLoader imageLoader;

    private ImagemCircular roundedImage;

    /**
     * Existing image preloaded from Perfil_Activity or Criar_Salas_Activity. When it is non-null,
     * the menu shows it with a delete action instead of opening the picker.
     */
    private static Bitmap bmp;

    /**
     * Recipient data read from the intent in the private modes. It sets the toolbar title and
     * logo, and in chat_reservado it is copied to Chat_Activity on send.
     */
    private static String Nick;
    private static String Id_destino;
    private static String FCM_DESTINO;
    private static String Foto;
    private static String Reservado;

    private View foot;

    //Banner

    private RelativeLayout linear_anuncio;

    /**
     * Kept from onCreateOptionsMenu so later callbacks can toggle items. It is null until the menu
     * exists, which menuEdit and ErroCrop have to tolerate.
     */
    private Menu mOptionsMenu;

    /**
     * The three steps of the banner fallback chain. onResume, onStop and onDestroy resume, pause
     * or destroy whichever of them exist.
     */
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;

    /**
     * Set true when any banner step loads. A load failure advances the chain only while it is
     * still false.
     */
    private static Boolean carregou = false;

    private EmojiconEditText edt_mensagem;

    private ImageView emojiButton;

    private ImageView img = null;

    private ImageView bt_enviar;

    /**
     * Checkbox that drives reservado. It is shown only in chat_reservado, and only when both the
     * preference and the recipient extra allow it.
     */
    private CheckBox cb;

    /**
     * Crop view that loads the picked file, rotates it and writes the cropped JPEG.
     */
    private CropImageView mCropView;


    /**
     * Rebuilds the banner chain when the activity handles a configuration change itself instead of
     * being recreated. adView_1 tries a smart banner. If it fails while carregou is false, it is
     * destroyed and replaced by adView_2 with a standard banner, and a failure there brings in
     * adView_3. carregou is not reset here, so once any step has loaded, a failed reload does not
     * advance the chain.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        // Removing the old children first keeps only one banner inside the container.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // Criar um AdRequest e carregá-lo!
        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Defina com um AdListener
        final AdRequest finalAdRequest = adRequest;
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Stops a late failure from replacing a banner that another step has already
                // loaded.
                if (!carregou) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Carrega_Imagens.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    // Defina com um AdListener
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (!carregou) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Carrega_Imagens.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                // The last step reuses the same request. Its listener is not set,
                                // so the chain ends with this attempt.
                                adView_3.loadAd(finalAdRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        // Iniciar um carregamento genérico.
        adView_1.loadAd(adRequest);
    }

    /**
     * Builds the layout, starts the banner chain, sets the crop output limits and sets up the UI
     * for the mode named by the activity extra. It also resets the shared statics uri_string, bmp
     * and carregou, and points activity and instance at this object, before any later helper reads
     * them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carrega_imagens);

        // A banner left in the static field by an earlier instance is destroyed before the new one
        // replaces it.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // Criar um AdRequest e carregá-lo!
        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Defina com um AdListener
        final AdRequest finalAdRequest = adRequest;
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (!carregou) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Carrega_Imagens.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    // Defina com um AdListener
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (!carregou) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Carrega_Imagens.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(finalAdRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });


        // Iniciar um carregamento genérico.
        adView_1.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbar);

        mCropView = findViewById(R.id.cropImageView);

        // The listeners of the load just started fire on the main thread after onCreate returns,
        // so this reset still lands before their results.
        carregou = false;
        // API 21 and above allow output up to 900 by 1200, while lower versions cap it at 700 by
        // 1000. Both save as JPEG at quality 95.
        if (Build.VERSION.SDK_INT > 20) {
            mCropView.setCompressFormat(Bitmap.CompressFormat.JPEG);
            mCropView.setCompressQuality(95);
            mCropView.setOutputMaxSize(900, 1200);
        } else {
            mCropView.setCompressFormat(Bitmap.CompressFormat.JPEG);
            mCropView.setCompressQuality(95);
            mCropView.setOutputMaxSize(700, 1000);
        }
        setSupportActionBar(toolbar);
        toolbar.setSubtitle(getString(R.string.alertaCarregar));

        bmp = null;

        edt_mensagem = findViewById(R.id.emojicon_edit_text);
        emojiButton = findViewById(R.id.emoji_btn);
        bt_enviar = findViewById(R.id.submit_btn);
        foot = findViewById(R.id.footer_layout);
        relative = findViewById(R.id.relative);
        cb = findViewById(R.id.cbReservadamente);

        // Set before the switch because the picker launch and the dialog helpers reached later
        // read these statics.
        activity = this;

        instance = this;

        uri_string = null;

        checker = new PermissionsChecker(this);

        Intent Logar = getIntent();

        activity_teste = Logar.getStringExtra("activity");

        // Each case chooses the crop shape, the preloaded bitmap and the footer controls for its
        // caller. A mode with no case keeps the layout defaults.
        switch (activity_teste) {
            case "perfil":
                // Profile and room images are cropped square, and the message footer (relative) is
                // hidden because nothing is sent from these modes.
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                try {
                    // A non-null value means the caller already has an image, which
                    // onCreateOptionsMenu shows together with the delete item.
                    bmp = Perfil_Activity.bmpArquivo;
                } catch (Exception ignored) {
                }

                relative.setVisibility(View.GONE);

                break;
            case "sala":
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                try {
                    bmp = Criar_Salas_Activity.bmpArquivo;
                } catch (Exception ignored) {
                }

                relative.setVisibility(View.GONE);

                break;
            // Postagem keeps the crop view's default crop mode and hides the message footer.
            case "postagem":

                bmp = null;

                relative.setVisibility(View.GONE);

                break;
            case "chat":
                bmp = null;

                // The footer send button runs the same crop-and-save flow as the ok menu item.
                bt_enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SavePath();
                    }
                });

                // Creates a Chat_Activity object only to obtain its send Runnable.
                // onCropImageClick runs that Runnable after it fills Chat_Activity's static
                // fields.
                envia_imagem = new Chat_Activity().EnviarArquivo();

                carregaEmogi();

                break;
            case "chat_reservado":
                bmp = null;

                // Starts as "nao" so an unticked checkbox sends the non-reserved value.
                reservado = "nao";
                cb.setVisibility(View.VISIBLE);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            reservado = "sim";
                        } else {
                            reservado = "nao";
                        }
                    }
                });

                Nick = Logar.getStringExtra("nick");
                Id_destino = Logar.getStringExtra("id");
                Foto = Logar.getStringExtra("foto");
                Reservado = Logar.getStringExtra("reservado");
                FCM_DESTINO = Logar.getStringExtra("fcm_destino");

                // The checkbox shows only when the ativa_reservado preference is unset or not
                // "off" and the recipient's reservado extra is not "off". If either one is "off",
                // the checkbox is hidden.
                if (PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado) == null || !PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado).trim().equals("off")) {
                    if (Reservado.equals("off")) {
                        cb.setVisibility(View.GONE);
                    } else {
                        cb.setVisibility(View.VISIBLE);
                    }
                } else {
                    cb.setVisibility(View.GONE);
                }

                toolbar.setTitle(Nick);
                setSupportActionBar(toolbar);

                bt_enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SavePath();
                    }
                });

                envia_imagem_privado = new Chat_Activity().EnviarArquivo_Privado();

                carregaEmogi();

                // Off-screen ImageView used only as a holder, so the loaded photo can become a 40
                // by 40 circular toolbar logo.
                img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                try {
                    // Any photo URL other than the fixed default-photo address is loaded through
                    // the app's shared ImageLoader. The default address falls back to a letter
                    // avatar.
                    if (!Foto.equals("http://app.example/imagens_perfil/perfil.jpg")) {
                        imageLoader = ((CustomApplication) getApplication()).getImageLoader();
                        imageLoader.displayImage(Foto, img, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // Shows the perfil drawable as a placeholder logo. Failure and
                                // cancel reuse it, while completion reads whatever drawable the
                                // loader has put into img.
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }
                        });
                    } else {
                        // Takes the first character of the trimmed nick and draws it white, bold
                        // and upper-cased on a round background whose color Diversas.RetornaCor
                        // derives from the recipient id. An empty nick makes substring throw, and
                        // the catch then leaves the toolbar with no logo.
                        String letter = Nick.trim().toString().substring(0, 1);
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(40)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(letter, Diversas.RetornaCor(Carrega_Imagens.this, Id_destino));

                        img.setImageBitmap(Diversas.drawableToBitmap(drawable));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }
                } catch (Exception ignored) {
                }


                break;

            // Same toolbar and logo setup as chat_reservado, but without the checkbox or the
            // fcm_destino and reservado extras. The send Runnable comes from
            // Chat_Reservado_Activity.
            case "conversa_privada":
                bmp = null;

                cb.setVisibility(View.GONE);

                Nick = Logar.getStringExtra("nick");
                Foto = Logar.getStringExtra("foto");
                Id_destino = Logar.getStringExtra("id");

                toolbar.setTitle(Nick);
                setSupportActionBar(toolbar);

                bt_enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SavePath();
                    }
                });

                envia_imagem_privado = new Chat_Reservado_Activity().EnviarArquivo();

                carregaEmogi();

                img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                try {
                    if (!Foto.equals("http://app.example/imagens_perfil/perfil.jpg")) {
                        imageLoader = ((CustomApplication) getApplication()).getImageLoader();
                        imageLoader.displayImage(Foto, img, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }
                        });
                    } else {
                        String letter = Nick.trim().toString().substring(0, 1);
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(40)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(letter, Diversas.RetornaCor(Carrega_Imagens.this, Id_destino));

                        img.setImageBitmap(Diversas.drawableToBitmap(drawable));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }
                } catch (Exception ignored) {
                }


                break;

            // Same as conversa_privada, but the send Runnable and the statics written later belong
            // to Dialog_Responder_Mensagem.
            case "resposta_conversa_privada":
                bmp = null;

                cb.setVisibility(View.GONE);

                Nick = Logar.getStringExtra("nick");
                Foto = Logar.getStringExtra("foto");
                Id_destino = Logar.getStringExtra("id");

                toolbar.setTitle(Nick);
                setSupportActionBar(toolbar);

                bt_enviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SavePath();
                    }
                });

                envia_imagem_privado = new Dialog_Responder_Mensagem().EnviarArquivo();

                carregaEmogi();

                img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                try {
                    if (!Foto.equals("http://app.example/imagens_perfil/perfil.jpg")) {
                        imageLoader = ((CustomApplication) getApplication()).getImageLoader();
                        imageLoader.displayImage(Foto, img, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                                getSupportActionBar().setLogo(roundedImage);
                            }
                        });
                    } else {
                        String letter = Nick.trim().toString().substring(0, 1);
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(40)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(letter, Diversas.RetornaCor(Carrega_Imagens.this, Id_destino));

                        img.setImageBitmap(Diversas.drawableToBitmap(drawable));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Imagens.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }
                } catch (Exception ignored) {
                }


                break;
        }


        linear_anuncio = findViewById(R.id.linerAnuncio);


    }

    /**
     * Wires the emoji keyboard toggle between the message field and the emoji button under
     * root_view, with separate icons for its keyboard and emoji states. Only the modes that keep
     * the message footer call it.
     */
    private void carregaEmogi() {
        //Emog
        View rootView = findViewById(R.id.root_view);
        emojIcon = new EmojIconActions(this, rootView, edt_mensagem, emojiButton);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_keyboard_white_24dp, R.drawable.ic_insert_emoticon_white_24dp);
    }

    /**
     * Delete action for an existing image. It resets the caller's preview to a default drawable
     * and clears the caller's bitmap and photo fields. Perfil also restores the file name
     * perfil.jpg, sala sets Foto to "0", and other modes change nothing.
     */
    private void Excluir() {

        if (activity_teste.equals("perfil")) {
            Perfil_Activity.imgPerfil.setImageResource(R.drawable.perfil);
            Perfil_Activity.bmpArquivo = null;
            Perfil_Activity.Foto = null;
            Perfil_Activity.Nome_Arquivo = "perfil.jpg";
        } else if (activity_teste.equals("sala")) {
            Criar_Salas_Activity.imgIcone.setImageResource(R.drawable.imagem);
            Criar_Salas_Activity.bmpArquivo = null;
            Criar_Salas_Activity.Foto = "0";
        }

    }

    /**
     * Opens the single-image picker in folder mode with a camera button after 400 ms. The launch
     * is posted through a Handler made on the calling thread, so it runs on the main thread when
     * called from the menu. The pick comes back in onActivityResult.
     */
    private void onLoadImageClick() {

        final android.os.Handler handler = new android.os.Handler();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @SuppressLint("ResourceType")
                    public void run() {

                        // The toolbar color is read as a string from the colorPrimary color
                        // resource, which is what the ResourceType suppression allows.
                        ImagePicker.with(activity)                         //  Initialize ImagePicker with activity
                                .setToolbarColor(activity.getResources().getString(R.color.colorPrimary))         //  Toolbar color
                                .setStatusBarColor("#000000")       //  StatusBar color
                                .setToolbarTextColor("#FFFFFF")     //  Toolbar text color
                                .setToolbarIconColor("#FFFFFF")     //  Toolbar icon color
                                .setProgressBarColor("#4B0082")     //  ProgressBar color
                                .setBackgroundColor("#FFFFFF")      //  Background color
                                .setCameraOnly(false)               //  Camera mode
                                .setMultipleMode(false)             //  Select multiple images or single image
                                .setFolderMode(true)                //  Folder mode
                                .setShowCamera(true)                //  Show camera button
                                .setFolderTitle("Selecione o Album")           //  Folder title
                                .setImageTitle("Selecione a Imagem")          //  Image title
                                .setSavePath("Camera")         //  Image capture folder name
                                .setSelectedImages(images)                   //  Selected images
                                .setKeepScreenOn(true)              //  Keep screen on when selecting images
                                .start();
                    }
                });
            }
        };

        agendar(doAsynchronousTask, 400);

    }

    /**
     * Hands the crop result to the caller named by activity_teste, then finishes. Image modes
     * write cropped and a file path into the caller's statics. Message modes fill the caller's
     * message statics, set the media Uri and run the send Runnable saved in onCreate. It runs from
     * SavePath's callbacks after cropped and mCropImageUri are set.
     */
    private void onCropImageClick() {

        edt_mensagem = findViewById(R.id.emojicon_edit_text);

        switch (activity_teste) {
            case "perfil":
                // If the profile preview no longer exists, nothing is written back, but the screen
                // still finishes.
                if (Perfil_Activity.imgPerfil != null) {
                    try {
                        Perfil_Activity.imgPerfil.setImageBitmap(cropped);
                    } catch (Exception ignored) {
                    }

                    Perfil_Activity.bmpArquivo = cropped;

                    try {
                        // getPath gives the raw path, which Diversas.getFilePath then replaces. If
                        // either call throws, getFilePath is tried once more, and a
                        // URISyntaxException there leaves Foto as last assigned.
                        Perfil_Activity.Foto = mCropImageUri.getPath();
                        Perfil_Activity.Foto = Diversas.getFilePath(this, mCropImageUri);
                    } catch (Exception ignored) {
                        try {
                            Perfil_Activity.Foto = Diversas.getFilePath(this, mCropImageUri);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Replaces the perfil.jpg name that Excluir restores.
                    Perfil_Activity.Nome_Arquivo = "foto";

                }
                finish();
                break;
            case "sala":

                if (Criar_Salas_Activity.imgIcone != null) {
                    try {
                        Criar_Salas_Activity.imgIcone.setImageBitmap(cropped);
                    } catch (Exception ignored) {
                    }

                    Criar_Salas_Activity.bmpArquivo = cropped;

                    try {
                        // Only the raw path is kept here. Diversas.getFilePath runs only if
                        // getPath throws.
                        Criar_Salas_Activity.Foto = mCropImageUri.getPath();
                    } catch (Exception ignored) {
                        try {
                            Criar_Salas_Activity.Foto = Diversas.getFilePath(this, mCropImageUri);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                }

                finish();
                break;
            case "postagem":

                if (Publicar_Activity.imgPublicar != null) {
                    try {
                        Publicar_Activity.imgPublicar.setImageBitmap(cropped);
                    } catch (Exception ignored) {
                    }

                    Publicar_Activity.bmpArquivo = cropped;

                    try {
                        Publicar_Activity.Foto = mCropImageUri.getPath();
                    } catch (Exception ignored) {
                        try {
                            Publicar_Activity.Foto = Diversas.getFilePath(this, mCropImageUri);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                }

                finish();
                break;
            case "chat":
                // The message text and the media Uri are stored before envia_imagem runs, and the
                // screen finishes right after.
                Chat_Activity.mensagem_envio_arquivo = edt_mensagem.getText().toString();


                Chat_Activity.stringMediaPath = mCropImageUri;

                envia_imagem.run();

                finish();

                break;
            case "chat_reservado":
                edt_mensagem.setEnabled(false);

                // The fcm_destino value, recipient id, nick, reservado flag and message text are
                // all copied into Chat_Activity before envia_imagem_privado runs.
                Chat_Activity.FCM_DESTINO = FCM_DESTINO;

                Chat_Activity.para_envio_arquivo_reservado = Id_destino;

                Chat_Activity.fala_para_envio_arquivo_reservado = Nick;

                Chat_Activity.reservado_arquivo = reservado;

                Chat_Activity.mensagem_envio_arquivo_reservado = edt_mensagem.getText().toString();


                Chat_Activity.stringMediaPath = mCropImageUri;

                envia_imagem_privado.run();

                finish();
                break;
            case "conversa_privada":
                edt_mensagem.setEnabled(false);

                // Sends only while Chat_Reservado_Activity's message field exists. Otherwise the
                // screen just finishes and nothing is sent.
                if (Chat_Reservado_Activity.edt_mensagem != null) {

                    Chat_Reservado_Activity.edt_mensagem.setText(edt_mensagem.getText().toString());

                    Chat_Reservado_Activity.mensagem_envio_arquivo = edt_mensagem.getText().toString();


                    Chat_Reservado_Activity.stringMediaPath = mCropImageUri;

                    envia_imagem_privado.run();

                }

                finish();

                break;
            case "resposta_conversa_privada":
                edt_mensagem.setEnabled(false);

                // Same rule as above: without Dialog_Responder_Mensagem's message field, nothing
                // is sent.
                if (Dialog_Responder_Mensagem.edt_mensagem != null) {

                    Dialog_Responder_Mensagem.edt_mensagem.setText(edt_mensagem.getText().toString());

                    Dialog_Responder_Mensagem.mensagem_envio_arquivo = edt_mensagem.getText().toString();


                    Dialog_Responder_Mensagem.stringMediaPath = mCropImageUri;

                    envia_imagem_privado.run();

                }

                finish();

                break;
        }
    }

    /**
     * Shows the rotate, ok and pick items once an image is loaded. Each lookup sits in its own
     * try, so one missing item does not stop the others.
     */
    private void menuEdit() {
        if (mOptionsMenu != null) {
            try {
                mOptionsMenu.findItem(R.id.rodar).setVisible(true);
            } catch (Exception ignored) {
            }
            try {
                mOptionsMenu.findItem(R.id.ok).setVisible(true);
            } catch (Exception ignored) {
            }
            try {
                mOptionsMenu.findItem(R.id.imagem).setVisible(true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Besides building the menu, this starts the screen's flow: it shows a preloaded bitmap or
     * opens the picker at the point where the menu items exist to be toggled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.imagem, menu);

        mOptionsMenu = menu;

        // Preloaded image: it is shown with only delete visible, so it can be removed but not
        // re-cropped until a new image is picked.
        if (bmp != null) {
            try {
                mCropView.setImageBitmap(bmp);
            } catch (Exception ignored) {
            }
            try {
                mOptionsMenu.findItem(R.id.excluir).setVisible(true);
            } catch (Exception ignored) {
            }
            try {
                mOptionsMenu.findItem(R.id.rodar).setVisible(false);
            } catch (Exception ignored) {
            }
            try {
                mOptionsMenu.findItem(R.id.ok).setVisible(false);
            } catch (Exception ignored) {
            }
        } else {

            // Missing permissions start PermissionsActivity with request code 0. That result
            // reaches Result, which accepts only code 100, so it is just logged.
            if (checker.lacksPermissions(Config.PERMISSIONS_CARREGA)) {
                startPermissionsActivity(Config.PERMISSIONS_CARREGA);
            } else {
                // With no picked path the picker opens. A path that is already present shows the
                // edit items instead.
                if (uri_string == null) {

                    onLoadImageClick();

                } else {
                    menuEdit();
                }
                Diversas.PastaImagens(this);
            }

            // These hides run after the menuEdit call above and undo it, which is why menuEdit is
            // called again below.
            try {
                mOptionsMenu.findItem(R.id.excluir).setVisible(false);
            } catch (Exception ignored) {
            }
            try {
                mOptionsMenu.findItem(R.id.rodar).setVisible(false);
            } catch (Exception ignored) {
            }
            try {
                mOptionsMenu.findItem(R.id.ok).setVisible(false);
            } catch (Exception ignored) {
            }

            // In the four message modes, ok gets a send icon because it both crops and sends.
            if (activity_teste.equals("chat") || activity_teste.equals("chat_reservado") || activity_teste.equals("conversa_privada") || activity_teste.equals("resposta_conversa_privada")) {
                try {
                    mOptionsMenu.findItem(R.id.ok).setIcon(R.drawable.ic_send_white_24dp);
                } catch (Exception ignored) {
                }
            }

            // A restored pick keeps the edit items.
            if (uri_string != null && !checker.lacksPermissions(Config.PERMISSIONS_CARREGA)) {
                menuEdit();
            }
        }

        return true;
    }

    /**
     * Every branch returns true, including items not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Picking again goes through the same permission check as the first pick.
            case R.id.imagem:

                if (checker.lacksPermissions(Config.PERMISSIONS_CARREGA)) {
                    startPermissionsActivity(Config.PERMISSIONS_CARREGA);
                } else {

                    onLoadImageClick();

                    Diversas.PastaImagens(this);
                }

                return true;
            case R.id.rodar:

                // Each tap turns the loaded image 90 degrees before it is cropped.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);

                Log.e("Girar", "Girar imagem");

                return true;
            case android.R.id.home:

                finish();

                return true;
            case R.id.excluir:
                Excluir();
                finish();
                return true;
            case R.id.ok:
                // SavePath only schedules the crop 400 ms later, so this assignment runs before
                // the crop, and in every mode, not only perfil.
                SavePath();

                Perfil_Activity.Nome_Arquivo = "foto";

                return true;
        }
        return true;
    }

    /**
     * Clears the bundle after super has filled it, so no view state is kept in it. Only uri_string
     * is stored, in preferences, where onRestoreInstanceState reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.clear();

        try {
            PreferencesUtil.gravarPreference(activity, "uri_string", uri_string);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the picked path back from preferences, then lets any entry in the static images list
     * override it, keeping the last. With a path, it reloads the crop view and shows the edit
     * items and the footer. Otherwise it logs and clears foto.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            uri_string = PreferencesUtil.recuperarPreference(activity, "uri_string");
        } catch (Exception ignored) {
        }

        for (Image image : images) {
            uri_string = image.getPath();
        }

        if (uri_string != null) {

            InicioCrop();

            foto = "1";

            menuEdit();

            foot.setVisibility(View.VISIBLE);

        } else {
            Log.e("RESULT_OK", "Erro");

            foto = null;
        }

        // super runs last, with the bundle that onSaveInstanceState cleared.
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Defers Result by 500 ms through agendar and posts it back through a Handler made here, so
     * Result runs on the UI thread after this method has returned.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final android.os.Handler handler = new android.os.Handler();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        Result(requestCode, resultCode, data);

                    }
                });
            }
        };

        agendar(doAsynchronousTask, 500);

    }

    /**
     * Accepts only request code 100 with RESULT_OK and non-null data. The images come from the
     * ImagePickerImages extra, and the loop keeps the last path. A null list throws inside the try
     * and leaves uri_string as it was.
     */
    public void Result(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");

            try {
                for (Image image : images) {
                    uri_string = image.getPath();
                }
            } catch (Exception ignored) {
            }

            // A path starts loading into the crop view, reveals the edit items and shows the
            // message footer.
            if (uri_string != null) {

                InicioCrop();

                foto = "1";

                menuEdit();

                foot.setVisibility(View.VISIBLE);

            } else {
                Log.e("RESULT_OK", "Erro");

                foto = null;
            }
        } else {
            Log.e("RESULT_OK", "Erro");

            foto = null;
        }
    }

    /**
     * Returns the menu to the pick-only state after a failed load, so another image can be chosen.
     * Only the first lookup checks for a null menu; the rest rely on their catch blocks.
     */
    private void ErroCrop() {
        if (mOptionsMenu != null) {
            try {
                mOptionsMenu.findItem(R.id.excluir).setVisible(false);
            } catch (Exception ignored) {
            }
        }
        try {
            mOptionsMenu.findItem(R.id.rodar).setVisible(false);
        } catch (Exception ignored) {
        }
        try {
            mOptionsMenu.findItem(R.id.ok).setVisible(false);
        } catch (Exception ignored) {
        }
        try {
            mOptionsMenu.findItem(R.id.imagem).setVisible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the busy dialog, turns uri_string into a file Uri and loads it into the crop view. The
     * load callbacks hide the dialog, and on error they reset the menu and show a toast. uri is
     * kept because SavePath falls back to it.
     */
    private void InicioCrop() {

        InicioDialog();

        if (uri_string != null) {

            try {
                uri = Uri.fromFile(new File(uri_string));
                Log.e("file ", "ok");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("File", " erro");
                ErroCrop();

                Toast.makeText(this, "Erro ao Carregar a Imagem!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog opened above stays up until one of these LoadCallback methods calls
            // FimDialog.
            mCropView.startLoad(uri, new LoadCallback() {
                @Override
                public void onSuccess() {

                    FimDialog();
                    Log.e("startLoad", "Sucess");
                }

                @Override
                public void onError() {

                    FimDialog();
                    Log.e("startLoad", "Erro");
                    ErroCrop();

                    Toast.makeText(Carrega_Imagens.this, "Erro ao Carregar a Imagem!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            // With no path, the menu goes back to pick-only and a toast reports the error.
            ErroCrop();

            Toast.makeText(this, "Erro ao Carregar a Imagem!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * After 400 ms, posted through a Handler made on the calling thread, it shows the dialog and
     * asks the crop view to crop and save into the app's image folder on external storage. Every
     * failure path still calls onCropImageClick with the original picked Uri, so the caller
     * receives the uncropped file.
     */
    private void SavePath() {
        final Handler handler = new Handler();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        InicioDialog();

                        File rootDir = Environment.getExternalStorageDirectory().getAbsoluteFile();

                        // chat, conversa_privada and resposta_conversa_privada get a file name
                        // from the current time to the millisecond, so consecutive sends do not
                        // overwrite each other's file. chat_reservado and the image modes reuse
                        // temp.jpg.
                        if (activity_teste.equals("chat") || activity_teste.equals("conversa_privada") || activity_teste.equals("resposta_conversa_privada")) {
                            nome_temp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".jpg";
                        } else {
                            nome_temp = "temp.jpg";
                        }

                        // Built as external storage root, then a folder named after the app, then
                        // a folder of the app name, a space and the imagem string, then nome_temp.
                        final File temp = new File(rootDir, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " " + activity.getString(R.string.imagem) + File.separator + nome_temp);

                        mCropView.startCrop(Uri.fromFile(temp),
                                new CropCallback() {
                                    // A successful crop only logs. The hand-off waits for the
                                    // SaveCallback.
                                    @Override
                                    public void onSuccess(Bitmap cropped) {
                                        Log.e("startCrop", "Sucess");
                                    }

                                    // When cropping fails, the original picked file is used, so
                                    // the caller still gets an image and cropped holds whatever
                                    // the view returns.
                                    @Override
                                    public void onError() {
                                        FimDialog();
                                        Log.e("startCrop", "Error");
                                        mCropImageUri = uri;

                                        Log.e("SaveCallback", "Sucess Erro");
                                        cropped = mCropView.getCroppedBitmap();
                                        if (mCropImageUri != null) {
                                            onCropImageClick();
                                        }
                                    }
                                },
                                new SaveCallback() {
                                    // The result Uri is rebuilt from temp, and outputUri is not
                                    // read.
                                    @Override
                                    public void onSuccess(Uri outputUri) {
                                        mCropImageUri = Uri.fromFile(temp);
                                        Log.e("SaveCallback", "Sucess");
                                        cropped = mCropView.getCroppedBitmap();
                                        if (mCropImageUri != null) {
                                            onCropImageClick();
                                        }
                                        // Dismissal comes after onCropImageClick, which has
                                        // already called finish.
                                        FimDialog();
                                    }

                                    // When saving fails, it falls back to the original picked
                                    // file, as the crop error path does.
                                    @Override
                                    public void onError() {
                                        FimDialog();
                                        mCropImageUri = uri;
                                        cropped = mCropView.getCroppedBitmap();
                                        if (mCropImageUri != null) {
                                            onCropImageClick();
                                        }
                                        Log.e("SaveCallback", "Erro");
                                    }
                                });
                    }
                });
            }
        };

        agendar(doAsynchronousTask, 400);

    }

    /**
     * Runs the task once after the delay on a new Timer, then cancels that Timer.
     */
    private static void agendar(final TimerTask task, long delay) {
        // One new Timer thread per call. Cancelling it in finally ends that thread even when the
        // task throws.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delay);
    }

    /**
     * Destroys whichever banner steps exist, each in its own try, then clears instance and asks
     * for garbage collection before super.
     */
    @Override
    protected void onDestroy() {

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

        instance = null;

        System.gc();

        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    /**
     * Launches PermissionsActivity for the given list with request code 0.
     */
    private void startPermissionsActivity(String[] permission) {
        PermissionsActivity.startActivityForResult(this, 0, permission);
    }


    /**
     * Resumes every banner step that exists. A failure in one does not stop the others.
     */
    @Override
    protected void onResume() {

        super.onResume();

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

    /**
     * Pauses banners in onStop, not onPause, so they keep running while the screen is only partly
     * covered.
     */
    @Override
    protected void onStop() {

        super.onStop();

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

}
