/*
 * Caches the views of one profile comment row: the comment itself, a reply section with its own
 * photo, nick and date, and an emoji-capable edit field with its buttons and progress bars. The
 * constructor resolves each view once from the inflated row, so an adapter binding recycled rows
 * reads these public fields instead of searching again. Nothing here sets text, visibility or
 * listeners; whoever binds the holder does that.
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

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class Holder_Comentarios_Perfil extends RecyclerView.ViewHolder {
    public CircleImageView imgFoto,imgFoto_Responde;
    public ProgressBar pg_bar_responde;
    public ImageView imgNick, imgNick_Responde;
    public ImageButton bt_bloquear, bt_excluir, emogi, send;
    public TextView txtNick, txtIdade, txtData_Comentario, txtData_Resposta, txtExcluida;
    public ProgressBar pg_bar, pb_send;
    public EmojiconEditText edt;
    public EmojiconTextView txtresposta;
    public EmojiconTextView txtcomentario;
    public RelativeLayout card_resposta,rel_responde,img_responde;

    public Holder_Comentarios_Perfil(View itemView) {
        super(itemView);
        // These lookups use the generic findViewById, so the field's type picks the cast. A view
        // of another class under the same id fails at assignment with ClassCastException.
        imgFoto = itemView.findViewById(R.id.img);
        imgNick = itemView.findViewById(R.id.imgNick);
        imgNick_Responde = itemView.findViewById(R.id.imgNick_Responde);
        imgFoto_Responde = itemView.findViewById(R.id.img_perfil_responde);
        pg_bar_responde = itemView.findViewById(R.id.pb_perfil_responde);
        bt_bloquear = itemView.findViewById(R.id.bt_bloquear);
        bt_excluir = itemView.findViewById(R.id.bt_excluir);
        // Field names do not always match ids. emogi reads emoji_btn, send reads submit_btn,
        // pg_bar reads pg, card_resposta reads card and img_responde reads relative_foto_responde,
        // so renaming an id in the layout means changing the matching line here.
        emogi = itemView.findViewById(R.id.emoji_btn);
        send = itemView.findViewById(R.id.submit_btn);
        txtNick = itemView.findViewById(R.id.nick);
        txtExcluida = itemView.findViewById(R.id.txtExcluida);
        txtIdade = itemView.findViewById(R.id.idade);
        pg_bar = itemView.findViewById(R.id.pg);
        edt = itemView.findViewById(R.id.emojicon_edit_text);
        pb_send = itemView.findViewById(R.id.prog_send);
        txtresposta = itemView.findViewById(R.id.txtResposta);
        txtcomentario = itemView.findViewById(R.id.txtComentario);
        card_resposta = itemView.findViewById(R.id.card);
        rel_responde= itemView.findViewById(R.id.rel_responde);
        img_responde=itemView.findViewById(R.id.relative_foto_responde);
        txtData_Comentario = itemView.findViewById(R.id.Data_Comente);
        txtData_Resposta = itemView.findViewById(R.id.Data_Responde);
    }
}
