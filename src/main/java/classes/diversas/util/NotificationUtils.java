/*
 * Builds and posts the app's Android notifications and removes them. It covers chat and room
 * messages, reports, likes, comments, contact requests, missed calls and room blocks. Most public
 * methods follow one path. They wrap an Intent in a PendingIntent whose request code is the
 * notification id, download an avatar with getBitmapFromURL, crop it to a circle, and pass it to a
 * posting helper that builds a Notification on channel channel-01 and calls notify(id). When the
 * avatar is empty, equals the fixed default profile URL, or fails to download, a *_Sem_foto helper
 * draws a round initial from the title, or showSmallNotification posts a plain notice instead. The
 * static field mContext is set by the constructor and read by the instance methods and the three
 * static report methods, so an instance must exist before any of them run.
 */
package classes.diversas.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.TaskStackBuilder;

import br.beldabex.Broadcast_Notificacao;
import br.beldabex.Chat_Activity;
import br.beldabex.Configuracoes_Activity;
import br.beldabex.Contatos_Activity;
import br.beldabex.Denuncias_Activity;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.Novas_Salas_Activity;
import br.beldabex.R;
import br.beldabex.loginActivity;

import com.amulyakhare.textdrawable.TextDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Instances hold no fields of their own; everything goes through the static mContext, so two
 * instances behave the same, and the most recent constructor call decides which Context every
 * method uses.
 */
public class NotificationUtils {
    /**
     * Action of the body-tap broadcast built by the showNotificationMessage_reservado methods.
     * Those intents are sent to Broadcast_Notificacao explicitly through setClass, so the action
     * only tells the receiver which gesture fired.
     */
    public static String CLIQUE_RESERVADO = "app.spicychat.CLIQUE_RESERVADO";
    /**
     * Action of the body-tap broadcast built by showNotificationCutucar. It is sent to
     * Broadcast_Notificacao with the nick, avatar link, id_destino, fcm and the notification id as
     * id_not.
     */
    public static String CLIQUE_CUTUCAR = "app.spicychat.CLIQUE_CUTUCAR";
    /**
     * Action of the reply button added by Notificacao_Botao_Reservado and
     * showBigNotification_Botao_Reservado. It uses the same request code id as the
     * CLIQUE_RESERVADO body tap, but because the actions differ the system keeps two separate
     * PendingIntent records rather than merging them.
     */
    public static String BT_RESPONDER = "app.spicychat.RESPONDER";
    /**
     * Action of the button added by Notificacao_Botao_Cutucar. It differs from CLIQUE_CUTUCAR so
     * that the body broadcast and the button broadcast, which share request code id, remain two
     * distinct PendingIntents with their own extras.
     */
    public static String BT_CUTUCAR = "app.spicychat.CUTUCAR";
    /**
     * Static and shared by all instances and by the static report methods; each constructor call
     * overwrites it. It stays null until the first instance is built, and every method that reads
     * it depends on that earlier construction.
     */
    private static Context mContext;
    /**
     * Posts a text notice that opens Denuncias_Activity when tapped. The context argument supplies
     * the strings, the builder and the large icon, but the NotificationManager comes from the
     * static mContext. A NotificationUtils instance must therefore have been constructed first.
     * Re-posting with the same id replaces the earlier notice in place.
     */
    public static void Notificacao_Denuncia(Context context,String mTicker,String mTitulo,String mText,int id,String linkImagem){

        Intent dInte = new Intent(context, Denuncias_Activity.class);
        // The tap starts a fresh task whose root is Denuncias_Activity, instead of stacking the
        // screen on top of whatever the app had open.
        dInte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // With no parent activities added, the back stack built here holds only
        // Denuncias_Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(dInte);

        // The request code is the notification id. PendingIntents that match in component,
        // action, data and request code share one record, and FLAG_UPDATE_CURRENT overwrites that
        // record's extras, so only a notification with the same id, which this one replaces,
        // shares them.
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        // The manager comes from mContext, not from the context parameter; this is why the static
        // method depends on a prior constructor call.
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, every notification must name a channel. Every posting method here
            // creates the same id, channel-01, with high importance. Creating an id that already
            // exists does not reset what the user changed for it, so repeating the call on each
            // post keeps the user's choices.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");
        }
        // Auto-cancel removes the notice from the shade as soon as its content intent fires.
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentIntent(resultPendingIntent);
        builder.setContentTitle(mTitulo);
        builder.setContentText(mText);
        builder.setTicker(mTicker);
        builder.setDefaults(17);
        // Constructing the style with the builder attaches it to that builder, replacing the empty
        // BigTextStyle set on the line above. The expanded view then shows all of mText rather
        // than one truncated row.
        builder.setStyle(new Notification.BigTextStyle());
        Notification.BigTextStyle notiStyle = new
                Notification.BigTextStyle(builder);
        // The summary line under the expanded text is the app_name string.
        notiStyle.setSummaryText(context.getString(R.string.app_name));
        notiStyle.bigText(mText);
        // The pattern alternates wait and vibrate in milliseconds: wait 500, buzz 500, pause 200,
        // buzz 200, 1.4 s in all. On Android O and later the channel's vibration settings apply
        // instead of this per-notification pattern.
        builder.setVibrate(new long[]{500, 500, 200,200});
        Notification notification = builder.build();
        // Posting under an id that is already showing replaces that notification rather than
        // adding a second one.
        mNotificationManager.notify(id, notification);
    }

    /**
     * Posts a big-picture notice for a reported file. tipo chooses the texts and the picture. For
     * Chat_Activity.tipo_video the picture is the .png that sits beside the video; for any other
     * tipo it is linkImagem itself. The picture is downloaded synchronously on the calling thread
     * before anything is posted, and the manager and builder come from the static mContext.
     */
    public static void Notificacao_Denuncia_Arquivo(Context context,String mText,int id,String linkImagem,String tipo){

        String mTitulo = context.getString(R.string.nova_denuncia);
        String sumario_teste = context.getString(R.string.denuncia_imagem);

        // Both variables are always reassigned by one of the two branches below, so their empty
        // starting values are never shown.
        String sumario = "";
        String link = "";

        // tipo must be non-null, since equals is called on it.
        if(tipo.equals(Chat_Activity.tipo_video)){
            sumario = context.getString(R.string.denuncia_video);
            // The thumbnail shares the video's path with the extension swapped. For
            // videos/abc.mp4, lastIndexOf gives 10 and link becomes videos/abc.png. When there is
            // no dot after the first character, the untrimmed linkImagem is used unchanged.
            int lastIndexOf = linkImagem.trim().lastIndexOf(".");
            link = lastIndexOf > 0 ? linkImagem.trim().substring(0, lastIndexOf) + ".png" :linkImagem;
        }else{
            sumario = context.getString(R.string.denuncia_imagem);
            link = linkImagem;
        }

        // The tap opens Denuncias_Activity as in Notificacao_Denuncia, under request code id with
        // FLAG_UPDATE_CURRENT.
        Intent dInte = new Intent(context, Denuncias_Activity.class);
        dInte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(dInte);

        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        // Wait 400, buzz 400, pause 400, buzz 400 ms. This applies below Android O only, because
        // from O on the channel governs vibration.
        long[] vibrar = {400, 400, 400,400};

        // This is a blocking HTTP download. If the fetch fails or the body cannot be decoded,
        // image is null, and it is still handed to bigPicture below.
        final Bitmap image = getBitmapFromURL(link);
        final NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setContentIntent(resultPendingIntent);
            builder.setContentTitle(sumario);
            builder.setChannelId("channel-01");
            builder.setContentText(mText);
            // Red light, 500 ms on and 1000 ms off, on devices with a notification LED and
            // releases before O.
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTitulo);
            builder.setDefaults(17);
        }else{
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setContentIntent(resultPendingIntent);
            builder.setContentTitle(sumario);
            builder.setContentText(mText);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTitulo);
            builder.setDefaults(17);
        }
        // notiStyle replaces this empty style. The expanded view shows sumario as its title, mText
        // as its summary and the downloaded image as the picture, while the collapsed view keeps
        // the builder's title and text.
        builder.setStyle(new Notification.BigPictureStyle());
        Notification.BigPictureStyle notiStyle = new
                Notification.BigPictureStyle(builder);
        notiStyle.setBigContentTitle(sumario);
        notiStyle.setSummaryText(mText);
        notiStyle.bigPicture(image);
        builder.setStyle(notiStyle);
        Notification not = builder.build();
        mNotificationManager.notify(id, not);
    }


    /**
     * Same flow as Notificacao_Denuncia_Arquivo for a report whose file was removed. tipo selects
     * the *_excluida summary and the excluiu_* body text. The picture is still downloaded from the
     * file's link, with the video-to-png rule applied to videos.
     */
    public static void Notificacao_Ex_Denuncia_Arquivo(Context context,String mText,int id,String linkImagem,String tipo){

        String mTitulo = context.getString(R.string.excluiu_denuncia);
        String sumario_teste = context.getString(R.string.denuncia_imagem_excluida);

        String sumario = "";
        String link = "";
        String text = "";
        if(tipo.equals(Chat_Activity.tipo_video)){
            sumario = context.getString(R.string.denuncia_video_excluida);
            int lastIndexOf = linkImagem.trim().lastIndexOf(".");
            // Same derivation as in Notificacao_Denuncia_Arquivo: the text after the last dot
            // becomes png, and a link without such a dot is kept as given.
            link = lastIndexOf > 0 ? linkImagem.trim().substring(0, lastIndexOf) + ".png" :linkImagem;
            text = context.getString(R.string.excluiu_denuncia_video);
        }else{
            sumario = context.getString(R.string.denuncia_imagem_excluida);
            link = linkImagem;
            text = context.getString(R.string.excluiu_denuncia_imagem);
        }

        Intent dInte = new Intent(context, Denuncias_Activity.class);
        dInte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(dInte);

        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        long[] vibrar = {400, 400, 400,400};

        // The download happens before the manager is obtained, so the whole notice waits on the
        // network.
        final Bitmap image = getBitmapFromURL(link);

        final NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");

            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setContentIntent(resultPendingIntent);
            builder.setContentTitle(sumario);
            builder.setChannelId("channel-01");
            builder.setContentText(text);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTitulo);
            builder.setDefaults(17);
        }else{
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setContentIntent(resultPendingIntent);
            builder.setContentTitle(sumario);
            builder.setContentText(text);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTitulo);
            builder.setDefaults(17);
        }

        builder.setStyle(new Notification.BigPictureStyle());
        Notification.BigPictureStyle notiStyle = new
                Notification.BigPictureStyle(builder);
        notiStyle.setBigContentTitle(sumario);
        // text, chosen by tipo above, fills both the collapsed body and the summary line under the
        // picture.
        notiStyle.setSummaryText(text);
        notiStyle.bigPicture(image);
        builder.setStyle(notiStyle);
        Notification not = builder.build();

        mNotificationManager.notify(id, not);

    }


    /**
     * Vibrates for 350 ms unless the user has turned it off. The preference stored under the key
     * Configuracoes_Activity.vibrar_reservado counts as on when it is missing or when it holds
     * that same key string as its value. Any other stored value skips the vibration entirely.
     */
    public static void alertaMensagem(Context context) {
        if(PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.vibrar_reservado)==null || PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.vibrar_reservado).equals(Configuracoes_Activity.vibrar_reservado) ) {

            // A missing vibrator service gives a null reference, and the resulting exception, like
            // any other thrown here, is printed and swallowed. The caller never sees a failure
            // from this method.
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(350);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }


    /**
     * Same preference test as alertaMensagem, with a shorter 150 ms buzz.
     */
    public static void alertaMensagem_reservado(Context context) {
        if(PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.vibrar_reservado)==null || PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.vibrar_reservado).equals(Configuracoes_Activity.vibrar_reservado) ) {

            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(150);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }


    /**
     * Downloads strURL with HttpURLConnection on the calling thread and decodes it at reduced
     * size. It returns null when the URL is malformed, the connection or read fails, or the body
     * is not a decodable image; callers test for null before cropping. The finally block
     * disconnects on success and on failure alike.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // inSampleSize 2 keeps every second pixel in each direction. A 400x300 image decodes to
        // 200x150, which is a quarter of the pixels and memory.
        bmOptions.inSampleSize = 2;
        // No density scaling is applied on top of the sampling, so the halved size is the final
        // bitmap size.
        bmOptions.inScaled = false;
        bmOptions.inPurgeable = true;
        bmOptions.inInputShareable = true;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // decodeStream reads the response body directly; a body that is not an image makes it
            // return null rather than throw.
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input,null,bmOptions);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Removes every notification this app has posted, including the notification at the fixed id
     * Config.NOTIFICATION_ID used for room block and unblock notices.
     */
    public static void apagartodasNotificacoes(Context mCOntext){

        // The manager comes from the parameter here, so this static method works without any
        // NotificationUtils instance.
        NotificationManager nm = (NotificationManager) mCOntext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(notificationChannel);
        }

        // Removes every notification this app is showing, whatever id it was posted under,
        // including those from the static report methods.
        nm.cancelAll();
    }


    /**
     * Cancels the one notification posted under id, the same number the posting methods pass to
     * notify and use as the PendingIntent request code. An id with nothing showing is ignored by
     * the manager.
     */
    public static void apagaNotificacao(Context mCOntext,int id){

            // Logged at error level, so the cancelled id appears in logcat even under filters that
            // show only errors.
            Log.e(" apagaNotificacao: ", String.valueOf(id));
            NotificationManager mNotificationManager = (NotificationManager) mCOntext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
            mNotificationManager.cancel(id);
    }


    /**
     * Stores context in the shared static field, replacing the one any earlier instance set. On
     * API 10 and later it also installs a permit-all StrictMode thread policy for the calling
     * thread. That lets getBitmapFromURL's blocking network reads on that thread pass StrictMode.
     * The policy remains on that thread after the constructor returns.
     */
    public NotificationUtils(Context context) {
        mContext = context;
        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Posts the notice for a cutucar. With a loaded avatar it goes through
     * Notificacao_Botao_Cutucar, whose body tap and button are both broadcasts to
     * Broadcast_Notificacao. With an empty imageUrl or a failed download it uses
     * showSmallNotification, whose tap starts intent. A non-empty imageUrl that is four characters
     * or shorter, or that fails Patterns.WEB_URL, posts nothing at all.
     */
    public void showNotificationCutucar(String mTicker,String mTitulo,String mText, Intent intent, String imageUrl,int id,String id_destino,String fcm) {

        // intent is modified in place, so the caller's Intent object keeps this flag afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext);

        // Points at the raw resource named notification in this package; showSmallNotification
        // sets it as the notice's sound.
        Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");
        Bitmap bitmap_circle;

        // TextUtils.isEmpty treats null and the empty string alike, so a null imageUrl takes the
        // plain-notice branch.
        if (!TextUtils.isEmpty(imageUrl)) {

            // The length test rules out very short strings before the regex runs; WEB_URL then
            // decides whether the string is treated as downloadable.
            if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                 Bitmap bitmap;

                 // For the fixed default profile URL nothing is downloaded. Sem_foto draws the
                 // first letter of mTitulo on a disc coloured from id_destino. If drawing fails,
                 // Sem_foto returns null and the plain notice is posted instead.
                 if(imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")){
                     bitmap = Sem_foto(mTitulo,id_destino);
                 }else{
                     bitmap = getBitmapFromURL(imageUrl);
                 }


                // The circle crop starts from a same-size transparent ARGB_8888 bitmap and paints
                // one circle filled with the avatar through a BitmapShader. The centre is the
                // middle of the image and the radius is half the width. A 200x100 image gets a
                // radius-100 circle at (100, 50), so its top and bottom are cut off. Pixels
                // outside the circle stay transparent.
                if (bitmap != null){
                    // Cria bitmap em forma de circulo
                    bitmap_circle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Shader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setShader(shader);
                    // Anti-aliasing smooths the circle's edge against the transparent corners.
                    paint.setAntiAlias(true);
                    Canvas c = new Canvas(bitmap_circle);
                    c.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);

                    // The body tap is an explicit broadcast carrying id_not, so the receiver knows
                    // which notification to act on, along with nick, link, id_destino and fcm.
                    Intent cutucar_intent = new Intent(CLIQUE_CUTUCAR);
                    cutucar_intent.setAction(CLIQUE_CUTUCAR);
                    cutucar_intent.setClass(mContext,Broadcast_Notificacao.class);
                    cutucar_intent.putExtra("id_not", id);
                    cutucar_intent.putExtra("nick", mTitulo);
                    cutucar_intent.putExtra("link", imageUrl);
                    cutucar_intent.putExtra("id_destino", id_destino);
                    cutucar_intent.putExtra("fcm", fcm);
                    // This broadcast and the button broadcast both use request code id.
                    // FLAG_UPDATE_CURRENT refreshes their extras when a newer notice with the same
                    // id arrives.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, cutucar_intent,PendingIntent.FLAG_UPDATE_CURRENT);

                    // The button broadcast carries the same extras as the body tap; only the
                    // action differs.
                    Intent responder_intent = new Intent(BT_CUTUCAR);
                    responder_intent.setAction(BT_CUTUCAR);
                    responder_intent.setClass(mContext,Broadcast_Notificacao.class);
                    responder_intent.putExtra("nick", mTitulo);
                    responder_intent.putExtra("link", imageUrl);
                    responder_intent.putExtra("id_destino", id_destino);
                    responder_intent.putExtra("fcm", fcm);
                    responder_intent.putExtra("id_not", id);
                    PendingIntent pendingIntent_responder = PendingIntent.getBroadcast(mContext, id, responder_intent,PendingIntent.FLAG_UPDATE_CURRENT);

                    // The small icon is the white touch-app glyph, and the summary, shown only
                    // below Android N, is the app name.
                    Notificacao_Botao_Cutucar(mTicker, mTitulo, mText,  mContext.getString(R.string.app_name), bitmap_circle, R.mipmap.baseline_touch_app_white_24, id, pendingIntent,pendingIntent_responder);

                }else{
                    // The download failed, so the plain notice opens intent through
                    // resultPendingIntent, with no broadcasts and no button.
                    showSmallNotification(builder, R.mipmap.baseline_touch_app_white_24, mTitulo, mText, resultPendingIntent, notiUri,id);
                }

            }
        } else {
            showSmallNotification(builder, R.mipmap.baseline_touch_app_white_24, mTitulo, mText, resultPendingIntent, notiUri,id);
        }
    }

    /**
     * Builds a text notice with one action button and posts it under id. pendingIntent fires when
     * the body is tapped, and pendingIntent_responder fires from the button labelled
     * cutucar_de_volta. It is public, so other code can post the same layout with broadcasts of
     * its own.
     */
    public void Notificacao_Botao_Cutucar(String mTicker, String mTitulo, String mText, String sumario, Bitmap bitmap, int smallIcon, int id,PendingIntent pendingIntent,PendingIntent pendingIntent_responder) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(smallIcon);
        builder.setLargeIcon(bitmap);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(mTitulo);
        builder.setContentText(mText);
        builder.setTicker(mTicker);
        builder.setDefaults(17);

        // The button uses the black touch-app glyph. With the intents built in
        // showNotificationCutucar, pressing it sends the BT_CUTUCAR broadcast.
        builder.addAction(R.mipmap.baseline_touch_app_black_24, mContext.getString(R.string.cutucar_de_volta), pendingIntent_responder);

        builder.setStyle(new Notification.BigTextStyle());
        Notification.BigTextStyle notiStyle = new Notification.BigTextStyle(builder);
        // Below Android N the summary line shows sumario; from N on it is left unset and sumario
        // goes unshown.
        if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.N){
            notiStyle.setSummaryText(sumario);
        }
        notiStyle.bigText(mText);
        builder.setStyle(notiStyle);
        // No initial delay, then one 600 ms buzz. This applies below Android O only.
        builder.setVibrate(new long[]{0, 600});
        Notification push_mensagens = builder.build();
        Log.e(" Notifocacao_Mensagem: ", String.valueOf(id));
        mNotificationManager.notify(id, push_mensagens);
    }

    /**
     * Posts the notice for a message in a _reservado conversation. With a loaded avatar, arquivo
     * chooses the layout. A blank arquivo gives a text notice with a reply button through
     * Notificacao_Botao_Reservado. A non-blank arquivo is downloaded and shown as a big picture
     * with a reply button. Both layouts send broadcasts to Broadcast_Notificacao with the sender's
     * nick, link, id_destino, status, status_perfil, sexo and fcm.
     */
    public void showNotificationMessage_reservado(String mTicker,String mTitulo,String mText, Intent intent, String imageUrl,int id,String arquivo,String id_destino,String status,String status_perfil,String sexo,String fcm) {

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext);

        Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");
        Bitmap bitmap_circle;

        // A null or empty imageUrl posts the plain notice that opens intent.
        if (!TextUtils.isEmpty(imageUrl)) {

            if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                 Bitmap bitmap;

                 if(imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")){
                     bitmap = Sem_foto(mTitulo,id_destino);
                 }else{
                     bitmap = getBitmapFromURL(imageUrl);
                 }


                if (bitmap != null){
                    // Cria bitmap em forma de circulo
                    bitmap_circle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Shader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setShader(shader);
                    paint.setAntiAlias(true);
                    Canvas c = new Canvas(bitmap_circle);
                    c.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);

                    String text_final = "";

                    // arquivo must be non-null, and blank means the message carries no file. A
                    // blank mText is then replaced by the enviou_audio string, so a message with
                    // neither text nor file is announced as audio.
                    if(arquivo.trim().length() == 0){

                        if(mText.trim().length() == 0){
                            text_final = mContext.getString(R.string.enviou_audio);
                        }else{
                            text_final = mText;
                        }

                        // The body-tap broadcast holds the full sender profile and id_not, so the
                        // receiver gets everything it needs without the caller's intent.
                        Intent intent_responder = new Intent(CLIQUE_RESERVADO);
                        intent_responder.setAction(CLIQUE_RESERVADO);
                        intent_responder.setClass(mContext,Broadcast_Notificacao.class);
                        intent_responder.putExtra("id_not", id);
                        intent_responder.putExtra("nick", mTitulo);
                        intent_responder.putExtra("link", imageUrl);
                        intent_responder.putExtra("id_destino", id_destino);
                        intent_responder.putExtra("status", status);
                        intent_responder.putExtra("status_perfil", status_perfil);
                        intent_responder.putExtra("sexo", sexo);
                        intent_responder.putExtra("fcm", fcm);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent_responder,PendingIntent.FLAG_UPDATE_CURRENT);


                        // click responder no botao da barra notificacao
                        Intent broadcast_reservado = new Intent(BT_RESPONDER);
                        broadcast_reservado.setAction(BT_RESPONDER);
                        broadcast_reservado.setClass(mContext,Broadcast_Notificacao.class);
                        broadcast_reservado.putExtra("nick", mTitulo);
                        broadcast_reservado.putExtra("link", imageUrl);
                        broadcast_reservado.putExtra("id_destino", id_destino);
                        broadcast_reservado.putExtra("status", status);
                        broadcast_reservado.putExtra("status_perfil", status_perfil);
                        broadcast_reservado.putExtra("sexo", sexo);
                        broadcast_reservado.putExtra("fcm", fcm);
                        broadcast_reservado.putExtra("id_not", id);
                        // This uses the same request code id as the body tap above; the
                        // BT_RESPONDER action keeps the two PendingIntents apart.
                        PendingIntent pendingIntent_responder = PendingIntent.getBroadcast(mContext, id, broadcast_reservado,PendingIntent.FLAG_UPDATE_CURRENT);

                        // The summary is chat_reservado, shown only below Android N, and the small
                        // icon is the launcher icon.
                        Notificacao_Botao_Reservado(mTicker, mTitulo, text_final,  mContext.getString(R.string.chat_reservado), bitmap_circle, R.mipmap.ic_launcher, id, pendingIntent,pendingIntent_responder);

                    }else{

                        // File case: a blank mText becomes the generic arquivo string.
                        if(mText.trim().length() == 0){
                            text_final = mContext.getString(R.string.arquivo);
                        }else{
                            text_final = mText;
                        }

                        Intent intent_responder = new Intent(CLIQUE_RESERVADO);
                        intent_responder.setAction(CLIQUE_RESERVADO);
                        intent_responder.setClass(mContext,Broadcast_Notificacao.class);
                        intent_responder.putExtra("id_not", id);
                        intent_responder.putExtra("nick", mTitulo);
                        intent_responder.putExtra("link", imageUrl);
                        intent_responder.putExtra("id_destino", id_destino);
                        intent_responder.putExtra("status", status);
                        intent_responder.putExtra("status_perfil", status_perfil);
                        intent_responder.putExtra("sexo", sexo);
                        intent_responder.putExtra("fcm", fcm);

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent_responder,PendingIntent.FLAG_UPDATE_CURRENT);

                        // click responder no botao da barra notificacao
                        Intent broadcast_reservado = new Intent(BT_RESPONDER);
                        broadcast_reservado.setAction(BT_RESPONDER);
                        broadcast_reservado.setClass(mContext,Broadcast_Notificacao.class);
                        broadcast_reservado.putExtra("nick", mTitulo);
                        broadcast_reservado.putExtra("link", imageUrl);
                        broadcast_reservado.putExtra("id_destino", id_destino);
                        broadcast_reservado.putExtra("status", status);
                        broadcast_reservado.putExtra("status_perfil", status_perfil);
                        broadcast_reservado.putExtra("sexo", sexo);
                        broadcast_reservado.putExtra("fcm", fcm);
                        broadcast_reservado.putExtra("id_not", id);
                        PendingIntent pendingIntent_responder = PendingIntent.getBroadcast(mContext, id, broadcast_reservado,PendingIntent.FLAG_UPDATE_CURRENT);

                        // The file is downloaded here on the calling thread, after the avatar. A
                        // failed download passes null as the big picture.
                        showBigNotification_Botao_Reservado(getBitmapFromURL(arquivo), mTicker, bitmap_circle, mTitulo, text_final,mContext.getString(R.string.chat_reservado), id,pendingIntent,pendingIntent_responder);
                    }

                }else{
                    // The avatar download failed, so a plain notice opens intent and shows the
                    // caller's mText rather than text_final.
                    showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, mText, resultPendingIntent, notiUri,id);
                }

            }
        } else {
            showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, mText, resultPendingIntent, notiUri,id);
        }
    }

    /**
     * Variant for a shared phone number. When mText is empty, telefone becomes the body. The rest
     * follows showNotificationMessage_reservado without a file: a text notice with a reply button
     * when the avatar loads, and the plain notice otherwise.
     */
    public void showNotificationMessage_reservado_fone(String mTicker,String mTitulo,String mText, Intent intent, String imageUrl,int id,String telefone,String id_destino,String status,String status_perfil,String sexo,String fcm) {


        String mensagem_final = "";
        // isEmpty, not trim, decides this: a message made only of spaces is kept as the body, and
        // the number is then not shown.
        if(mText.isEmpty()){
            mensagem_final = telefone;
        }else{
            mensagem_final = mText;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext);

        Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");
        Bitmap bitmap_circle;

        if (!TextUtils.isEmpty(imageUrl)) {

            if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                Bitmap bitmap;

                if(imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")){
                    bitmap = Sem_foto(mTitulo,id_destino);
                }else{
                    bitmap = getBitmapFromURL(imageUrl);
                }


                if (bitmap != null){
                    // Cria bitmap em forma de circulo
                    bitmap_circle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Shader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setShader(shader);
                    paint.setAntiAlias(true);
                    Canvas c = new Canvas(bitmap_circle);
                    c.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);

                    // The body tap and the reply button carry identical extras;
                    // Broadcast_Notificacao tells them apart only by action.
                    Intent intent_responder = new Intent(CLIQUE_RESERVADO);
                    intent_responder.setAction(CLIQUE_RESERVADO);
                    intent_responder.setClass(mContext,Broadcast_Notificacao.class);
                    intent_responder.putExtra("id_not", id);
                    intent_responder.putExtra("nick", mTitulo);
                    intent_responder.putExtra("link", imageUrl);
                    intent_responder.putExtra("id_destino", id_destino);
                    intent_responder.putExtra("status", status);
                    intent_responder.putExtra("status_perfil", status_perfil);
                    intent_responder.putExtra("sexo", sexo);
                    intent_responder.putExtra("fcm", fcm);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent_responder,PendingIntent.FLAG_UPDATE_CURRENT);

                    // click responder no botao da barra notificacao
                    Intent broadcast_reservado = new Intent(BT_RESPONDER);
                    broadcast_reservado.setAction(BT_RESPONDER);
                    broadcast_reservado.setClass(mContext,Broadcast_Notificacao.class);
                    broadcast_reservado.putExtra("nick", mTitulo);
                    broadcast_reservado.putExtra("link", imageUrl);
                    broadcast_reservado.putExtra("id_destino", id_destino);
                    broadcast_reservado.putExtra("status", status);
                    broadcast_reservado.putExtra("status_perfil", status_perfil);
                    broadcast_reservado.putExtra("sexo", sexo);
                    broadcast_reservado.putExtra("fcm", fcm);
                    broadcast_reservado.putExtra("id_not", id);
                    PendingIntent pendingIntent_responder = PendingIntent.getBroadcast(mContext, id, broadcast_reservado,PendingIntent.FLAG_UPDATE_CURRENT);

                    Notificacao_Botao_Reservado(mTicker, mTitulo, mensagem_final, mContext.getString(R.string.chat_reservado), bitmap_circle, R.mipmap.ic_launcher, id, pendingIntent,pendingIntent_responder);

                }else{
                    // The fallback also shows mensagem_final, so the number reaches the user
                    // whichever path is taken.
                    showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, mensagem_final, resultPendingIntent, notiUri,id);
                }

            }
        } else {
            showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, mensagem_final, resultPendingIntent, notiUri,id);
        }
    }

    /**
     * Variant for a video message. With a loaded avatar and a non-blank linkVideo, the .png beside
     * the video is downloaded and shown big with a reply button. A blank linkVideo gives the plain
     * notice with text_final. If the avatar download returns null inside the URL branch, nothing
     * is posted.
     */
    public void showNotificationMessage_reservado_video(String mTicker,String mTitulo,String mText, Intent intent,String imageUrl,int id,String linkVideo,String id_destino,String status,String status_perfil,String sexo,String fcm) {

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext);

        Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");

        Bitmap bitmap_circle;

        if (!TextUtils.isEmpty(imageUrl)) {

            if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                 Bitmap bitmap;

                 if(imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")){
                     bitmap = Sem_foto(mTitulo,id_destino);
                 }else{
                     bitmap = getBitmapFromURL(imageUrl);
                 }


                if (bitmap != null){
                    // Cria bitmap em forma de circulo
                    bitmap_circle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Shader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setShader(shader);
                    paint.setAntiAlias(true);
                    Canvas c = new Canvas(bitmap_circle);
                    c.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);


                    String text_final = "";

                    // A blank mText is replaced by the enviou_video string.
                    if(mText.trim().length() == 0){
                        text_final = mContext.getString(R.string.enviou_video);
                    }else{
                        text_final = mText;
                    }

                    Intent intent_responder = new Intent(CLIQUE_RESERVADO);
                    intent_responder.setAction(CLIQUE_RESERVADO);
                    intent_responder.setClass(mContext,Broadcast_Notificacao.class);
                    intent_responder.putExtra("id_not", id);
                    intent_responder.putExtra("nick", mTitulo);
                    intent_responder.putExtra("link", imageUrl);
                    intent_responder.putExtra("id_destino", id_destino);
                    intent_responder.putExtra("status", status);
                    intent_responder.putExtra("status_perfil", status_perfil);
                    intent_responder.putExtra("sexo", sexo);
                    intent_responder.putExtra("fcm", fcm);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent_responder,PendingIntent.FLAG_UPDATE_CURRENT);

                    // A null or blank linkVideo goes to the plain notice. Otherwise the thumbnail
                    // name is derived as in the report methods, and a path without a dot after its
                    // first character yields a null name.
                    if(linkVideo != null && linkVideo.trim().length() > 0){

                        int lastIndexOf = linkVideo.trim().lastIndexOf(".");

                        String _thumbnail = lastIndexOf > 0 ? linkVideo.trim().substring(0, lastIndexOf) + ".png" : null;
                        // With a null _thumbnail the URL constructor throws MalformedURLException,
                        // getBitmapFromURL returns null, and the big notice is posted without a
                        // picture.
                        Bitmap bm = getBitmapFromURL(_thumbnail);

                        // click responder no botao da barra notificacao
                        Intent broadcast_reservado = new Intent(BT_RESPONDER);
                        broadcast_reservado.setAction(BT_RESPONDER);
                        broadcast_reservado.setClass(mContext,Broadcast_Notificacao.class);
                        broadcast_reservado.putExtra("nick", mTitulo);
                        broadcast_reservado.putExtra("link", imageUrl);
                        broadcast_reservado.putExtra("id_destino", id_destino);
                        broadcast_reservado.putExtra("status", status);
                        broadcast_reservado.putExtra("status_perfil", status_perfil);
                        broadcast_reservado.putExtra("sexo", sexo);
                        broadcast_reservado.putExtra("fcm", fcm);
                        broadcast_reservado.putExtra("id_not", id);
                        PendingIntent pendingIntent_responder = PendingIntent.getBroadcast(mContext, id, broadcast_reservado,PendingIntent.FLAG_UPDATE_CURRENT);

                        showBigNotification_Botao_Reservado(bm, mTicker, bitmap_circle, mTitulo, text_final,mContext.getString(R.string.chat_reservado), id,pendingIntent,pendingIntent_responder);

                    }else{
                        // This fallback shows text_final, with the enviou_video substitute, unlike
                        // the outer fallback below, which shows the caller's mText.
                        showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, text_final, resultPendingIntent, notiUri,id);
                    }

                }
            }
        } else {
            showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, mText, resultPendingIntent, notiUri,id);
        }
    }

    /**
     * Posts a message notice for a room. tipo equal to minha labels it with the sua_sala string;
     * any other tipo uses batepapo; nome_sala follows the dash. With a loaded avatar, an empty
     * linkImagem gives a text notice through Notifocacao_Mensagem. A non-empty linkImagem gives a
     * big-picture notice whose tap opens Imagem_Grande_Activity. Without an avatar, the plain
     * notice opens intent.
     */
    public void showNotificationMessage_novas(String mTicker,String mTitulo,String nome_sala,String mText,String linkAudio, Intent intent, String imageUrl,int id,String linkImagem, String tipo) {

        String notificacao_tipo;
        // tipo must be non-null; for example, minha with nome_sala Music yields the sua_sala
        // string, a dash and Music.
        if(tipo.equals("minha")){
            notificacao_tipo = mContext.getString(R.string.sua_sala)+" - "+nome_sala;
        }else{
            notificacao_tipo = mContext.getString(R.string.batepapo)+" - "+nome_sala;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext);

        Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");
        Bitmap bitmap_circle;

        if (!TextUtils.isEmpty(imageUrl)) {

            if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                 Bitmap bitmap;

                 if(imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")){
                     // For the default profile picture the initial's colour is keyed by the
                     // notification id, not by a user id as in the chat methods.
                     bitmap = Sem_foto(mTitulo,String.valueOf(id));
                 }else{
                     bitmap = getBitmapFromURL(imageUrl);
                 }

                if (bitmap != null){
                    // Cria bitmap em forma de circulo
                    bitmap_circle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Shader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setShader(shader);
                    paint.setAntiAlias(true);
                    Canvas c = new Canvas(bitmap_circle);
                    c.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);

                    // linkImagem must be non-null. Blank means no picture, and a blank mText is
                    // then announced with the enviou_audio string.
                    if(linkImagem.trim().length() == 0){

                        String text_final = "";

                        if(mText.trim().length() == 0){
                            text_final = mContext.getString(R.string.enviou_audio);
                        }else{
                            text_final = mText;
                        }

                        // The text notice opens the caller's intent, and below Android N its
                        // summary is notificacao_tipo.
                        Notifocacao_Mensagem(mTicker, mTitulo, text_final, notificacao_tipo, bitmap_circle, R.mipmap.ic_launcher, id, resultPendingIntent);
                    }else{

                        String text_final = "";

                        if(mText.trim().length() == 0){
                            text_final = mContext.getString(R.string.arquivo);
                        }else{
                            text_final = mText;
                        }

                        // The tap on the picture notice opens Imagem_Grande_Activity with the
                        // image link in extra foto, not the caller's intent.
                        Intent intent_foto = new Intent(mContext, Imagem_Grande_Activity.class);
                        intent_foto.putExtra("foto", linkImagem);
                        // A plain getActivity with request code id; FLAG_UPDATE_CURRENT replaces
                        // foto on a record shared with an earlier notice of the same id.
                        PendingIntent pendingfoto = PendingIntent.getActivity(mContext, id, intent_foto,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // This is the second blocking download in this path, after the avatar, and
                        // it fetches the posted picture.
                        showBigNotification(getBitmapFromURL(linkImagem), mTicker, bitmap_circle, mTitulo, text_final, notificacao_tipo, id,pendingfoto);
                    }

                }else{
                    showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, mText, resultPendingIntent, notiUri,id);
                }

            }
        } else {
            showSmallNotification(builder, R.mipmap.ic_launcher, mTitulo, mText, resultPendingIntent, notiUri,id);
        }
    }

    /**
     * Draws a round placeholder avatar. It takes the first character of the trimmed nome,
     * upper-cased, in white bold 40 px text, on a disc coloured by Diversas.RetornaCor from cor.
     * Any exception is swallowed and null is returned, for example an empty nome making
     * substring(0, 1) throw. Callers treat that null like a failed download.
     */
    private Bitmap Sem_foto(String nome,String cor){

        Bitmap circle = null;

        try{
            // Trimming first makes the initial the first visible character; a name starting with a
            // space, " xyz", gives x, drawn as X.
            String nome_cadastro =  nome.trim().toString();
            String primeira_letra = nome_cadastro.substring(0,1);

            // gera imagem
            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .fontSize(40)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(primeira_letra, Diversas.RetornaCor(mContext,cor));

            // converte drawable em bitmap
            Bitmap bitmap = Diversas.drawableToBitmap(drawable);

            // Cria bitmap em forma de circulo
            circle = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader (bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(circle);
            c.drawCircle(bitmap.getWidth()/2,
                    bitmap.getHeight()/2,
                    bitmap.getWidth()/2, paint);

        }catch(Exception e){

        }

        // Still null unless every step above completed without an exception.
        return circle;

    }


    /**
     * Showing small notification
     **/
    private void showSmallNotification(Notification.Builder builder, int drawable, String mTitulo, String mText, PendingIntent resultPendingIntent, Uri notiUri,int id) {

        // Posts the fallback notice without an avatar photo into the caller's fresh builder. The
        // first setSmallIcon(drawable) is overridden by the later setSmallIcon(ic_launcher), so
        // drawable only ends up as the large icon through decodeResource. The body appears both as
        // content text and as the single InboxStyle line.
        NotificationManager mNotificationManager;
        Notification notification;

        // An InboxStyle with a single line lets the expanded notice show mText on a line of its
        // own.
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
        inboxStyle.addLine(mText);

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);

            // setWhen(0) gives the notice time zero instead of the moment it was posted. setSound
            // applies notiUri below O; from O on, the channel's sound is used.
            notification = builder
                    .setSmallIcon(drawable)
                    .setTicker(mTitulo)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(mTitulo)
                    .setContentIntent(resultPendingIntent)
                    .setSound(notiUri)
                    .setStyle(inboxStyle)
                    .setChannelId("channel-01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),drawable))
                    .setContentText(mText)
                    .build();

        } else {
            // The same chain without a channel id, for releases before O.
            notification = builder
                    .setSmallIcon(drawable)
                    .setTicker(mTitulo)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(mTitulo)
                    .setContentIntent(resultPendingIntent)
                    .setSound(notiUri)
                    .setStyle(inboxStyle)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), drawable))
                    .setContentText(mText)
                    .build();
        }

        // The caller's id decides replacement. Room block and unblock notices always pass Config.NOTIFICATION_ID.
        mNotificationManager.notify(id, notification);
    }


    /**
     * Plays the raw resource notification once as a ringtone, with no notification involved.
     * Failures, including a null Ringtone from getRingtone, are printed and ignored.
     */
    public void NotificationSound() {
        try {
            Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");
            RingtoneManager.getRingtone(mContext, notiUri).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Notificacao_Audio_Minha_Sala(String mTicker, String mTitulo, String nome_sala, String mText, String imageUrl,int id, String linkAudio) {
        String notificacao_tipo = mContext.getString(R.string.sua_sala)+" - "+nome_sala+" : *"+mContext.getString(R.string.audio)+"*";
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // An ACTION_VIEW intent with a MIME type and no component, so the system picks the player
        // when the notice is tapped.
        intent.setDataAndType(Uri.parse(linkAudio), "audio/*");
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The request code is the
        // notification id, as for the other notifications.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_ONE_SHOT);
        if (!TextUtils.isEmpty(imageUrl)) {

            // Unlike the chat methods, the default profile URL is tested before the URL check and
            // goes straight to the drawn initial.
            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    // The avatar download runs on the calling thread.
                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);


                        Notifocacao_Mensagem(mTicker, mTitulo, mText, notificacao_tipo, bitmap_circle, R.mipmap.ic_launcher, id,resultPendingIntent);

                    }else{
                        Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                }

            }else{
                Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
            }

        }else{
            Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
        }
    }

    /**
     * Posts a picture notice for an image in the user's own room. foto_intent receives the image
     * link as extra foto and is wrapped with getActivity directly, not through TaskStackBuilder.
     * The posted picture is downloaded first and the avatar second. Every avatar failure falls to
     * Notificacao_Big_Sem_foto, so the picture is shown with a drawn initial instead.
     */
    public void Notificacao_Imagem_Minha_Sala(final String mTicker,final String mTitulo, final String nome_sala,final String mText,final Intent foto_intent, String imageUrl,int id,String linkImagem) {
        final String notificacao_tipo = mContext.getString(R.string.sua_sala)+" - "+nome_sala+" : *"+mContext.getString(R.string.image)+"*";
        // foto_intent is modified in place, so the caller's Intent keeps the foto extra.
        foto_intent.putExtra("foto", linkImagem);
        // The request code is the notification id, so FLAG_CANCEL_CURRENT only cancels the
        // PendingIntent of a notification with the same id, which this one replaces.
        final PendingIntent perfil_pendingfoto = PendingIntent.getActivity(mContext, id, foto_intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        final Bitmap image = getBitmapFromURL(linkImagem);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                    if (perfil_imagem != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(perfil_bitmap_circle);
                        c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                        // With the avatar loaded, the picture notice uses the circle as the large
                        // icon and notificacao_tipo as the summary under the picture.
                        showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, notificacao_tipo, id, perfil_pendingfoto);

                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
                    }
                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
            }

        }else{
            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
        }
    }


    public void Notificacao_Video_Minha_Sala(final String mTicker,final String mTitulo, final String nome_sala,final String mText, String imageUrl,int id,String linkVideo) {
        final String notificacao_tipo = mContext.getString(R.string.sua_sala)+" - "+nome_sala+" : *"+mContext.getString(R.string.video)+"*";
        Intent foto_intent = new Intent();
        foto_intent.setAction(android.content.Intent.ACTION_VIEW);
        foto_intent.setDataAndType(Uri.parse(linkVideo), "video/*");
        // With FLAG_ONE_SHOT, this PendingIntent can be sent only once; after the first tap it no
        // longer fires.
        final PendingIntent perfil_pendingfoto = PendingIntent.getActivity(mContext, id, foto_intent, PendingIntent.FLAG_ONE_SHOT);
        // linkVideo must be non-null. Without a dot after its first character, the thumbnail name
        // is null, no picture is fetched, and the notice is posted without one.
        int lastIndexOf = linkVideo.trim().lastIndexOf(".");
        String _thumbnail = lastIndexOf > 0 ? linkVideo.trim().substring(0, lastIndexOf) + ".png" : null;

        final Bitmap image = getBitmapFromURL(_thumbnail);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                    if (perfil_imagem != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(perfil_bitmap_circle);
                        c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                        showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, notificacao_tipo, id, perfil_pendingfoto);

                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
                    }
                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
            }

        }else{
            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,notificacao_tipo,id,perfil_pendingfoto);
        }
    }


    /**
     * Own-room notice for a shared phone number. The tap opens Novas_Salas_Activity, and the body
     * is telefone when mText is empty. Avatar handling follows Notificacao_Mensagem_Minha_Sala.
     */
    public void Notificacao_Fone_Minha_Sala(final String mTicker,final String mTitulo, final String nome_sala,final String mText, String imageUrl,int id,String telefone) {
        final String notificacao_tipo = mContext.getString(R.string.sua_sala)+" - "+nome_sala+" : *"+mContext.getString(R.string.telefone)+"*";
        String mensagem_final = "";

        if(mText.isEmpty()){
            mensagem_final = telefone;
        }else{
            mensagem_final = mText;
        }

        // The intent is built here rather than taken from the caller, so this tap always opens the
        // same screen with no extras.
        Intent intent = new Intent(mContext, Novas_Salas_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notifocacao_Mensagem(mTicker, mTitulo, mensagem_final, notificacao_tipo, bitmap_circle, R.mipmap.ic_launcher, id,resultPendingIntent);

                    }else{
                        Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                }

            }else{
                Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
            }

        }else{
            Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
        }
    }


    /**
     * Own-room text message titled with the mensagem string. The caller's intent is wrapped under
     * request code id with FLAG_UPDATE_CURRENT. A loaded avatar goes to Notifocacao_Mensagem;
     * every other outcome goes to Notificacao_Sem_foto with an initial coloured by id.
     */
    public void Notificacao_Mensagem_Minha_Sala(String mTicker,String mTitulo, String nome_sala,String mText, String imageUrl,int id,Intent intent) {
        String notificacao_tipo = mContext.getString(R.string.sua_sala)+" - "+nome_sala+" : *"+mContext.getString(R.string.mensagem)+"*";
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!TextUtils.isEmpty(imageUrl)) {

            // Each nested test falls back to the same Notificacao_Sem_foto call; only a complete
            // avatar download reaches Notifocacao_Mensagem.
            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notifocacao_Mensagem(mTicker, mTitulo, mText, notificacao_tipo, bitmap_circle, R.mipmap.ic_launcher, id,resultPendingIntent);

                    }else{
                        Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                }

            }else{
                Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
            }

        }else{
            Notificacao_Sem_foto(mTicker,mTitulo,mText,notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
        }
    }

    /**
     * Picture notice for an image in the room named by nome_sala. A name longer than three
     * characters that starts with DDD is shown as given. Any other value is read as a decimal
     * index into array_salas_fixas, so 2 shows entry 2. The intent receives nome_sala, teste_nome
     * (ddd or local) and titulo before it is wrapped. Then the picture and the avatar are fetched
     * as in the own-room methods.
     */
    public void Notificacao_Imagem_Sala_Reservado(final String mTicker,final String mTitulo, String nome_sala,final String mText,final Intent foto_intent, String imageUrl,int id,String linkImagem) {

        String nome_notificacao;
        // Only names longer than three characters can take the DDD branch. Until it is overwritten
        // below, nome_notificacao holds just the first three characters of the untrimmed name.
        if(nome_sala.trim().length() > 3){
            nome_notificacao = nome_sala.substring(0, 3);
        }else{
            nome_notificacao = null;
        }

        if (nome_notificacao != null && nome_notificacao.equals("DDD")) {
            nome_notificacao = nome_sala + " : *"+mContext.getString(R.string.image)+"*";
            foto_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            foto_intent.putExtra("nome_sala", nome_sala);
            foto_intent.putExtra("teste_nome", "ddd");
            // For DDD rooms titulo carries the room name; fixed rooms get an empty titulo instead.
            foto_intent.putExtra("titulo", nome_sala);
        } else {
            // A non-numeric nome_sala throws NumberFormatException here, and an index past the
            // array throws ArrayIndexOutOfBoundsException. Both reach the caller before anything
            // is posted.
            nome_notificacao = mContext.getResources().getStringArray(R.array.array_salas_fixas)[Integer.valueOf(nome_sala.trim())] + " : *"+mContext.getString(R.string.image)+"*";
            foto_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            foto_intent.putExtra("nome_sala", nome_sala);
            foto_intent.putExtra("teste_nome", "local");
            foto_intent.putExtra("titulo", "");
        }


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(foto_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        // The content picture is fetched before the avatar; both downloads block the calling
        // thread.
        final Bitmap image = getBitmapFromURL(linkImagem);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                    if (perfil_imagem != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(perfil_bitmap_circle);
                        c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                        // The summary is the batepapo string, a dash, then the resolved room name
                        // with the image suffix.
                        showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, mContext.getString(R.string.batepapo)+" - "+nome_notificacao, id, resultPendingIntent);

                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
            }

        }else{
            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
        }
    }


    /**
     * Video counterpart of Notificacao_Imagem_Sala_Reservado. It uses the same room-name rule and
     * extras, ends the title with the vide string, and shows the .png beside linkVideo. The tap
     * opens foto_intent, not a video player.
     */
    public void Notificacao_Video_Sala_Reservado(final String mTicker,final String mTitulo, String nome_sala,final String mText,Intent foto_intent, String imageUrl,int id,String linkVideo) {

        String nome_notificacao;
        if(nome_sala.trim().length() > 3) {
            nome_notificacao = nome_sala.substring(0, 3);
        }else{
            nome_notificacao = null;
        }

        if (nome_notificacao != null && nome_notificacao.equals("DDD")) {
            nome_notificacao = nome_sala + " : *"+mContext.getString(R.string.vide)+"*";
            foto_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            foto_intent.putExtra("nome_sala", nome_sala);
            foto_intent.putExtra("teste_nome", "ddd");
            foto_intent.putExtra("titulo", nome_sala);
        } else {
            nome_notificacao = mContext.getResources().getStringArray(R.array.array_salas_fixas)[Integer.valueOf(nome_sala.trim())] + " : *"+mContext.getString(R.string.vide)+"*";
            foto_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            foto_intent.putExtra("nome_sala", nome_sala);
            foto_intent.putExtra("teste_nome", "local");
            foto_intent.putExtra("titulo", "");
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(foto_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        // The thumbnail is fetched only after the room name has resolved, so a bad nome_sala stops
        // the method before any download.
        int lastIndexOf = linkVideo.trim().lastIndexOf(".");
        String _thumbnail = lastIndexOf > 0 ? linkVideo.trim().substring(0, lastIndexOf) + ".png" : null;

        final Bitmap image = getBitmapFromURL(_thumbnail);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                    if (perfil_imagem != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(perfil_bitmap_circle);
                        c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                        showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, mContext.getString(R.string.batepapo)+" - "+nome_notificacao, id, resultPendingIntent);

                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
            }

        }else{
            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,mContext.getString(R.string.batepapo)+" - "+nome_notificacao,id,resultPendingIntent);
        }
    }

    /**
     * Text message in a room under the same DDD-or-index naming rule. The notice goes through
     * Notifocacao_Mensagem with the avatar circle, or through Notificacao_Sem_foto with an
     * initial.
     */
    public void Notificacao_Mensagem_Sala_Reservado(String mTicker,String mTitulo, String nome_sala,String mText,Intent intent, String imageUrl,int id) {

        String nome_notificacao;
        if(nome_sala.trim().length() > 3) {
            nome_notificacao = nome_sala.substring(0, 3);
        }else{
            nome_notificacao = null;
        }

        if (nome_notificacao != null && nome_notificacao.equals("DDD")) {
            nome_notificacao = nome_sala + " : *"+mContext.getString(R.string.mensagem)+"*";
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("nome_sala", nome_sala);
            intent.putExtra("teste_nome", "ddd");
            intent.putExtra("titulo", nome_sala);
        } else {
            nome_notificacao = mContext.getResources().getStringArray(R.array.array_salas_fixas)[Integer.valueOf(nome_sala.trim())] + " : *"+mContext.getString(R.string.mensagem)+"*";
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("nome_sala", nome_sala);
            intent.putExtra("teste_nome", "local");
            intent.putExtra("titulo", "");
        }
            // The extras added above are already in the Intent when getPendingIntent runs, so the
            // tap delivers them.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    id, PendingIntent.FLAG_UPDATE_CURRENT);
            if (!TextUtils.isEmpty(imageUrl)) {

                if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                    if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                        final Bitmap image = getBitmapFromURL(imageUrl);
                        if (image != null) {
                            // Cria bitmap em forma de circulo
                            final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                            Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            paint.setAntiAlias(true);
                            Canvas c = new Canvas(bitmap_circle);
                            c.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

                            Notifocacao_Mensagem(mTicker, mTitulo, mText, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, bitmap_circle, R.mipmap.ic_launcher, id, resultPendingIntent);

                        } else {
                            Notificacao_Sem_foto(mTicker, mTitulo, mText, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                        }
                    } else {
                        Notificacao_Sem_foto(mTicker, mTitulo, mText, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                    }

                } else {
                    Notificacao_Sem_foto(mTicker, mTitulo, mText, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                }

            } else {
                Notificacao_Sem_foto(mTicker, mTitulo, mText, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
            }

    }


    /**
     * Phone-number counterpart of Notificacao_Mensagem_Sala_Reservado. The body is telefone when
     * mText is empty, and the title ends with the telefone string.
     */
    public void Notificacao_Fone_Sala_Reservado(String mTicker,String mTitulo, String nome_sala,String mText,Intent intent, String imageUrl,int id,String telefone) {

        String nome_notificacao;
        if(nome_sala.trim().length() > 3) {
            nome_notificacao = nome_sala.substring(0, 3);
        }else{
            nome_notificacao = null;
        }

        // isEmpty, not trim, decides: a body of spaces is kept instead of the number.
        String mensagem_final = "";

        if(mText.isEmpty()){
            mensagem_final = telefone;
        }else{
            mensagem_final = mText;
        }

        if (nome_notificacao != null && nome_notificacao.equals("DDD")) {
            nome_notificacao = nome_sala + " : *"+mContext.getString(R.string.telefone)+"*";
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("nome_sala", nome_sala);
            intent.putExtra("teste_nome", "ddd");
            intent.putExtra("titulo", nome_sala);
        } else {
            nome_notificacao = mContext.getResources().getStringArray(R.array.array_salas_fixas)[Integer.valueOf(nome_sala.trim())] + " : *"+mContext.getString(R.string.telefone)+"*";
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("nome_sala", nome_sala);
            intent.putExtra("teste_nome", "local");
            intent.putExtra("titulo", "");
        }
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    id, PendingIntent.FLAG_UPDATE_CURRENT);
            if (!TextUtils.isEmpty(imageUrl)) {

                if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                    if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                        final Bitmap image = getBitmapFromURL(imageUrl);
                        if (image != null) {
                            // Cria bitmap em forma de circulo
                            final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                            Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            paint.setAntiAlias(true);
                            Canvas c = new Canvas(bitmap_circle);
                            c.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

                            Notifocacao_Mensagem(mTicker, mTitulo, mensagem_final, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, bitmap_circle, R.mipmap.ic_launcher, id, resultPendingIntent);

                        } else {
                            Notificacao_Sem_foto(mTicker, mTitulo, mensagem_final, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                        }
                    } else {
                        Notificacao_Sem_foto(mTicker, mTitulo, mensagem_final, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                    }

                } else {
                    Notificacao_Sem_foto(mTicker, mTitulo, mensagem_final, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                }

            } else {
                Notificacao_Sem_foto(mTicker, mTitulo, mensagem_final, mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
            }

    }


    /**
     * Audio message in a room under the DDD-or-index rule. The body is always the audio string,
     * since no message text is passed in; the tap opens intent with the room extras.
     */
    public void Notificacao_Audio_Sala_Reservado(String mTicker,String mTitulo, String nome_sala,Intent intent, String imageUrl,int id) {

        String nome_notificacao;
        if(nome_sala.trim().length() > 3) {
            nome_notificacao = nome_sala.substring(0, 3);
        }else{
            nome_notificacao = null;
        }

        if (nome_notificacao != null && nome_notificacao.equals("DDD")) {
            nome_notificacao = nome_sala + " : *"+mContext.getString(R.string.audio)+"*";
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("nome_sala", nome_sala);
            intent.putExtra("teste_nome", "ddd");
            intent.putExtra("titulo", nome_sala);
        } else {
            nome_notificacao = mContext.getResources().getStringArray(R.array.array_salas_fixas)[Integer.valueOf(nome_sala.trim())] + " : *"+mContext.getString(R.string.audio)+"*";
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("nome_sala", nome_sala);
            intent.putExtra("teste_nome", "local");
            intent.putExtra("titulo", "");
        }
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    id, PendingIntent.FLAG_UPDATE_CURRENT);
            if (!TextUtils.isEmpty(imageUrl)) {

                if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                    if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                        final Bitmap image = getBitmapFromURL(imageUrl);
                        if (image != null) {
                            // Cria bitmap em forma de circulo
                            final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                            Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            paint.setAntiAlias(true);
                            Canvas c = new Canvas(bitmap_circle);
                            c.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

                            // The audio string serves as the notice body.
                            Notifocacao_Mensagem(mTicker, mTitulo, mContext.getString(R.string.audio), mContext.getString(R.string.batepapo) + " - " + nome_notificacao, bitmap_circle, R.mipmap.ic_launcher, id, resultPendingIntent);

                        } else {
                            Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                        }
                    } else {
                        Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                    }

                } else {
                    Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                }

            } else {
                Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), mContext.getString(R.string.batepapo) + " - " + nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
            }

    }

    /**
     * Audio message in a room given directly by name, with no DDD or index lookup. intent is
     * filled with the sender's profile: id as text, nick, link, id_destino, status, status_perfil
     * and sexo. These extras reach the opened screen on tap.
     */
    public void Notificacao_Audio_Sala_Reservado_Novas(String mTicker,String mTitulo, String nome_sala,String mText,Intent intent, String imageUrl,int id,String id_destino,String status,String status_perfil,String sexo) {

        // The summary joins batepapo, nome_sala and the audio string.
        String nome_notificacao = mContext.getString(R.string.batepapo)+" - " + nome_sala + " : *"+mContext.getString(R.string.audio)+"*";
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The notification id is passed as a String extra, not an int.
            intent.putExtra("id", String.valueOf(id));
            intent.putExtra("nick", mTitulo);
            intent.putExtra("link", imageUrl);
            intent.putExtra("id_destino", id_destino);
            intent.putExtra("status", status);
            intent.putExtra("status_perfil", status_perfil);
            intent.putExtra("sexo", sexo);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    id, PendingIntent.FLAG_UPDATE_CURRENT);
            if (!TextUtils.isEmpty(imageUrl)) {

                if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                    if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                        final Bitmap image = getBitmapFromURL(imageUrl);
                        if (image != null) {
                            // Cria bitmap em forma de circulo
                            final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                            Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            paint.setAntiAlias(true);
                            Canvas c = new Canvas(bitmap_circle);
                            c.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

                            Notifocacao_Mensagem(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, bitmap_circle, R.mipmap.ic_launcher, id, resultPendingIntent);

                        } else {
                            Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                        }
                    } else {
                        Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                    }

                } else {
                    Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                }

            } else {
                Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
            }
    }

    /**
     * Audio notice for a room tied to localidade. Extra nome_sala receives localidade, teste_nome
     * is localidade and titulo is the room's display name.
     */
    public void Notificacao_Audio_Sala_Marcado_Localidade(String mTicker,String mTitulo, String nome_sala,String localidade,Intent intent, String imageUrl,int id) {

        String nome_notificacao = mContext.getString(R.string.batepapo)+" - " + nome_sala + " : *"+mContext.getString(R.string.audio)+"*";
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("nome_sala", localidade);
        intent.putExtra("teste_nome", "localidade");
        intent.putExtra("titulo", nome_sala);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null) {
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

                        Notifocacao_Mensagem(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, bitmap_circle, R.mipmap.ic_launcher, id, resultPendingIntent);

                    } else {
                        Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                    }
                } else {
                    Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                }

            } else {
                Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
            }

        } else {
            Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio), nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
        }

    }


    public void Notificacao_Audio_Sala_Marcado_Novas(String mTicker,String mTitulo, String nome_sala,String mText, String imageUrl,int id,String linkAudio) {
        String notificacao_tipo = mContext.getString(R.string.batepapo)+" - "+nome_sala+" : *"+mContext.getString(R.string.audio)+"*";
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(linkAudio), "audio/*");
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_ONE_SHOT);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);


                        Notifocacao_Mensagem(mTicker, mTitulo, mContext.getString(R.string.audio), notificacao_tipo, bitmap_circle, R.mipmap.ic_launcher, id,resultPendingIntent);

                    }else{
                        Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio),notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio),notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
                }

            }else{
                Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio),notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
            }

        }else{
            Notificacao_Sem_foto(mTicker, mTitulo, mContext.getString(R.string.audio),notificacao_tipo,R.mipmap.ic_launcher,id,resultPendingIntent);
        }
    }


    /**
     * Image in a room given by name, with the sender's profile put into foto_intent. The posted
     * picture comes from linkImagem and the avatar from imageUrl. The tap opens foto_intent
     * through a one-entry task stack.
     */
    public void Notificacao_Imagem_Sala_Reservado_Novas(final String mTicker,final String mTitulo, String nome_sala,final String mText,final Intent foto_intent, String imageUrl,int id,String idDestino,String statusDestino,String status_perfil,String sexo,String linkImagem) {

        final String nome_notificacao = mContext.getString(R.string.batepapo)+" - "+nome_sala+" : *"+mContext.getString(R.string.image)+"*";
            foto_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            foto_intent.putExtra("id", String.valueOf(id));
            foto_intent.putExtra("nick", mTitulo);
            foto_intent.putExtra("link", imageUrl);
            foto_intent.putExtra("id_destino", idDestino);
            foto_intent.putExtra("status", statusDestino);
            foto_intent.putExtra("status_perfil", status_perfil);
            foto_intent.putExtra("sexo", sexo);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(foto_intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    id, PendingIntent.FLAG_UPDATE_CURRENT);

            // Downloaded even when the avatar path will fail, because Notificacao_Big_Sem_foto
            // shows this picture too.
            final Bitmap image = getBitmapFromURL(linkImagem);

            if (!TextUtils.isEmpty(imageUrl)) {

                if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                    if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                        final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                        if (perfil_imagem != null){
                            // Cria bitmap em forma de circulo
                            final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                            Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            paint.setAntiAlias(true);
                            Canvas c = new Canvas(perfil_bitmap_circle);
                            c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                            showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, nome_notificacao, id, resultPendingIntent);

                        }else{
                            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,resultPendingIntent);
                        }
                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,resultPendingIntent);
                    }

                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,resultPendingIntent);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,resultPendingIntent);
            }
    }


    /**
     * Video counterpart of Notificacao_Imagem_Sala_Reservado_Novas, with the same profile extras.
     * The picture is the .png beside linkVideo and the title ends with the vide string.
     */
    public void Notificacao_Video_Sala_Reservado_Novas(final String mTicker,final String mTitulo, String nome_sala,final String mText,Intent foto_intent, String imageUrl,int id,String idDestino,String statusDestino,String status_perfil,String sexo,String linkVideo) {

        String nome_notificacao;
        nome_notificacao = mContext.getString(R.string.batepapo)+" - " + nome_sala + " : *"+mContext.getString(R.string.vide)+"*";
        foto_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        foto_intent.putExtra("id", String.valueOf(id));
        foto_intent.putExtra("nick", mTitulo);
        foto_intent.putExtra("link", imageUrl);
        foto_intent.putExtra("id_destino", idDestino);
        foto_intent.putExtra("status", statusDestino);
        foto_intent.putExtra("status_perfil", status_perfil);
        foto_intent.putExtra("sexo", sexo);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(foto_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        int lastIndexOf = linkVideo.trim().lastIndexOf(".");
        String _thumbnail = lastIndexOf > 0 ? linkVideo.trim().substring(0, lastIndexOf) + ".png" : null;

        final Bitmap image = getBitmapFromURL(_thumbnail);

        final String nome_notificacao_final = nome_notificacao;
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                    if (perfil_imagem != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(perfil_bitmap_circle);
                        c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                        showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, nome_notificacao_final, id, resultPendingIntent);

                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao_final,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao_final,id,resultPendingIntent);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao_final,id,resultPendingIntent);
            }

        }else{
            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao_final,id,resultPendingIntent);
        }
    }

    /**
     * Text message in a named room. The summary is batepapo and nome_sala with no type suffix, and
     * the sender's profile goes into intent.
     */
    public void Notificacao_Mensagem_Sala_Reservado_Novas(String mTicker,String mTitulo, String nome_sala,String mText,Intent intent, String imageUrl,int id,String idDestino,String statusDestino,String status_perfil,String sexo) {

        String nome_notificacao;
        nome_notificacao = mContext.getString(R.string.batepapo)+" - " + nome_sala;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("id", String.valueOf(id));
            intent.putExtra("nick", mTitulo);
            intent.putExtra("link", imageUrl);
            intent.putExtra("id_destino", idDestino);
            intent.putExtra("status", statusDestino);
            intent.putExtra("status_perfil", status_perfil);
            intent.putExtra("sexo", sexo);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    id, PendingIntent.FLAG_UPDATE_CURRENT);
            if (!TextUtils.isEmpty(imageUrl)) {

                if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                    if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                        final Bitmap image = getBitmapFromURL(imageUrl);
                        if (image != null) {
                            // Cria bitmap em forma de circulo
                            final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                            Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            paint.setAntiAlias(true);
                            Canvas c = new Canvas(bitmap_circle);
                            c.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

                            Notifocacao_Mensagem(mTicker, mTitulo, mText, nome_notificacao, bitmap_circle, R.mipmap.ic_launcher, id, resultPendingIntent);

                        } else {
                            Notificacao_Sem_foto(mTicker, mTitulo, mText, nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                        }
                    } else {
                        Notificacao_Sem_foto(mTicker, mTitulo, mText, nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                    }

                } else {
                    Notificacao_Sem_foto(mTicker, mTitulo, mText, nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
                }

            } else {
                Notificacao_Sem_foto(mTicker, mTitulo, mText, nome_notificacao, R.mipmap.ic_launcher, id, resultPendingIntent);
            }
    }


    /**
     * Phone-number notice in a named room. telefone is the body, and when it is empty
     * notificacao_teste is shown instead. There is no mText parameter, so telefone sits where the
     * message text would be in the other methods.
     */
    public void Notificacao_Fone_Sala_Reservado_Novas(String mTicker,String mTitulo, String nome_sala,String telefone,Intent intent, String imageUrl,int id,String idDestino,String statusDestino,String status_perfil,String sexo,String notificacao_teste) {

        String mensagem_final = "";
        String nome_notificacao;
        nome_notificacao = mContext.getString(R.string.batepapo)+" - " + nome_sala;


        if(telefone.isEmpty()){
            mensagem_final = notificacao_teste;
        }else{
            mensagem_final = telefone;
        }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("id", String.valueOf(id));
            intent.putExtra("nick", mTitulo);
            intent.putExtra("link", imageUrl);
            intent.putExtra("id_destino", idDestino);
            intent.putExtra("status", statusDestino);
            intent.putExtra("status_perfil", status_perfil);
            intent.putExtra("sexo", sexo);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    id, PendingIntent.FLAG_UPDATE_CURRENT);
            if (!TextUtils.isEmpty(imageUrl)) {

                if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                    if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                        final Bitmap image = getBitmapFromURL(imageUrl);
                        if (image != null){
                            // Cria bitmap em forma de circulo
                            final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                            Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            paint.setAntiAlias(true);
                            Canvas c = new Canvas(bitmap_circle);
                            c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                            Notifocacao_Mensagem(mTicker,mTitulo,mensagem_final,nome_notificacao,bitmap_circle,R.mipmap.ic_launcher,id,resultPendingIntent);

                        }else{
                            Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
                        }
                    }else{
                        Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
                    }

                }else{
                    Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
                }

            }else{
                Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
            }

    }


    /**
     * Image in a tagged new room. As in Notificacao_Imagem_Minha_Sala, the request code is the
     * notification id, so FLAG_CANCEL_CURRENT voids only the tap intent this one replaces.
     */
    public void Notificacao_Imagem_Sala_Marcado_Novas(final String mTicker,final String mTitulo, String nome_sala,final String mText,final Intent foto_intent, String imageUrl,int id,String linkImagem) {
        final String nome_notificacao = mContext.getString(R.string.batepapo)+" - "+nome_sala+" : *"+mContext.getString(R.string.image)+"*";
        foto_intent.putExtra("foto", linkImagem);
        final PendingIntent perfil_pendingfoto = PendingIntent.getActivity(mContext, id, foto_intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // The posted picture is downloaded before the avatar test, so it is fetched even when an
        // initial will be drawn.
        final Bitmap image = getBitmapFromURL(linkImagem);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                    if (perfil_imagem != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(perfil_bitmap_circle);
                        c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                        showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, nome_notificacao, id, perfil_pendingfoto);

                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
                    }
                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
            }

        }else{
            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
        }
    }


    public void Notificacao_Video_Sala_Marcado_Novas(final String mTicker,final String mTitulo, String nome_sala,final String mText, String imageUrl,int id,String linkVideo) {
        final String nome_notificacao = mContext.getString(R.string.batepapo)+" - "+nome_sala+" : *"+mContext.getString(R.string.vide)+"*";
        Intent foto_intent = new Intent();
        foto_intent.setAction(android.content.Intent.ACTION_VIEW);
        foto_intent.setDataAndType(Uri.parse(linkVideo), "video/*");
        final PendingIntent perfil_pendingfoto = PendingIntent.getActivity(mContext, id, foto_intent, PendingIntent.FLAG_ONE_SHOT);
        int lastIndexOf = linkVideo.trim().lastIndexOf(".");
        String _thumbnail = lastIndexOf > 0 ? linkVideo.trim().substring(0, lastIndexOf) + ".png" : null;

        final Bitmap image = getBitmapFromURL(_thumbnail);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap perfil_imagem = getBitmapFromURL(imageUrl);
                    if (perfil_imagem != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap perfil_bitmap_circle = Bitmap.createBitmap(perfil_imagem.getWidth(), perfil_imagem.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(perfil_imagem,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(perfil_bitmap_circle);
                        c.drawCircle(perfil_imagem.getWidth()/2, perfil_imagem.getHeight()/2, perfil_imagem.getWidth()/2, paint);

                        showBigNotification(image, mTicker, perfil_bitmap_circle, mTitulo, mText, nome_notificacao, id, perfil_pendingfoto);

                    }else{
                        Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
                    }
                }else{
                    Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
                }

            }else{
                Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
            }

        }else{
            Notificacao_Big_Sem_foto(image,mTicker,mTitulo,mText,nome_notificacao,id,perfil_pendingfoto);
        }
    }


    /**
     * Draws the same initial avatar as Sem_foto, coloured by id, then posts the picture notice
     * through showBigNotification. An empty title, or any other exception, is swallowed and
     * nothing is posted.
     */
    private void Notificacao_Big_Sem_foto(Bitmap bitmap,String mTicker,String mTitulo,String mText,String sumario,int id,PendingIntent pendingIntent){
        try {
            String nome_cadastro_sem_foto =  mTitulo.trim().toString();
            String primeira_letra_final = nome_cadastro_sem_foto.substring(0,1);

            // gera imagem sem foto

            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .fontSize(40)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(primeira_letra_final, Diversas.RetornaCor(mContext,String.valueOf(id)));

            // converte drawable em bitmap

            Bitmap bitmap_sem_foto = Diversas.drawableToBitmap(drawable);

            // Cria bitmap em forma de circulo

            Bitmap perfil_bitmap_circle = Bitmap.createBitmap(bitmap_sem_foto.getWidth(), bitmap_sem_foto.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader (bitmap_sem_foto,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(perfil_bitmap_circle);
            c.drawCircle(bitmap_sem_foto.getWidth()/2,
                    bitmap_sem_foto.getHeight()/2,
                    bitmap_sem_foto.getWidth()/2,
                    paint);
            // bitmap, the content picture, is passed through unchanged; only the avatar is
            // replaced.
            showBigNotification(bitmap, mTicker, perfil_bitmap_circle, mTitulo, mText,sumario, id, pendingIntent);
        }catch (Exception e){

        }

    }



    /**
     * Posts a big-picture notice with a reply button under id. bitmap is the expanded picture,
     * bitmap_perfil the large icon, intent the body tap and pendingIntent_responder the button.
     * Both branches set the same fields and only the O branch adds the channel, so a change must
     * be made in both.
     */
    private void showBigNotification_Botao_Reservado(Bitmap bitmap, String mTicker,Bitmap bitmap_perfil, String mTitulo,String mText,String sumario, int id, PendingIntent intent,PendingIntent pendingIntent_responder) {

        long[] vibrar = {400, 400, 400,400};

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);

            // Cria Canal
            mNotificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId("channel-01");

            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(bitmap_perfil);
            builder.setContentIntent(intent);
            builder.setContentTitle(mTitulo);
            builder.setChannelId("channel-01");
            builder.setContentText(mText);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTicker);
            // The reply button uses the reply glyph and the responder string.
            builder.addAction(R.drawable.baseline_reply_black_18dp, mContext.getString(R.string.responder), pendingIntent_responder);
            builder.setDefaults(17);


        } else {
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(bitmap_perfil);
            builder.setContentIntent(intent);
            builder.setContentTitle(mTitulo);
            builder.setContentText(mText);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTicker);
            builder.addAction(R.drawable.baseline_reply_black_18dp, mContext.getString(R.string.responder), pendingIntent_responder);
            builder.setDefaults(17);
        }

        builder.setStyle(new Notification.BigPictureStyle());

        Notification.BigPictureStyle notiStyle = new
                Notification.BigPictureStyle(builder);
        // The expanded title repeats mTitulo, and sumario goes on the summary line under the
        // picture.
        notiStyle.setBigContentTitle(mTitulo);
        notiStyle.setSummaryText(sumario);
        notiStyle.bigPicture(bitmap);

        builder.setStyle(notiStyle);
        Notification not = builder.build();

        mNotificationManager.notify(id, not);
    }

    /**
     * Mostrar Imagem Grande notificacao
     **/
    private void showBigNotification(Bitmap bitmap, String mTicker,Bitmap bitmap_perfil, String mTitulo,String mText,String sumario, int id, PendingIntent intent) {

        // Same layout as showBigNotification_Botao_Reservado without the button. The launcher icon
        // is the small icon, the avatar is the large icon, bitmap is the expanded picture, and
        // below O the notice vibrates in four 400 ms steps.
        long[] vibrar = {400, 400, 400,400};

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);

            // Cria Canal
            mNotificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId("channel-01");

            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(bitmap_perfil);
            builder.setContentIntent(intent);
            builder.setContentTitle(mTitulo);
            builder.setChannelId("channel-01");
            builder.setContentText(mText);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTicker);
            builder.setDefaults(17);


        } else {
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(bitmap_perfil);
            builder.setContentIntent(intent);
            builder.setContentTitle(mTitulo);
            builder.setContentText(mText);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTicker);
            builder.setDefaults(17);
        }

        builder.setStyle(new Notification.BigPictureStyle());

        Notification.BigPictureStyle notiStyle = new
                Notification.BigPictureStyle(builder);
        notiStyle.setBigContentTitle(mTitulo);
        notiStyle.setSummaryText(sumario);
        notiStyle.bigPicture(bitmap);

        builder.setStyle(notiStyle);
        Notification not = builder.build();

        mNotificationManager.notify(id, not);
    }

    /**
     * Text notice for a named room, opening the caller's intent on tap; the summary is batepapo
     * and nome_sala.
     */
    public void Notificacao_Mensagem_Sala_Marcado_Novas(String mTicker,String mTitulo, String nome_sala,String mText, Intent intent, String imageUrl,int id) {
        String nome_notificacao = mContext.getString(R.string.batepapo)+" - "+nome_sala;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notifocacao_Mensagem(mTicker,mTitulo,mText,nome_notificacao,bitmap_circle,R.mipmap.ic_launcher,id,resultPendingIntent);

                    }else{
                        Notificacao_Sem_foto(mTicker,mTitulo,mText,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Sem_foto(mTicker,mTitulo,mText,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
                }

            }else{
                Notificacao_Sem_foto(mTicker,mTitulo,mText,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
            }

        }else{
            Notificacao_Sem_foto(mTicker,mTitulo,mText,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
        }
    }

    /**
     * Phone notice for a named room. notificacao_tipo replaces an empty telefone. Unlike
     * Notificacao_Fone_Sala_Reservado_Novas, no profile extras are added to intent.
     */
    public void Notificacao_Fone_Sala_Marcado_Novas(String mTicker,String mTitulo, String nome_sala,String telefone,Intent intent, String imageUrl,int id,String notificacao_teste) {

        String mensagem_final = "";
        String nome_notificacao;
        nome_notificacao = mContext.getString(R.string.batepapo)+" - " + nome_sala;

        if(telefone.isEmpty()){
            mensagem_final = notificacao_teste;
        }else{
            mensagem_final = telefone;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notifocacao_Mensagem(mTicker,mTitulo,mensagem_final,nome_notificacao,bitmap_circle,R.mipmap.ic_launcher,id,resultPendingIntent);

                    }else{
                        Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
                    }
                }else{
                    Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
                }

            }else{
                Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
            }

        }else{
            Notificacao_Sem_foto(mTicker,mTitulo,mensagem_final,nome_notificacao,R.mipmap.ic_launcher,id,resultPendingIntent);
        }

    }

    /**
     * Fallback for text notices. It draws the title's initial on a disc coloured by id and posts
     * through Notifocacao_Mensagem with icone_drawable as the small icon. Any exception is
     * swallowed, so an empty title posts nothing.
     */
    private void Notificacao_Sem_foto(String mTicker,String mTitulo,String mText,String sumario,int icone_drawable,int id,PendingIntent pendingIntent){
        try {
            String nome_cadastro_sem_foto =  mTitulo.trim().toString();
            String primeira_letra_final = nome_cadastro_sem_foto.substring(0,1);

            // gera imagem sem foto

            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .fontSize(40)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(primeira_letra_final, Diversas.RetornaCor(mContext,String.valueOf(id)));

            // converte drawable em bitmap

            Bitmap bitmap_sem_foto = Diversas.drawableToBitmap(drawable);

            // Cria bitmap em forma de circulo

            Bitmap perfil_bitmap_circle = Bitmap.createBitmap(bitmap_sem_foto.getWidth(), bitmap_sem_foto.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader (bitmap_sem_foto,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(perfil_bitmap_circle);
            c.drawCircle(bitmap_sem_foto.getWidth()/2,
                    bitmap_sem_foto.getHeight()/2,
                    bitmap_sem_foto.getWidth()/2,
                    paint);
            // The drawn disc becomes bitmap_perfil; sumario and pendingIntent pass through
            // untouched.
            Notifocacao_Mensagem(mTicker,mTitulo,mText,sumario,perfil_bitmap_circle,icone_drawable,id,pendingIntent);
        }catch (Exception e){

        }

    }

    /**
     * Text notice with a reply button, posted under id. The structure matches
     * Notificacao_Botao_Cutucar, but with the reply glyph, the responder label and a different
     * vibration pattern.
     */
    public void Notificacao_Botao_Reservado(String mTicker, String mTitulo, String mText, String sumario, Bitmap bitmap_perfil, int icone_drawable, int id,PendingIntent pendingIntent,PendingIntent pendingIntent_responder) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(icone_drawable);
        builder.setLargeIcon(bitmap_perfil);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(mTitulo);
        builder.setContentText(mText);
        builder.setTicker(mTicker);
        builder.setDefaults(17);
        // With the intents from the showNotificationMessage_reservado methods, this button sends
        // the BT_RESPONDER broadcast.
        builder.addAction(R.drawable.baseline_reply_black_18dp, mContext.getString(R.string.responder), pendingIntent_responder);

        builder.setStyle(new Notification.BigTextStyle());
        Notification.BigTextStyle notiStyle = new Notification.BigTextStyle(builder);
        if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.N){
            notiStyle.setSummaryText(sumario);
        }

        notiStyle.bigText(mText);
        builder.setStyle(notiStyle);
        // Wait 200, buzz 200, pause 200, buzz 200 ms, 800 ms in all, below O only.
        builder.setVibrate(new long[]{200, 200, 200, 200});
        Notification push_mensagens = builder.build();
        Log.e(" Notifocacao_Mensagem: ", String.valueOf(id));
        mNotificationManager.notify(id, push_mensagens);
    }


    /**
     * The common text notice for room and chat messages. icone_drawable is the small icon and
     * bitmap_perfil the large icon. BigTextStyle shows all of mText, with sumario as the summary
     * below N only. Posting under id replaces any notice with that id.
     */
    public void Notifocacao_Mensagem(String mTicker,String mTitulo,String mText,String sumario,Bitmap bitmap_perfil,int icone_drawable,int id,PendingIntent pendingIntent) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(icone_drawable);
        builder.setLargeIcon(bitmap_perfil);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(mTitulo);
        builder.setContentText(mText);
        builder.setTicker(mTicker);
        builder.setDefaults(17);

        builder.setStyle(new Notification.BigTextStyle());
        // Constructing the style with the builder attaches it, replacing the empty style set just
        // above.
        Notification.BigTextStyle notiStyle = new Notification.BigTextStyle(builder);
        if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.N){
            notiStyle.setSummaryText(sumario);
        }

        notiStyle.bigText(mText);
        builder.setStyle(notiStyle);
        builder.setVibrate(new long[]{200, 200, 200,200});
        Notification push_mensagens = builder.build();
        Log.e(" Notifocacao_Mensagem: ", String.valueOf(id));
        mNotificationManager.notify(id, push_mensagens);
    }

    /**
     * Tells the user they were unblocked in a room. A local equal to DDD is shown as DDD. If the
     * stored uf preference is set and local equals an index followed by that uf, the room is shown
     * as that array entry plus the uf. Failing that, local is read as a plain index into
     * array_salas_fixas.
     */
    public void Notificacao_Desbloqueio_Local(String local,Intent desbloqueio_intent){

        String nome_sala;
        if(local != null && local.trim().equals("DDD")){
            nome_sala = "DDD";
        }else {

            Boolean existe_local = false;
            int id_local = 0;

            final String[] salas = mContext.getResources().getStringArray(R.array.array_salas_fixas);

            // Without a stored uf, no index-plus-uf match is tried and local is read as a plain
            // index.
            if(PreferencesUtil.recuperarPreference(mContext, "uf") != null){

                String minha_uf = PreferencesUtil.recuperarPreference(mContext,"uf");

                for (int i = 0; i < salas.length; i++){
                    // Worked case: with uf XY and local 3XY, the match is at i = 3, giving
                    // salas[3] - XY. At most one i can match, because each i gives a different
                    // string.
                    if((i+minha_uf).equals(local)){
                        existe_local = true;
                        id_local = i;
                    }
                }
            }

            if(existe_local){
                nome_sala = salas[Integer.valueOf(id_local)]+" - "+PreferencesUtil.recuperarPreference(mContext,"uf");
            }else{
                // With no uf match, local must be a decimal index into the array; otherwise
                // Integer.valueOf throws and nothing is posted.
                nome_sala = salas[Integer.valueOf(local.trim())];
            }
        }
        desbloqueio_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(desbloqueio_intent);
        // Request code 0, not a notification id. Block and unblock taps for the same activity
        // share one record, and FLAG_UPDATE_CURRENT lets the latest extras win.
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(mContext);
        Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");


        // The fixed id Config.NOTIFICATION_ID means each block or unblock notice replaces the previous one.
        showSmallNotification(mBuilder, R.mipmap.ic_launcher, "Desbloqueio sala: "+nome_sala, "Voc\u00ea foi desbloqueado na sala: "+nome_sala, resultPendingIntent, notiUri,Config.NOTIFICATION_ID);
    }

    /**
     * Block notice. It resolves the room name the same way as Notificacao_Desbloqueio_Local, and
     * the body states the duration tempo and its unit.
     */
    public void Notificacao_Bloqueio_Local(String local,Intent bloqueio_intent,String tempo,String unidade){

        String nome_sala;
        if(local != null && local.trim().equals("DDD")){
            nome_sala = "DDD";
        }else {

            Boolean existe_local = false;
            int id_local = 0;

            final String[] salas = mContext.getResources().getStringArray(R.array.array_salas_fixas);

            if(PreferencesUtil.recuperarPreference(mContext, "uf") != null){

                String minha_uf = PreferencesUtil.recuperarPreference(mContext,"uf");

                for (int i = 0; i < salas.length; i++){
                    if((i+minha_uf).equals(local)){
                        existe_local = true;
                        id_local = i;
                    }
                }
            }

            if(existe_local){
                nome_sala = salas[Integer.valueOf(id_local)]+" - "+PreferencesUtil.recuperarPreference(mContext,"uf");
            }else{
                nome_sala = salas[Integer.valueOf(local.trim())];
            }
        }

        bloqueio_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(bloqueio_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(mContext);
        Uri notiUri =  Uri.parse("android.resource://"+mContext.getPackageName() +"/raw/notification");


        // The body joins foi_bloqueado, tempo, unidade and the room name with spaces. With tempo
        // 10, the number 10 appears between the foi_bloqueado text and the unit.
        showSmallNotification(mBuilder, R.mipmap.ic_launcher, "Bloqueio sala: "+nome_sala, mContext.getString(R.string.foi_bloqueado)+" "+tempo+" "+unidade+" na sala: "+nome_sala, resultPendingIntent, notiUri,Config.NOTIFICATION_ID);
    }

    /**
     * Like notice with the curtiu icon. The parameters arrive as mTicker, mTitulo, sumario, mText
     * and are passed on to the posting overload as mText, sumario. imageUrl must be non-null,
     * because here the default-URL test runs before the emptiness test.
     */
    public void Notificacao_Like(String mTicker,String mTitulo,String sumario,String mText,Intent cutucar_intent, String imageUrl,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {
            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){

                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        // This is the eight-argument overload of the same name: it posts and does
                        // not download.
                        Notificacao_Like(mTicker,mTitulo,mText,sumario,bitmap_circle,R.drawable.curtiu,id,resultPendingIntent);


                    }else{
                        Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.curtiu,id,resultPendingIntent);
                    }
                }else{
                    Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.curtiu,id,resultPendingIntent);
                }

            }else{
                Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.curtiu,id,resultPendingIntent);
            }
        }else{
            Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.curtiu,id,resultPendingIntent);
        }
    }

    /**
     * Same flow as the seven-argument Notificacao_Like, using the descurtiu icon; here emptiness
     * is tested before the default URL.
     */
    public void Notificacao_DisLike(String mTicker,String mTitulo,String sumario,String mText,Intent cutucar_intent, String imageUrl,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null) {
                        // Cria bitmap em forma de circulo

                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);

                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

                        Notificacao_Like(mTicker, mTitulo, mText, sumario, bitmap_circle, R.drawable.descurtiu, id, resultPendingIntent);


                    } else {
                        Aceita_Contato_Sem_foto(mTicker, mTitulo, mText, sumario, R.drawable.descurtiu, id, resultPendingIntent);
                    }
                } else {
                    Aceita_Contato_Sem_foto(mTicker, mTitulo, mText, sumario, R.drawable.descurtiu, id, resultPendingIntent);
                }

            } else {
                Aceita_Contato_Sem_foto(mTicker, mTitulo, mText, sumario, R.drawable.descurtiu, id, resultPendingIntent);
            }

        } else {
            Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.descurtiu,id,resultPendingIntent);
        }
    }

    /**
     * Posting helper shared by likes, profile comments, contact requests and missed calls. icone
     * is the small icon and the circle avatar the large icon, with BigTextStyle text and a short
     * vibration below O.
     */
    public void Notificacao_Like(String mTicker,String mTitulo,String mText,String sumario,Bitmap perfil_bitmap_circle, int icone,int id,PendingIntent pendingIntent) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(icone);
        builder.setLargeIcon(perfil_bitmap_circle);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(mTitulo);
        builder.setContentText(mText);
        builder.setTicker(mTicker);
        builder.setDefaults(17);
        builder.setStyle(new Notification.BigTextStyle());
        Notification.BigTextStyle notiStyle = new Notification.BigTextStyle(builder);
        if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.N){
            notiStyle.setSummaryText(sumario);
        }

        notiStyle.bigText(mText);
        builder.setStyle(notiStyle);
        // Wait 100, buzz 100, pause 100, buzz 100 ms: the shortest pattern in this class.
        builder.setVibrate(new long[]{100, 100, 100,100});
        Notification push_noticia = builder.build();
        mNotificationManager.notify(id, push_noticia);

    }


    /**
     * Profile comment notice. Before wrapping, intent receives origem top, id_destino from the
     * stored id_cadastro preference, the literal string null for link_destino and nick_destino,
     * and status_perfil on.
     */
    public void Notificacao_ComentarioPerfil(String mTicker,String mTitulo,String sumario,String mText,Intent cutucar_intent, String imageUrl,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        cutucar_intent.putExtra("origem", "top");
        // If id_cadastro was never stored, the lookup yields null and so does this extra.
        cutucar_intent.putExtra("id_destino", PreferencesUtil.recuperarPreference(mContext, "id_cadastro"));
        cutucar_intent.putExtra("link_destino", "null");
        cutucar_intent.putExtra("nick_destino", "null");
        cutucar_intent.putExtra("status_perfil", "on");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        // bi_perfil opens the single activity of cutucar_intent with the extras above, and it is
        // the PendingIntent handed to the notice.
        PendingIntent bi_perfil = PendingIntent.getActivity(mContext, id, cutucar_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notificacao_Like(mTicker,mTitulo,mText,sumario,bitmap_circle,R.drawable.comentou_perfil,id,bi_perfil);


                    }else{
                        Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
                    }
                }else{
                    Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
                }

            }else{
                Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
            }

        }else{
            Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
        }
    }


    /**
     * Reply-on-profile notice. Its extras are added after resultPendingIntent is made, so only
     * bi_perfil carries them. The id numbers the notification; id_destino comes with the intent.
     */
    public void Notificacao_RespondeuPerfil(String mTicker,String mTitulo,String sumario,String mText,Intent cutucar_intent, String imageUrl,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        cutucar_intent.putExtra("origem", "top");
        cutucar_intent.putExtra("link_destino", imageUrl);
        cutucar_intent.putExtra("nick_destino", mTitulo);
        cutucar_intent.putExtra("status_perfil", "on");

        PendingIntent bi_perfil = PendingIntent.getActivity(mContext, id, cutucar_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notificacao_Like(mTicker,mTitulo,mText,sumario,bitmap_circle,R.drawable.comentou_perfil,id,bi_perfil);


                    }else{
                        Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
                    }
                }else{
                    Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
                }

            }else{
                Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
            }

        }else{
            Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.comentou_perfil,id,bi_perfil);
        }
    }


    /**
     * Like on a post, shown big. The post image at postagem is the expanded picture and the
     * liker's avatar the large icon. The parameters run mTicker, sumario, mTitulo, mText, an order
     * different from Notificacao_Like.
     */
    public void Notificacao_Like_Postagem(String mTicker,String sumario,String mTitulo,String mText,Intent cutucar_intent, String imageUrl,String postagem,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        // Fetched first; the avatar test below only chooses between the circle and a drawn
        // initial.
        final Bitmap imagem_postagem = getBitmapFromURL(postagem);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        showBigNotification_Postagem(R.drawable.curtiu, imagem_postagem, mTicker,bitmap_circle,mTitulo,mText, sumario,id,resultPendingIntent);


                    }else{
                        Postagem_Sem_foto(R.drawable.curtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                    }
                }else{
                    Postagem_Sem_foto(R.drawable.curtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                }

            }else{
                Postagem_Sem_foto(R.drawable.curtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
            }

        }else{
            Postagem_Sem_foto(R.drawable.curtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
        }
    }

    /**
     * Same as Notificacao_Like_Postagem with the descurtiu icon.
     */
    public void Notificacao_DisLike_Postagem(String mTicker,String sumario,String mTitulo,String mText,Intent cutucar_intent, String imageUrl,String postagem,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        final Bitmap imagem_postagem = getBitmapFromURL(postagem);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        showBigNotification_Postagem(R.drawable.descurtiu, imagem_postagem, mTicker,bitmap_circle,mTitulo,mText, sumario,id,resultPendingIntent);

                    }else{
                        Postagem_Sem_foto(R.drawable.descurtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                    }
                }else{
                    Postagem_Sem_foto(R.drawable.descurtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                }

            }else{
                Postagem_Sem_foto(R.drawable.descurtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
            }

        }else{
            Postagem_Sem_foto(R.drawable.descurtiu,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
        }
    }

    /**
     * Reply-on-post notice. The extras are added before the PendingIntent is built, so the tap
     * carries them; id_destino comes with the intent. The request code is the notification id, so
     * each notice keeps its own post.
     */
    public void Notificacao_RespondeuPostagem(String mTicker,String sumario,String mTitulo,String mText,Intent cutucar_intent, String imageUrl,int id,String postagem,String id_postagem) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        cutucar_intent.putExtra("origem", "top");
        cutucar_intent.putExtra("link_destino", imageUrl);
        cutucar_intent.putExtra("nick_destino", mTitulo);
        cutucar_intent.putExtra("link_postagem", postagem);
        cutucar_intent.putExtra("id_postagem", id_postagem);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id,PendingIntent.FLAG_UPDATE_CURRENT);

        final Bitmap imagem_postagem = getBitmapFromURL(postagem);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        showBigNotification_Postagem(R.drawable.comentou_perfil, imagem_postagem, mTicker,bitmap_circle,mTitulo,mText, sumario,id,resultPendingIntent);

                    }else{
                        Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                    }
                }else{
                    Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                }

            }else{
                Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
            }

        }else{
            Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
        }
    }

    /**
     * Comment on a post. As in Notificacao_ComentarioPerfil, id_destino comes from the stored
     * id_cadastro, with the literal string null for link and nick. link_postagem and id_postagem
     * identify the post, and all extras are set before the PendingIntent is built.
     */
    public void Notificacao_ComentarioPostagem(String mTicker,String sumario,String mTitulo,String mText,Intent cutucar_intent, String imageUrl,int id,String postagem,String id_postagem) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        cutucar_intent.putExtra("origem", "top");
        cutucar_intent.putExtra("id_destino", PreferencesUtil.recuperarPreference(mContext, "id_cadastro"));
        cutucar_intent.putExtra("link_destino", "null");
        cutucar_intent.putExtra("nick_destino", "null");
        cutucar_intent.putExtra("link_postagem", postagem);
        cutucar_intent.putExtra("id_postagem", id_postagem);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id,PendingIntent.FLAG_UPDATE_CURRENT);

        final Bitmap imagem_postagem = getBitmapFromURL(postagem);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        showBigNotification_Postagem(R.drawable.comentou_perfil, imagem_postagem, mTicker,bitmap_circle,mTitulo,mText, sumario,id,resultPendingIntent);

                    }else{
                        Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                    }
                }else{
                    Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
                }

            }else{
                Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
            }

        }else{
            Postagem_Sem_foto(R.drawable.comentou_perfil,imagem_postagem,mTicker,mTitulo,mText,sumario,id,resultPendingIntent);
        }
    }

    /**
     * Fallback for post notices. It draws an initial coloured by id and posts through
     * showBigNotification_Postagem with the given small icon and the post picture. Exceptions are
     * swallowed.
     */
    private void Postagem_Sem_foto(int drawable,Bitmap Bitmap_postagem,String mTicker,String mTitulo,String mText,String sumario,int id,PendingIntent pendingIntent_cutucar){
        try {
            String nome_cadastro_sem_foto =  mTitulo.trim().toString();
            String primeira_letra_final = nome_cadastro_sem_foto.substring(0,1);

            // gera imagem sem foto

            Drawable drawable_foto = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .fontSize(40)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(primeira_letra_final, Diversas.RetornaCor(mContext,String.valueOf(id)));

            // converte drawable em bitmap

            Bitmap bitmap_sem_foto = Diversas.drawableToBitmap(drawable_foto);

            // Cria bitmap em forma de circulo

            Bitmap perfil_bitmap_circle = Bitmap.createBitmap(bitmap_sem_foto.getWidth(), bitmap_sem_foto.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader (bitmap_sem_foto,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(perfil_bitmap_circle);
            c.drawCircle(bitmap_sem_foto.getWidth()/2,
                    bitmap_sem_foto.getHeight()/2,
                    bitmap_sem_foto.getWidth()/2,
                    paint);
            showBigNotification_Postagem(drawable, Bitmap_postagem, mTicker, perfil_bitmap_circle, mTitulo, mText,sumario, id, pendingIntent_cutucar);
        }catch (Exception e){

        }

    }


    /**
     * Big-picture poster for post events. drawable is the small icon (curtiu, descurtiu or
     * comentou_perfil from the callers here), Bitmap_postagem the expanded picture and
     * bitmap_perfil the large icon. Below O it vibrates in four 100 ms steps.
     */
    private void showBigNotification_Postagem(int drawable,Bitmap Bitmap_postagem, String mTicker,Bitmap bitmap_perfil, String mTitulo,String mText,String sumario, int id, PendingIntent intent) {

        long[] vibrar = {100, 100, 100,100};

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);

            // Cria Canal
            mNotificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId("channel-01");

            builder.setAutoCancel(true);
            builder.setSmallIcon(drawable);
            builder.setLargeIcon(bitmap_perfil);
            builder.setContentIntent(intent);
            builder.setContentTitle(mTitulo);
            builder.setChannelId("channel-01");
            builder.setContentText(mText);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTicker);
            builder.setDefaults(17);


        } else {
            builder.setAutoCancel(true);
            builder.setSmallIcon(drawable);
            builder.setLargeIcon(bitmap_perfil);
            builder.setContentIntent(intent);
            builder.setContentTitle(mTitulo);
            builder.setContentText(mText);
            builder.setLights(Color.RED, 500, 1000);
            builder.setVibrate(vibrar);
            builder.setTicker(mTicker);
            builder.setDefaults(17);
        }

        builder.setStyle(new Notification.BigPictureStyle());

        Notification.BigPictureStyle notiStyle = new
                Notification.BigPictureStyle(builder);
        notiStyle.setBigContentTitle(mTitulo);
        notiStyle.setSummaryText(sumario);
        notiStyle.bigPicture(Bitmap_postagem);

        builder.setStyle(notiStyle);
        Notification not = builder.build();

        mNotificationManager.notify(id, not);
    }

    /**
     * Contact request received. Extra teste is set to recebida and the small icon is the
     * person-add glyph.
     */
    public void Notificacao_Solicitacao_Contato(String mTicker,String mTitulo,String sumario,String mText,Intent cutucar_intent, String imageUrl,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        cutucar_intent.putExtra("teste", "recebida");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notificacao_Like(mTicker,mTitulo,mText,sumario,bitmap_circle,R.drawable.baseline_person_add_white_18,id,resultPendingIntent);


                    }else{
                        Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_person_add_white_18,id,resultPendingIntent);
                    }
                }else{
                    Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_person_add_white_18,id,resultPendingIntent);
                }

            }else{
                Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_person_add_white_18,id,resultPendingIntent);
            }

        }else{
            Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_person_add_white_18,id,resultPendingIntent);
        }
    }

    /**
     * Contact request accepted. Extra teste is set to aceita and the small icon is the group
     * glyph.
     */
    public void Notificacao_Solicitacao_Aceita(String mTicker,String mTitulo,String sumario,String mText,Intent cutucar_intent, String imageUrl,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        cutucar_intent.putExtra("teste", "aceita");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notificacao_Like(mTicker,mTitulo,mText,sumario,bitmap_circle,R.drawable.baseline_group_white_18,id,resultPendingIntent);


                    }else{
                        Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
                    }
                }else{
                    Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
                }

            }else{
                Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
            }

        }else{
            Aceita_Contato_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
        }

    }

    /**
     * Missed-call notice that opens Contatos_Activity. Ticker and summary are both Bate Papo
     * followed by the app name, and the small icon is ic_chamada_perdida.
     */
    public void Notificacao_Chamada_Perdida(String mTitulo,String mText,String imagem,int id){

        String sumario = "Bate Papo " + mContext.getString(R.string.app_name);

        Intent intent;
        intent=new Intent(mContext, Contatos_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(imagem)) {

            if (!imagem.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imagem.length() > 4 && Patterns.WEB_URL.matcher(imagem).matches()) {

                    final Bitmap image = getBitmapFromURL(imagem);
                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        // sumario is passed as both the ticker and the summary.
                        Notificacao_Like(sumario,mTitulo,mText,sumario,bitmap_circle,R.mipmap.ic_chamada_perdida,id,resultPendingIntent);


                    }else{
                        Aceita_Contato_Sem_foto(sumario,mTitulo,mText,sumario,R.mipmap.ic_chamada_perdida,id,resultPendingIntent);
                    }
                }else{
                    Aceita_Contato_Sem_foto(sumario,mTitulo,mText,sumario,R.mipmap.ic_chamada_perdida,id,resultPendingIntent);
                }

            }else{
                Aceita_Contato_Sem_foto(sumario,mTitulo,mText,sumario,R.mipmap.ic_chamada_perdida,id,resultPendingIntent);
            }

        }else{
            Aceita_Contato_Sem_foto(sumario,mTitulo,mText,sumario,R.mipmap.ic_chamada_perdida,id,resultPendingIntent);
        }


    }

    /**
     * Fallback for the Notificacao_Like family. It draws an initial on a disc coloured by id and
     * posts through the eight-argument Notificacao_Like. Any exception, including an empty title,
     * is swallowed.
     */
    private void Aceita_Contato_Sem_foto(String mTicker,String mTitulo,String mText,String sumario,int icone_drawable,int id,PendingIntent pendingIntent){
        try {
            String nome_cadastro_sem_foto =  mTitulo.trim().toString();
            String primeira_letra_final = nome_cadastro_sem_foto.substring(0,1);

            // gera imagem sem foto

            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .fontSize(40)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(primeira_letra_final, Diversas.RetornaCor(mContext,String.valueOf(id)));

            // converte drawable em bitmap

            Bitmap bitmap_sem_foto = Diversas.drawableToBitmap(drawable);

            // Cria bitmap em forma de circulo

            Bitmap perfil_bitmap_circle = Bitmap.createBitmap(bitmap_sem_foto.getWidth(), bitmap_sem_foto.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader (bitmap_sem_foto,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(perfil_bitmap_circle);
            c.drawCircle(bitmap_sem_foto.getWidth()/2,
                    bitmap_sem_foto.getHeight()/2,
                    bitmap_sem_foto.getWidth()/2,
                    paint);
            Notificacao_Like(mTicker,mTitulo,mText,sumario,perfil_bitmap_circle,icone_drawable,id,pendingIntent);
        }catch (Exception e){

        }

    }

    /**
     * Online notice with the group glyph. Without a usable avatar it falls back to
     * Online_Sem_foto, whose disc colour depends on the verifica_cor preference, not on id.
     */
    public void Notificacao_Online(String mTicker,String mTitulo,String sumario,String mText,Intent cutucar_intent, String imageUrl,int id) {

        cutucar_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(cutucar_intent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                id, PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.equals("http://chat.example/imagens_perfil/perfil.jpg")) {

                if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                    final Bitmap image = getBitmapFromURL(imageUrl);


                    if (image != null){
                        // Cria bitmap em forma de circulo
                        final Bitmap bitmap_circle = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                        Shader shader = new BitmapShader(image,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        Paint paint = new Paint();
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        Canvas c = new Canvas(bitmap_circle);
                        c.drawCircle(image.getWidth()/2, image.getHeight()/2, image.getWidth()/2, paint);

                        Notificacao_Online(mTicker,mTitulo,mText,sumario,bitmap_circle,R.drawable.baseline_group_white_18,id,resultPendingIntent);

                    }else{
                        Online_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
                    }
                }else{
                    Online_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
                }

            }else{
                Online_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
            }

        }else{
            Online_Sem_foto(mTicker,mTitulo,mText,sumario,R.drawable.baseline_group_white_18,id,resultPendingIntent);
        }
    }

    /**
     * Fallback for online notices. It draws the title's initial and posts through the
     * eight-argument Notificacao_Online; exceptions are swallowed.
     */
    private void Online_Sem_foto(String mTicker,String mTitulo,String mText,String sumario,int icone_drawable,int id,PendingIntent pendingIntent){

        // The colour starts random from Diversas.getRandomColor. It is replaced when verifica_cor
        // matches a loginActivity constant: cor_preto gives Color.BLACK, cor_branco Color.GRAY,
        // cor_vermelho Color.RED and cor_azul Color.BLUE.
        int cor = Diversas.getRandomColor();

        if(PreferencesUtil.recuperarPreference(mContext, "verifica_cor") != null && PreferencesUtil.recuperarPreference(mContext, "verifica_cor").equals(loginActivity.cor_preto)) {
            cor = Color.BLACK;
        }else if(PreferencesUtil.recuperarPreference(mContext, "verifica_cor") != null && PreferencesUtil.recuperarPreference(mContext, "verifica_cor").equals(loginActivity.cor_branco)){
            cor = Color.GRAY;
        }else if(PreferencesUtil.recuperarPreference(mContext, "verifica_cor") != null && PreferencesUtil.recuperarPreference(mContext, "verifica_cor").equals(loginActivity.cor_vermelho)) {
            cor = Color.RED;
        }else if(PreferencesUtil.recuperarPreference(mContext, "verifica_cor") != null && PreferencesUtil.recuperarPreference(mContext, "verifica_cor").equals(loginActivity.cor_azul)){
            cor = Color.BLUE;
        }

        try {
            String nome_cadastro_sem_foto =  mTitulo.trim().toString();
            String primeira_letra_final = nome_cadastro_sem_foto.substring(0,1);

            // gera imagem sem foto

            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .fontSize(40)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(primeira_letra_final, cor);

            // converte drawable em bitmap

            Bitmap bitmap_sem_foto = Diversas.drawableToBitmap(drawable);

            // Cria bitmap em forma de circulo

            Bitmap perfil_bitmap_circle = Bitmap.createBitmap(bitmap_sem_foto.getWidth(), bitmap_sem_foto.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader (bitmap_sem_foto,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(perfil_bitmap_circle);
            c.drawCircle(bitmap_sem_foto.getWidth()/2,
                    bitmap_sem_foto.getHeight()/2,
                    bitmap_sem_foto.getWidth()/2,
                    paint);
            Notificacao_Online(mTicker,mTitulo,mText,sumario,perfil_bitmap_circle,icone_drawable,id,pendingIntent);
        }catch (Exception e){

        }

    }


    /**
     * Posting helper like the eight-argument Notificacao_Like, but with no setDefaults and no
     * vibration pattern. Below O it posts without those; on O and later the channel's settings
     * apply.
     */
    public void Notificacao_Online(String mTicker,String mTitulo,String mText,String sumario,Bitmap perfil_bitmap_circle, int icone,int id,PendingIntent pendingIntent) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // Cria um NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channel-01");
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(icone);
        builder.setLargeIcon(perfil_bitmap_circle);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(mTitulo);
        builder.setContentText(mText);
        builder.setTicker(mTicker);
        builder.setStyle(new Notification.BigTextStyle());
        Notification.BigTextStyle notiStyle = new Notification.BigTextStyle(builder);
        if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.N){
            notiStyle.setSummaryText(sumario);
        }
        notiStyle.bigText(mText);
        builder.setStyle(notiStyle);
        Notification push_noticia = builder.build();
        mNotificationManager.notify(id, push_noticia);

    }


}
