package classes.diversas.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import br.beldabex.R;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Builds dialogs that show a title, a message and either confirm/cancel buttons
 * or a single confirm button.
 */
public class AlertaDialog {
	/**
	 * The callbacks are static, so every instance shares them, and the click handlers read them
	 * only when a button is pressed. A later call replaces the callback of any dialog still on
	 * screen.
	 */
	private static Runnable ans_true, ans_false,ans_mensagem,ans_arquivo,ans_nick,ans_bloquear,ans_desativar,ans_denunciar,ans_senha, ans_bloquear_todas,ans_bloqueados,ans_excluir,ans_imagens,ans_videos,ans_video;
    public static String like="1",deslike="0", cont_like="0";
    public static String tipo_perfil = "2";
    static Timer timer2;
    static TimerTask myTimerTask;
    static Handler handler;
    private static ArrayAdapter<CharSequence> adapter1;
    private static ImageLoader imageLoader;
    private static ImageLoader imageLoader2;
    static StringRequest postRequest;
    static StringRequest postRequest2;

 	private static JSONArray jArray2;
    private static JSONArray jArray;
    static String UF = "0";
    private static String Denun;
    String online = null;
    String chamada_voz = null;
    String chamada_video = null;

    /**
     * Shows a two-button dialog that cannot be cancelled. b1 labels the cancel button and b2
     * labels the confirm button. A null runnable throws only when its button is clicked.
     */
    public void Alerta(final AppCompatActivity activity, final String titulo, final String messagem, final String b1, final String b2, Runnable ans_true, Runnable ans_false) {
		this.ans_true = (ans_true);
		this.ans_false = (ans_false);

		final Dialog dialog = new Dialog(activity);

		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before

		dialog.setContentView(R.layout.dialog);
		
		// Back and outside touches are ignored, so only the buttons close the dialog.
		dialog.setCancelable(false);
        // The transparent window background lets the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

 		TextView txtMessage = (TextView) dialog.findViewById(R.id.txtInforme);
	    TextView txtTitulo = dialog.findViewById(R.id.txtTitle);
 		Button btConfirmar = (Button) dialog.findViewById(R.id.btConfirmar);
        Button btCancelar = (Button) dialog.findViewById(R.id.btCancelar);
        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        Animation transition = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
        content.getChildAt(0).startAnimation(transition);
         btConfirmar.setText(b2);
        btCancelar.setText(b1);
		 txtTitulo.setText(titulo);
		 txtMessage.setText(messagem);

		/********************************************************Eventos*************************************************************/

		//Evento do botão SIM
		btConfirmar.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
                         // The callback runs before dismiss, so if it throws, the dialog stays
                         // open.
                         AlertaDialog.ans_true.run();
						dialog.dismiss();
					}
				});

		//Evento do botão NÃO
		btCancelar.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AlertaDialog.ans_false.run();
						dialog.dismiss();
					}
				});

		dialog.show();
	}



    /**
     * Shows a dialog with a single OK button. It shares ans_true with Alerta, so it overrides the
     * confirm action of any open two-button dialog.
     */
    public void Alerta_Bloqueado(final AppCompatActivity activity, final String titulo, final String messagem, Runnable ans_true) {
        this.ans_true = (ans_true);


        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before

        dialog.setContentView(R.layout.dialog_alerta_ok);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtInforme);
        TextView txtTitulo = dialog.findViewById(R.id.txtTitle);
        Button btOk = (Button) dialog.findViewById(R.id.bt);


        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        Animation transition = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
        content.getChildAt(0).startAnimation(transition);
        txtTitulo.setText(titulo);
        txtMessage.setText(messagem);

        /********************************************************Eventos*************************************************************/

        //Evento do botão OK
        btOk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertaDialog.ans_true.run();
                        dialog.dismiss();
                    }
                });


        dialog.show();
    }




}
