/*
 * Caches the views of one conversation row: photo, name, emoji message text, date, a counter
 * label, a clickable relative layout, nick image, menu button and ad slot. The constructor looks
 * each one up once, and the public fields let an adapter rebind the recycled holder without
 * repeated searches.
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

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class Holder_Conversas extends RecyclerView.ViewHolder {
    public CircleImageView imgFoto;
    public ImageButton bt_menu;
    public TextView txtNome;
    public EmojiconTextView txtMensagem;
    public TextView txtData, txtlb_contador;
    public ProgressBar pg_bar;
    public RelativeLayout relative;
    public ImageView imgNick;
    public NativeExpressAdView mAdView;

    public Holder_Conversas(View itemView) {
        super(itemView);
        // The generic findViewById infers the cast from each field's type, so a view of another
        // class under the id fails at assignment.
        imgFoto = itemView.findViewById(R.id.imgFoto);
        bt_menu = itemView.findViewById(R.id.bt_menu);
        txtNome = itemView.findViewById(R.id.txtNome);
        txtMensagem = itemView.findViewById(R.id.txtMensagem);
        txtData = itemView.findViewById(R.id.txtData);
        // The counter label is found by id lbcontador, and relative by relative_clic.
        txtlb_contador =  itemView.findViewById(R.id.lbcontador);
        pg_bar = itemView.findViewById(R.id.pb);
        relative=itemView.findViewById(R.id.relative_clic);
        imgNick=itemView.findViewById(R.id.imgNick);
        mAdView = itemView.findViewById(R.id.adView_100);
    }
}
