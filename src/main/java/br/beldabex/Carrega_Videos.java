package br.beldabex;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Picks a video from the device or records one (system intents), shows its thumbnail with a
 * message field and sends it, the video twin of Carrega_Imagens. The "activity" extra names the
 * screen that sends it, through that screen's static fields: chat (the room), chat_reservado (a
 * user in the room, optionally private), conversa_privada (Chat_Reservado_Activity) and
 * resposta_conversa_privada (Dialog_Responder_Mensagem).
 */
public class Carrega_Videos extends AppCompatActivity {

    public static AppCompatActivity activity;

    public Carrega_Videos() {
    }

    private Runnable envia_video = null;
    private Runnable envia_video_privado = null;

    public static Carrega_Videos instance;

    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts to the main looper, so it can be called from any thread.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Lets other classes close the current screen. activity must already be set, which means
     * onCreate has run.
     */
    public static void Sair() {
        instance = null;
        activity.finish();
    }

    /**
     * Request code of the pick-or-record chooser.
     */
    private static final int PEGAR_VIDEO = 100;

    private PermissionsChecker checker;

    private String activity_teste;

    /**
     * File path of the picked or recorded video, null until one is chosen. Kept in preferences
     * across recreation.
     */
    private static String uri_string = null;

    /**
     * "sim" or "nao", set from the checkbox.
     */
    private static String reservado;

    /**
     * The URI given to the caller: the chosen video file.
     */
    private static Uri mVideoUri;

    private EmojIconActions emojIcon;

    private Toolbar toolbar;

    private ImageLoader imageLoader;

    private ImagemCircular roundedImage;

    private static String Nick;
    private static String Id_destino;
    private static String FCM_DESTINO;
    private static String Foto;
    private static String Reservado;

    private View foot;

    //Banner

    private RelativeLayout linear_anuncio;

    private Menu mOptionsMenu;

    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;

    /**
     * True once any banner has loaded, which stops the fallback chain.
     */
    private static Boolean carregou = false;

    private EmojiconEditText edt_mensagem;

    private ImageView emojiButton;

    private ImageView img = null;

    private ImageView imgVideo;

    private ImageView bt_enviar;

    private CheckBox cb;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CarregaAnuncio();
    }

    /**
     * Loads the banner with the same fallback chain as Carrega_Imagens: if the first unit fails
     * and none has loaded yet, a second one in the fixed BANNER size is tried, then a third.
     */
    private void CarregaAnuncio() {
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();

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
                    adView_2 = new AdView(Carrega_Videos.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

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
                                adView_3 = new AdView(Carrega_Videos.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }
        });
        // Iniciar um carregamento genérico.
        adView_1.loadAd(adRequest);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carrega_videos);

        // Static and shared by every instance, so it is reset for each new screen.
        carregou = false;

        CarregaAnuncio();

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setSubtitle(getString(R.string.carregar_video));

        imgVideo = findViewById(R.id.imgVideo);
        edt_mensagem = findViewById(R.id.emojicon_edit_text);
        emojiButton = findViewById(R.id.emoji_btn);
        bt_enviar = findViewById(R.id.submit_btn);
        foot = findViewById(R.id.footer_layout);
        cb = findViewById(R.id.cbReservadamente);

        activity = this;

        instance = this;

        // Reset on every creation. onRestoreInstanceState refills it when the screen is recreated.
        uri_string = null;

        checker = new PermissionsChecker(this);

        Intent Logar = getIntent();

        activity_teste = Logar.getStringExtra("activity");

        bt_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnviarVideoClick();
            }
        });

        carregaEmogi();

        // The caller must send the "activity" extra, because a switch on a null String throws
        // NullPointerException.
        switch (activity_teste) {
            case "chat":
                // This runnable is run from onEnviarVideoClick, after the message text and URI
                // have been written to Chat_Activity's static fields.
                envia_video = new Chat_Activity().EnviarVideo();

                break;
            case "chat_reservado":
                // Defaults to "nao". The checkbox switches it between "sim" and "nao", and the
                // value is copied to Chat_Activity.reservado_arquivo on send.
                reservado = "nao";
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

                // The checkbox shows only when the user's preference is not "off" and the
                // recipient's value is not "off". A missing preference counts as on.
                if (PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado) == null || !PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado).trim().equals("off")) {
                    if (Reservado.equals("off")) {
                        cb.setVisibility(View.GONE);
                    } else {
                        cb.setVisibility(View.VISIBLE);
                    }
                } else {
                    cb.setVisibility(View.GONE);
                }

                envia_video_privado = new Chat_Activity().EnviarVideo_Privado();

                CarregaFoto();

                break;

            case "conversa_privada":
                cb.setVisibility(View.GONE);

                Nick = Logar.getStringExtra("nick");
                Foto = Logar.getStringExtra("foto");
                Id_destino = Logar.getStringExtra("id");

                envia_video_privado = new Chat_Reservado_Activity().EnviarVideo_Privado();

                CarregaFoto();

                break;

            case "resposta_conversa_privada":
                cb.setVisibility(View.GONE);

                Nick = Logar.getStringExtra("nick");
                Foto = Logar.getStringExtra("foto");
                Id_destino = Logar.getStringExtra("id");

                envia_video_privado = new Dialog_Responder_Mensagem().EnviarVideo_Privado();

                CarregaFoto();

                break;
        }
    }

    private void carregaEmogi() {
        //Emog
        View rootView = findViewById(R.id.root_view);
        emojIcon = new EmojIconActions(this, rootView, edt_mensagem, emojiButton);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_keyboard_white_24dp, R.drawable.ic_insert_emoticon_white_24dp);
    }

    /**
     * Puts the recipient's nick in the toolbar and a 40×40 round copy of the photo as its logo.
     * The default profile photo address means the user has no picture, so a round initial on a
     * colour derived from Id_destino is drawn instead.
     */
    private void CarregaFoto() {
        toolbar.setTitle(Nick);
        setSupportActionBar(toolbar);

        img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            if (!Foto.equals("http://app.example/imagens_perfil/perfil.jpg")) {
                imageLoader = ((CustomApplication) getApplication()).getImageLoader();
                imageLoader.displayImage(Foto, img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Videos.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Videos.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Videos.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        img.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Videos.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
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
                        .buildRound(letter, Diversas.RetornaCor(Carrega_Videos.this, Id_destino));

                img.setImageBitmap(Diversas.drawableToBitmap(drawable));
                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Carrega_Videos.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                getSupportActionBar().setLogo(roundedImage);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens one system chooser that offers the apps that pick a video and the camera that records
     * one. The result comes back through onActivityResult and then Result.
     */
    private void onLoadVideoClick() {

        // After a 400 ms Timer delay, this posts to the calling UI thread's Handler, where the
        // chooser is started.
        final android.os.Handler handler = new android.os.Handler();
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                handler.post(new Runnable() {
                    public void run() {
                        Intent pegar = new Intent(Intent.ACTION_GET_CONTENT);
                        pegar.setType("video/*");
                        Intent gravar = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        Intent escolher = Intent.createChooser(pegar, getString(R.string.selecione_video));
                        escolher.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{gravar});
                        try {
                            startActivityForResult(escolher, PEGAR_VIDEO);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        };

        timer.schedule(doAsynchronousTask, 400);

    }

    /**
     * Hands the video to the caller named by activity_teste through that caller's static fields,
     * then always finishes. The field writes must come before the run() calls.
     */
    private void onEnviarVideoClick() {

        // Nothing chosen yet, so there is nothing to send.
        if (uri_string == null) {
            return;
        }

        mVideoUri = Uri.fromFile(new File(uri_string));

        edt_mensagem = findViewById(R.id.emojicon_edit_text);

        switch (activity_teste) {
            case "chat":
                Chat_Activity.mensagem_envio_arquivo = edt_mensagem.getText().toString();

                Chat_Activity.stringMediaPath = mVideoUri;

                envia_video.run();

                finish();

                break;
            case "chat_reservado":
                // Disabled so the text cannot change while it is being copied out.
                edt_mensagem.setEnabled(false);

                Chat_Activity.FCM_DESTINO = FCM_DESTINO;

                Chat_Activity.para_envio_arquivo_reservado = Id_destino;

                Chat_Activity.fala_para_envio_arquivo_reservado = Nick;

                Chat_Activity.reservado_arquivo = reservado;

                Chat_Activity.mensagem_envio_arquivo_reservado = edt_mensagem.getText().toString();

                Chat_Activity.stringMediaPath = mVideoUri;

                envia_video_privado.run();

                finish();
                break;
            case "conversa_privada":
                edt_mensagem.setEnabled(false);

                // The video is sent only while the private chat screen's text field exists. The
                // activity finishes either way.
                if (Chat_Reservado_Activity.edt_mensagem != null) {

                    Chat_Reservado_Activity.edt_mensagem.setText(edt_mensagem.getText().toString());

                    Chat_Reservado_Activity.mensagem_envio_arquivo = edt_mensagem.getText().toString();

                    Chat_Reservado_Activity.stringMediaPath = mVideoUri;

                    envia_video_privado.run();

                }

                finish();

                break;
            case "resposta_conversa_privada":
                edt_mensagem.setEnabled(false);

                // Sent only while the reply dialog's text field exists. The activity finishes
                // either way.
                if (Dialog_Responder_Mensagem.edt_mensagem != null) {

                    Dialog_Responder_Mensagem.edt_mensagem.setText(edt_mensagem.getText().toString());

                    Dialog_Responder_Mensagem.mensagem_envio_arquivo = edt_mensagem.getText().toString();

                    Dialog_Responder_Mensagem.stringMediaPath = mVideoUri;

                    envia_video_privado.run();

                }

                finish();

                break;
        }
    }

    /**
     * Shows send and pick once a video is chosen. Does nothing before the menu exists.
     */
    private void menuEdit() {
        if (mOptionsMenu != null) {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The image screen's menu: "imagem" picks again and "ok" sends; delete and rotate do not
        // apply to a video and stay hidden.
        getMenuInflater().inflate(R.menu.imagem, menu);

        mOptionsMenu = menu;

        // Without the storage and camera permissions, the permission screen opens first. The
        // chooser is not reopened when it returns; the user picks again with the pick item.
        if (checker.lacksPermissions(Config.PERMISSIONS_CARREGA)) {
            startPermissionsActivity(Config.PERMISSIONS_CARREGA);
        } else {
            // A null uri_string means nothing has been chosen yet, so the chooser opens.
            if (uri_string == null) {

                onLoadVideoClick();

            }
            Diversas.PastaVideos(this);
        }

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
        try {
            mOptionsMenu.findItem(R.id.ok).setIcon(R.drawable.ic_send_white_24dp);
        } catch (Exception ignored) {
        }
        if (uri_string != null) {
            menuEdit();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.imagem:

                if (checker.lacksPermissions(Config.PERMISSIONS_CARREGA)) {
                    startPermissionsActivity(Config.PERMISSIONS_CARREGA);
                } else {

                    onLoadVideoClick();

                    Diversas.PastaVideos(this);
                }

                return true;
            case android.R.id.home:

                finish();

                return true;
            case R.id.ok:

                onEnviarVideoClick();

                return true;
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // As in Carrega_Imagens, the chosen path survives recreation only through a preference.
        outState.clear();

        try {
            PreferencesUtil.gravarPreference(activity, "uri_string_video", uri_string);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            uri_string = PreferencesUtil.recuperarPreference(activity, "uri_string_video");
        } catch (Exception ignored) {
        }

        if (uri_string != null) {

            InicioVideo();

        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handled 500 ms later on the UI thread, using the same Timer-then-Handler
        // pattern as Carrega_Imagens. This also receives the permission screen's result (request
        // code 0), which Result only logs.
        final android.os.Handler handler = new android.os.Handler();
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                handler.post(new Runnable() {
                    public void run() {

                        Result(requestCode, resultCode, data);

                    }
                });
            }
        };

        timer.schedule(doAsynchronousTask, 500);

    }

    public void Result(int requestCode, int resultCode, Intent data) {

        // Only the chooser's request code with RESULT_OK and a data Uri counts as a pick (or a
        // recording). The Uri becomes a file path, which is what the senders upload.
        if (requestCode == PEGAR_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {

            try {
                uri_string = Diversas.getFilePath(this, data.getData());
            } catch (Exception e) {
                uri_string = null;
            }

            if (uri_string != null) {

                InicioVideo();

            } else {
                Log.e("RESULT_OK", "Erro");

                Toast.makeText(this, getString(R.string.erroVideo), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("RESULT_OK", "Erro");
        }
    }

    /**
     * Shows the thumbnail of the chosen video, with the message field and the send items.
     */
    private void InicioVideo() {

        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(uri_string, MediaStore.Images.Thumbnails.MINI_KIND);

        if (thumb != null) {
            imgVideo.setImageBitmap(thumb);
        }

        menuEdit();

        foot.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {

        // The banner views are static, so they are destroyed explicitly here.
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

    private void startPermissionsActivity(String[] permission) {
        PermissionsActivity.startActivityForResult(this, 0, permission);
    }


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

    @Override
    protected void onStop() {

        // Banners are paused in onStop and resumed in onResume.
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
