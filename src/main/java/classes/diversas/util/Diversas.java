package classes.diversas.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;

import androidx.appcompat.app.AppCompatActivity;

import br.beldabex.CustomApplication;
import br.beldabex.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens, adapters and services: text rules of the sign-up forms,
 * ages, tile colours, links, media folders and files, and the small requests that tell the server
 * the user came online, left a room or a private chat, or logged out.
 */
public class Diversas {

    private static final String TAG = "Diversas";

    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    // White letters are drawn on these, so none of them is light.
    private static final int[] CORES = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548};

    // A link starts with a scheme or with "www.", so "oi.tudo" in a message is not taken for one.
    private static final Pattern LINK = Pattern.compile("(?i)\\b(?:https?://|www\\.)\\S+");

    // Size given to drawables that have none of their own (TextDrawable letter tiles).
    private static final int TAMANHO_PADRAO = 100;

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    //************************************* TEXT *************************************//

    // Counts the ASCII digits 0-9, the ones the callers mask with replaceAll("[0-9]", "*").
    /** Closes each of these streams that was opened; a close that fails is ignored. */
    public static void fechar(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static int ContNumero(String texto) {
        int cont = 0;
        for (int i = 0; i < texto.length(); i++) {
            if (texto.charAt(i) >= '0' && texto.charAt(i) <= '9') cont++;
        }
        return cont;
    }

    public static int ContPonto(String texto) {
        return ContCaractere(texto, '.');
    }

    public static int ContTraco(String texto) {
        return ContCaractere(texto, '-');
    }

    public static int ContUnderline(String texto) {
        return ContCaractere(texto, '_');
    }

    private static int ContCaractere(String texto, char c) {
        int cont = 0;
        for (int i = 0; i < texto.length(); i++) {
            if (texto.charAt(i) == c) cont++;
        }
        return cont;
    }

    // True when the text does not start with a letter: the callers then show
    // erro_primeira_letra_nick.
    public static boolean VerificarPrimeiraLetra(String texto) {
        return texto.isEmpty() || !Character.isLetter(texto.codePointAt(0));
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean ehInteiro(String texto) {
        try {
            Integer.parseInt(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int strToInt(String texto, int padrao) {
        try {
            return Integer.parseInt(texto.trim());
        } catch (Exception e) {
            return padrao;
        }
    }

    /**
     * Age in whole years of a birth date typed as dd/MM/yyyy (data_nas). An impossible date such
     * as 31/02/2000 throws ParseException.
     */
    public static int idaddeString(String data_nas) throws ParseException {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        formato.setLenient(false);
        Calendar nascimento = Calendar.getInstance();
        nascimento.setTime(formato.parse(data_nas.trim()));
        Calendar hoje = Calendar.getInstance();

        int idade = hoje.get(Calendar.YEAR) - nascimento.get(Calendar.YEAR);
        // One less until this year's birthday.
        if (hoje.get(Calendar.MONTH) < nascimento.get(Calendar.MONTH)
                || (hoje.get(Calendar.MONTH) == nascimento.get(Calendar.MONTH)
                && hoje.get(Calendar.DAY_OF_MONTH) < nascimento.get(Calendar.DAY_OF_MONTH))) {
            idade--;
        }
        return idade;
    }

    /**
     * The message as it is shown: digits written with other scripts' digit characters (full-width,
     * Arabic-Indic, ...) become 0-9, so the callers' "more than 4 digits" phone-number mask also
     * catches them.
     */
    public static String Edita_Mensagem(String mensagem) {
        StringBuilder sb = new StringBuilder(mensagem.length());
        for (int i = 0; i < mensagem.length(); ) {
            int c = mensagem.codePointAt(i);
            if (Character.isDigit(c)) {
                sb.append((char) ('0' + Character.digit(c, 10)));
            } else {
                sb.appendCodePoint(c);
            }
            i += Character.charCount(c);
        }
        return sb.toString();
    }

    /**
     * The first link of a message, for its preview, or null when there is none (the adapters show
     * no preview for null). "www." links get "http://" in front, as the preview expects a scheme.
     */
    public static String Retorno_Preview_Link(String mensagem) {
        if (mensagem == null) return null;
        Matcher m = LINK.matcher(mensagem);
        if (!m.find()) return null;
        String link = m.group().replaceAll("[.,;:!?)]+$", "");
        if (link.toLowerCase(Locale.ROOT).startsWith("www.")) {
            link = "http://" + link;
        }
        return link;
    }

    //************************************* COLOURS *************************************//

    // Colour of a user's initials tile: always the same for the same id.
    public static int RetornaCor(Context context, String id) {
        if (id == null) return CORES[0];
        return CORES[(id.trim().hashCode() & 0x7fffffff) % CORES.length];
    }

    public static int getRandomColor() {
        return CORES[new Random().nextInt(CORES.length)];
    }

    //************************************* FILES *************************************//

    public static boolean isFileExists(String caminho) {
        return new File(caminho).exists();
    }

    // Length of an audio or video file as mm:ss.
    public static String getDuracaoFile(Context context, File arquivo) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(arquivo));
            long duracao = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long segundos = duracao / 1000;
            return String.format(Locale.US, "%02d:%02d", segundos / 60, segundos % 60);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int largura = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : TAMANHO_PADRAO;
        int altura = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : TAMANHO_PADRAO;
        Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, largura, altura);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The file path behind a file: or content: Uri. Throws URISyntaxException when the Uri has no
     * file path, so the callers keep the path they had.
     */
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String caminho = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (caminho != null) return caminho;
                }
            } catch (Exception e) {
                Log.e(TAG, "getFilePath: " + e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        throw new URISyntaxException(uri.toString(), "no file path for this uri");
    }

    /**
     * Writes the default profile photo as perfil.jpg in the images folder and returns its path,
     * or null if it could not be written.
     */
    public static String escreveImagens(Bitmap bitmap, Context context) {
        File arquivo = new File(Pasta(context, R.string.imagem), "perfil.jpg");
        try {
            FileOutputStream out = new FileOutputStream(arquivo);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return arquivo.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "escreveImagens: " + e);
            return null;
        }
    }

    // Lets the gallery see a file the app has just saved.
    public static void refreshGallery(File arquivo, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{arquivo.getAbsolutePath()}, null, null);
    }

    // The media folders are <app_name>/<app_name> <kind> on external storage, as the adapters
    // build them.
    public static void PastaAudios(Context context) {
        Pasta(context, R.string.audios);
    }

    public static void PastaImagens(Context context) {
        Pasta(context, R.string.imagem);
    }

    public static void PastaVideos(Context context) {
        Pasta(context, R.string.videos);
    }

    private static File Pasta(Context context, int tipo) {
        String app = context.getString(R.string.app_name);
        File pasta = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),
                app + File.separator + app + " " + context.getString(tipo));
        if (!pasta.exists() && !pasta.mkdirs()) {
            Log.e(TAG, "Pasta nao criada: " + pasta);
        }
        return pasta;
    }

    //************************************* SESSION *************************************//

    // The device's push token; the callers store it in the pref "fcm".
    public static String FCM_ID(Context context) {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static void Apagar_Shared(Context context, String chave) {
        PreferencesUtil.gravarPreference(context, chave, null);
    }

    /**
     * Logout from a room-side screen (the "logout" push). sala "sim" means the screen is a room,
     * which is left first, while the session prefs are still there.
     */
    public static void Sair_Logado(AppCompatActivity activity, String sala) {
        if ("sim".equals(sala)) {
            SairBatePapo(activity, "sim");
        }
        Sair(activity);
    }

    // Logout from one of the screens that put the user online (private chat, contacts, likes...).
    public static void Sair_Reservado(AppCompatActivity activity) {
        SairOnline(activity);
        Sair(activity);
    }

    // Ends the session and opens the launcher (the login screen) as the only screen of the task.
    private static void Sair(AppCompatActivity activity) {
        PreferencesUtil.gravarPreference(activity, "teste", "logout");
        PreferencesUtil.gravarPreference(activity, "teste_online", null);

        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    //************************************* SERVER *************************************//

    // Marks me online; the screens send it again while "teste_online" is not "on".
    public static void EntrarOnline(final Context context) {
        Enviar(Urls.url_entrar_online, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (RespostaOk(response)) {
                    PreferencesUtil.gravarPreference(context, "teste_online", "on");
                }
            }
        }, "id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro"));
    }

    public static void SairOnline(final Context context) {
        Enviar(Urls.url_sair_online, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (RespostaOk(response)) {
                    PreferencesUtil.gravarPreference(context, "teste_online", "off");
                }
            }
        }, "id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro"));
    }

    // Called from onDestroy of the private-chat screens while "teste_online" is "on".
    public static void sairOnlineActivityFechada(Context context) {
        SairOnline(context);
    }

    // The callee of a call did not answer (TIMEOUT): the server marks that user offline.
    public static void DestinoOffline(Context context, String id_destino) {
        Enviar(Urls.url_sair_online, null, "id_cadastro", id_destino);
    }

    // Leaves the room I am in (pref "nome_sala").
    public static void SairBatePapo(Context context, String aviso) {
        SairBatePapo(context, PreferencesUtil.recuperarPreference(context, "nome_sala"), aviso);
    }

    /**
     * Leaves a room. aviso is "sim" when the user closed the room screen, "nao"/"não" when a
     * push arrives for a room whose screen is no longer open.
     */
    public static void SairBatePapo(Context context, String nome_sala, String aviso) {
        Enviar(Urls.url_sair_bate_papo, null,
                "nome_sala", nome_sala,
                "id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro"),
                "aviso", aviso);
    }

    // Leaves a private conversation; the server tells the other side (push "reservado_saiu").
    public static void SairChatReservado(Context context, String id_destino, String fcm_destino) {
        Enviar(Urls.url_sair_bate_papo_reservado, null,
                "id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro"),
                "id_destino", id_destino,
                "fcm_destino", fcm_destino);
    }

    // First run of the settings: voice and video calls are allowed.
    public static void Ativa_Chamadas(final Context context) {
        Enviar(Urls.url_ativa_chamadas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (RespostaOk(response)) {
                    PreferencesUtil.gravarPreference(context, "ativa_chamada_video", "ativa_chamada_video");
                    PreferencesUtil.gravarPreference(context, "ativa_chamada_voz", "ativa_chamada_voz");
                }
            }
        }, "id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro"));
    }

    // Admin: puts the default photo back on a user's profile.
    public static void Atualiza_Sem_Foto(Context context, String id_destino) {
        Enviar(Urls.url_atualiza_sem_foto, null,
                "id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro"),
                "id_destino", id_destino);
    }

    // Admin: deletes the account of a user who broke the rules.
    public static void Excluir_Conta(Context context, String id_destino) {
        Enviar(Urls.url_excluir_conta_em_desacordo, null,
                "id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro"),
                "id_destino", id_destino);
    }

    // POSTs the form fields given as name, value pairs. As in the screens, the Hashtable is
    // filled in getParams, on Volley's thread.
    private static void Enviar(String url, final Response.Listener<String> listener, final String... campos) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "resposta: " + response);
                if (listener != null) listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "erro: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                for (int i = 0; i < campos.length; i += 2) {
                    params.put(campos[i], campos[i + 1]);
                }
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(request, "Volley_Diversas");
    }

    private static boolean RespostaOk(String response) {
        try {
            return new JSONObject(response).getString("resposta").trim().equals("ok");
        } catch (JSONException e) {
            return false;
        }
    }
}
