/*
 * Holds the date and text views of one denuncia row, found once so a RecyclerView adapter can
 * rebind recycled rows.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

public class Holder_Denuncias extends RecyclerView.ViewHolder {


    public TextView data;
    public TextView denuncia;

    public Holder_Denuncias(View itemView) {
        super(itemView);
        data=(TextView)itemView.findViewById(R.id.txtData);
        denuncia=(TextView)itemView.findViewById(R.id.txtDenuncia);
    }
}
