/*
 * Holds the views of one fixed room row, a name text, a description text, the card container and
 * an ad view, each resolved once by id when the holder is created.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.google.android.gms.ads.NativeExpressAdView;

public class Holder_Salas_Fixas extends RecyclerView.ViewHolder {

    public TextView nome_sala;
    public TextView descricao;
    public CardView card;
    public NativeExpressAdView mAdView;

    public Holder_Salas_Fixas(View itemView) {
        super(itemView);

        // The room name and description come from txtNomeComando and txtInformacaoComando, so
        // those ids must exist in this row's layout for the fields to be non-null.
        nome_sala = (TextView) itemView.findViewById(R.id.txtNomeComando);
        descricao = (TextView) itemView.findViewById(R.id.txtInformacaoComando);
        card = (CardView)itemView.findViewById(R.id.card_fixa);
        mAdView = (NativeExpressAdView)itemView.findViewById(R.id.adView_250);
    }
}
