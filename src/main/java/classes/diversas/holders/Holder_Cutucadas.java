/*
 * Caches the views of one row in the cutucadas list: photo, nick, sexo and interesse images, nick,
 * age and date texts, two progress bars, the btCutucar and btExcluir buttons and an ad slot. Each
 * view is looked up once in the constructor, so a RecyclerView adapter can rebind recycled rows
 * through the public fields.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Holder_Cutucadas extends RecyclerView.ViewHolder {

    public CircleImageView imgFoto;
    public ImageButton btCutucar;
    public TextView txtNick, txtIdade, txtData;
    public ProgressBar pg_bar, pg_cutucar;
    public ImageView imgNick,imgSexo,imgInteresse;
    public NativeExpressAdView mAdView;
    public ImageButton btExcluir;

    public Holder_Cutucadas(View itemView) {
        super(itemView);
        // The photo's id is img and the main progress bar's id is pg, not imgFoto or pb as in some
        // other holders.
        imgFoto = (CircleImageView) itemView.findViewById(R.id.img);
        imgNick = (ImageView) itemView.findViewById(R.id.imgNick);
        imgSexo = (ImageView) itemView.findViewById(R.id.imgSexo);
        imgInteresse= (ImageView) itemView.findViewById(R.id.imgInteresse);
        btCutucar = (ImageButton) itemView.findViewById(R.id.btCutucar);
        txtNick = (TextView) itemView.findViewById(R.id.txtNick);
        txtIdade = (TextView) itemView.findViewById(R.id.txtIdade);
        txtData = (TextView) itemView.findViewById(R.id.txtData);
        pg_bar = (ProgressBar) itemView.findViewById(R.id.pg);
        pg_cutucar = (ProgressBar) itemView.findViewById(R.id.pgcutucar);
        // This is the only lookup without a cast; the generic findViewById takes its type from the
        // field. Its id is btExcluir_Cutucada.
        btExcluir = itemView.findViewById(R.id.btExcluir_Cutucada);
        mAdView = (NativeExpressAdView) itemView.findViewById(R.id.adView_100);

    }
}
