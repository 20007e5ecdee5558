package classes.diversas.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.beldabex.Chat_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.R;

import classes.diversas.adapter.Adapter_Salas_Novas_RecicleView;
import classes.diversas.adapter.CustomAdapter_Galeria_Imagens_RecicleView;
import classes.diversas.adapter.CustomAdapter_Galeria_Videos_RecicleView;
import classes.diversas.adapter.CustomAdapter_Lista_Imagens_RecicleView;
import classes.diversas.adapter.CustomAdapter_Lista_Videos_RecicleView;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

/**
 * Builds the app's custom dialogs: room info, report and plain alerts. The callbacks and the
 * spinner state live in static fields, so they are shared by every instance and every open dialog.
 */
public class AlertaDialog {

    /**
     * The click listeners read these at click time, not when the dialog is built. They therefore
     * run whatever the most recent call to AlertaInfoSala or dialogDenunciar stored.
     */
    private static Runnable ans_denunciar;
    private static Runnable ans_bloqueados;
    private static Runnable ans_true, ans_excluir;
    /**
     * The report category chosen in the spinner. An empty string means nothing is chosen, and the
     * confirm button will not accept that.
     */
    private static String Denun;
    private static ArrayAdapter<CharSequence> adapter1;
    private static ImageLoader imageLoader,imageLoader2;


 /**
  * Shows the room's details with the admin's avatar, the room image and badges. The report button
  * runs ans_denunciar. The blocked-list button runs ans_bloqueados and is shown only when the
  * admin is the logged-in user. Both buttons close the dialog after running their callback.
  */
 public void AlertaInfoSala(final Context activity,String idAdm,String urlFotoAdm,String nickAdm,String idadeAdm,
                            String sexoAdm,String InteresseAdm,String urlImgSala,String nomeSala,String ACeitaImagem,
                            String descricao,Runnable ans_denunciar, Runnable ans_bloqueados){




        // These are stored statically, so a second call before a click replaces the callbacks that
        // this dialog's buttons will run.
        AlertaDialog.ans_denunciar = ans_denunciar;
        AlertaDialog.ans_bloqueados = ans_bloqueados;

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info_sala);
        dialog.setCancelable(true);



        // Replaces the default window background so only the layout's own background shows around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));
        // set the custom dialog components - text, image and button
        TextView txtNick, txtIdade,txtNomeSala,txtAceitaImagem,txtDescricao;
         ImageButton bt;
         Button btBloc;

         ImageView imgSexo, imgInteresse,imgNick, img_Sala;
         CircleImageView imgCriador, imgSala;
        final ProgressBar pg,pg2;






        txtNick = (TextView) dialog.findViewById(R.id.nick);

        txtNomeSala = (EmojiconTextView) dialog.findViewById(R.id.txtNomeSala);
        txtDescricao = (EmojiconTextView) dialog.findViewById(R.id.txtDescricao);
        txtAceitaImagem = (TextView) dialog.findViewById(R.id.txtAceitaImagem);

        txtIdade = (TextView) dialog.findViewById(R.id.idade);

        bt = (ImageButton) dialog.findViewById(R.id.bt_denunciar);
        imgSexo = (ImageView) dialog.findViewById(R.id.imgsexo);
        imgInteresse = (ImageView) dialog.findViewById(R.id.imginteresse);
        imgNick = (ImageView) dialog.findViewById(R.id.imgNick);
        img_Sala = (ImageView) dialog.findViewById(R.id.img_Sala);

        imgCriador = (CircleImageView) dialog.findViewById(R.id.imgCriador);
        imgSala = (CircleImageView) dialog.findViewById(R.id.imgSala);
        pg = (ProgressBar) dialog.findViewById(R.id.pg);
        pg2 = (ProgressBar) dialog.findViewById(R.id.pg2);
        btBloc = (Button) dialog.findViewById(R.id.bt_bloqueados);



        Window window = dialog.getWindow();
        final ViewGroup mContainerView = (ViewGroup) window.getDecorView();
        // Slides the dialog's content view in from the left. The content view exists here because
        // setContentView already ran.
        mContainerView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        //CARREGA IMAGEM DO CRIADOR DA SALA


     if(!urlFotoAdm.equals("http://host.example/app/imagens_perfil/perfil.jpg")) {

         // The casts require the context to be an AppCompatActivity whose Application is
         // CustomApplication. Any other context throws ClassCastException.
         imageLoader = ((CustomApplication)((AppCompatActivity)activity).getApplication()).getImageLoader();

    imageLoader.displayImage(urlFotoAdm,imgCriador, new ImageLoadingListener() {


        @Override
                public void onLoadingStarted(String imageUri, View view) {
                          // The placeholder is shown while loading and is restored on failure or
                          // cancel. The spinner is hidden in every end state.
                          imgCriador.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                          pg.setVisibility(View.VISIBLE);

                         }

        @Override
                public void onLoadingFailed(String imageUri, View view,
                                      FailReason failReason) {
                                      imgCriador.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                      pg.setVisibility(View.GONE);

                        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                 pg.setVisibility(View.GONE);

                        }

         @Override
         public void onLoadingCancelled(String imageUri, View view) {
             imgCriador.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
             pg.setVisibility(View.GONE);
         }
     });

            }else{

         // For the default profile URL, a round letter tile replaces the photo. A blank or empty
         // nick makes substring(0, 1) throw. The catch then leaves both avatar views hidden.
         try {
             pg.setVisibility(View.GONE);
             imgCriador.setVisibility(View.GONE);
             String firstLetter = nickAdm.trim().toString().substring(0, 1);

             // The tile is 80 px text on a circle, coloured by Diversas.RetornaCor from the admin
             // id.
             TextDrawable ic1 = TextDrawable.builder()
                     .beginConfig()
                     .textColor(Color.WHITE)
                     .useFont(Typeface.DEFAULT)
                     .fontSize(80) /* size in px */
                     .bold()
                     .toUpperCase()
                     .endConfig()
                     .buildRound(firstLetter, Diversas.RetornaCor(activity, idAdm));

             imgNick.setImageDrawable(ic1);
             imgNick.setVisibility(View.VISIBLE);


         }catch (Exception e){}


            }


        //CARREGA IMAGEM DA SALA
            if(urlImgSala.equals("0")){

                // The value "0" means the room has no image. A square tile with the room name's
                // first letter is shown instead.
                imgSala.setVisibility(View.GONE);
                   pg2.setVisibility(View.GONE);

                try {
                    String firstLetter = nomeSala.trim().toString().substring(0, 1);

                    // This tile is coloured from idAdm, the same key as the admin's tile, not from
                    // the room name. It uses 100 px text on a rectangle.
                    TextDrawable ic2 = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(100) /* size in px */
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRect(firstLetter, Diversas.RetornaCor(activity,idAdm));

                    img_Sala.setImageDrawable(ic2);
                    img_Sala.setVisibility(View.VISIBLE);


                }catch (Exception e){}


            }else {


                // Gets the same CustomApplication loader as above, with the same cast
                // requirements.
                imageLoader2 =  ((CustomApplication)((AppCompatActivity)activity).getApplication()).getImageLoader();

                imageLoader2.displayImage(urlImgSala, imgSala, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        imgSala.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                        pg2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                         imgSala.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                        pg2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        pg2.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        imgSala.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                        pg2.setVisibility(View.GONE);
                    }
                });


            }



            txtNick.setText(nickAdm);
            txtIdade.setText(idadeAdm);
            // Room name and description are trimmed for display. Nick and age are shown as passed.
            txtNomeSala.setText(nomeSala.trim());
            txtDescricao.setText(descricao.trim());


             // Only the stored id is trimmed. If the admin is the current user, the blocked-list
             // button replaces the report button, because users do not report their own room.
             if(idAdm.equals(PreferencesUtil.recuperarPreference(activity,"id_cadastro").trim())){
                 btBloc.setVisibility(View.VISIBLE);
                 bt.setVisibility(View.GONE);
             }


        // Only the exact value "sim", after trimming, counts as accepting images. Any other value,
        // including an empty string, shows the not-accepting text.
        if(ACeitaImagem.trim().equals("sim")){
            txtAceitaImagem.setText(activity.getText(R.string.aceita_imagem));
        }else{
            txtAceitaImagem.setText(activity.getText(R.string.nao_aceita_imagem));
        }



        // Codes are 1, 2 and 3. Any other value leaves the icon from the layout. A null code
        // throws, because a switch on a String dereferences it.
        switch (sexoAdm) {
            case "1":
                    imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));
                break;
            case "2":
                imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));
                break;
            case "3":
                imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_interrogacao));
                break;
        }



        // Interest code 3 uses the "both" icon, where sex code 3 uses the question mark icon.
        switch (InteresseAdm) {
            case "1":
                imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));
                break;
            case "2":
                imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));
                break;
            case "3":
                imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_ambos));
                break;
        }



        // if button is clicked, close the custom dialog
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertaDialog.ans_denunciar.run();
                dialog.dismiss();

            }
        });

        btBloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertaDialog.ans_bloqueados.run();
                dialog.dismiss();

            }
        });

        dialog.show();
    }



    /**
     * Report dialog. If the user has no report yet (empty denuncia), a category must be picked
     * before Confirm runs ans_true. With an existing report, its text is shown and only the delete
     * button (ans_excluir) or Cancel are offered.
     */
    public void dialogDenunciar(final AppCompatActivity activity,String idadm, String tipo, String denuncia, String url, String nickUsuario,
                                Runnable ans_true, Runnable ans_excluir) {

                   AlertaDialog.ans_true = ans_true;
                   AlertaDialog.ans_excluir = ans_excluir;

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_denunciar);
        // Not cancelable, so back or an outside tap will not close it. Only the three buttons
        // close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView nick= (TextView) dialog.findViewById(R.id.txtNick);
                 TextView title= (TextView) dialog.findViewById(R.id.txtTitle);
                 TextView txtDenuncia= (TextView) dialog.findViewById(R.id.txtInforme);

                 TextView txtminhadenuncia= (TextView) dialog.findViewById(R.id.txtDenuncia);


                 CircleImageView foto = (CircleImageView) dialog.findViewById(R.id.imgFoto);
                 ImageView fotoNick = (ImageView) dialog.findViewById(R.id.imgNick);

                 final ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.pb);
                 final Button bt = (Button) dialog.findViewById(R.id.btConfirmar);
                 final Button btn_excluir = (Button) dialog.findViewById(R.id.btExcluir);
                 final Button bt2 = (Button) dialog.findViewById(R.id.btCancelar);
                 final Spinner spn = (Spinner) dialog.findViewById(R.id.spnDenuncia);

                 Window window = dialog.getWindow();
                 final ViewGroup mContainerView = (ViewGroup) window.getDecorView();
                 mContainerView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

                 // The letter tile is used both for the default profile URL and for "0".
                 if(!url.equals("http://host.example/app/imagens_perfil/perfil.jpg") && !url.equals("0")) {

                     imageLoader = ((CustomApplication)activity.getApplication()).getImageLoader();

                     imageLoader.displayImage(url,foto, new ImageLoadingListener() {


                         @Override
                         public void onLoadingStarted(String imageUri, View view) {
                             foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                             pb.setVisibility(View.VISIBLE);

                         }

                         @Override
                         public void onLoadingFailed(String imageUri, View view,
                                                     FailReason failReason) {
                             foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                             pb.setVisibility(View.GONE);

                         }

                         @Override
                         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                             pb.setVisibility(View.GONE);

                         }

                         @Override
                         public void onLoadingCancelled(String imageUri, View view) {
                             foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                             pb.setVisibility(View.GONE);
                         }
                     });

                 }else{


                     try {
                         pb.setVisibility(View.GONE);
                         // INVISIBLE rather than GONE keeps the photo's space in the layout, so
                         // the letter tile sits where the photo would be.
                         foto.setVisibility(View.INVISIBLE);
                         String firstLetter = nickUsuario.trim().toString().substring(0, 1);

                         // Smaller 50 px text than the room-info tile, coloured from idadm.
                         TextDrawable ic1 = TextDrawable.builder()
                                 .beginConfig()
                                 .textColor(Color.WHITE)
                                 .useFont(Typeface.DEFAULT)
                                 .fontSize(50) /* size in px */
                                 .bold()
                                 .toUpperCase()
                                 .endConfig()
                                 .buildRound(firstLetter, Diversas.RetornaCor(activity,idadm));


                         fotoNick.setImageDrawable(ic1);
                         fotoNick.setVisibility(View.VISIBLE);


                     }catch (Exception e){}

                 }



                 nick.setText(nickUsuario);

                 title.setText(tipo);

                 final String[] Categorias = activity.getResources().getStringArray(R.array.array_denuncias);

                 // Reset for each new dialog so an earlier dialog's choice cannot satisfy the
                 // confirm check.
                 Denun = "";

                 // The spinner and the Categorias lookup use the same array resource, so pos
                 // indexes the same label in both.
                 adapter1 = ArrayAdapter.createFromResource(activity,
                         R.array.array_denuncias, R.layout.spinner);
                 adapter1.setDropDownViewResource(R.layout.spinner);
                 spn.setAdapter(adapter1);
                 spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                         // Position 0 is treated as "no category". Android normally reports the
                         // initial selection after layout, so these fields are usually cleared
                         // when the dialog appears.
                         if (pos == 0) {
                             Denun = "";
                             CustomAdapter_Mensagens_RecicleView.Denuncia = "";
                             Adapter_Salas_Novas_RecicleView.Denuncia = "";
                             Chat_Activity.Denuncia = "";
                             CustomAdapter_Galeria_Videos_RecicleView.Denuncia="";
                             CustomAdapter_Galeria_Imagens_RecicleView.Denuncia="";
                             CustomAdapter_Lista_Imagens_RecicleView.Denuncia="";
                             CustomAdapter_Lista_Videos_RecicleView.Denuncia="";

                         } else {
                             // The chosen label is copied into the Denuncia field of the chat
                             // screen and of every adapter, not only the caller's.
                             Denun = Categorias[pos];
                             CustomAdapter_Mensagens_RecicleView.Denuncia = Categorias[pos];
                             Adapter_Salas_Novas_RecicleView.Denuncia = Categorias[pos];
                             Chat_Activity.Denuncia = Categorias[pos];
                             CustomAdapter_Galeria_Videos_RecicleView.Denuncia = Categorias[pos];
                             CustomAdapter_Galeria_Imagens_RecicleView.Denuncia = Categorias[pos];
                             CustomAdapter_Lista_Imagens_RecicleView.Denuncia = Categorias[pos];
                             CustomAdapter_Lista_Videos_RecicleView.Denuncia = Categorias[pos];
                         }
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {
                     }

                 });

                 // A non-blank existing report switches the dialog to view mode. The spinner and
                 // Confirm are hidden, and the report text and the delete button are shown.
                 if(denuncia.trim().length()>0){

                     btn_excluir.setVisibility(View.VISIBLE);

                     txtminhadenuncia.setText(denuncia);
                     txtminhadenuncia.setVisibility(View.VISIBLE);
                     spn.setVisibility(View.GONE);
                     txtDenuncia.setText(activity.getString(R.string.ja_denunciou));
                     bt.setVisibility(View.GONE);


                 }



                 bt.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         if(Denun.trim().length()>0){
                             AlertaDialog.ans_true.run();
                             dialog.dismiss();


                         }else{
                             // Marks only the visible row of the spinner: an error icon plus red
                             // text. The adapter's entries stay unchanged, so choosing a category
                             // restores normal text.
                             TextView errorText = (TextView) spn.getSelectedView();
                             errorText.setError("");
                             errorText.setTextColor(Color.RED);//just to highlight that this is an error
                             errorText.setText(activity.getString(R.string.erroPreenchaCampo));
                         }

                     }
                 });

                 bt2.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dialog.dismiss();
                     }
                 });

                 btn_excluir.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         AlertaDialog.ans_excluir.run();
                         dialog.dismiss();
                     }
                 });



        dialog.show();
    }

    /**
     * Single-button alert that only its button can close. Title, message and button label come
     * from the caller.
     */
    public void DialogAlerta(Context activity,String título,String mensagem,String bot){

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alerta_ok);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView txtInforme = (TextView) dialog.findViewById(R.id.txtInforme);
        TextView txtTitulo= (TextView) dialog.findViewById(R.id.txtTitle);
                 final Button bt = (Button) dialog.findViewById(R.id.bt);

                 Window window = dialog.getWindow();
                 final ViewGroup mContainerView = (ViewGroup) window.getDecorView();
                 mContainerView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

                 bt.setText(bot);

                 txtTitulo.setText(título);
                 txtInforme.setText(mensagem);


                 bt.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         dialog.dismiss();
                     }
                 });


        dialog.show();
    }


    /**
     * Like DialogAlerta but with the dialog_alerta_reservado layout, no slide-in animation, and it
     * can be closed with back or an outside tap.
     */
    public void DialogAlerta250(Context activity,String título,String mensagem,String bot){

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alerta_reservado);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView txtInforme = (TextView) dialog.findViewById(R.id.txtInforme);
        TextView txtTitulo= (TextView) dialog.findViewById(R.id.txtTitle);

                 final Button bt = (Button) dialog.findViewById(R.id.bt);



                 bt.setText(bot);

                 txtTitulo.setText(título);
                 txtInforme.setText(mensagem);


                 bt.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         dialog.dismiss();
                     }
                 });


        dialog.show();
    }



            }
