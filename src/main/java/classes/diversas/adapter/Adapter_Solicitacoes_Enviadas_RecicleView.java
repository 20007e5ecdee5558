/*
 * Shows the requests the user has sent to contacts as a RecyclerView list. Each Contatos entry's
 * nick, status, photo or letter avatar and request date are bound into a Holder_Contatos row. Rows
 * come from the static modelList, which insertItem and insertItemPosition fill and every bind
 * reads by position. The delete button hands a Runnable from Excluir_Solicitacao to a confirmation
 * snackbar; that Runnable calls Excluir, which posts both ids with Volley behind a SpotsDialog and
 * removes the row when the server answers "ok". Tapping the photo or the avatar opens an info
 * dialog through CarregarInfo.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Adapter_Solicitacoes_Enviadas_RecicleView extends RecyclerView.Adapter<Holder_Contatos> {

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind,
     * and setAnimation skips any position not above it, so scrolling back up does not replay the
     * animation.
     */
    private int lastPosition = -1;
    Context context;
    /**
     * Static, so it is shared by every instance of this adapter and replaced with an empty list
     * whenever a new adapter is constructed.
     */
    public static ArrayList<Contatos> modelList;
    AppCompatActivity activity;
    /**
     * Holds only the most recent dialog: InicioDialog replaces it on each call and FimDialogOK
     * dismisses whichever one it holds.
     */
    private SpotsDialog pDialog;
    static StringRequest postRequest4;
    String retorno;
    private ImageLoader imageLoader;

    /**
     * The activity is kept for runOnUiThread and for building dialogs; the context is used for
     * strings, toasts and snackbars.
     */
    public Adapter_Solicitacoes_Enviadas_RecicleView(Context context, AppCompatActivity act, ImageLoader imageLoader) {
        this.context = context;
        modelList = new ArrayList<>(0);
        activity = act;
        this.imageLoader = imageLoader;

        // On any SDK above 9, the calling thread's StrictMode policy is replaced with one that
        // permits all operations, so work on that thread is no longer flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Two garbage collection requests; any exception they throw is ignored.
        try {
            System.gc();
        } catch (Exception e) {

        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {

        }

    }

    @NonNull
    @Override
    public Holder_Contatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        return new Holder_Contatos((LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_contatos, parent, false)));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_Contatos holder, final int position) {

        // Holders are recycled, so every view state is reset on each bind. linearbt1 is made
        // INVISIBLE rather than GONE, so it keeps its space. The status is cleared so a row never
        // shows an earlier contact's status.
        holder.imgOnline.setVisibility(View.GONE);
        holder.linear.setVisibility(View.VISIBLE);
        holder.linearbt1.setVisibility(View.INVISIBLE);
        holder.bt_menu.setVisibility(View.GONE);
        holder.txtStatus.setText("");

        holder.txtNick.setText(modelList.get(position).getNick());

        try {
            // Status is shown only when it is non-null and not blank; a value such as "  " leaves
            // the empty text set above.
            if (modelList.get(position).getStatus() != null) {
                if (modelList.get(position).getStatus().trim().length() > 0) {
                    holder.txtStatus.setText(modelList.get(position).getStatus());
                }
            }
        } catch (Exception e) {
        }

        // The link is compared with one fixed default-photo address. Any other link is loaded as a
        // photo; that address gets a letter avatar instead.
        if (!modelList.get(position).getLink().equals("http://app.example/app/imagens_perfil/perfil.jpg")) {

            holder.imgFoto.setVisibility(View.VISIBLE);
            holder.imgNick.setVisibility(View.GONE);

            try {
                // The progress bar stays visible from load start until the load completes, fails
                // or is cancelled. An OutOfMemoryError from the loader is caught as well, so the
                // bind goes on.
                imageLoader.displayImage(modelList.get(position).getLink(), holder.imgFoto, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.pg_bar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.pg_bar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.pg_bar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.pg_bar.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }

        } else {
            // imgFoto becomes INVISIBLE, not GONE, so it keeps its layout space while imgNick
            // shows in its place.
            holder.pg_bar.setVisibility(View.GONE);
            holder.imgFoto.setVisibility(View.INVISIBLE);

            try {

                // Takes the first character of the trimmed nick, so " ana" gives "a", which the
                // builder upper-cases to "A". An empty nick makes substring throw; the catch then
                // skips setting the avatar in this bind.
                String text = modelList.get(position).getNick().trim().toString().substring(0, 1);
                TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(60).bold().toUpperCase().endConfig().buildRound(text, Diversas.RetornaCor(context, modelList.get(position).getId_Contato()));
                holder.imgNick.setImageDrawable(drawable);
                holder.imgNick.setVisibility(View.VISIBLE);

            } catch (Exception e) {

            }

        }

        String sdata = modelList.get(position).getData_Solicitacao();

        // The request date is parsed as year-month-day and shown as day-month-year, with the time
        // part kept the same.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date data = null;
        try {
            data = formatter.parse(sdata);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        formatter.applyPattern("dd-MM-yyyy HH:mm:ss");
        // If parsing fails, data stays null and the raw string is shown unchanged.
        String formatarData = data != null ? formatter.format(data) : sdata;


        holder.txtData.setText(formatarData);

        // Excluir_Solicitacao only builds a Runnable here and is passed as the snackbar's action;
        // building it sends nothing. The position is the one captured at bind time.
        holder.btExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    SnackBar.SnackAction(context, v, context.getString(R.string.confirma_excluir_solicitacao_enviada) + " " + modelList.get(position).getNick() + " ?", context.getString(R.string.sim), Excluir_Solicitacao(position, v));

                } catch (Exception evt) {
                }
            }
        });


        // The photo and the letter avatar open the same info dialog, passing "off" as the online
        // status argument.
        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarregarInfo(activity, context, modelList.get(position).getId_Contato(), modelList.get(position).getLink().trim(), modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getStatus(), modelList.get(position).getStatus_Perfil(), "off", modelList.get(position).getFcm());
            }
        });

        holder.imgNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarregarInfo(activity, context, modelList.get(position).getId_Contato(), modelList.get(position).getLink().trim(), modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getStatus(), modelList.get(position).getStatus_Perfil(), "off", modelList.get(position).getFcm());
            }
        });


        try {
            setAnimation(holder.itemView, position);
        } catch (Exception e) {

        }

    }

    /**
     * Scales the row from zero to full size around its center.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

            Random random = new Random();
            // nextInt(1000) gives 0 to 999 ms, so each row animates at a different speed and a
            // duration of 0 shows it at once.
            anim.setDuration((long) random.nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    /**
     * Age text is the number from Diversas.idaddeString plus the "anos" string. If the birth date
     * cannot be parsed, ano stays empty and the dialog is still shown.
     */
    private void CarregarInfo(AppCompatActivity activity, Context context, String id, String link, String nick, String nascimento, String sexo, String interesse, String status, String status_Perfil, String status_Online, String fcm) {

        String ano = "";

        try {
            ano = String.valueOf(Diversas.idaddeString(nascimento)) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            new AlertaDialog().AlertaInfo_Reservado(activity, context, id, link, nick, ano, sexo, interesse, status, status_Perfil, status_Online, "online", fcm);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when modelList is null.
        return (modelList != null) ? modelList.size() : 0;
    }

    public Object getItem(int location) {
        return modelList.get(location);
    }

    public void insertItem(Contatos cont) {
        modelList.add(cont);
        // After add, the new item sits at the last index, size minus one, which is the index
        // notified.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * pos must be within 0 to size, or add throws.
     */
    public void insertItemPosition(int pos, Contatos cont) {
        modelList.add(pos, cont);
        notifyItemInserted(pos);
    }

    /**
     * Notifies the removal, then a range change from pos, so the rows below rebind. Their click
     * listeners captured positions at bind time, so the rebind refreshes them. An out-of-range pos
     * is swallowed.
     */
    public void removerItem(int pos) {
        try {
            modelList.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, modelList.size());
        } catch (Exception e) {
        }
    }

    /**
     * The contact id is read from modelList when the Runnable runs, not when it is built. The
     * local user id comes from the "id_cadastro" preference.
     */
    public Runnable Excluir_Solicitacao(final int position, final View v) {

        return new Runnable() {
            @Override
            public void run() {

                try {
                    Excluir(position, PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getId_Contato(), v);

                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * InicioDialog runs before the request, and both the success and error listeners call
     * FimDialogOK.
     */
    private void Excluir(final int pos, final String id_local, final String id, final View v) {

        InicioDialog();

        final String URL = "https://app.example/app/excluir_solicitacao_enviada_111.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();

                        String resposta = null;
                        try {
                            // The reply must be JSON with a "resposta" field. Malformed JSON
                            // leaves resposta null, which shows the same erro_servidor toast as
                            // any trimmed value other than "ok".
                            resposta = new JSONObject(response).getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (resposta != null) {
                            if (resposta.trim().equals("ok")) {
                                try {
                                    // Removes the position captured when the Runnable was built.
                                    removerItem(pos);
                                    SnackBar.SnackNull(context, v, context.getString(R.string.solicitacao_excluida));
                                } catch (Exception e) {
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley failures show erroSistema, a different message from the one for
                        // bad server replies.
                        FimDialogOK();
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters: id_cadastro is the local user and id_destino is the contact
                // whose request is deleted.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", id_local);
                params.put("id_destino", id);

                return params;
            }
        };

        // The request is queued only while Contatos_Activity.instance is non-null; otherwise
        // nothing is sent and neither listener runs.
        if (Contatos_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Solicitacoes_env");
        }
    }

    public void InicioDialog() {
        // The new thread only posts work to the UI thread, where the dialog is created and shown.
        // This happens only while Contatos_Activity.instance is non-null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (Contatos_Activity.instance != null) {
                            try {
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                // The dialog was just created, so this check is normally true.
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Dismisses pDialog if it is showing. If pDialog was never created, the resulting
     * NullPointerException is caught and ignored.
     */
    public void FimDialogOK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (Contatos_Activity.instance != null) {
                            try {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
