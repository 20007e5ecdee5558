/*
 * Holds one list row in a RecyclerView: the constructor looks up every child view of the row once,
 * so the adapter that binds data can set text, images, buttons and progress bars through these
 * public fields without searching the layout again. The fields cover four groups of views: a
 * profile card, action buttons, an inline comment-and-reply area with its own input box and
 * progress bars, and an ad view. Every field is filled when the holder is built and nothing here
 * changes it afterwards.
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

/**
 * Layouts that lack one of these ids leave the matching field null, because findViewById returns
 * null when no view in the row has that id. Code that binds this holder to several row layouts
 * must therefore null-check the fields that a given layout does not contain.
 */
public class Holder_Top_Likes extends RecyclerView.ViewHolder {

    public ImageView imgNick;
    public ImageView imgNick_Responde;
    public ImageView imgFoto;

    public ImageButton bt_bloquear;
    public ImageButton sem_foto;
    public ImageButton excluir_conta;
    public ImageButton emogi;
    public ImageButton send;

    public ImageView imgSexo;
    public ImageView imgInteresse;
    public TextView txtNick;
    public TextView txtData_Cadastro;
    public EmojiconTextView txtStatus;
    public TextView txtIdade;
    public Button bt_deslike;
    public Button bt_like;
    public Button bt_comentarios;

    public ProgressBar pg_bar;
    public RelativeLayout card;

    public EmojiconEditText edt;
    public RelativeLayout rel_comentario;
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


    /**
     * Each lookup's result is cast to the field's type on assignment. If an id in the layout
     * belongs to a widget of another type, construction fails with a ClassCastException instead of
     * producing a holder.
     */
    public Holder_Top_Likes(View itemView) {
        super(itemView);

        imgNick = itemView.findViewById(R.id.imgNick);
        imgNick_Responde = itemView.findViewById(R.id.imgNick_Responde);
        imgFoto = itemView.findViewById(R.id.imgFoto);
        
        bt_bloquear = itemView.findViewById(R.id.bt_bloquear);
        // The field names do not always match the layout ids: sem_foto reads btSemFoto,
        // excluir_conta reads btExcluir_Conta, emogi reads emoji_btn and send reads submit_btn.
        sem_foto = itemView.findViewById(R.id.btSemFoto);
        excluir_conta = itemView.findViewById(R.id.btExcluir_Conta);
        emogi = itemView.findViewById(R.id.emoji_btn);
        send = itemView.findViewById(R.id.submit_btn);

        imgSexo = itemView.findViewById(R.id.imgSexo);
        imgInteresse = itemView.findViewById(R.id.imgInteresse);
        txtNick = itemView.findViewById(R.id.txtNick);
        txtData_Cadastro = itemView.findViewById(R.id.txtData_Cadastro);
        txtStatus = itemView.findViewById(R.id.txtStatus);
        txtIdade = itemView.findViewById(R.id.txtIdade);
        bt_deslike = itemView.findViewById(R.id.btDeslike);
        bt_like = itemView.findViewById(R.id.btLike);
        bt_comentarios = itemView.findViewById(R.id.btComentarios);

        // Likewise pg_bar reads the id pb, and card reads card_online rather than the id named
        // card.
        pg_bar = itemView.findViewById(R.id.pb);
        card = itemView.findViewById(R.id.card_online);

        edt = itemView.findViewById(R.id.emojicon_edit_text);
        // The id card is bound to rel_comentario, not to the card field. pb_comentario reads
        // pb_perfil, and pb_resposta reads pb_perfil_resposta.
        rel_comentario = itemView.findViewById(R.id.card);
        pb_send = itemView.findViewById(R.id.prog_send);
        pb_comentario = itemView.findViewById(R.id.pb_perfil);
        pb_resposta = itemView.findViewById(R.id.pb_perfil_resposta);
        txtresposta = itemView.findViewById(R.id.txtResposta);
        txtcomentario = itemView.findViewById(R.id.txtComentario);
        img_perfil_resposta = itemView.findViewById(R.id.img_perfil_resposta);
        img_perfil_comentario = itemView.findViewById(R.id.img_perfil_comentario);
        card_comentario = itemView.findViewById(R.id.card_comentario);
        card_resposta = itemView.findViewById(R.id.card_resposta);


        // This holder reads the ad view from adView_250, while the two likes holders read
        // adView_100, so a row layout must use the id this holder expects.
        mAdView =  itemView.findViewById(R.id.adView_250);

    }

}
