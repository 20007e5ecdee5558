/*
 * Holds every child view a chat message row can show: emoji text, sender name and photo, an
 * addressee line, an attached image or video with download progress, an audio player with play,
 * pause, seek bar and time texts, action buttons, an ad view and two link preview views. The
 * constructor resolves all of them once from the inflated row, and binding code reads the public
 * fields afterwards. A layout that lacks an id leaves that field null, so code using a field must
 * know which layout the holder was built on.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Preview_Chat;
import br.beldabex.Preview_Chat_Reservado;
import br.beldabex.R;

import classes.diversas.util.PercentageCropImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class Holder_Mensagens extends RecyclerView.ViewHolder {

    public EmojiconTextView mensagem;
    public TextView data;
    public TextView nick;
    public TextView fone;
    public EmojiconTextView fala_para;
    public TextView para;
    public CircleImageView foto;
    public PercentageCropImageView arquivo;
    /**
     * Two separate bars are kept, read from pb and pb_arquivo, so two loads in one row can each
     * show their own progress.
     */
    public ProgressBar pg;
    public ProgressBar pg_arquvo;
    public RelativeLayout relative_imagem;
    public RelativeLayout view_relative;
    public RelativeLayout relative_mensagem;
    public ImageView imgNick;
    /**
     * The audio state is spread over several views: play, pause, down, pb_audio, the seek bar and
     * two time texts. Each of them must be set again when a reused holder shows a different
     * message.
     */
    public ImageView mPlayMedia;
    public ImageView play_video;
    public ImageView mPauseMedia;
    public ImageView mDow;
    public DonutProgress pg_audio;
    public SeekBar mMediaSeekBar;
    public TextView mRunTime;
    public TextView mTotalTime;
    public ImageView img_dow;
    public ImageButton bt_lixo;
    public TextView txtBaixar;
    public TextView txtDuracao;
    public DonutProgress pg_dow;
    public RelativeLayout linear_player;
    public RelativeLayout linear_fone;
    public LinearLayout linear_dow;
    public NativeExpressAdView mAdView;
    public ImageButton bt_compartilar;
    public ImageButton bt_denunciar;
    public Preview_Chat richLinkView;
    public Preview_Chat_Reservado richLinkView_reservado;

    public Holder_Mensagens(View itemView) {
        super(itemView);

        // mensagem and fala_para are cast to the emoji text view type, so lbmensagens and
        // txtFala_Para must be that type in each layout, or the cast throws when the holder is
        // built.
        mensagem = (EmojiconTextView) itemView.findViewById(R.id.lbmensagens);
        data = (TextView) itemView.findViewById(R.id.lbdata);
        nick = (TextView) itemView.findViewById(R.id.txtNome);
        fone = (TextView) itemView.findViewById(R.id.txtFone);
        fala_para = (EmojiconTextView) itemView.findViewById(R.id.txtFala_Para);
        para = (TextView) itemView.findViewById(R.id.txtPara);
        foto = (CircleImageView) itemView.findViewById(R.id.imgFoto);
        arquivo = (PercentageCropImageView) itemView.findViewById(R.id.imgArquivo);
        pg = (ProgressBar) itemView.findViewById(R.id.pb);
        pg_arquvo = (ProgressBar) itemView.findViewById(R.id.pb_arquivo);
        relative_imagem = (RelativeLayout) itemView.findViewById(R.id.relative_imagem);
        view_relative = (RelativeLayout) itemView.findViewById(R.id.view_relative);
        relative_mensagem = (RelativeLayout) itemView.findViewById(R.id.Relative_Mensagem);
        imgNick = (ImageView) itemView.findViewById(R.id.imgNick);
        mPlayMedia = (ImageView) itemView.findViewById(R.id.play);
        play_video = (ImageView) itemView.findViewById(R.id.play_video);
        mPauseMedia = (ImageView) itemView.findViewById(R.id.pause);
        mDow = (ImageView) itemView.findViewById(R.id.down);
        pg_audio = (DonutProgress) itemView.findViewById(R.id.pb_audio);
        mMediaSeekBar = (SeekBar) itemView.findViewById(R.id.media_seekbar);
        mRunTime = (TextView) itemView.findViewById(R.id.run_time);
        mTotalTime = (TextView) itemView.findViewById(R.id.total_time);
        img_dow = (ImageView) itemView.findViewById(R.id.img_baixar);
        bt_lixo = (ImageButton) itemView.findViewById(R.id.lixo);
        txtBaixar = (TextView) itemView.findViewById(R.id.txtBaixar);
        txtDuracao = (TextView) itemView.findViewById(R.id.txtDuracao);
        pg_dow = (DonutProgress) itemView.findViewById(R.id.progress_down);
        linear_player = (RelativeLayout) itemView.findViewById(R.id.player_layout);
        linear_fone = (RelativeLayout) itemView.findViewById(R.id.fone_layout);
        linear_dow = (LinearLayout) itemView.findViewById(R.id.linear_dow);
        // Unlike the holders that read adView_250, this one reads adView_50, so message layouts
        // need that id for the ad field to be non-null.
        mAdView = (NativeExpressAdView)itemView.findViewById(R.id.adView_50);
        bt_compartilar = (ImageButton) itemView.findViewById(R.id.bt_compartilhar);
        bt_denunciar = (ImageButton) itemView.findViewById(R.id.bt_denunciar);
        // The two link preview fields have distinct types and come from distinct ids, so a row may
        // contain either or both. A layout with neither leaves both fields null.
        richLinkView = (Preview_Chat)itemView.findViewById(R.id.richLinkView);
        richLinkView_reservado = (Preview_Chat_Reservado) itemView.findViewById(R.id.richLinkView_Reservado);

    }
}
