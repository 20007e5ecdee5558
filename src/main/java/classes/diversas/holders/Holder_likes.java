/*
 * Holds one row of a likes list in a RecyclerView. The constructor looks up the photo, the nick,
 * sex and interest icons, the like and comment icons, the age and date text, a progress bar and an
 * ad view once per row, so binding code only sets values on these public fields.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Holder_likes extends RecyclerView.ViewHolder {

    public CircleImageView imgFoto;
    public ImageView imgNick;
    public ImageView imgSexo;
    public ImageView imgInteresse;
    public ImageView imgLike;
    public ImageView imgComentario;
    public TextView txtNick;
    public TextView txtIdade;
    public TextView txtData;
    public ProgressBar pg_bar;
    public NativeExpressAdView mAdView;


    public Holder_likes(View itemView) {
        super(itemView);

        // The round photo view comes from the generic id img, and the progress bar from pg. A
        // layout without one of these ids leaves that field null.
        imgFoto = itemView.findViewById(R.id.img);
        imgNick = itemView.findViewById(R.id.imgNick);
        imgSexo = itemView.findViewById(R.id.imgSexo);
        imgInteresse = itemView.findViewById(R.id.imgInteresse);
        imgLike = itemView.findViewById(R.id.imgLike);
        imgComentario = itemView.findViewById(R.id.imgComentario);
        txtNick = itemView.findViewById(R.id.txtNick);
        txtIdade = itemView.findViewById(R.id.txtIdade);
        txtData = itemView.findViewById(R.id.txtData);
        pg_bar = itemView.findViewById(R.id.pg);

        // The ad is read from adView_100, the same id that Holder_likes_Postagem uses.
        mAdView =  itemView.findViewById(R.id.adView_100);
    }

}
