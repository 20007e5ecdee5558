/*
 * Holds the child views of one row in a list of online users: photo, nick image, block button, sex
 * and interest icons, nick, room, age and date texts, a progress bar, the card container and an ad
 * view. Every reference is resolved once by id when the holder is created. Binding code then
 * writes row data through the public fields, and because holders are reused, each bind must
 * overwrite what the previous one set.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Holder_Online extends RecyclerView.ViewHolder {

    public CircleImageView imgFoto;
    public ImageView imgNick;
    public ImageButton bt_bloquear;
    public ImageView imgSexo;
    public ImageView imgInteresse;
    public TextView txtNick;
    public TextView txtSala;
    public TextView txtIdade;
    public TextView txtData;
    public ProgressBar pg_bar;
    public RelativeLayout card;
    public NativeExpressAdView mAdView;

    public Holder_Online(View itemView) {
        super(itemView);
        imgFoto = (CircleImageView) itemView.findViewById(R.id.imgFoto);
        imgNick = (ImageView) itemView.findViewById(R.id.imgNick);
        bt_bloquear = (ImageButton) itemView.findViewById(R.id.bt_bloquear);
        imgSexo = (ImageView) itemView.findViewById(R.id.imgSexo);
        imgInteresse = (ImageView) itemView.findViewById(R.id.imgInteresse);
        txtNick = (TextView) itemView.findViewById(R.id.txtNick);
        txtSala = (TextView) itemView.findViewById(R.id.txtSala);
        txtIdade = (TextView) itemView.findViewById(R.id.txtIdade);
        txtData = (TextView) itemView.findViewById(R.id.txtData);
        pg_bar = (ProgressBar) itemView.findViewById(R.id.pb);
        // The card field is read from the id card_online, so the row layout must use that name for
        // the container.
        card = (RelativeLayout) itemView.findViewById(R.id.card_online);
        mAdView = (NativeExpressAdView)itemView.findViewById(R.id.adView_250);
    }
}
