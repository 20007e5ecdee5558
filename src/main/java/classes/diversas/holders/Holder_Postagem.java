/*
 * Holds the views of one post row: author photo and nick, the post image with its progress bar,
 * date and emoji description, like, dislike and comment buttons, an inline comment box with a send
 * button and progress, previews of one comment and one reply with their photos, and an ad view.
 * The constructor resolves these once from the inflated row, and binding code reads the public
 * fields. Fields the constructor does not assign start out null.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class Holder_Postagem extends RecyclerView.ViewHolder {

    public RelativeLayout card;
    public ImageView imgInteresse;
    public ImageButton bt_bloquear;
    public ImageView imgSexo;
    public TextView txtIdade;
    public CircleImageView imgPerfil;
    public ImageView imgNick;
    public ImageView imgNick_Comenta;
    public ImageView imgNick_Responde;
    public ProgressBar pb_perfil;
    public TextView txtNick;
    public ImageButton bt_galeria;
    public ImageButton bt_excluir;
    public ImageView imgFoto;
    public ProgressBar pg_postagem;
    public TextView txtData;
    public EmojiconTextView txtDescricao;
    public Button bt_deslike;
    public Button bt_like;
    public Button bt_comentarios;
    //post comentario
    public RelativeLayout rel_comentario;
    public ImageButton emogi;
    public EmojiconEditText edt;
    public ImageButton send;
    public ProgressBar pb_send;
    public ProgressBar pb_comentario;
    public ProgressBar pb_resposta;
    public EmojiconTextView txtresposta;
    public EmojiconTextView txtcomentario;
    public CircleImageView img_perfil_resposta;
    public CircleImageView img_perfil_comentario;
    public RelativeLayout card_comentario;
    public RelativeLayout card_resposta;
    public NativeExpressAdView mAdView;
    public ImageButton sem_foto;

    public Holder_Postagem(View itemView) {
        super(itemView);


        imgPerfil = (CircleImageView) itemView.findViewById(R.id.imgPerfil);
        imgNick = (ImageView) itemView.findViewById(R.id.imgNick);
        imgNick_Comenta = (ImageView) itemView.findViewById(R.id.imgNick_Comenta);
        imgNick_Responde = (ImageView) itemView.findViewById(R.id.imgNick_Responde);
        pb_perfil = (ProgressBar) itemView.findViewById(R.id.pb_perfil);
        txtNick = (TextView) itemView.findViewById(R.id.txtNick);
        bt_galeria = (ImageButton) itemView.findViewById(R.id.bt_galeria);
        bt_excluir = (ImageButton) itemView.findViewById(R.id.bt_excluir);
        imgFoto = (ImageView) itemView.findViewById(R.id.imgFoto);
        pg_postagem = (ProgressBar) itemView.findViewById(R.id.pb);
        txtData = (TextView) itemView.findViewById(R.id.txtData);
        txtDescricao = (EmojiconTextView) itemView.findViewById(R.id.txtDescricao);
        bt_deslike = (Button) itemView.findViewById(R.id.btDeslike);
        bt_like = (Button) itemView.findViewById(R.id.btLike);
        bt_comentarios = (Button) itemView.findViewById(R.id.btComentarios);
        // rel_comentario is read from the id card, while the card field itself is not looked up
        // here, so the layout view with that id is reached through rel_comentario.
        rel_comentario = (RelativeLayout) itemView.findViewById(R.id.card);
        // The comment box is four views in the row itself: emoji button, emoji edit text, submit
        // button and the prog_send bar. Text typed into edt therefore stays on the view when
        // RecyclerView reuses the holder for another post, unless it is cleared.
        emogi = (ImageButton)itemView.findViewById(R.id.emoji_btn);
        edt = (EmojiconEditText)itemView.findViewById(R.id.emojicon_edit_text);
        send = (ImageButton)itemView.findViewById(R.id.submit_btn);
        pb_send = (ProgressBar)itemView.findViewById(R.id.prog_send);
        pb_comentario = (ProgressBar)itemView.findViewById(R.id.pb_comentario);
        // Each preview has its own photo, progress and text views. The reply ones come from ids
        // ending in resposta or Resposta, and the comment ones from ids ending in comentario or
        // Comentario. pb_resposta is read from pb_perfil_resposta.
        pb_resposta = (ProgressBar)itemView.findViewById(R.id.pb_perfil_resposta);
        txtresposta = (EmojiconTextView)itemView.findViewById(R.id.txtResposta);
        img_perfil_resposta = (CircleImageView)itemView.findViewById(R.id.img_perfil_resposta);
        img_perfil_comentario = (CircleImageView)itemView.findViewById(R.id.img_perfil_comentario);
        txtcomentario = (EmojiconTextView)itemView.findViewById(R.id.txtComentario);
        card_comentario = (RelativeLayout) itemView.findViewById(R.id.card_comentario);
        card_resposta = (RelativeLayout) itemView.findViewById(R.id.card_resposta);
        mAdView = (NativeExpressAdView)itemView.findViewById(R.id.adView_250);

    }
}
