/*
 * Sends account requests (logout, forgotten nick, forgotten password, password change) to fixed
 * server endpoints as form posts, plus a plain GET for an IP endpoint, and returns the raw
 * response text. Each request method except IP stores the caller's callbacks, context and activity
 * in static fields and shows a spinner through Dialog. It then makes the request and calls
 * FimDialogOK or FimDialogErro, which dismiss the spinner on the UI thread and run the matching
 * stored callback. Every request method returns an empty string when the request throws.
 */
package classes.diversas.util;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.beldabex.R;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class ServerWebEnviar {

    /**
     * These fields are shared by every call. Each request method overwrites them before showing
     * the dialog, so the callbacks and activity used by FimDialogOK and FimDialogErro are those of
     * the latest call.
     */
    private static Context contexto;
    private static AppCompatActivity activity;
    /**
     * Created anew on each Dialog(true) and dismissed by the Fim methods. It is null until the
     * first dialog is shown.
     */
    private static SpotsDialog dialog;
    /**
     * Run on the UI thread after a request that returned (ans_ok) or one that threw (ans_erro).
     */
    public static Runnable ans_ok;
    public static Runnable ans_erro;

    /**
     * Posts id_cadastro to the logout endpoint and returns the response body once CustomHttpClient
     * returns. r1 runs after success and r2 after failure, on the UI thread once the spinner is
     * dismissed. Because the Fim methods post from a newly started thread, the callback may run
     * after this method has already returned.
     */
    public static String logout(Context cont, AppCompatActivity act, String id_cadastro, Runnable r1, Runnable r2){

        ans_ok = r1;
        ans_erro = r2;
        contexto = cont;
        activity = act;

        // Comes before the request so the spinner is shown or queued while the request runs.
        Dialog(true);

        String resposta = "";

        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("id_cadastro", id_cadastro));

            try
            {
                resposta = CustomHttpClient.executeHttpPost("https://server.example/app/sair_app_111.php", nameValuePairs);

                // Reached only when the request returned without throwing. The response text is
                // not inspected here, so any body the server sends counts as success.
                FimDialogOK();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("log_Logout", "Error parsing data "+e.toString());

                // resposta is still empty here, so the caller gets "" and ans_erro runs.
                FimDialogErro();
            }

        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return resposta;
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            return resposta;
        }

        return resposta;

    }

    /**
     * Fetches the IP endpoint with a GET and returns its body, or "" if the request throws. Unlike
     * the other requests it shows no dialog, runs no callback and leaves the static fields
     * untouched.
     */
    public static String IP(){

        String resposta = "";

        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            try
            {
                resposta = CustomHttpClient.executeHttpGet("https://server.example/app/ip_111.php");

                Log.e("ip response", resposta);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("log_Logout", "Error parsing data "+e.toString());

            }

        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return resposta;
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            return resposta;
        }

        return resposta;

    }

    /**
     * Same flow as logout, posting the email to the forgotten-nick endpoint.
     */
    public static String retornoNick(Context cont, AppCompatActivity act, String email, Runnable r1, Runnable r2){

        ans_ok = r1;
        ans_erro = r2;
        contexto = cont;
        activity = act;

        Dialog(true);

        String resposta = "";

        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("email", email));

            try
            {
                resposta = CustomHttpClient.executeHttpPost("https://server.example/app/retorno_esqueci_nick_111.php", nameValuePairs);

                FimDialogOK();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("log_ret.Email", "Error parsing data "+e.toString());

                FimDialogErro();
            }

        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return resposta;
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            return resposta;
        }

        return resposta;

    }

    /**
     * Same flow as logout, posting the email to the forgotten-password endpoint.
     */
    public static String retornoSenha(Context cont, AppCompatActivity act, String email, Runnable r1, Runnable r2){

        ans_ok = r1;
        ans_erro = r2;
        contexto = cont;
        activity = act;

        Dialog(true);

        String resposta = "";

        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("email", email));

            try
            {
                resposta = CustomHttpClient.executeHttpPost("https://server.example/app/retorno_esqueci_senha_111.php", nameValuePairs);

                FimDialogOK();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("log_ret.Senha", "Error parsing data "+e.toString());

                FimDialogErro();
            }

        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return resposta;
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            return resposta;
        }

        return resposta;

    }

    /**
     * Same flow as logout, posting id_cadastro with both password values exactly as given. This
     * code does not compare senha1 and senha2.
     */
    public static String alterarSenha(Context cont, AppCompatActivity act, String id_cadastro, String senha1, String senha2, Runnable r1, Runnable r2){

        ans_ok = r1;
        ans_erro = r2;
        contexto = cont;
        activity = act;

        Dialog(true);

        String resposta = "";

        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("id_cadastro", id_cadastro));
            nameValuePairs.add(new BasicNameValuePair("senha1", senha1));
            nameValuePairs.add(new BasicNameValuePair("senha2", senha2));

            try
            {
                resposta = CustomHttpClient.executeHttpPost("https://server.example/app/alterar_senha_111.php", nameValuePairs);

                FimDialogOK();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("log_editarSenha", "Error parsing data "+e.toString());

                FimDialogErro();
            }

        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
            return resposta;
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            return resposta;
        }

        return resposta;

    }

    /**
     * Shows a new spinner when show is true and otherwise dismisses the current one. The Thread is
     * invoked with run(), not start(), so its body runs on the caller's thread. runOnUiThread then
     * executes the UI work at once if that is the UI thread, or posts it otherwise.
     */
    public static void Dialog(final boolean show) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to the context when no activity was stored. This cast requires that
                // context to be an AppCompatActivity.
                if (activity == null) activity = (AppCompatActivity) contexto;
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (show) {
                                dialog = new SpotsDialog(activity, R.style.Custom);
                                // Cancelable, so the user can close the spinner with back before
                                // the request ends. The Fim methods then find it not showing and
                                // skip dismiss.
                                dialog.setCancelable(true);
                            }

                            // Show and dismiss failures are swallowed, for example dismiss while
                            // dialog is still null before any show.
                            try {
                                if (show) {
                                    try {
                                        dialog.show();
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                }
                            } catch (Exception e){

                            }

                        }
                    });
                } catch (Exception e){

                }
            }
        }).run();
    }

    /**
     * Starts a new thread that posts to the UI thread, where the spinner is dismissed if showing
     * and then ans_ok runs. The dismiss has its own try, so a null dialog does not stop the
     * callback.
     */
    public static void FimDialogOK(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) activity = (AppCompatActivity) contexto;
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (dialog.isShowing()) dialog.dismiss();
                            } catch (Exception e) {}

                            // Read from the static field when the UI task runs, so a later request
                            // that replaced ans_ok decides which callback fires.
                            ans_ok.run();
                        }
                    });
                } catch (Exception e){

                }
            }
        }).start();
    }

    /**
     * Mirror of FimDialogOK for failures, running ans_erro after the dismiss.
     */
    public static void FimDialogErro(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) activity = (AppCompatActivity) contexto;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (dialog.isShowing()) dialog.dismiss();
                        } catch (Exception e) {}

                        ans_erro.run();
                    }
                });
            }
        }).start();
    }

}
