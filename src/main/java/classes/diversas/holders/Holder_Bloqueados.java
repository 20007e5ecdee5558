/*
 * Caches the views of one blocked-profile list row so a RecyclerView adapter can rebind recycled
 * rows without searching the view tree each time. Every view is looked up once in the constructor
 * and stored in a public field, which the binding code then reads and fills directly.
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

public class Holder_Bloqueados extends RecyclerView.ViewHolder {

    public ImageView imgNick;
    public CircleImageView imgFoto;
    public ImageButton bt_desbloquear;
    public ImageView imgSexo, imgInteresse;
    public TextView txtNick, txtIdade, txtData;
    public ProgressBar pg_bar;
public NativeExpressAdView mAdView;
    public Holder_Bloqueados(View itemView) {
        super(itemView);
        // Each explicit cast needs the id to resolve to that view class. A different class throws
        // ClassCastException when the holder is built, while an id absent from the row leaves the
        // field null.
        imgNick =(ImageView)itemView.findViewById(R.id.imgNick);
        imgFoto= (CircleImageView) itemView.findViewById(R.id.imgFoto);
        bt_desbloquear=(ImageButton)itemView.findViewById(R.id.bt_desbloquear);
        imgSexo=(ImageView)itemView.findViewById(R.id.imgSexo);
        imgInteresse=(ImageView)itemView.findViewById(R.id.imgInteresse);
        txtNick=(TextView) itemView.findViewById(R.id.txtNick);
        txtIdade=(TextView) itemView.findViewById(R.id.txtIdade);
        txtData=(TextView)itemView.findViewById(R.id.txtData);
        pg_bar=(ProgressBar)itemView.findViewById(R.id.pb);
        // The ad view comes from the same row; if that row has no adView_250 view, mAdView stays
        // null.
        mAdView =(NativeExpressAdView) itemView.findViewById(R.id.adView_250);
    }
}
