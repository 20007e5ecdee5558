/*
 * Caches the views of one video gallery row: a preview in the imgFoto view, a play image and
 * duration text, a download area with its own image, label and donut progress, the poster's nick,
 * date and profile picture, the excluir, bloquear, compartilhar and denunciar buttons, and an ad
 * slot. The constructor resolves each view once, so an adapter rebinding recycled rows reads the
 * public fields instead of searching the view tree again.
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

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Holder_Galeria_Lista_Videos extends RecyclerView.ViewHolder {
    public ImageButton bt_bloquear;
    public RelativeLayout relative_perfil;
    public CircleImageView img_perfil;
    public ImageView img_nick;
    public ProgressBar pg_bar_perfil;
    public TextView nick;
    public TextView data;
    public PercentageCropImageView foto;
    public ProgressBar pg_bar;
    public ImageButton bt_excluir, bt_compartilar;
    public ImageView img_dow;
    public TextView txtBaixar, txtDuracao;
    /**
     * DonutProgress comes from the circleprogress library; the progress_down id must resolve to
     * that class or the assignment throws ClassCastException.
     */
    public DonutProgress pg_dow;
    public RelativeLayout linear_dow;
    public NativeExpressAdView mAdView;
public ImageView play_video;
public ImageButton bt_denunciar;

    public Holder_Galeria_Lista_Videos(View itemView) {
        super(itemView);
        bt_bloquear = itemView.findViewById(R.id.bt_bloquear);
        relative_perfil = itemView.findViewById(R.id.relative_nick);
        img_perfil = itemView.findViewById(R.id.img_perfil);
        img_nick = itemView.findViewById(R.id.imgNick);
        pg_bar_perfil = itemView.findViewById(R.id.pb_perfil);
        nick = itemView.findViewById(R.id.txtNick);
        data = itemView.findViewById(R.id.txtData);
        foto = itemView.findViewById(R.id.imgFoto);
        pg_bar = itemView.findViewById(R.id.pb);
        bt_excluir = itemView.findViewById(R.id.bt_excluir);
        // Download views use ids that differ from the fields: img_dow reads img_baixar, pg_dow
        // reads progress_down, and the linear_dow field is a RelativeLayout.
        img_dow = itemView.findViewById(R.id.img_baixar);
        txtBaixar = itemView.findViewById(R.id.txtBaixar);
        txtDuracao = itemView.findViewById(R.id.txtDuracao);
        pg_dow = itemView.findViewById(R.id.progress_down);
        linear_dow = itemView.findViewById(R.id.linear_dow);
        // The video row looks up the same adView_250 id as the image gallery row; the field stays
        // null if the row has none.
        mAdView = itemView.findViewById(R.id.adView_250);
        play_video=itemView.findViewById(R.id.play_video);
        // The share button's id is bt_compartilhar, while the field is spelled bt_compartilar.
        bt_compartilar= itemView.findViewById(R.id.bt_compartilhar);
        bt_denunciar = itemView.findViewById(R.id.bt_denunciar);
    }
}
