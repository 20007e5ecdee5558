/*
 * Lists wallpaper images, where each item's id is a drawable resource id. Tapping one stores that
 * id under a preference key chosen by Papel_Parede_Activity.Local, then shows a confirmation toast
 * and closes the host activity. modelList is static, so all instances share it and each
 * construction empties it.
 */
package classes.diversas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Papel_Parede_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Papel_Parede;
import classes.diversas.model.Papel_Parede;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;

import java.util.ArrayList;

public class Adapter_Papel_RecicleView extends RecyclerView.Adapter<Holder_Papel_Parede> {


    public static ArrayList<Papel_Parede> modelList;
    Context context;
    AppCompatActivity activity;

    @NonNull
    @Override
    public Holder_Papel_Parede onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new Holder_Papel_Parede(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_papeis_de_parede, viewGroup, false));
    }

    public Adapter_Papel_RecicleView(Context context, AppCompatActivity activity) {

        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        try {
            System.gc();
        } catch (Exception ignored) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder_Papel_Parede holder, int position) {

        try{

            // Converts the drawable with that resource id into a bitmap; a bad id or an
            // out-of-memory error is swallowed and the view keeps its previous image.
            holder.imgPapel.setImageBitmap(Diversas.drawableToBitmap(context.getResources().getDrawable(modelList.get(position).getId())));
        }catch (Exception | OutOfMemoryError i){

        }



        holder.imgPapel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // Only "Sala" and "Reservado" store a choice; any other Local value saves
                    // nothing, yet the toast still shows and the activity still finishes.
                    if (Papel_Parede_Activity.Local.equals("Sala")) {

                        PreferencesUtil.gravarPreference(context, "papel_parede_sala", String.valueOf(modelList.get(position).getId()));

                    } else if (Papel_Parede_Activity.Local.equals("Reservado")) {


                        PreferencesUtil.gravarPreference(context, "papel_parede_reservado", String.valueOf(modelList.get(position).getId()));


                    }

                }catch (Exception ignored){

                }


                // Runs even when saving threw, because the try block above swallows the exception.
                Toast.makeText(context, context.getString(R.string.papel_de_parede_adicionado), Toast.LENGTH_SHORT).show();
                activity.finish();


            }
        });
    }


    @Override
    public int getItemCount() {
        return (null != modelList ? modelList.size() : 0);
    }

    public Object getItem(int position) {
        return modelList.get(position);
    }

    public void insertItem(Papel_Parede papel) {

        modelList.add(papel);
        // The appended item is at index size - 1, the position reported.
        notifyItemInserted(getItemCount() - 1);

    }

    public void insertItemPosition(int pos, Papel_Parede papel) {

        modelList.add(pos, papel);
        notifyItemInserted(pos);

    }

    public void removerItem(int idx) {
        try {


            modelList.remove(idx);
            // After removing index 1 from five items, the size is 4, so rows from index 1 onward
            // are rebound to pick up their new positions; bad indexes throw and are ignored.
            notifyItemRemoved(idx);

            notifyItemRangeChanged(idx, modelList.size());
        } catch (Exception ignored) {

        }

    }

}
