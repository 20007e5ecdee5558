/*
 * Plays chat audio from local files through one shared static MediaPlayer, downloads remote audio
 * with a progress ring, and sends message-deletion requests. PlayNovo and PausePlay start playback
 * and call seekUpdation. seekUpdation keeps a SeekBar, an elapsed-time label and the play/pause
 * icons in step with the player by rescheduling itself on seekHandler every 100 ms through run.
 * The loop stops when TrocaBotoes or a pause removes the callback. The bar being refreshed is kept
 * in a static field and is also copied into the adapter of whichever chat screen is open, so all
 * screens share one player and one bar at a time.
 */
package classes.diversas.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import br.beldabex.Chat_Activity;
import br.beldabex.Chat_Reservado_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Dialog_Responder_Mensagem;
import br.beldabex.R;

import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.adapter.CustomAdapter_Responder_Reservado;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayer_Util {

    /**
     * The bar that run refreshes; only seekUpdation writes it.
     */
    @SuppressLint("StaticFieldLeak")
    static SeekBar bar2;

    /**
     * The single player shared by every screen; it is null before first use and after a failed
     * load in PlayNovo.
     */
    public static MediaPlayer player;

    /**
     * Replaces any current playback with the given file. The old player is stopped and released,
     * and a new one is prepared synchronously. Playback starts only when the reported duration is
     * over 100 ms; shorter files are deleted and a toast is shown. Completion and seek listeners
     * bound to these views are attached afterwards.
     */
    public static void PlayNovo(final Context context, File file, final SeekBar bar, final TextView tempo, final ImageView play, final ImageView pause) {


        // Callbacks are removed here only when the old player is still playing; PausePlay has
        // already removed them from a paused player.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
                seekHandler.removeCallbacks(run);
            }
            // Released in every case, so the previous player's native resources are freed before a
            // new one is created.
            player.release();
        }

        player = new MediaPlayer();

        try {

            File file1 = new File(file.getAbsolutePath());

            if (file1.exists()) {

                player.setDataSource(file.getAbsolutePath());
                // prepare() blocks the calling thread until the file is ready, so getDuration
                // below returns a real value.
                player.prepare();

                // A duration of 100 ms or less is treated as a broken file.
                if (player.getDuration() > 100) {

                    // The bar works in milliseconds: its max is the duration, for example 65000
                    // for a 1:05 clip, and its progress is the current position.
                    bar.setMax(player.getDuration());
                    bar.setProgress(player.getCurrentPosition());

                    player.start();
                    if (pause.getVisibility() != View.VISIBLE) pause.setVisibility(View.VISIBLE);
                    if (play.getVisibility() != View.INVISIBLE) play.setVisibility(View.INVISIBLE);

                    // Starts the 100 ms refresh loop for this bar.
                    seekUpdation(bar);

                } else {

                    file1.delete();
                    Toast.makeText(context, "Arquivo Corrompido", Toast.LENGTH_LONG).show();
                }
            }
        } catch (IOException e) {
            // On a load error the new player is released and cleared, so later calls see null and
            // no listeners are attached.
            e.printStackTrace();
            player.release();
            player = null;
            return;
        }

        // After the last sample the player is no longer playing, so TrocaBotoes swaps the icons
        // back and stops the refresh loop. The bar is reset and disabled until playback starts
        // again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                tempo.setText("00:00");
                TrocaBotoes(play, pause);
                bar.setProgress(0);
                bar.setEnabled(false);


            }
        });

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Log.i("Tranverse Change: ", Integer.toString(progress));
                // Only drags by the user seek the player; progress set by seekUpdation arrives
                // with fromUser false and only updates the label.
                if (fromUser) {
                    player.seekTo(progress);
                }

                seekBar.setProgress(progress);

                // Formats progress+1 ms as mm:ss and drops whole hours. For 65000, 65001 ms gives
                // 1 minute and 65-60 = 5 seconds, shown as 01:05; 3725000 shows 02:05.
                String hora = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(progress + 1) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(progress + 1)), TimeUnit.MILLISECONDS.toSeconds(progress + 1) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress + 1)));
                tempo.setText(hora);

            }
        });

    }

    /**
     * Toggles the shared player. Pausing stops the refresh loop and shows the play icon. Resuming
     * shows the pause icon, restarts playback and the loop, and reattaches the completion listener
     * with these views. Does nothing when no player exists or the last load failed.
     */
    public static void PausePlay(SeekBar bar, TextView tempo, ImageView play, ImageView pause) {

        if (player == null) return;


        if (player.isPlaying()) {
            player.pause();
            // Without this the loop would keep firing every 100 ms while paused.
            seekHandler.removeCallbacks(run);

            if (pause.getVisibility() != View.INVISIBLE) pause.setVisibility(View.INVISIBLE);
            if (play.getVisibility() != View.VISIBLE) play.setVisibility(View.VISIBLE);
        } else {

            if (pause.getVisibility() != View.VISIBLE) pause.setVisibility(View.VISIBLE);
            if (play.getVisibility() != View.INVISIBLE) play.setVisibility(View.INVISIBLE);

            player.start();

            seekUpdation(bar);

            // Registered with the views passed to this call, so completion updates the row that
            // was resumed.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    tempo.setText("00:00");
                    TrocaBotoes(play, pause);
                    bar.setProgress(0);
                    bar.setEnabled(false);

                }
            });

        }


        // The seek listener is replaced on every call, whether pausing or resuming, with the same
        // seek and label logic as in PlayNovo.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Log.i("Tranverse Change: ", Integer.toString(progress));
                if (fromUser) {
                    player.seekTo(progress);
                }

                seekBar.setProgress(progress);

                String hora = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(progress + 1) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(progress + 1)), TimeUnit.MILLISECONDS.toSeconds(progress + 1) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress + 1)));
                tempo.setText(hora);

            }
        });

    }

    /**
     * Hides pause, shows play and stops the refresh loop, but only when the player is not playing;
     * player must be non-null here.
     */
    static void TrocaBotoes(ImageView play, ImageView pause) {
        if (!player.isPlaying()) {

            if (pause.getVisibility() != View.INVISIBLE) pause.setVisibility(View.INVISIBLE);

            if (play.getVisibility() != View.VISIBLE) play.setVisibility(View.VISIBLE);

            seekHandler.removeCallbacks(run);
        }

    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * initializes this class.
     */
    public static Handler seekHandler = new Handler();
    /**
     * One shared Runnable, so removeCallbacks(run) cancels the pending refresh no matter which bar
     * scheduled it.
     */
    public static Runnable run = new Runnable() {

        @Override
        public void run() {
            seekUpdation(bar2);
        }
    };

    /**
     * Copies the player position into the bar and schedules run 100 ms later. run calls back here
     * with the static bar, so the loop repeats until removeCallbacks(run). Requires a non-null
     * player.
     */
    public static void seekUpdation(final SeekBar bar2) {

        bar2.setProgress(player.getCurrentPosition());
        // The static bar2 is assigned a few lines below. That happens before this post can fire on
        // the same thread, so run reads the bar just passed in.
        seekHandler.postDelayed(run, 100);

        bar2.setEnabled(true);

        MediaPlayer_Util.bar2 = bar2;

        // Only the first open screen in this order gets the bar: main chat, then private chat,
        // then the reply dialog.
        if (Chat_Activity.instance != null) {

            CustomAdapter_Mensagens_RecicleView.bar2 = bar2;

        } else if (Chat_Reservado_Activity.instance != null) {

            CustomAdapter_Chat_Reservado_RecicleView2.bar2 = bar2;

        } else if (Dialog_Responder_Mensagem.instance != null) {

            CustomAdapter_Responder_Reservado.bar2 = bar2;
        }

    }

    /**
     * Downloads link on a background task into the app's audio folder on external storage and
     * shows the percentage in pb. Afterwards it shows the play icon and the clip length on
     * success, or the download icon and a toast on failure.
     */
    @SuppressLint("StaticFieldLeak")
    public static void Download(final String link, final DonutProgress pb, final ImageView play, final ImageView dow, final TextView tempo, final Context context, final int index, final String nome) {

        // Hides the download and play icons and shows the ring while the transfer runs.
        if (dow.getVisibility() != View.INVISIBLE) dow.setVisibility(View.INVISIBLE);
        if (pb.getVisibility() != View.VISIBLE) pb.setVisibility(View.VISIBLE);
        if (play.getVisibility() != View.INVISIBLE) play.setVisibility(View.INVISIBLE);


        new AsyncTask<Void, Integer, String>() {

            // The file being written; it stays non-null only when the download completes, and
            // onPostExecute uses it as its success flag.
            File baixado;

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Values arrive as percentages, so the ring's max is fixed at 100.
                pb.setMax(100);
                pb.setProgress(values[0]);
            }

            @Override
            protected String doInBackground(Void... voids) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(link);
                    URLConnection conection = url.openConnection();
                    conection.connect();

                    // Content length reported by the server, or -1 when unknown.
                    int lenghtOfFile = conection.getContentLength();


                    // The body is read through url.openStream(), which opens its own connection
                    // separate from conection.
                    input = new BufferedInputStream(url.openStream());

                    String nome_vaquivo = null;


                    // The file name is the part after the last slash, for example
                    // .../audio/abc.mp3 gives abc.mp3; with no slash after index 0 it stays null.
                    int local = link.lastIndexOf("/");

                    if (local > 0) {

                        nome_vaquivo = link.substring(local + 1, link.length());

                    }

                    File sdcard = Environment.getExternalStorageDirectory().getAbsoluteFile();

                    File dir = new File(sdcard, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.audios) + File.separator + nome_vaquivo);

                    baixado = dir;
                    output = new FileOutputStream(dir);

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // Progress is published only when the length is known: 512000 of 1024000
                        // bytes gives 50.
                        if (lenghtOfFile > 0) {

                            publishProgress((int) (total * 100 / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file would later be shown as a downloaded audio.
                    if (baixado != null) baixado.delete();
                    baixado = null;
                } finally {
                    Diversas.fechar(output, input);
                }

                return null;
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onPostExecute(String material) { // depois q baixo

                // The download icon returns only on failure; the play icon below is shown only on
                // success.
                dow.setVisibility(baixado != null ? View.INVISIBLE : View.VISIBLE);
                if (pb.getVisibility() != View.INVISIBLE) pb.setVisibility(View.INVISIBLE);

                if (baixado != null && play.getVisibility() != View.VISIBLE) play.setVisibility(View.VISIBLE);


                if (baixado != null) {

                    // A temporary player reads the clip length and is released once the label is
                    // set.
                    MediaPlayer mp = new MediaPlayer();

                    try {
                        mp.setDataSource(baixado.getAbsolutePath());
                        mp.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String hora;
                    // Same mm:ss format as the seek label but without the +1 ms: 125000 ms shows
                    // 02:05.
                    hora = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mp.getDuration()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mp.getDuration())), TimeUnit.MILLISECONDS.toSeconds(mp.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mp.getDuration())));

                    tempo.setText(hora);
                    mp.release();
                } else {

                    Toast.makeText(context, "Arquivo Corrompido", Toast.LENGTH_LONG).show();

                    if (Chat_Activity.instance != null) {

                    } else if (Chat_Reservado_Activity.instance != null) {

                    }
                }

            }

        }.execute(null, null, null);

    }

    /**
     * Asks the server to delete message id_mensagem from the current room. When the reply has
     * resposta equal to ok, it removes row posicao from the main chat adapter. The request is
     * queued only while the main chat screen exists; otherwise nothing is sent.
     */
    public static void ExcluirMensagem_chat(final int posicao, final String id_mensagem, final Context context) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/api/excluir_mensagem_111.php",
                response -> {

                    String resposta = null;

                    try {

                        resposta = new JSONObject(response).getString("resposta");


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    // A body that is not JSON, or that lacks resposta, leaves it null, so the row
                    // stays.
                    if (resposta != null && resposta.trim().equals("ok")) {

                        if (Chat_Activity.instance != null) {

                            // The screen is checked again because it may have closed while the
                            // request was pending.
                            Chat_Activity.adapter.removerItem(posicao);

                        }

                    }


                }, error -> {

            // A network or HTTP error only shows a toast and leaves the list unchanged.
            Toast.makeText(context, "Não foi possível excluir a mensagem", Toast.LENGTH_LONG).show();

        }
        ) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so id_mensagem must be non-null.
                Map<String, String> params = new Hashtable<>();

                // Room and user ids are read from saved preferences when Volley builds the body,
                // not when the request object is created.
                String sala = PreferencesUtil.recuperarPreference(context, "nome_sala").trim();
                String id_registro = PreferencesUtil.recuperarPreference(context, "id_cadastro").trim();

                params.put("id_sala", sala);
                params.put("id_cadastro", id_registro);
                params.put("id_mensagem", id_mensagem);

                // Sends the same user id a second time under id_teste.
                params.put("id_teste", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                return params;
            }
        };

        if (Chat_Activity.instance != null) {

            CustomApplication.getInstance().addToRequestQueue(stringRequest);

        }

    }

    /**
     * The private-chat counterpart: it deletes id_mensagem and, on an ok reply, removes row
     * posicao from the private chat adapter. fcm_destino is sent along with the request. The
     * request is queued only while the private chat screen exists.
     */
    public static void ExcluirMensagem_reservado(final int posicao, final String id_mensagem, final Context context, final String fcm_destino) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/api/excluir_reservado_111.php",
                response -> {

                    String resposta = null;

                    try {

                        resposta = new JSONObject(response).getString("resposta");


                    } catch (JSONException e) {

                        e.printStackTrace();

                    }

                    if (resposta != null && resposta.trim().equals("ok")) {

                        if (Chat_Reservado_Activity.instance != null) {

                            Chat_Reservado_Activity.adapter.removerItem(posicao);
                        }

                    }

                }, error -> {

            Toast.makeText(context, "Não foi possível excluir a mensagem", Toast.LENGTH_LONG).show();
        }
        ) {

            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                String sala = PreferencesUtil.recuperarPreference(context, "nome_sala").trim();
                String id_registro = PreferencesUtil.recuperarPreference(context, "id_cadastro").trim();

                params.put("fcm_destino", fcm_destino);

                // The saved nome_sala value is sent here as id_destino rather than id_sala.
                params.put("id_destino", sala);
                params.put("id_cadastro", id_registro);
                params.put("id_mensagem", id_mensagem);


                return params;
            }
        };

        if (Chat_Reservado_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(stringRequest);

        }

    }

}
