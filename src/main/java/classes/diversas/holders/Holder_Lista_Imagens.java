/*
 * Holds the child views of one image row in a list: date, photo, progress bar, delete, share and
 * report buttons, and an ad view. They are looked up once from the inflated row so that binding
 * code can set them through the public fields.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import classes.diversas.util.PercentageCropImageView;

import com.google.android.gms.ads.NativeExpressAdView;

public class Holder_Lista_Imagens extends RecyclerView.ViewHolder {

    public TextView data;
    public PercentageCropImageView foto;
    public ProgressBar pg_bar;
    public ImageButton bt_excluir;
    public ImageButton bt_compartilar;
    public NativeExpressAdView mAdView;
    public ImageButton bt_denunciar;

    public Holder_Lista_Imagens(View itemView) {
        super(itemView);
        // These ids are the same ones the video list holder reads for its matching fields, so
        // renaming one of them in a layout affects both holders.
        data = (TextView) itemView.findViewById(R.id.txtData);
        foto = (PercentageCropImageView) itemView.findViewById(R.id.imgFoto);
        pg_bar = (ProgressBar) itemView.findViewById(R.id.pb);
        bt_excluir = (ImageButton) itemView.findViewById(R.id.bt_excluir);
        bt_compartilar = (ImageButton) itemView.findViewById(R.id.bt_compartilhar);
        mAdView = (NativeExpressAdView)itemView.findViewById(R.id.adView_250);
        bt_denunciar = (ImageButton) itemView.findViewById(R.id.bt_denunciar);
    }
}
