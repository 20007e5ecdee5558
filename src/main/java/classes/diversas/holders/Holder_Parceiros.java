/*
 * Holds the views of one partner row: an icon, app name, description and click count texts, a
 * progress bar and the card container. Each is resolved once by id when the holder is created and
 * then set through the public fields by binding code.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

public class Holder_Parceiros extends RecyclerView.ViewHolder {

    public ImageView imgIcone;
    public TextView txtApp;
    public TextView txtDescricao;
    public TextView txtCliques;
    public ProgressBar pg_bar;
    public CardView card;

    public Holder_Parceiros(View itemView) {
        super(itemView);

        imgIcone = (ImageView) itemView.findViewById(R.id.imgIcone);
        txtApp = (TextView)itemView.findViewById(R.id.txtApp);
        txtDescricao = (TextView)itemView.findViewById(R.id.txtDescricao);
        txtCliques = (TextView)itemView.findViewById(R.id.txtCliques);
        pg_bar = (ProgressBar) itemView.findViewById(R.id.pb);
        card = (CardView)itemView.findViewById(R.id.card_parceiros);
    }
}
