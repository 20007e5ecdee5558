/*
 * Caches the views of one image gallery row: the photo itself, the poster's nick, date and profile
 * picture inside a relative layout, the excluir, bloquear, compartilhar and denunciar buttons, two
 * progress bars and an ad slot. Every view is looked up once in the constructor, and a
 * RecyclerView adapter fills the public fields when it binds the recycled holder.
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

import classes.diversas.util.PercentageCropImageView;

import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Holder_Galeria_Imagens extends RecyclerView.ViewHolder {
    public ImageView img_nick;
    public TextView data, nick;
    public PercentageCropImageView foto;
    public ProgressBar pg_bar, pg_bar_perfil;
    public ImageButton bt_excluir, bt_bloquear, bt_denunciar,bt_compartilar;
    public RelativeLayout relative_perfil;
    public CircleImageView img_perfil;
    public NativeExpressAdView mAdView;

    public Holder_Galeria_Imagens(View itemView) {
        super(itemView);
        img_nick = itemView.findViewById(R.id.imgNick);
        data = itemView.findViewById(R.id.txtData);
        nick = itemView.findViewById(R.id.txtNick);
        // The imgFoto id must resolve to a PercentageCropImageView, because the generic lookup
        // casts to the field's type at assignment.
        foto = itemView.findViewById(R.id.imgFoto);
        pg_bar = itemView.findViewById(R.id.pb);
        pg_bar_perfil = itemView.findViewById(R.id.pb_perfil);
        bt_excluir = itemView.findViewById(R.id.bt_excluir);
        bt_bloquear = itemView.findViewById(R.id.bt_bloquear);
        // The profile container is found by id relative_nick, and the share button by id
        // bt_compartilhar; the field bt_compartilar lacks the h.
        relative_perfil = itemView.findViewById(R.id.relative_nick);
        img_perfil = itemView.findViewById(R.id.img_perfil);
        // If the row has no adView_250 view, mAdView stays null.
        mAdView = itemView.findViewById(R.id.adView_250);
        bt_compartilar= itemView.findViewById(R.id.bt_compartilhar);
        bt_denunciar = itemView.findViewById(R.id.bt_denunciar);
    }
}
