/*
 * Shows received contact requests in a RecyclerView and lets the user accept or delete each one.
 * Rows come from the static modelList, which is filled through insertItem or insertItemPosition.
 * onBindViewHolder draws each row with a photo or initial-letter avatar, status, reformatted date
 * and click handlers. Accept and delete each send a Volley POST after InicioDialog shows the
 * shared progress dialog. Their response handlers call FimDialogOK first, then remove the row only
 * when the JSON field "resposta" is "ok". The row is removed by locating the captured item again,
 * not by the position that was clicked.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Contatos_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.R;

import classes.diversas.holders.Holder_Contatos;
import classes.diversas.model.Contatos;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Solicitacoes_Recebidas_RecicleView extends RecyclerView.Adapter<Holder_Contatos>{

	/**
	 * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
	 */
	private int lastPosition = -1;
	Context context;
	/**
	 * Static, so every adapter instance shares one list, and each constructor call replaces it
	 * with an empty list.
	 */
	public static ArrayList<Contatos> modelList;
	String retorno;
	/**
	 * One progress dialog shared by InicioDialog and FimDialogOK; it is replaced only when no
	 * dialog is showing.
	 */
	private SpotsDialog pDialog;
	static StringRequest postRequest4;
	AppCompatActivity activity;
	private ImageLoader imageLoader;

	public Adapter_Solicitacoes_Recebidas_RecicleView(Context context,AppCompatActivity activity,ImageLoader imageLoader) {
		this.context = context;
		modelList = new ArrayList<>(0);
		this.activity=activity;
		this.imageLoader=imageLoader;

		// Replaces the calling thread's StrictMode policy with one that permits all operations, so
		// disk or network work on that thread is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
        } 
		
		// Both calls only ask the runtime for a collection, which it may ignore.
		try {
			System.gc();
		} catch (Exception e1) {
		}
		try {
			java.lang.Runtime.getRuntime().gc();
		} catch (Exception e1) {
		}
	}

	@NonNull
	@Override
	public Holder_Contatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflating with the parent but attachToRoot false gives the row the parent's layout
		// params while leaving attachment to RecyclerView.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.lista_contatos, parent, false);
		Holder_Contatos holder = new Holder_Contatos(view);
		return holder;
	}


	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(@NonNull Holder_Contatos holder, final int position) {

		final Holder_Contatos mHolder = holder;

		// Holders are recycled, so every visibility and text is reset here; otherwise a row could
		// keep the previous row's state.
		holder.imgOnline.setVisibility(View.GONE);
		holder.linear.setVisibility(View.VISIBLE);
		holder.linearbt1.setVisibility(View.VISIBLE);
		holder.bt_menu.setVisibility(View.GONE);
		holder.txtStatus.setText("");
		holder.txtNick.setText(modelList.get(position).getNick());

		try {
			if (modelList.get(position).getStatus() != null && modelList.get(position).getStatus().trim().length()>0) {
				holder.txtStatus.setText(modelList.get(position).getStatus());
			}
		} catch (Exception e) {
		}

		// getLink() must not be null here. The fixed default-profile link means the contact has no
		// photo, so the else branch draws an initial-letter avatar instead.
		if (!modelList.get(position).getLink().equals("http://service.example/app/imagens_perfil/perfil.jpg")) {

			holder.imgFoto.setVisibility(View.VISIBLE);
			holder.imgNick.setVisibility(View.GONE);

			try {
				try {
					// The listener shows pg_bar when loading starts and hides it on failure,
					// completion or cancellation, so the spinner never stays up after a load ends.
					imageLoader.displayImage(modelList.get(position).getLink(), holder.imgFoto,new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							mHolder.pg_bar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							mHolder.pg_bar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							mHolder.pg_bar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							mHolder.pg_bar.setVisibility(View.GONE);
						}
					});

				} catch (Exception e1) {
				}
			} catch (final OutOfMemoryError e) {

			}
		}else {

			// INVISIBLE rather than GONE keeps the photo's space in the layout while imgNick is
			// shown in its place.
			mHolder.pg_bar.setVisibility(View.GONE);
			mHolder.imgFoto.setVisibility(View.INVISIBLE);

			try {
				// Takes the first character of the trimmed nick, so "  ana" gives "a", drawn as
				// "A" by toUpperCase. An empty nick throws, which is caught, and imgNick is then
				// left as it was.
				String nick_inicial=modelList.get(position).getNick().trim().toString();
				nick_inicial=nick_inicial.substring(0, 1);
				// confguracao para gerar uma letra a partir do nick
				// created text drawable
				TextDrawable drawable = TextDrawable.builder()
						.beginConfig()
						.textColor(Color.WHITE)
						.useFont(Typeface.DEFAULT)
						.fontSize(60)
						.bold()
						.toUpperCase()
						.endConfig()
						.buildRound(nick_inicial, Diversas.RetornaCor(context, modelList.get(position).getId_Contato()));
				// The circle's background colour comes from Diversas.RetornaCor for this contact's
				// id.
				mHolder.imgNick.setImageDrawable(drawable);
				mHolder.imgNick.setVisibility(View.VISIBLE);
			} catch (Exception e2) {
			}
			// FIM - confguracao para gerar uma letra a partir do nick

		}


		// Converts the stored year-month-day time into day-month-year with the same time. If
		// parsing fails, novaData stays null and the raw string is shown unchanged.
		String data_Solicitacao = modelList.get(position).getData_Solicitacao();
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date novaData = null;
		try {
			novaData = formato.parse(data_Solicitacao);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same formatter is reused for output by switching its pattern after parsing.
		formato.applyPattern("dd-MM-yyyy HH:mm:ss");
		if (novaData != null) {
			data_Solicitacao = formato.format(novaData);
		}
		holder.txtData.setText(data_Solicitacao);

		// Deleting asks for confirmation first. The Runnable from Excluir_Solicitacao is handed to
		// the snackbar as the action labelled with R.string.sim.
		holder.btExcluir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					SnackBar.SnackAction(context, view, context.getString(R.string.confirma_excluir_solicitacao_recebida)+" "+modelList.get(position).getNick()+" ?",
							context.getString(R.string.sim),Excluir_Solicitacao(position,view));
				} catch (Exception e3) {
				}
			}
		});

		holder.bt_aceitar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Accepting sends at once with no confirmation, using the logged-in user's id
					// stored under "id_cadastro".
					Aceitar(position, PreferencesUtil.recuperarPreference(context,"id_cadastro"), modelList.get(position).getId_Contato(),v);
				} catch (Exception e) {
				}
			}
		});

		// Tapping the photo opens the profile dialog with blocked set to "off".
		holder.imgFoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarregarInfo(activity,context,modelList.get(position).getId_Contato(),
						modelList.get(position).getLink().trim(),
						modelList.get(position).getNick().trim(),
						modelList.get(position).getData_nas(),
						modelList.get(position).getSexo(),
						modelList.get(position).getInteresse(),
						modelList.get(position).getStatus(),
						modelList.get(position).getStatus_Perfil(),
						"off",
						modelList.get(position).getFcm());
			}
		});
		// Same profile dialog for the letter avatar, so either avatar opens it.
		holder.imgNick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarregarInfo(activity,context,modelList.get(position).getId_Contato(),
						modelList.get(position).getLink().trim(),
						modelList.get(position).getNick().trim(),
						modelList.get(position).getData_nas(),
						modelList.get(position).getSexo(),
						modelList.get(position).getInteresse(),
						modelList.get(position).getStatus(),
						modelList.get(position).getStatus_Perfil(),
						"off",
						modelList.get(position).getFcm());
			}
		});


		try {
			setAnimation(holder.itemView,position);
		} catch (Exception e2) {
		}
	}

	/**
	 * Here is the key method to apply the animation
	 */

	public void setAnimation(View viewToAnimate, int position)
	{
		// If the bound view wasn't previously displayed on screen, it's animated
		if (position > lastPosition)
		{
			ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Duration is 0 to 999 ms; a 0 draws the row at full size at once.
			anim.setDuration(new Random().nextInt(1000));//to make duration random number between [0,1000)
			viewToAnimate.startAnimation(anim);
			// Raising lastPosition means rows at lower positions, reached by scrolling back up,
			// are not animated again.
			lastPosition = position;
		}
	}



	/**
	 * Builds an age label such as "30 " plus R.string.anos from the birth date through
	 * Diversas.idaddeString. On ParseException the label stays empty and the dialog still opens,
	 * marked "online".
	 */
	private void CarregarInfo(AppCompatActivity activity,Context context,String id_contato, String link, String nick, String data_nas, String sexo, String interesse, String status, String statusPerfil,String blocked,String fcm) {

		int idade;
		String idade1 = "";
		String stringEntrada = data_nas;
		try {
			idade = Diversas.idaddeString(stringEntrada);
			String saida = context.getString(R.string.anos);
			idade1 = idade + " " + saida;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			AlertaDialog d = new AlertaDialog();
			d.AlertaInfo_Reservado(activity,context, id_contato, link, nick, idade1, sexo, interesse, status,statusPerfil,blocked,"online",fcm);
		} catch (Exception e78) {
		}
		
	}

	@Override
	public int getItemCount() {
		// Returns 0 while modelList is null, so RecyclerView sees an empty list.
		return modelList == null ? 0 : modelList.size();

	}

	public Object getItem(int position) {
		return modelList.get(position);		
	}
	
	public void insertItem(Contatos Setter) {
		modelList.add(Setter);
		// After the add, the new item sits at size - 1; with 3 items already present it is
		// notified at position 3.
		notifyItemInserted(getItemCount() - 1);
	}

	public void insertItemPosition(int position,Contatos Setter) {
		// position must lie between 0 and the current size, or add throws and the exception is not
		// caught here.
		modelList.add(position,Setter);
		notifyItemInserted(position);
    }

    public void removerItem(int pos){
		try {
			// An out-of-range pos, such as -1 from indexOf, throws inside the try and is ignored,
			// so neither the list nor the view changes.
			modelList.remove(pos);
			notifyItemRemoved(pos);
			// Rebinds rows from pos onward so their stored positions, used by the click handlers,
			// match the shifted list.
			notifyItemRangeChanged(pos,modelList.size());
		} catch (Exception e) {
		}
    }

	/**
	 * The position and the contact id are read from modelList only when the Runnable runs, not
	 * when it is created.
	 */
	public Runnable Excluir_Solicitacao(final int position,final View v) {
		return new Runnable() {
			public void run() {
				try {
					Excluir(position, PreferencesUtil.recuperarPreference(context,"id_cadastro"), modelList.get(position).getId_Contato(),v);
				} catch (Exception e8) {
				}
			}
		};
	}

	private void Excluir(final int pos,final String id_local, final String id_destino, final View v) {

		// The item is captured before the request so the success handler can find it again with
		// indexOf even if rows shifted meanwhile. If it is already gone, indexOf gives -1 and
		// removerItem does nothing.
		final Contatos item = modelList.get(pos);
		// The dialog is shown before sending, and both the success and error handlers call
		// FimDialogOK first.
		InicioDialog();
		final String url="https://service.example/app/excluir_solicitacao_recebida_111.php";

		StringRequest postRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						// This local variable shadows the retorno field, which is left untouched.
						String retorno = null;
						FimDialogOK();

						try {
							final JSONObject jobj = new JSONObject(response);
							// Invalid JSON or a missing "resposta" key leaves retorno null, which
							// leads to the server-error toast.
							retorno = jobj.getString("resposta");
						} catch (final JSONException e) {
							e.printStackTrace();
						}

						// The answer is trimmed, so " ok " also counts as success; any other text
						// shows erro_servidor.
						if (retorno!=null && retorno.trim().equals("ok")) {
							try {
								removerItem(modelList.indexOf(item));
								SnackBar.SnackNull(context,v,context.getString(R.string.solicitacao_excluida));

							} catch (Exception e){
							}
						}
						else {
							Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						FimDialogOK();
						// Network and HTTP failures show erroSistema, which is kept apart from
						// erro_servidor for a reply that is not "ok".
						Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Hashtable rejects null values, so a null id makes put throw while the request is
				// being built.
				Map<String, String> params = new Hashtable<String, String>();
				params.put("id_cadastro", id_local);
				params.put("id_destino", id_destino);
				return params;
			}
		};

		// Requests are queued only while Contatos_Activity.instance is set. InicioDialog checks
		// the same field, so when it is null neither the dialog nor the request appears.
		if (Contatos_Activity.instance != null) {
			CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Solicitacoes_rec");
		}

	}

	/**
	 * Follows the same dialog, request and removal flow as Excluir, but uses the accept endpoint
	 * and sends more fields.
	 */
	private void Aceitar(final int pos,final String id_local, final String id_destino, final View v) {

		final Contatos item = modelList.get(pos);
		InicioDialog();
		final String url="https://service.example/app/aceitar_contato_111.php";

		StringRequest postRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						String retorno = null;
						FimDialogOK();

						try {
							final JSONObject jobj = new JSONObject(response);
							retorno = jobj.getString("resposta");
						} catch (final JSONException e) {
							e.printStackTrace();
						}

						if (retorno!=null && retorno.trim().equals("ok")) {
							try {
								removerItem(modelList.indexOf(item));
								SnackBar.SnackNull(context,v,context.getString(R.string.solicitacao_aceita));

							} catch (Exception e){
							}
						}
						else {
							Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						FimDialogOK();
						Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new Hashtable<String, String>();
				params.put("id_cadastro", id_local);
				// getParams runs when Volley builds the body, so the contact's fcm and the user's
				// stored link and nick are read at send time.
				params.put("fcm_destino", item.getFcm());
				params.put("id_destino", id_destino);
				params.put("link_foto", PreferencesUtil.recuperarPreference(activity,"link").trim());
				params.put("nick", PreferencesUtil.recuperarPreference(activity,"nick").trim());
				return params;
			}
		};

		if (Contatos_Activity.instance != null) {
			CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Solicitacoes_rec");
		}

	}
	public void InicioDialog(){

		// Dialog work is posted to the UI thread, so this may be called from any thread.
		activity.runOnUiThread(new Runnable(){
			public void run(){
				if (Contatos_Activity.instance != null) {
					try {
						// A new dialog is created only when none is showing, so repeated taps do
						// not stack dialogs. setCancelable(true) lets the user close it with back.
						if (pDialog == null || !pDialog.isShowing()) {
							pDialog = new SpotsDialog(activity, R.style.Custom);
							pDialog.setCancelable(true);
							pDialog.show();
						}
					} catch (Exception e) {
					}
				}
			}});
	}

	public void FimDialogOK(){

		// Dismisses on the UI thread, and only if the shared dialog exists and is showing.
		activity.runOnUiThread(new Runnable(){
			public void run(){
				if (Contatos_Activity.instance != null) {
					try {
						if (pDialog != null && pDialog.isShowing()) {
							pDialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			}});
	}
}
