/*
 * Binds reports filed in a room to list rows: each row shows the report date reformatted day
 * first, the report text rendered as HTML, the reporter and the reported user each with a photo or
 * an initial badge, and a delete button. Pressing delete posts the report's ids and the room id
 * through Volley. A reply whose "resposta" is "1" removes that report's row and shows a snackbar;
 * any other reply shows an error. The list is static, so all instances share it, and each new
 * adapter replaces it with an empty one.
 */
package classes.diversas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.CustomApplication;
import br.beldabex.Denuncias_Na_Sala_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Denuncias_Na_Sala;
import classes.diversas.model.Denuncias_Na_Sala;
import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.SnackBar;
import classes.diversas.util.Urls;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports filed inside my room (Denuncias_Na_Sala_Activity): who reported whom, when and why, and a
 * button that deletes the report.
 */
public class Adapter_Denuncias_na_Sala_RecicleView extends RecyclerView.Adapter<Holder_Denuncias_Na_Sala> {

    /**
     * Filled through insertItem and emptied by each constructor; the delete callback looks items
     * up here by the report object, not by position.
     */
    public static ArrayList<Denuncias_Na_Sala> modelList;
    Context context;
    AppCompatActivity activity;
    private ImageLoader imageLoader;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public Adapter_Denuncias_na_Sala_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = context;
        this.activity = activity;
        this.imageLoader = imageLoader;
        modelList = new ArrayList<>(0);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @NonNull
    @Override
    public Holder_Denuncias_Na_Sala onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_denuncias_na_sala, parent, false);
        return new Holder_Denuncias_Na_Sala(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder_Denuncias_Na_Sala holder, int position) {
        final Denuncias_Na_Sala den = modelList.get(position);

        String data = den.getData();
        // The stored value is parsed as yyyy-MM-dd HH:mm:ss and printed again as dd-MM-yyyy
        // HH:mm:ss; if parsing fails, the raw string is shown unchanged.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date novaData = formato.parse(data);
            // The same formatter is reused for output once the value has been parsed.
            formato.applyPattern("dd-MM-yyyy HH:mm:ss");
            data = formato.format(novaData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.data.setText(data);
        // Wrapping in html tags makes any markup in the report render instead of showing as
        // literal text.
        holder.denuncia.setText(fromHtml("<html>" + den.getDenuncia() + "</html>"));

        // Reporter on one side, reported user on the other.
        holder.nick_local.setText(den.getNickLocal());
        holder.nick_destino.setText(den.getNickDestino());
        // The reporter and the reported user share one helper, each with their own photo view,
        // badge view and progress bar.
        Foto(den.getLinkLocal(), den.getNickLocal(), den.getIdLocal(), holder.imgLocal, holder.imgNick_Local, holder.pb_local);
        Foto(den.getLinkDestino(), den.getNickDestino(), den.getIdDestino(), holder.imgDestino, holder.imgNick_Destino, holder.pb_destino);

        // The listener captures the report object, not the position, so later removals cannot make
        // it delete a different report.
        holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExcluirDenuncia(v, den);
            }
        });

        // An animation failure must not break binding, so it is ignored.
        try {
            setAnimation(holder.itemView, position);
        } catch (Exception ignored) {
        }
    }

    // The photo, or a round badge with the nick's initial for the default photo.
    private void Foto(String link, String nick, String id, final CircleImageView foto, ImageView imgNick, final ProgressBar pg) {
        // A null link or the no-photo marker falls through to the initial badge.
        if (link != null && !link.equals(Config.perfil_sem_foto)) {
            foto.setVisibility(View.VISIBLE);
            imgNick.setVisibility(View.GONE);
            try {
                imageLoader.displayImage(link, foto, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The progress bar shows only while loading; every end state below hides
                        // it.
                        pg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        pg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        pg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        pg.setVisibility(View.GONE);
                    }
                });
            } catch (Exception | OutOfMemoryError ignored) {
            }
        } else {
            pg.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the photo's space so the badge lines up with it.
            foto.setVisibility(View.INVISIBLE);
            try {
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(40)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(nick.trim().substring(0, 1), Diversas.RetornaCor(context, id));
                // An empty nick makes substring throw; the catch swallows it and no badge drawable
                // is set.
                imgNick.setImageDrawable(drawable);
                imgNick.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
    }

    // Deletes the report (same script and fields as deleting it from a chat message).
    private void ExcluirDenuncia(final View v, final Denuncias_Na_Sala den) {
        // The reply arrives on the main thread, so it can touch views and the list directly.
        StringRequest request = new StringRequest(Request.Method.POST, Urls.url_excluir_denuncia, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resposta = null;
                try {
                    // An unparsable reply leaves resposta null, which falls to the error snackbar.
                    resposta = new JSONObject(response).getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Once the room's activity is gone, the reply is dropped without touching any UI.
                if (Denuncias_Na_Sala_Activity.instance == null) return;
                if (resposta != null && resposta.trim().equals("1")) {
                    // The index is looked up again because earlier deletions may have shifted
                    // rows; -1 means the item is already gone.
                    int pos = modelList.indexOf(den);
                    if (pos >= 0) removerItem(pos);
                    SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_excluida));
                } else {
                    SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ExcluirDenuncia", "erro: " + error);
                if (Denuncias_Na_Sala_Activity.instance != null) {
                    // The toast is shown only while the activity still exists.
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields for the POST body: the reporter id, the reported user's id and FCM
                // token, and the room id.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_denunciante", den.getIdLocal());
                params.put("id_destino", den.getIdDestino());
                params.put("fcm_destino", den.getFcm_Destino());
                // The room id comes from the activity's static field, not from the report.
                params.put("id_sala", Denuncias_Na_Sala_Activity.ID_SALA);
                return params;
            }
        };
        // Queued on the app-wide Volley queue under this tag.
        CustomApplication.getInstance().addToRequestQueue(request, "Volley_denuncias");
    }

    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Each row grows from its centre over a random duration of 0 to 999 ms.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers the static list before any adapter has been built.
        return modelList == null ? 0 : modelList.size();
    }

    public void insertItem(Denuncias_Na_Sala Setter) {
        modelList.add(Setter);
        // The new item is appended, so its index is size minus 1.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removerItem(int pos) {
        try {
            modelList.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds the rows after pos so their positions update; an out-of-range pos throws and
            // is ignored.
            notifyItemRangeChanged(pos, modelList.size());
        } catch (Exception ignored) {
        }
    }
}
