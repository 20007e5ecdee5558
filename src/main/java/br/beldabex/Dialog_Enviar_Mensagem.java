/*
 * Drives the "write to one user" dialog. onCreate copies the intent extras into static fields,
 * draws the avatar or initials, sets the private checkbox, and swaps the send and mic buttons as
 * text and permission change. Holding the mic runs startrecord. Releasing runs finishRecord and
 * sliding left runs cancelRecord; both go through stoprecord, and onInfo fakes the release when
 * the recorder hits a limit. Sending copies the destination into Chat_Activity's static fields,
 * runs its sender on this thread and finishes, while mOutputFile and Nome_Audio stay static for
 * Chat_Activity to read.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.FrameLayoutFixed;
import classes.diversas.util.MediaPlayer_Util;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.ViewProxy;

import com.amulyakhare.textdrawable.TextDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Writes to one user of the open room, the room twin of Dialog_Responder_Mensagem. Opened from a
 * user's card, the online list or a gallery with the extras foto, nick, id, status_perfil,
 * reservado and fcm_destino. A text goes to the room addressed to that user, or private in the
 * room when the checkbox is ticked (shown only when both sides accept private messages). Holding
 * the mic button records a voice message; sliding left cancels it. Either is handed to
 * Chat_Activity's senders through its static fields, and the dialog closes.
 */
public class Dialog_Enviar_Mensagem extends AppCompatActivity implements MediaRecorder.OnInfoListener {

    /**
     * Recordings shorter than this many milliseconds are deleted in finishRecord instead of sent.
     */
    private final int MIN_INTERVAL_TIME = 1100;
    /**
     * Passed to setMaxDuration in milliseconds, so a recording stops after 500 seconds, about 8
     * minutes 20 seconds, through onInfo.
     */
    private final int MAX_INTERVAL_TIME = 500000;
    /**
     * Passed to setMaxFileSize in bytes, so a recording also stops at about 3 MB, through onInfo.
     */
    private final int MAX_FILE_SIZE = 3000000;

    /**
     * Both point at the open dialog; Sair finishes it through activity, and onDestroy clears only
     * instance.
     */
    public static Dialog_Enviar_Mensagem instance;
    public static AppCompatActivity activity;
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * The last recording and its name, read by Chat_Activity.EnviarAudio_Privada.
     */
    public static File mOutputFile;
    public static String Nome_Audio;

    /**
     * Static, so each onCreate overwrites them with the newest dialog's extras and the senders
     * read whatever was set last.
     */
    private static String Nick, Foto, Id_Destino, Status_Perfil, Reservado, FCM_DESTINO, Id_Cadastro;
    /**
     * "sim" or "nao", set from the checkbox.
     */
    private static String reservado = "nao";

    private PermissionsChecker checker;
    private ImageLoader imageLoader;
    private CircleImageView imgfoto;
    private ImageView imgNick;
    private TextView txtnick;
    private TextView txtsub_nick;
    private ProgressBar pgr;
    private CheckBox cb;
    private EmojiconEditText edt_mensagem;
    private ImageView emojiButton;
    private ImageView bt_enviar;
    private EmojIconActions emojIcon;

    private ImageButton audioSendButton;
    private FrameLayoutFixed linear_rec;
    private View recordPanel;
    private View slideText;
    private TextView recordTimeText;
    /**
     * -1 means no slide is being tracked; otherwise it holds the finger x, in the button's parent
     * coordinates, where the slide began.
     */
    private float startedDraggingX = -1;
    /**
     * How far left, in pixels, the finger may slide before the recording is cancelled; recomputed
     * when a slide starts and kept within dp(80).
     */
    private float distCanMove = dp(80);
    private long startTime = 0L;
    private long timeInMilliseconds = 0L;
    /**
     * Never changed in the shown code, so updatedTime always equals the elapsed time.
     */
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    private Timer timer1;
    private MediaRecorder mRecorder;
    /**
     * True from the mic press until a cancel, a failed start or a recorder limit; finishRecord
     * sends only while it is true.
     */
    private Boolean Enviar_Audio;

    /**
     * Posts to the main looper, so any thread can use it to touch views.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Converts dp to whole pixels with the system display density, rounding up; at density 2.0,
     * dp(80) is ceil(160) = 160 px.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    /**
     * Closes the dialog, for example when its room closes.
     */
    public static void Sair() {
        // activity is left set, so a second call would finish the already finished dialog again.
        instance = null;
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enviar_mensagem);

        // Kept static so Sair and the image callbacks can reach this dialog.
        activity = this;
        instance = this;

        //permissão
        checker = new PermissionsChecker(this);

        imgfoto = (CircleImageView) findViewById(R.id.imgFoto);
        imgNick = (ImageView) findViewById(R.id.imgNick);
        txtnick = (TextView) findViewById(R.id.txtNick);
        txtsub_nick = (TextView) findViewById(R.id.txtSubNick);
        pgr = (ProgressBar) findViewById(R.id.pb);
        cb = (CheckBox) findViewById(R.id.cbReservadamente);
        edt_mensagem = (EmojiconEditText) findViewById(R.id.emojicon_edit_text);
        emojiButton = (ImageView) findViewById(R.id.emoji_btn);
        bt_enviar = (ImageView) findViewById(R.id.submit_btn);
        linear_rec = (FrameLayoutFixed) findViewById(R.id.record_panel);
        recordPanel = findViewById(R.id.record_panel);
        slideText = findViewById(R.id.slideText);
        recordTimeText = (TextView) findViewById(R.id.recording_time_text);
        audioSendButton = (ImageButton) findViewById(R.id.chat_audio_send_button);

        //emojicon
        final View rootView = findViewById(R.id.root_view);
        emojIcon = new EmojIconActions(this, rootView, edt_mensagem, emojiButton);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_keyboard_black_24dp, R.drawable.ic_insert_emoticon_black_24dp);

        Id_Cadastro = PreferencesUtil.recuperarPreference(this, "id_cadastro");

        // pega foto / nick / id / status do destinatario
        Intent it = getIntent();
        Foto = it.getStringExtra("foto");
        Nick = it.getStringExtra("nick");
        Id_Destino = it.getStringExtra("id");
        Status_Perfil = it.getStringExtra("status_perfil");
        Reservado = it.getStringExtra("reservado");
        FCM_DESTINO = it.getStringExtra("fcm_destino");

        txtnick.setText(Nick);

        // "off" shows offline, "exc" shows the disabled-account text, and any other value leaves
        // the sub-nick as the layout has it.
        if (Status_Perfil != null) {
            switch (Status_Perfil) {
                case "off":
                    txtsub_nick.setText("offline");
                    break;
                case "exc":
                    txtsub_nick.setText(getString(R.string.conta_desativada));
                    break;
            }
        }

        // The private checkbox shows only when my preference is not "off" and the user's
        // "reservado" extra is not "off", as in Carrega_Imagens. A missing preference counts as on.
        reservado = "nao";
        if ((PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado) == null || !PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado).trim().equals("off")) && !"off".equals(Reservado)) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // reservado is static and outlives earlier dialogs, which is why it is set to "nao" just
        // before the box is wired; after that, only this listener changes it.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reservado = "sim";
                } else {
                    reservado = "nao";
                }
            }
        });

        try {
            // With no photo, or the fixed default address, the initials badge is drawn instead of
            // loading an image.
            if (Foto != null && !Foto.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg")) {

                imageLoader = ((CustomApplication) getApplication()).getImageLoader();
                imageLoader.displayImage(Foto, imgfoto, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        pgr.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        pgr.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        pgr.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        pgr.setVisibility(View.GONE);
                    }
                });

            } else {

                pgr.setVisibility(View.GONE);
                imgfoto.setVisibility(View.INVISIBLE);
                // The first letter of the trimmed nick; a null or empty nick throws here, the
                // catch below swallows it, and the badge is not shown.
                String Iniciais = (Nick.trim().toString().substring(0, 1));
                // The badge colour comes from Diversas.RetornaCor for the destination id, so the
                // same user gets the same colour.
                int cor = Diversas.RetornaCor(this, Id_Destino);
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(30) /* size in px */
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(Iniciais, cor);

                imgNick.setImageDrawable(drawable);
                imgNick.setVisibility(View.VISIBLE);
            }

        } catch (Exception | OutOfMemoryError e) {

        } //fim try/catch

        edt_mensagem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send shows while there is text; the mic shows otherwise, when it may record.
                if (!edt_mensagem.getText().toString().isEmpty()) {
                    if (audioSendButton.getVisibility() != View.GONE) {
                        audioSendButton.setVisibility(View.GONE);
                    }
                    bt_enviar.setVisibility(View.VISIBLE);
                } else if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {
                    audioSendButton.setVisibility(View.GONE);
                    bt_enviar.setVisibility(View.VISIBLE);
                } else {
                    if (audioSendButton.getVisibility() != View.VISIBLE) {
                        audioSendButton.setVisibility(View.VISIBLE);
                    }
                    bt_enviar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Asks for the audio permission with request code 0; until it is granted, only the send
        // button shows. The watcher checks again on each edit, so the mic comes back once the
        // field is emptied after granting.
        if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {
            startPermissionsActivity(Config.PERMISSIONS_AUDIO);
            audioSendButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.VISIBLE);

        } else {
            audioSendButton.setVisibility(View.VISIBLE);
            bt_enviar.setVisibility(View.INVISIBLE);
        }

        {
            audioSendButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A press resets the slide hint to its start margin and full opacity, vibrates
                    // and starts recording.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // Set before startrecord, because a failed start sets it back to false.
                        Enviar_Audio = true;

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        params.leftMargin = dp(30);
                        slideText.setLayoutParams(params);
                        ViewProxy.setAlpha(slideText, 1);
                        startedDraggingX = -1;
                        vibrate();
                        startrecord();
                        // Keeps the parent from taking the gesture, so the left slide keeps
                        // reaching this listener.
                        audioSendButton.getParent().requestDisallowInterceptTouchEvent(true);
                        recordPanel.setVisibility(View.VISIBLE);

                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        startedDraggingX = -1;

                        // Both release and cancel events finish the recording; after a slide
                        // cancel Enviar_Audio is false, so this only resets the views again.
                        finishRecord();

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // The cancel check uses the raw x relative to the button, before it is
                        // shifted below; e.g. with distCanMove 160, x = -170 cancels. The flag
                        // makes it fire once per press.
                        float x = event.getX();

                        // arrastou para a esquerda além do limite: cancela a gravação
                        if (x < -distCanMove && Boolean.TRUE.equals(Enviar_Audio)) {

                            Enviar_Audio = false;
                            cancelRecord();

                        }

                        // From here x is in the parent's coordinates, like startedDraggingX and
                        // slideText's position.
                        x = x + ViewProxy.getX(audioSendButton);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        if (startedDraggingX != -1) {
                            // dist is negative when sliding left, which moves the hint left and
                            // fades it. With dist -80 and distCanMove 160, alpha is 1 + (-80/160)
                            // = 0.5; the value is then clamped to 0 to 1.
                            float dist = (x - startedDraggingX);
                            params.leftMargin = dp(30) + (int) dist;
                            slideText.setLayoutParams(params);
                            float alpha = 1.0f + dist / distCanMove;

                            if (alpha > 1) {
                                alpha = 1;
                            } else if (alpha < 0) {
                                alpha = 0;
                            }

                            ViewProxy.setAlpha(slideText, alpha);
                        }

                        // Tracking starts only once the finger comes within dp(30) of the hint's
                        // right edge.
                        if (x <= ViewProxy.getX(slideText) + slideText.getWidth() + dp(30)) {
                            if (startedDraggingX == -1) {
                                startedDraggingX = x;
                                // Half of the panel space left beside the hint and a 48 dp margin,
                                // clamped to (0, dp(80)]. At density 2 with a 1000 px panel and a
                                // 400 px hint, (1000 - 400 - 96) / 2 = 252, which is cut to 160.
                                distCanMove = (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth() - dp(48)) / 2.0f;
                                if (distCanMove <= 0) {
                                    distCanMove = dp(80);
                                } else if (distCanMove > dp(80)) {
                                    distCanMove = dp(80);
                                }
                            }
                        }

                        // Dragging right past the start puts the hint back and stops tracking
                        // until the finger returns.
                        if (params.leftMargin > dp(30)) {
                            params.leftMargin = dp(30);
                            slideText.setLayoutParams(params);
                            ViewProxy.setAlpha(slideText, 1);
                            startedDraggingX = -1;
                        }
                    }

                    // Passes the event on so the button keeps its pressed look; returning true
                    // keeps MOVE and UP coming here.
                    v.onTouchEvent(event);
                    return true;
                }
            });
        }

        bt_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Enviar_Mensagem();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the dialog closes is cancelled and its file deleted, so
        // nothing is sent.
        if (mRecorder != null) {
            Enviar_Audio = false;
            cancelRecord();
        }
        instance = null;
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    private void startrecord() {

        // para o áudio que estiver tocando antes de gravar
        try {
            // Stops any voice message playing in the room list so it is not recorded.
            if (MediaPlayer_Util.player != null && MediaPlayer_Util.player.isPlaying()) {
                CustomAdapter_Mensagens_RecicleView.Stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
                PreferencesUtil.gravarPreference(this, "posicao2", "a");
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        // A new recorder for each press; this activity gets its limit events through onInfo.
        mRecorder = new MediaRecorder();
        mRecorder.setOnInfoListener(this);

        // Falls back to the default source if the microphone source is rejected.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (Exception e) {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        }

        // The format must be set after the source and before the encoder and prepare, as
        // MediaRecorder requires.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setMaxDuration(MAX_INTERVAL_TIME);
        mRecorder.setMaxFileSize(MAX_FILE_SIZE);

        // API 16 and up records HE-AAC at 48 kbit/s, older devices plain AAC at 64 kbit/s; both
        // sample at 16 kHz.
        if (Build.VERSION.SDK_INT >= 16) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);
        }

        mRecorder.setAudioSamplingRate(16000);
        mOutputFile = getOutputFile();
        // Creates the app's audio folders if they are missing.
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        try {
            mRecorder.prepare();
            startTime = System.currentTimeMillis();

            mRecorder.start();

            // The first tick comes one second after start and then every second, updating the
            // shown time.
            timer1 = new Timer();
            MyTimerTask myTimerTask = new MyTimerTask();
            timer1.schedule(myTimerTask, 1000, 1000);

            edt_mensagem.setVisibility(View.INVISIBLE);
            emojiButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.INVISIBLE);
            linear_rec.setVisibility(View.VISIBLE);

            Log.d("Voice Recorder", "started recording to " + mOutputFile.getAbsolutePath());

        } catch (Exception | OutOfMemoryError e) {
            // On a failed prepare or start, the recorder is freed and the empty file is removed,
            // and the flag blocks a send on release.
            Enviar_Audio = false;
            mRecorder.release();
            mRecorder = null;
            mOutputFile.delete();
        }
    }

    @SuppressLint("SetTextI18n")
    private void stoprecord() {

        edt_mensagem.setVisibility(View.VISIBLE);
        emojiButton.setVisibility(View.VISIBLE);
        bt_enviar.setVisibility(View.VISIBLE);
        linear_rec.setVisibility(View.GONE);

        try {
            // Blocks the calling thread, the UI thread for touch events, for 400 ms before the
            // recorder is stopped.
            Thread.sleep(400);

            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, as
            // after a very short press; it is ignored, and release still runs below.
            try {
                if (mRecorder != null) {
                    mRecorder.stop();
                }
            } catch (RuntimeException e) {

            }

            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }

            if (timer1 != null) {
                timer1.cancel();
            }

            // The timer text only resets when a tick had changed it.
            if (recordTimeText.getText().toString().equals("00:00")) {
                return;
            }

            recordTimeText.setText("00:00");

        } catch (InterruptedException e) {

        }
    }

    private void cancelRecord() {

        stoprecord();

        // Removes the partial file; Nome_Audio keeps the old name until the next recording.
        if (mOutputFile != null) {
            mOutputFile.delete();
        }
    }

    private void finishRecord() {

        stoprecord();

        // False after a slide cancel, a failed start or a limit that was already handled, so those
        // releases send nothing.
        if (Enviar_Audio) {

            // Measured after stoprecord, so it includes that 400 ms pause; a hold of 800 ms
            // measures about 1200 and is kept.
            long duracao = System.currentTimeMillis() - startTime;

            // gravação curta demais é descartada
            if (duracao < MIN_INTERVAL_TIME) {

                if (mOutputFile != null) {
                    mOutputFile.delete();
                }

            } else {

                // Adds the file to the device's audio library with the nick as artist and the app
                // name as album; a failure here does not stop the send.
                try {
                    ContentValues values = new ContentValues();
                    values.put("artist", Nick);
                    values.put("album", getString(R.string.app_name));
                    values.put("_data", mOutputFile.getAbsolutePath());
                    values.put("is_music", true);
                    values.put("duration", duracao);
                    values.put("mime_type", "audio/m4a");
                    // Drops the four-character ".m4a" suffix, so the title is the id_cadastro, an
                    // underscore and the timestamp.
                    values.put("title", Nome_Audio.substring(0, Nome_Audio.length() - 4));
                    getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } catch (RuntimeException e) {

                }

                vibrate();
                // Vibrates, then hands the file over; that method also closes the dialog.
                Enviar_Audio();
            }
        }
    }

    private void vibrate() {
        try {
            // API 26 and up uses a 100 ms one-shot at amplitude 10 on the 1 to 255 scale; older
            // APIs a plain 100 ms buzz.
            if (Build.VERSION.SDK_INT >= 26) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(100, 10));
            } else {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            }
        } catch (Exception e) {

        }
    }

    private File getOutputFile() {
        // A millisecond timestamp in the US locale, so names have ASCII digits and two presses
        // rarely share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);

        // Sets the static name as a side effect; finishRecord and Chat_Activity read it later.
        Nome_Audio = Id_Cadastro + "_" + dateFormat.format(new Date()) + ".m4a";

        // The file goes in a folder named after the app, in a subfolder of the app name plus the
        // audios string, on external storage.
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),
                getString(R.string.app_name) + File.separator + getString(R.string.app_name) + " " + getString(R.string.audios) + File.separator + Nome_Audio);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {

            // A fake release at the limit runs finishRecord at once while Enviar_Audio is still
            // true, so the recording made so far is sent.
            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
            audioSendButton.dispatchTouchEvent(motionEvent);
            // Cleared after that send, so the user's real release later only resets the views.
            Enviar_Audio = false;

            Log.e("Maximum Duration", "Maximum Duration Reached");
        }

        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {

            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
            audioSendButton.dispatchTouchEvent(motionEvent);
            Enviar_Audio = false;

            Log.e("Maximum File size", "Maximum File size Reached");
        }
    }

    /**
     * Hands the text to Chat_Activity.EnviarMensagem_Privada, addressed to this user (private
     * when reservado is "sim"). That sender reads the room's text field, so the text is put there
     * too, as Carrega_Imagens does for the private chat. An empty text sends nothing.
     */
    private void Enviar_Mensagem() {

        Log.i("Enviar", "bt_enviar");

        // Blank or whitespace-only text is not sent; the else branch clears the field instead.
        if (edt_mensagem.getText().toString().trim().length() > 0) {

            // All fields must be set before the sender runs, because it reads them; if the room's
            // field is gone, nothing is sent but the dialog still closes.
            if (Chat_Activity.edt_mensagem != null) {

                Chat_Activity.FCM_DESTINO = FCM_DESTINO;

                Chat_Activity.para_envio_reservado = Id_Destino;

                Chat_Activity.fala_para_envio_reservado = Nick;

                Chat_Activity.reservado_normal = reservado;

                Chat_Activity.mensagem_envio_reservado = edt_mensagem.getText().toString();

                Chat_Activity.edt_mensagem.setText(edt_mensagem.getText().toString());

                // Builds the sender from a new Chat_Activity object and runs it right away on this
                // thread.
                new Chat_Activity().EnviarMensagem_Privada().run();
            }

            finish();

        } else {
            // Removes leftover spaces so the mic can show again.
            edt_mensagem.getText().clear();
        }
    }

    /**
     * Hands the recording (mOutputFile, Nome_Audio) to Chat_Activity.EnviarAudio_Privada,
     * addressed to this user.
     */
    private void Enviar_Audio() {

        // With no room open, the recording is not handed over, but the dialog still closes.
        if (Chat_Activity.instance != null) {

            Chat_Activity.FCM_DESTINO = FCM_DESTINO;

            Chat_Activity.para_envio_audio = Id_Destino;

            Chat_Activity.fala_para_envio_audio = Nick;

            Chat_Activity.reservado_audio = reservado;

            // Runs on this thread with the file and name already set in mOutputFile and
            // Nome_Audio.
            new Chat_Activity().EnviarAudio_Privada().run();
        }

        finish();
    }

    private void startPermissionsActivity(String[] permissions) {
        // Request code 0; this activity does not override onActivityResult, so the button state
        // updates only through the text watcher.
        PermissionsActivity.startActivityForResult(this, 0, permissions);
    }


    // atualiza o tempo de gravação exibido a cada segundo
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            // Runs on the Timer thread; elapsed time counts from startTime, set just before the
            // recorder started.
            timeInMilliseconds = System.currentTimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Minutes within the hour and seconds within the minute, so 75000 ms gives 1 and 15,
            // shown as "01:15"; past an hour the minutes wrap.
            final String hms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(updatedTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(updatedTime)),
                    TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime)));

            // Views may only change on the main thread, so the text is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (recordTimeText != null) {
                            recordTimeText.setText(hms);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
