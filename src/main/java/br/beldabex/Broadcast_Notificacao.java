/*
 * Handles the actions fired from the app's notifications. onReceive compares the intent action
 * with four constants from NotificationUtils and, for each, removes the source notification when
 * an "id_not" extra is present and closes system dialogs. The two chat actions copy the sender's
 * extras into a new Dialog_Responder_Mensagem or Chat_Reservado_Activity, the CLIQUE_CUTUCAR
 * action opens Cutucadas_Activity, and BT_CUTUCAR stays in the background and calls
 * Cutucar_de_Volta. Cutucar_de_Volta sends a Volley POST through the shared CustomApplication
 * queue and reports the result with a toast.
 */
package br.beldabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import classes.diversas.util.NotificationUtils;
import classes.diversas.util.PreferencesUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Broadcast_Notificacao extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Actions other than these four fall through every branch, so the receiver does nothing
        // for them.
        if (NotificationUtils.BT_RESPONDER.equals(action)) {

            if(Dialog_Responder_Mensagem.instance != null){
                Dialog_Responder_Mensagem responder_mensagem = new Dialog_Responder_Mensagem();
                responder_mensagem.Sair_Nova_Conversa();
            }

            Intent response_intent = new Intent(context, Dialog_Responder_Mensagem.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity,
            // and startActivity from such a context requires a task to launch into.
            response_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The extras are copied one by one, so any extra not listed here does not reach the
            // opened screen; a missing extra arrives as null.
            response_intent.putExtra("nick", intent.getStringExtra("nick"));
            response_intent.putExtra("link", intent.getStringExtra("link"));
            response_intent.putExtra("id_destino", intent.getStringExtra("id_destino"));
            response_intent.putExtra("status", intent.getStringExtra("status"));
            response_intent.putExtra("status_perfil", intent.getStringExtra("status_perfil"));
            response_intent.putExtra("sexo", intent.getStringExtra("sexo"));

            response_intent.putExtra("fcm", intent.getStringExtra("fcm"));

            // -1 marks an intent that carried no notification id, and then no notification is
            // removed; any failure while removing is swallowed so the screen still opens.
            int id_not = intent.getIntExtra("id_not", -1);
            if(id_not != -1){
                try {
                    NotificationUtils.apagaNotificacao(context, id_not);
                } catch (Exception | OutOfMemoryError e){}
            }

            // Closing system dialogs collapses the notification shade, so the screen started next
            // is visible rather than hidden behind it.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            context.startActivity(response_intent);

        } else if (NotificationUtils.CLIQUE_RESERVADO.equals(action)) {

            if(Chat_Reservado_Activity.instance != null){
                Chat_Reservado_Activity chat_reservado_activity = new Chat_Reservado_Activity();
                chat_reservado_activity.Sair_Nova_Conversa();
            }

            Intent response_intent = new Intent(context, Chat_Reservado_Activity.class);
            // Unlike the reply dialog, this adds FLAG_ACTIVITY_CLEAR_TASK, which clears the
            // activities already in the target task so the chat screen opens in a fresh task.
            response_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            response_intent.putExtra("nick", intent.getStringExtra("nick"));
            response_intent.putExtra("link", intent.getStringExtra("link"));
            response_intent.putExtra("id_destino", intent.getStringExtra("id_destino"));
            response_intent.putExtra("status", intent.getStringExtra("status"));
            response_intent.putExtra("status_perfil", intent.getStringExtra("status_perfil"));
            response_intent.putExtra("sexo", intent.getStringExtra("sexo"));

            response_intent.putExtra("fcm", intent.getStringExtra("fcm"));

            int id_not = intent.getIntExtra("id_not", -1);
            if(id_not != -1){
                try {
                    NotificationUtils.apagaNotificacao(context, id_not);
                } catch (Exception | OutOfMemoryError e){}
            }

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            context.startActivity(response_intent);

        } else if (NotificationUtils.CLIQUE_CUTUCAR.equals(action)) {

            // No extras are copied into this intent; Cutucadas_Activity opens with its default
            // contents.
            Intent response_intent = new Intent(context, Cutucadas_Activity.class);
            response_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            int id_not = intent.getIntExtra("id_not", -1);
            if(id_not != -1){
                try {
                    NotificationUtils.apagaNotificacao(context, id_not);
                } catch (Exception | OutOfMemoryError e){}
            }

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            context.startActivity(response_intent);

        } else if(NotificationUtils.BT_CUTUCAR.equals(action)){

            int id_not = intent.getIntExtra("id_not", -1);
            if(id_not != -1){
                try {
                    NotificationUtils.apagaNotificacao(context, id_not);
                } catch (Exception | OutOfMemoryError e){}
            }

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            // Nothing is started here: the nick, fcm and id_destino extras from the notification
            // go straight into the network request.
            Cutucar_de_Volta(context, intent.getStringExtra("nick"), intent.getStringExtra("fcm"), intent.getStringExtra("id_destino"));
        }
    }

    private void Cutucar_de_Volta(final Context context, final String nick, final String fcm_destino, final String id_destino){

        // The timestamp is fixed when the request is built, using the device's default time zone
        // and a year-month-day hour:minute:second pattern, so a retried or delayed send still
        // carries this moment.
        Date dia_hora = new Date(System.currentTimeMillis());
        SimpleDateFormat formato_data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String data_cutucada = formato_data.format(dia_hora);

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://server.example/api/cutucar_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String resposta = null;

                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws if the "resposta" key is absent, and malformed JSON
                            // also throws; either way resposta stays null and the else branch
                            // shows the server-error toast.
                            resposta = json.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only the exact text "ok", with surrounding whitespace ignored, counts as
                        // success; any other reply is treated as a server error.
                        if(resposta != null && resposta.trim().equals("ok")){
                            try {
                                Toast.makeText(context, context.getString(R.string.voce_cutucou_de_volta) + " " + nick, Toast.LENGTH_SHORT).show();
                            } catch (Exception e){}
                            // The open Cutucadas_Activity list is updated only when that activity
                            // exists and its carregando field is "cutucadas"; exceptions from this
                            // step are swallowed so the success toast is unaffected.
                            if(Cutucadas_Activity.instance != null){
                                try {
                                    if (Cutucadas_Activity.carregando.equals("cutucadas")) {
                                        Cutucadas_Activity.cutucar_de_Volta(id_destino, context);
                                    }
                                } catch (Exception e){}
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, timeouts and HTTP error statuses reach this listener
                        // instead of onResponse, and they get a different message from the
                        // server-error case.
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so the stored fcm,
                // id_cadastro, link and nick preferences are read at send time and trimmed before
                // posting.
                Map<String, String>  params = new Hashtable<String, String>();
                params.put("fcm_destino", fcm_destino);
                params.put("fcm_local", PreferencesUtil.recuperarPreference(context, "fcm").trim());
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_destino", id_destino);
                params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link").trim());
                params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());
                params.put("data", data_cutucada);
                // The tipo field tells the server which kind of notification to send, using the
                // constant that MyFirebaseMessagingService also defines.
                params.put("tipo", MyFirebaseMessagingService.tipo_cutucar_de_volta);
                return params;
            }
        };

        // The request goes onto the application-wide queue under the tag "Volley_cutucar", so the
        // listeners above run on Volley's delivery thread after this method has returned.
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");
    }
}
