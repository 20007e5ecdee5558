package br.beldabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import classes.diversas.util.Config;

/**
 * Test helper: does Firebase Cloud Messaging's part, delivering a push message to the service the
 * manifest declares, with the payload MyFirebaseMessagingService reads (one "data" entry holding
 * the JSON object text).
 */
public final class Push {

    private Push() {
    }

    /** Every key some tipo reads, as a sender (user 7, "bia") would fill them. */
    private static final String[] CAMPOS = {"nick", "bia", "link_perfil", Config.perfil_sem_foto, "link", Config.perfil_sem_foto,
            "link_postagem", Config.perfil_sem_foto, "id_postagem", "3", "id", "7", "id_cadastro", "7", "id_mensagem", "30",
            "mensagem", "oi", "data", "2024-05-01 10:00:00", "tipo_men", "texto", "arquivo", "", "destino", "todos",
            "reservado", "nao", "fala_para", "todos", "sexo", "2", "interesse", "1", "data_nas", "01/01/1990",
            "data_nasc", "01/01/1990", "status_men", "oi", "status_perfil", "on", "reser", "on", "fcm", "fcm-bia",
            "nome", "Sala da bia", "cont", "2", "denuncia", "spam", "timestamp", ""};

    /**
     * Delivers one message of this tipo and titulo; campos are key/value pairs that replace the
     * defaults (a null value leaves the key out). Runs the main looper afterwards.
     */
    public static void entregar(String tipo, String titulo, String... campos) throws Exception {
        JSONObject data = new JSONObject().put("tipo", tipo).put("titulo", titulo);
        for (int i = 0; i < CAMPOS.length; i += 2) data.put(CAMPOS[i], CAMPOS[i + 1]);
        for (int i = 0; i < campos.length; i += 2) {
            if (campos[i + 1] == null) data.remove(campos[i]);
            else data.put(campos[i], campos[i + 1]);
        }
        entregar(Collections.singletonMap("data", data.toString()));
    }

    public static void entregar(java.util.Map<String, String> dados) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("fcm-ana@fcm.googleapis.com").setData(dados).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static NotificationManager gerenciador() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static List<Notification> notificacoes() {
        return shadowOf(gerenciador()).getAllNotifications();
    }

    /**
     * Screens' static instance fields outlive the activities of earlier tests (one sandbox for all
     * test classes); a new process starts with none of them set.
     */
    public static void semTelasAbertas() {
        Home_Activity.instance = null;
        Chat_Activity.instance = null;
        Chat_Reservado_Activity.instance = null;
        Dialog_Responder_Mensagem.instance = null;
        Conversas_Reservadas_Activity.instance = null;
        Cutucadas_Activity.instance = null;
    }
}
