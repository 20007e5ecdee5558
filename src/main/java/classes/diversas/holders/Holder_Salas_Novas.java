/*
 * Holds the views of one new room row: icon image, emoji name and description, date, progress bar,
 * card container, delete and report buttons, and an ad view. Each is resolved once by id when the
 * holder is built and then set by binding code through the public fields.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.google.android.gms.ads.NativeExpressAdView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class Holder_Salas_Novas extends RecyclerView.ViewHolder {

    public ImageView imgFoto;
    public EmojiconTextView txtNome_Sala;
    public EmojiconTextView txtDescricao_Sala;
    public TextView txtData;
    public ProgressBar pg_bar;
    public CardView card;
    public ImageButton bt_excluir;
    public ImageButton bt_denunciar;
    public NativeExpressAdView mAdView;

    public Holder_Salas_Novas(View itemView) {
        super(itemView);

        // imgFoto is read from the id imgIcone, and the ad view from adView_100 rather than the
        // adView_250 id used by the list holders. A layout change must keep these names.
        imgFoto = (ImageView) itemView.findViewById(R.id.imgIcone);
        txtNome_Sala = (EmojiconTextView)itemView.findViewById(R.id.txtNomeSala);
        txtDescricao_Sala = (EmojiconTextView)itemView.findViewById(R.id.txtDescricao_Sala);
        txtData = (TextView)itemView.findViewById(R.id.txtData);
        pg_bar = (ProgressBar) itemView.findViewById(R.id.pb);
        card = (CardView)itemView.findViewById(R.id.card_view);
        bt_excluir = (ImageButton) itemView.findViewById(R.id.bt_excluir);
        bt_denunciar = (ImageButton) itemView.findViewById(R.id.bt_denunciar);
        mAdView = (NativeExpressAdView)itemView.findViewById(R.id.adView_100);

    }
}
