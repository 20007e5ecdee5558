/*
 * Caches the child views of one row in a list of outgoing file sends. The lookups happen once,
 * when the constructor runs on the inflated row, and the adapter that binds each row then reads
 * these public fields instead of searching the view tree again.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

import com.github.lzyzsd.circleprogress.DonutProgress;

import de.hdodenhof.circleimageview.CircleImageView;

public class Holder_Lista_Envio_Arquivos extends RecyclerView.ViewHolder {

    public DonutProgress pg_envia;
    public CircleImageView img_envia;
    public ImageButton bt_cancelar;
    public ImageButton bt_reenviar;
    public TextView txt_informe_para;
    public TextView txt_tipo;
    public RelativeLayout lay;
    public RelativeLayout rel_env;
    public ProgressBar prog_send;

    public Holder_Lista_Envio_Arquivos(View itemView) {
        super(itemView);

        // findViewById searches only the itemView subtree. An id missing from the inflated layout
        // leaves its field null. A view of another type fails its cast here, when the holder is
        // created rather than when it is bound.
        pg_envia = (DonutProgress) itemView.findViewById(R.id.pg_envia);
        img_envia = (CircleImageView) itemView.findViewById(R.id.img_envia);
        bt_cancelar = (ImageButton) itemView.findViewById(R.id.bt_cancelar);
        bt_reenviar = (ImageButton) itemView.findViewById(R.id.bt_reenviar);
        txt_informe_para = (TextView) itemView.findViewById(R.id.txt_informe_para);
        txt_tipo = (TextView) itemView.findViewById(R.id.txt_tipo);
        lay = (RelativeLayout) itemView.findViewById(R.id.lay);
        rel_env = (RelativeLayout) itemView.findViewById(R.id.rel_env);
        prog_send = (ProgressBar) itemView.findViewById(R.id.prog_send);
    }
}
