/*
 * Holds one row of a list of likes on a post in a RecyclerView. It has the same lookups as
 * Holder_likes, plus a post image with its own progress bar. Each field is resolved once in the
 * constructor, so the adapter can load the profile photo and the post image separately, each with
 * its own progress bar.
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

public class Holder_likes_Postagem extends RecyclerView.ViewHolder {

    public ImageView imgNick;
    public CircleImageView imgFoto;
    public ImageView imgSexo;
    public ImageView imgInteresse;
    public ImageView imgPostagem;
    public ImageView imgLike;
    public ImageView imgComentario;
    public TextView txtNick;
    public TextView txtIdade;
    public TextView txtData;
    public ProgressBar pg_bar;
    public ProgressBar pg_bar_postagem;
    public NativeExpressAdView mAdView;


    public Holder_likes_Postagem(View itemView) {
        super(itemView);

        imgNick = itemView.findViewById(R.id.imgNick);
        // The round profile photo uses the id img; imgPostagem is a separate plain ImageView for
        // the post itself.
        imgFoto = itemView.findViewById(R.id.img);
        imgSexo = itemView.findViewById(R.id.imgSexo);
        imgInteresse = itemView.findViewById(R.id.imgInteresse);
        imgPostagem = itemView.findViewById(R.id.imgPostagem);
        imgLike = itemView.findViewById(R.id.imgLike);
        imgComentario = itemView.findViewById(R.id.imgComentario);
        txtNick = itemView.findViewById(R.id.txtNick);
        txtIdade = itemView.findViewById(R.id.txtIdade);
        txtData = itemView.findViewById(R.id.txtData);
        // There are two progress bars: pg_bar (id pg) belongs with the profile photo, and
        // pg_bar_postagem (id pg_postagem) with the post image, so each load can show or hide its
        // own bar.
        pg_bar = itemView.findViewById(R.id.pg);
        pg_bar_postagem = itemView.findViewById(R.id.pg_postagem);
        // The ad id adView_100 is shared with Holder_likes, so both row layouts must declare a
        // view with that id or this field stays null.
        mAdView =  itemView.findViewById(R.id.adView_100);
    }

}
