/*
 * Holds the child views of one video row. These are the date, photo, progress, delete, share,
 * report and ad views that the image holder also reads, plus a download control with circular
 * progress, a duration text and a play overlay. The constructor resolves every reference once from
 * the inflated row, and binding code sets them through the public fields. RecyclerView reuses
 * holders, so whatever one bind leaves on these views carries over to the next item shown.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import classes.diversas.util.PercentageCropImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.NativeExpressAdView;

public class Holder_Lista_Videos extends RecyclerView.ViewHolder {

    public TextView data;
    public PercentageCropImageView foto;
    public ProgressBar pg_bar;
    public ImageButton bt_excluir;
    public ImageView img_dow;
    public TextView txtBaixar;
    public TextView txtDuracao;
    public DonutProgress pg_dow;
    public LinearLayout linear_dow;
    public ImageView play_video;
    public ImageButton bt_compartilar;
    public NativeExpressAdView mAdView;
    public ImageButton bt_denunciar;

    public Holder_Lista_Videos(View itemView) {
        super(itemView);
        data = (TextView) itemView.findViewById(R.id.txtData);
        foto = (PercentageCropImageView) itemView.findViewById(R.id.imgFoto);
        pg_bar = (ProgressBar) itemView.findViewById(R.id.pb);
        bt_excluir = (ImageButton) itemView.findViewById(R.id.bt_excluir);
        // img_dow is read from the id img_baixar and pg_dow from progress_down, so a search by
        // field name will not find the layout id.
        img_dow = (ImageView) itemView.findViewById(R.id.img_baixar);
        txtBaixar = (TextView) itemView.findViewById(R.id.txtBaixar);
        txtDuracao = (TextView) itemView.findViewById(R.id.txtDuracao);
        pg_dow = (DonutProgress) itemView.findViewById(R.id.progress_down);
        linear_dow = (LinearLayout) itemView.findViewById(R.id.linear_dow);
        play_video = (ImageView) itemView.findViewById(R.id.play_video);
        bt_compartilar = (ImageButton) itemView.findViewById(R.id.bt_compartilhar);
        mAdView = (NativeExpressAdView)itemView.findViewById(R.id.adView_250);
        bt_denunciar = (ImageButton) itemView.findViewById(R.id.bt_denunciar);
    }
}
