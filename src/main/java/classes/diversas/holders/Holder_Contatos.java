/*
 * Holds the views of one contact row: photo, nick image and text, emoji status, date, an online
 * indicator, the bt_aceitar and btExcluir buttons with their linear layouts, a menu button and an
 * ad slot. They are resolved once in the constructor so a RecyclerView adapter can reuse the
 * holder as rows scroll back into view, writing to the public fields directly.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class Holder_Contatos extends RecyclerView.ViewHolder {

    public ImageButton bt_menu;
    public NativeExpressAdView mAdView;
    public CircleImageView imgFoto;
    public ImageView imgNick;
    public TextView txtNick;
    public EmojiconTextView txtStatus;
    public TextView txtData;
    public ImageView imgOnline;
    public Button bt_aceitar, btExcluir;
    public LinearLayout linear, linearbt1;
    public ProgressBar pg_bar;

    public Holder_Contatos(View itemView) {
        super(itemView);
        // The casts need each id to map to the stated view class; a mismatch throws
        // ClassCastException when the holder is created.
        bt_menu=(ImageButton)itemView.findViewById(R.id.bt_menu);
        imgFoto=(CircleImageView)itemView.findViewById(R.id.imgFoto);
        imgNick=(ImageView)itemView.findViewById(R.id.imgNick);
        pg_bar=(ProgressBar)itemView.findViewById(R.id.pb);
        txtNick=(TextView)itemView.findViewById(R.id.txtNick);
        txtStatus=(EmojiconTextView) itemView.findViewById(R.id.txtStatus);
        txtData=(TextView) itemView.findViewById(R.id.txtData);
        imgOnline=(ImageView)itemView.findViewById(R.id.imgOnline);
        // The ids are btAceitar and btExcluir, not the field names, so search the layout by id
        // when tracing these buttons.
        bt_aceitar=(Button)itemView.findViewById(R.id.btAceitar);
        btExcluir=(Button)itemView.findViewById(R.id.btExcluir);
        linear=(LinearLayout)itemView.findViewById(R.id.linear);
        linearbt1=(LinearLayout)itemView.findViewById(R.id.linearbt1);
        // If the row has no adView_100 view, the field stays null.
        mAdView = (NativeExpressAdView) itemView.findViewById(R.id.adView_100);

    }
}
