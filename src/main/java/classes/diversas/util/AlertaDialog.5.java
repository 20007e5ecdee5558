package classes.diversas.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import br.beldabex.Novas_Salas_Activity;
import br.beldabex.Perfil_Activity;
import br.beldabex.Postagem_Activity;
import br.beldabex.R;
import br.beldabex.Top_Likes_Activity;
import br.beldabex.loginActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Dialogs that ask the user for input or a confirmation, build their layouts
 * and run the callbacks they receive.
 */
public class AlertaDialog {

	/**
	 * These callbacks are static and shared by every instance. Each listener reads the field when
	 * clicked, not the argument it was given. If a second dialog opens before the first is
	 * confirmed, the first dialog runs the second one's callback. For example, EsqueciNick and
	 * then TrocarSenha both write ans_true.
	 */
	private static Runnable ans_nick, ans_senha, ans_true, ans_desativar;

	/**
	 * Lets the user pick the nick or the password option. The chosen callback runs and the dialog
	 * closes. With no option checked, a snackbar is shown on vi and the dialog stays open. Either
	 * callback being null fails only when its option is confirmed.
	 */
	public void DialogEsqueci(final Context activity, View vi, Runnable nick, Runnable senha){

		ans_nick = nick;
		ans_senha = senha;

		final Dialog dialog = new Dialog(activity);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_esqueci);
		// This is the only dialog here that the back key or an outside touch can close, and
		// closing it that way runs no callback.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		final RadioGroup radioGroup = dialog.findViewById(R.id.myRadioGroup);
		final RadioButton radioNick = dialog.findViewById(R.id.radioNick);
		final RadioButton radioSenha = dialog.findViewById(R.id.radioSenha);
		Button bt = dialog.findViewById(R.id.bt);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		// The first child of the decor view holds the dialog's layout, so the whole dialog slides
		// in from the left.
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int checkedId = radioGroup.getCheckedRadioButtonId();

				if (checkedId == radioNick.getId()) {

					ans_nick.run();
					dialog.dismiss();

				} else if (checkedId == radioSenha.getId()) {

					ans_senha.run();
					dialog.dismiss();

				} else {

					SnackBar.SnackNull(activity, v, activity.getString(R.string.selecione_opcao));

				}

			}

		});

		dialog.show();

	}

	/**
	 * Accepts an e-mail and hands it back through loginActivity.Email. It is stored trimmed but
	 * with its case kept, unlike EsqueciSenha.
	 */
	public void EsqueciNick(final AppCompatActivity activity, Runnable true_nick){

		ans_true = true_nick;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_esqueci_nick_senha);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		final EditText edt = (TextInputEditText) dialog.findViewById(R.id.edtEmail);
		final Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		final Button btCancelar = dialog.findViewById(R.id.btCancelar);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Blank input is rejected first, so isEmailValid never sees a whitespace-only
				// string.
				if(edt.getText().toString().trim().length() == 0) {

					edt.setError(activity.getText(R.string.erroPreenchaCampo));

				}else if(!Diversas.isEmailValid(edt.getText().toString())) {

					edt.setError(activity.getString(R.string.erroPreenchaCampo_corretamente));
					edt.requestFocus();

				}else{

					// The result must be written before ans_true runs, because the callback reads
					// it from this static field.
					loginActivity.Email = edt.getText().toString().trim();

					ans_true.run();
					dialog.dismiss();
				}

			}

		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		dialog.show();

	}

	public void EsqueciSenha(final AppCompatActivity activity, Runnable true_nick){

		ans_true = true_nick;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_esqueci_nick_senha);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		final EditText edt = (TextInputEditText) dialog.findViewById(R.id.edtEmail);
		TextView txt = dialog.findViewById(R.id.txtTitle);
		Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		Button btCancelar = dialog.findViewById(R.id.btCancelar);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		txt.setText(activity.getString(R.string.esqueci_minha_senha));

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(edt.getText().toString().trim().length() == 0) {

					edt.setError(activity.getText(R.string.erroPreenchaCampo));

				}else if(!Diversas.isEmailValid(edt.getText().toString())) {

					edt.setError(activity.getString(R.string.erroPreenchaCampo_corretamente));
					edt.requestFocus();

				}else{

					loginActivity.Email = edt.getText().toString().trim().toLowerCase();

					ans_true.run();
					dialog.dismiss();
				}

			}

		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		dialog.show();

	}

	/**
	 * Takes the current password (field 1) and the new one typed twice (fields 2 and 3). Only
	 * fields 1 and 2 are passed on, through Perfil_Activity. Field 3 serves only as confirmation.
	 */
	public void TrocarSenha(final AppCompatActivity activity, Runnable true_false){

		ans_true = true_false;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_trocar_senha);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		final EditText edtSenha1 = (TextInputEditText) dialog.findViewById(R.id.edtSenha1);
		final EditText edtSenha2 = (TextInputEditText) dialog.findViewById(R.id.edtSenha2);
		final EditText edtSenha3 = (TextInputEditText) dialog.findViewById(R.id.edtSenha3);
		Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		Button btCancelar = dialog.findViewById(R.id.btCancelar);
		CheckBox checkBox1 = dialog.findViewById(R.id.checkBox1);

		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Unchecked masks all three fields. Checked removes the transformation so the text
				// shows in plain form.
				if (!isChecked) {

					edtSenha1.setTransformationMethod(new PasswordTransformationMethod());
					edtSenha2.setTransformationMethod(new PasswordTransformationMethod());
					edtSenha3.setTransformationMethod(new PasswordTransformationMethod());

				}else{

					edtSenha1.setTransformationMethod(null);
					edtSenha2.setTransformationMethod(null);
					edtSenha3.setTransformationMethod(null);

				}
			}

		});

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fields are checked in order, and only the first empty one gets the error and
				// focus. The emptiness test is not trimmed, so spaces count as input.
				if(edtSenha1.getText().toString().isEmpty()){

					edtSenha1.setError(activity.getString(R.string.erroPreenchaCampo));
					edtSenha1.requestFocus();

				}else if(edtSenha2.getText().toString().isEmpty()){

					edtSenha2.setError(activity.getString(R.string.erroPreenchaCampo));
					edtSenha2.requestFocus();

				}else if(edtSenha3.getText().toString().isEmpty()){

					edtSenha3.setError(activity.getString(R.string.erroPreenchaCampo));
					edtSenha3.requestFocus();

				}else if(!edtSenha2.getText().toString().equals(edtSenha3.getText().toString())){

					edtSenha3.setError(activity.getString(R.string.senha_nao_confere));
					edtSenha3.requestFocus();

				}else{

					// Both values are set before ans_true runs, so the callback sees them.
					Perfil_Activity.Senha1 = edtSenha1.getText().toString().trim();
					Perfil_Activity.Senha2 = edtSenha2.getText().toString().trim();

					ans_true.run();
					dialog.dismiss();
				}

			}

		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		dialog.show();

	}

	/**
	 * Always returns true as soon as the dialog is shown. The value says nothing about what the
	 * user chose.
	 */
	public boolean AlertaPesquisarTexto(final AppCompatActivity activity, final Runnable ans) {

		ans_true = ans;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pesquisar_texto);
		dialog.setCancelable(false);

        final EditText edt = dialog.findViewById(R.id.edt);
        Button btPesquisar = dialog.findViewById(R.id.btPesquisar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        btPesquisar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(edt.getText().toString().trim().length() == 0) {

                    edt.setError(activity.getString(R.string.erroPreenchaCampo));

                }else{

                    // These three statics tell Novas_Salas_Activity to load a search for
                    // texto_busca. They are set before the callback so it can act on them.
                    Novas_Salas_Activity.executando = "pesquisa";
                    Novas_Salas_Activity.carrega = true;
                    Novas_Salas_Activity.texto_busca = edt.getText().toString().trim();

                    // Disabling the field freezes the text that was just copied. The dialog closes
                    // right after the callback.
                    edt.setEnabled(false);
                    ans_true.run();
                    dialog.dismiss();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

        return true;

	}

    /**
     * Reuses the search layout with the profile title and hint. The trimmed text goes to
     * Top_Likes_Activity.texto_busca before the callback.
     */
    public boolean AlertaPesquisarPerfilTop(final AppCompatActivity activity, final Runnable ans) {

        ans_true = ans;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pesquisar_texto);
        dialog.setCancelable(false);

        final EditText edt = dialog.findViewById(R.id.edt);
        Button btPesquisar = dialog.findViewById(R.id.btPesquisar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtInforme = dialog.findViewById(R.id.txtInforme);

        txtTitle.setText(activity.getString(R.string.pesquisar_perfil));
        txtInforme.setText(activity.getString(R.string.informe_pesquisa_perfil));

        btPesquisar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(edt.getText().toString().trim().length() == 0) {

                    edt.setError(activity.getString(R.string.erroPreenchaCampo));

                }else{

                    Top_Likes_Activity.texto_busca = edt.getText().toString().trim();

                    edt.setEnabled(false);
                    ans_true.run();
                    dialog.dismiss();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

        return true;

    }

    /**
     * Like AlertaPesquisarPerfilTop, but the text goes to Postagem_Activity.texto_busca and a
     * different title is used.
     */
    public boolean AlertaPesquisarPostagens(final AppCompatActivity activity, final Runnable ans) {

        ans_true = ans;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pesquisar_texto);
        dialog.setCancelable(false);

        final EditText edt = dialog.findViewById(R.id.edt);
        Button btPesquisar = dialog.findViewById(R.id.btPesquisar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtInforme = dialog.findViewById(R.id.txtInforme);

        txtTitle.setText(activity.getString(R.string.pesquisar_por_perfil));
        txtInforme.setText(activity.getString(R.string.informe_pesquisa_perfil));

        btPesquisar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(edt.getText().toString().trim().length() == 0) {

                    edt.setError(activity.getString(R.string.erroPreenchaCampo));

                }else{

                    Postagem_Activity.texto_busca = edt.getText().toString().trim();

                    edt.setEnabled(false);
                    ans_true.run();
                    dialog.dismiss();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

        return true;

    }

	/**
	 * A confirmation for a destructive action, with a caller-supplied title, message and button
	 * labels. It uses ans_desativar, so it does not replace a pending ans_true.
	 */
	public boolean AlertaDesativar (final AppCompatActivity activity,String titulo, String mensagem,
									String neutralButtonTitle, String positiveButtonTitle, Runnable run){

		ans_desativar = run;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_desativar);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

        TextView txt = dialog.findViewById(R.id.txtInforme);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);
        final CheckBox check = dialog.findViewById(R.id.check);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        txtTitle.setTextColor(Color.RED);
        check.setText(activity.getString(R.string.concordo_desativar));
        btConfirmar.setText(positiveButtonTitle);
        btCancelar.setText(neutralButtonTitle);
        btConfirmar.setTextColor(Color.RED);

        txtTitle.setText(titulo);
        txt.setText(mensagem);

        btConfirmar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The callback runs only with the agreement box checked. Otherwise a toast is
                // shown and the dialog stays open.
                if(check.isChecked()){

                    ans_desativar.run();
                    dialog.dismiss();

                }else{

                    Toast.makeText(activity, activity.getString(R.string.selecione_check), Toast.LENGTH_LONG).show();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

		return true;

	}

	/**
	 * A one-button notice that records in the "informe_numero" preference whether to keep showing.
	 * The method itself does not read "off". It shows the dialog whatever is stored.
	 */
	public boolean AlertaEnviarNumero (final AppCompatActivity activity, String titulo, String mensagem){

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_desativar);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		TextView txt = dialog.findViewById(R.id.txtInforme);
		TextView txtTitle = dialog.findViewById(R.id.txtTitle);
		Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		Button btCancelar = dialog.findViewById(R.id.btCancelar);
		final CheckBox check = dialog.findViewById(R.id.check);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		txtTitle.setTextColor(Color.RED);
		check.setText(activity.getString(R.string.nao_exibir_novamente));
		btConfirmar.setText("OK");
		btConfirmar.setTextColor(Color.RED);

		txtTitle.setText(titulo);
		txt.setText(mensagem);
		// With Cancel hidden and the dialog not cancelable, OK is the only way to close it.
		btCancelar.setVisibility(View.GONE);

		// Before anything is stored, the "do not show again" box is hidden. The first OK writes
		// "informe_numero", so the box appears from the second showing on.
		if(PreferencesUtil.recuperarPreference(activity, "informe_numero") == null){

			check.setVisibility(View.GONE);

		}else {

			check.setVisibility(View.VISIBLE);

		}

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A checked box stores "off". An unchecked box stores "informe_numero" again,
				// which keeps the box visible next time.
				if(check.isChecked()){

					PreferencesUtil.gravarPreference(activity, "informe_numero", "off");
					dialog.dismiss();

				}else{

					PreferencesUtil.gravarPreference(activity, "informe_numero", "informe_numero");
					dialog.dismiss();

				}

			}

		});

		dialog.show();

		return true;

	}

}
