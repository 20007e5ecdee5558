/*
 * Caches the views of one in-room denuncia row that shows two profiles, local and destino, each
 * with its own photo, nick image, nick text and progress bar, plus the date, the message and a
 * delete button. The constructor resolves every view once, so an adapter binding recycled rows
 * reads the public fields directly.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Holder_Denuncias_Na_Sala extends RecyclerView.ViewHolder {
    public ImageView imgNick_Local,imgNick_Destino;
    public TextView data,denuncia,nick_local,nick_destino;
    public CircleImageView imgLocal,imgDestino;
    public ProgressBar pb_local,pb_destino;
    public ImageButton bt_excluir;
    public Holder_Denuncias_Na_Sala(View itemView) {
        super(itemView);
        data=itemView.findViewById(R.id.txtData);
        // The message text uses id txtMen_Denuncia, not txtDenuncia as in Holder_Denuncias.
        denuncia=itemView.findViewById(R.id.txtMen_Denuncia);
        nick_local=itemView.findViewById(R.id.txtNickLocal);
        nick_destino=itemView.findViewById(R.id.txtNickDestino);
        imgLocal=itemView.findViewById(R.id.imgLocal);
        imgNick_Local=itemView.findViewById(R.id.imgNick_Local);
        imgNick_Destino=itemView.findViewById(R.id.imgNick_Destino);
        imgDestino=itemView.findViewById(R.id.imgDestino);
        pb_local=itemView.findViewById(R.id.pb_local);
        pb_destino=itemView.findViewById(R.id.pb_destino);
        // The delete button's id is bt_excluir_den.
        bt_excluir=itemView.findViewById(R.id.bt_excluir_den);
    }
}
