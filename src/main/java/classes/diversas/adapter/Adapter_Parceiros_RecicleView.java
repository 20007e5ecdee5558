/*
 * Lists partner apps with their name, description, an icon loaded through ImageLoader and, for one
 * specific stored account id, a click count. Tapping a card opens a description screen with the
 * app's name, description, package and panel link. Rows animate in the first time a new lowest
 * position is bound. InicioDialog and FimDialogOK show and dismiss one shared progress dialog on
 * the UI thread, but only while Online_Activity.instance is set. modelList is static, so each
 * construction clears the list that every instance shares.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Descricao_Parceiros_Activity;
import br.beldabex.Online_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Parceiros;
import classes.diversas.model.Parceiros;
import classes.diversas.util.PreferencesUtil;

import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Random;

public class Adapter_Parceiros_RecicleView extends RecyclerView.Adapter<Holder_Parceiros> {


    public static ArrayList<Parceiros> modelList;
    Context context;
    AppCompatActivity activity;
    String retorno;
    private SpotsDialog pDialog;
    private ImageLoader imageLoader;
    /**
     * Starts at -1 so that position 0 is animated on its first bind.
     */
    private int lastPosition = -1;
    static StringRequest postRequest4;

    @NonNull
    @Override
    public Holder_Parceiros onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new Holder_Parceiros(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_parceiros, viewGroup, false));

    }


    /**
     * Requests garbage collection after storing the references; a failure is ignored.
     */
    public Adapter_Parceiros_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {

        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;
        try {

            System.gc();
        } catch (Exception ignored) {
        }
        try {

            Runtime.getRuntime().gc();
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Parceiros holder, int position) {


        holder.txtApp.setText(modelList.get(position).getApp());

        holder.txtDescricao.setText(modelList.get(position).getDescricao());


        // The click count is shown only when the stored id_cadastro preference is "1"; this branch
        // never hides it again.
        if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals("1")) {

            holder.txtCliques.setText(modelList.get(position).getCliques());
            holder.txtCliques.setVisibility(View.VISIBLE);
        }


        try {
            // The progress bar covers the icon from the start of the load until it completes,
            // fails or is cancelled; an exception or out-of-memory error here is swallowed.
            imageLoader.displayImage(modelList.get(position).getLink(), holder.imgIcone, new ImageLoadingListener() {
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


        } catch (Exception | OutOfMemoryError ignored) {

        }


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Uses the position captured when this row was bound, not the one read at tap
                // time.
                Intent conversa = new Intent(context, Descricao_Parceiros_Activity.class);
                conversa.putExtra("app", modelList.get(position).getApp());
                conversa.putExtra("descricao", modelList.get(position).getDescricao());
                conversa.putExtra("pacote", modelList.get(position).getPacotes());
                conversa.putExtra("link_painel", modelList.get(position).getLink_Painel());
                context.startActivity(conversa);
            }
        });


        try {
            setAnimation(holder.itemView, position);
        } catch (Exception ignored) {

        }
    }


    /**
     * Only positions above the highest one already animated get the scale-in, with a random
     * duration from 0 to 999 ms.
     */
    public void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return (null != modelList ? modelList.size() : 0);
    }

    public Object getItem(int position) {
        return modelList.get(position);
    }

    public void insertItem(Parceiros parceiros) {

        modelList.add(parceiros);
        // The new item's index after appending is size - 1.
        notifyItemInserted(getItemCount() - 1);

    }

    public void insertItemPosition(int pos, Parceiros parceiros) {

        // pos outside 0..size throws from ArrayList; nothing here catches it.
        modelList.add(pos, parceiros);
        notifyItemInserted(pos);

    }

    public void removerItem(int idx) {
        try {

            // If the index is invalid, remove throws, and the catch skips both notifications.
            modelList.remove(idx);
            notifyItemRemoved(idx);


            notifyItemRangeChanged(idx, modelList.size());
        } catch (Exception ignored) {


        }

    }


    /**
     * The dialog work is posted to the UI thread from a new thread, so it runs some time after
     * this method returns.
     */
    public void InicioDialog() {

        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        // Does nothing while Online_Activity.instance is null.
                        if (Online_Activity.instance != null) {


                            try {
                                // Each call creates a new dialog and replaces the shared
                                // reference. A dialog still showing is dismissed first.
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                // A cancelable dialog, so the user can close it before FimDialogOK
                                // runs.
                                pDialog = new SpotsDialog(activity,R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }
                });

            }
        }).start();

    }


    /**
     * Like InicioDialog, it posts to the UI thread from a new thread and acts only while
     * Online_Activity.instance is set.
     */
    public void FimDialogOK() {

        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        if (Online_Activity.instance != null) {


                            try {
                                // If InicioDialog never created a dialog, pDialog is null, and the
                                // exception thrown here is caught, so nothing happens.
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception ignored) {

                            }

                        }
                    }
                });

            }
        }).start();

    }

}
