/*
 * Shows a link preview inside a chat message: a title, description, site name and image taken from
 * a web page's meta tags, with a rotating loader while the page loads. getPreview resets the view
 * and posts work to the main thread that clears it and starts getTimes, which downloads the page
 * on a new thread and hands the parsed HTML to the getData task. That task fills both a MetaData
 * object and the shared message model at the given position, and its onPostExecute shows the
 * fields. When a fetch fails, CarregaNovamente uses the model's mediatype string as a step
 * counter, rewriting the URL's scheme and www prefix and calling getPreview again until the steps
 * run out and Erro hides the preview. CarregaDadosLista shows already known values without a
 * download, and the Volley-based Baixar methods form a separate three-step retry chain that also
 * ends in getData or Erro.
 */
package br.beldabex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.model.MetaData;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.victor.loading.rotate.RotateLoading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import static classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView.modelList;

public class Preview_Chat extends RelativeLayout {

    private ImageView mImgViewImage;
    private TextView mTxtViewTitle;
    private TextView mTxtViewDescription;
    private TextView mTxtViewSiteName;
    /**
     * Copies of the last parsed values, which the runnables posted by onPostExecute read when they
     * run; clear resets them to null.
     */
    private String mTitle = null;
    private String mDescription = null;
    private String mImageLink = null;
    private String mSite = null;
    private FrameLayout mFrameLayout;
    private RotateLoading mLoadingDialog;
    private Context mContext;
    /**
     * Handler on the context's main looper; every runOnUiThread call in this class goes through
     * it.
     */
    private Handler mHandler;
    /**
     * Replaced with a new instance on each getPreview run and captured by getData when the task is
     * created.
     */
    private MetaData metaData;
    /**
     * Last URL given to getPreview; getData captures it as the base for resolving relative icon
     * links and as the source of the site-name fallback.
     */
    private String url;
    /**
     * Hand-off of the message position to the next getData task, which copies it in its field
     * initializer; each fetch path assigns it right before creating the task.
     */
    private int posicao;
    private int teste = 1;

    /**
     * Each constructor goes through initialize, so the view is built the same way whether created
     * in code or inflated from XML, with or without a style.
     */
    public Preview_Chat(Context context) {
        super(context);

        initialize(context);
    }

    public Preview_Chat(Context context, AttributeSet attrs){
        super(context, attrs);

        initialize(context);
    }

    public Preview_Chat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context){
        // Each instance keeps the context it was constructed with.
        this.mContext = context;

        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below search that inflated tree.
        inflate(context, R.layout.spicy_link_layout, this);

        mImgViewImage = (ImageView) findViewById(R.id.rich_link_image);
        mTxtViewTitle = (TextView) findViewById(R.id.rich_link_title);
        mTxtViewDescription = (TextView) findViewById(R.id.rich_link_desp);
        mTxtViewSiteName= (TextView) findViewById(R.id.rich_link_url);
        mLoadingDialog = (RotateLoading) findViewById(R.id.rotateloading);
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLoading);

        // The loading frame starts hidden and is shown only while a fetch or CarregaDadosLista is
        // in progress.
        mFrameLayout.setVisibility(GONE);
        // Binding the handler to the main looper lets worker threads and the AsyncTask queue view
        // changes; posts run in the order they were queued.
        mHandler = new Handler(mContext.getMainLooper());
        teste = 1;
    }

    /**
     * Starts loading the preview of url for the message at position in modelList. Each step is
     * posted, so the method returns at once, and the reset below runs before the loader starts and
     * before the fetch begins. A null or empty url only resets the view. CarregaNovamente calls
     * this again with each rewritten URL, so one instance may start several fetches in turn for
     * one message.
     */
    public void getPreview(String url, final int position) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTxtViewTitle.setVisibility(GONE);
                mTxtViewDescription.setVisibility(GONE);
                mImgViewImage.setVisibility(GONE);
                mTxtViewSiteName.setVisibility(GONE);
                if (mLoadingDialog.isStart()){
                    mLoadingDialog.stop();
                }
                mFrameLayout.setVisibility(GONE);
            }
        });

        // Only while Chat_Activity.instance is set, a null mediatype becomes "1", the first step
        // of the retry sequence; a value already set is kept, so a retry called from
        // CarregaNovamente continues from the step it stored.
        if (Chat_Activity.instance != null) {
            if (CustomAdapter_Mensagens_RecicleView.modelList.get(position).getMediatype() == null) {
                CustomAdapter_Mensagens_RecicleView.modelList.get(position).setMediatype("1");
            }
        }

        this.url = url;

        if (!TextUtils.isEmpty(url)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFrameLayout.setVisibility(VISIBLE);
                    mLoadingDialog.start();
                }
            });


            // A fresh MetaData per run keeps values parsed for an earlier URL out of this one;
            // clear runs here on the main thread because it touches the views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    metaData = new MetaData();
                    clear();
                    getTimes(url, position);
                }
            });
        }
    }

    /**
     * Fetches the page with a Volley GET through the application's request queue and, on success,
     * parses it with Jsoup and runs getData for position. On a network error it moves to
     * Baixar_Denovo only while the model's mediatype is still null; any set mediatype marks the
     * link "nao" and hides the preview. Exceptions thrown in the error branch are caught and
     * ignored.
     */
    private void Baixar(final String url, final int position){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {

                            org.jsoup.nodes.Document document = Jsoup.parse(data);//html
                            posicao = position;
                            getData getData = new getData();
                            getData.execute(document);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Erro 1", e.toString());
                            Erro();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("VolleyError",volleyError.toString());
                        try {
                            if (modelList.get(position).getMediatype() == null) {
                                Baixar_Denovo(url, position);
                            } else {
                                modelList.get(position).setMediatype("nao");
                                Erro();
                            }
                        }catch (Exception e)
                        {

                        }
                    }
                }
        );
        CustomApplication.getInstance().addToRequestQueueCache(stringRequest, "Volley_Web");
    }

    private void Baixar_Denovo(final String url, final int position){
        final String link;

        if (url.substring(0,7).contains("http://")) {
            link = url.replace("http://", "https://");
        }else
        if (url.substring(0,8).contains("https://")) {
            link = url.replace("https://", "http://");
        }
        else{
            link = url;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            org.jsoup.nodes.Document document = Jsoup.parse(data);//html
                            posicao = position;
                            getData getData = new getData();
                            getData.execute(document);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Erro 1", e.toString());
                            Erro();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("VolleyError",volleyError.toString());
                        try {

                            if (url.contains("www")) {
                                modelList.get(position).setMediatype("nao");
                                Erro();
                            }
                            else{
                                Baixar_Mais_Uma_Ves(url, position);
                            }
                        }catch (Exception e){
                        }
                    }
                }
        );
        CustomApplication.getInstance().addToRequestQueueCache(stringRequest, "Volley_Web");
    }

    private void Baixar_Mais_Uma_Ves(final String url, final int position){
        final String link;

        if (url.substring(0,7).contains("http://")) {
            String http = "http://www.";
            link = url.replace("http://", http);
        }else
        if (url.substring(0,8).contains("https://")) {
            String https = "https://www.";
            link = url.replace("https://", https);
        }
        else{
            link = url;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        try {

                            org.jsoup.nodes.Document document = Jsoup.parse(data);//html
                            posicao = position;
                            getData getData = new getData();
                            getData.execute(document);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Erro 1", e.toString());
                            Erro();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("VolleyError",volleyError.toString());
                        try {
                            modelList.get(position).setMediatype("nao");
                            Erro();
                        }catch (Exception e)
                        {

                        }
                    }
                }
        );
        CustomApplication.getInstance().addToRequestQueueCache(stringRequest, "Volley_Web");
    }

    /**
     * Hides every part of the preview and stops the loader. The hiding and clear are both posted
     * to the main thread.
     */
    public void Erro(){
        // Erro is reached from the worker thread in getTimes as well as from callbacks, so all
        // view work is queued on the handler instead of run in place.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTxtViewTitle.setVisibility(GONE);
                mTxtViewDescription.setVisibility(GONE);
                mTxtViewSiteName.setVisibility(GONE);
                mImgViewImage.setVisibility(GONE);
                if (mLoadingDialog.isStart()) {
                    mLoadingDialog.stop();
                }
                mFrameLayout.setVisibility(GONE);
                clear();
            }
        });
    }

    /**
     * Downloads the page on a new thread with HttpURLConnection, using 15 s connect and read
     * timeouts. A status of 201 or above, or any exception, sends the current step to
     * CarregaNovamente unless mediatype is already "nao", in which case Erro hides the preview. A
     * status below 201 has its body read as UTF-8, parsed by Jsoup and handed to getData. The
     * finally block disconnects on every path.
     */
    private void getTimes(final String urlTimes, final int position){
        new Thread(){
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection connection = null;
                try {
                    url = new URL(urlTimes);

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Accept", "text/html");
                    connection.setRequestMethod("GET");
                    connection.setDefaultUseCaches(true);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.connect();

                    Log.e("Conectando", "Conectando o serviço em :" + url);

                    Log.e("Response", "ResponseCode: " + connection.getResponseCode());

                    // Only an exact 200 stores the link; a lower code, such as the -1
                    // HttpURLConnection returns when it cannot read a valid status line, still
                    // reaches the body-reading branch without it.
                    if (connection.getResponseCode() == 200){
                        modelList.get(position).setPreview_Link(urlTimes);
                    }

                    // Redirects count as failures here: HttpURLConnection does not follow a
                    // redirect that changes protocol, so a 301 from http to https lands in this
                    // branch and the retry steps try the other scheme instead.
                    if (connection.getResponseCode() >= 201) {
                        connection.getErrorStream();
                        Log.e("Erro 2", connection.getErrorStream().toString());
                        try {
                            // A null mediatype makes equals throw, and the catch below turns that
                            // into Erro, so the retry steps depend on the value getPreview set.
                            if (!modelList.get(position).getMediatype().equals("nao")) {
                                Log.e("CarregaNovamente 2", "url: " + urlTimes);
                                CarregaNovamente(urlTimes, position, modelList.get(position).getMediatype());
                            }
                            else{
                                Erro();
                            }
                        }catch (Exception e)
                        {
                            Erro();
                        }
                    } else {
                        InputStream response = connection.getInputStream();
                        org.jsoup.nodes.Document document = null;
                        String data_wsReturn = "";
                        try {

                            // The whole body is read before parsing; the read timeout applies to
                            // each blocking read, not to the download as a whole.
                            data_wsReturn = getStringFromInputStream(response);

                            document = Jsoup.parse(data_wsReturn);//html
                            // getData reads the position from this field, so it must be set before
                            // the task is created.
                            posicao = position;
                            getData getData = new getData();
                            getData.execute(document);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Erro 3", e.toString());
                            try {
                                if (!modelList.get(position).getMediatype().equals("nao")){
                                    Log.e("CarregaNovamente 3", "url: " + urlTimes);
                                    CarregaNovamente(urlTimes, position, modelList.get(position).getMediatype());
                                }
                                else {
                                    Erro();
                                }
                            }catch (Exception ec){
                                Erro();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Covers a malformed URL, timeouts and connection failures from any step
                    // above, with the same retry-or-stop rule used inside the try.
                    Log.e("Erro 4", e.toString());
                    try {
                        if (!modelList.get(position).getMediatype().equals("nao")) {
                            Log.e("CarregaNovamente 4", "url: " + urlTimes);
                            CarregaNovamente(urlTimes, position, modelList.get(position).getMediatype());
                        }
                        else{
                            Erro();
                        }
                    }catch (Exception nome)
                    {
                        Erro();
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    private void CarregaNovamente(final String link, final int position, final String mediatype){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String novolink = link;

                switch (mediatype.trim()){
                    //TENTANDO HTTP
                    case "1":
                        Log.e("Case: ", "1");
                        novolink = link.replace("https://", "http://");
                        modelList.get(position).setMediatype("2");
                        getPreview(novolink, position);
                        break;
                    //TENTANDO COLOCAR WWW NO HTTP
                    case "2":
                        Log.e("Case: ", "2");
                        novolink = link.replace("http://", "http://www.");
                        modelList.get(position).setMediatype("3");
                        getPreview(novolink, position);
                        break;
                    //TENTANDO COLOCAR HTTPS COM WWW
                    case "3":
                        Log.e("Case: ", "3");
                        novolink = link.replace("http://www.", "https://www.");
                        modelList.get(position).setMediatype("4");
                        getPreview(novolink, position);
                        break;
                    //TENTANDO TIRAR WWW DO HTTPS
                    case "4":
                        Log.e("Case: ", "4");
                        novolink = link.replace("https://www.", "https://");
                        modelList.get(position).setMediatype("5");
                        getPreview(novolink, position);
                        break;
                    case "5":
                        Log.e("Case: ", "5");
                        novolink = link.replace("https://", "http://");
                        modelList.get(position).setMediatype("6");
                        getPreview(novolink, position);
                        break;
                    //SEM OPCOES DE LINK PARA CARREGAR
                    case "6":
                        Log.e("Case: ", "6");
                        modelList.get(position).setMediatype("nao");
                        Erro();
                        break;
                    }

            }
        });
    }

    /**
     * Reads the whole stream into a String, decoding it as UTF-8 whatever charset the server
     * declared. Each read returns up to 4096 chars and -1 at the end, so a 10000-char page takes
     * at least three reads. Closing is left to the caller; getTimes releases the connection with
     * disconnect.
     */
    public static String getStringFromInputStream(InputStream stream) throws IOException {
        int n = 0;
        char[] buffer = new char[1024 * 4];
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }

    /**
     * Fills the preview from values already known, without any network request. Each non-empty
     * value is set and shown through a posted runnable; a null or empty title, description or site
     * is hidden right away on the calling thread, while a missing image is hidden by a post. The
     * loader is started first and stopped by the last post, and because the handler runs posts in
     * order, the stop comes after every update queued above.
     */
    public void CarregaDadosLista(final String title, final String descricao, final String site, final String Image_link){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.setVisibility(VISIBLE);
                mLoadingDialog.start();
            }
        });

        if (title != null && !title.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtViewTitle.setText(title);
                    mTxtViewTitle.setVisibility(VISIBLE);
                }
            });
        }
        else{
            mTxtViewTitle.setVisibility(GONE);
        }

        if (descricao != null && !descricao.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtViewDescription.setText(descricao);
                    mTxtViewDescription.setVisibility(VISIBLE);
                }
            });
         }
        else {
            mTxtViewDescription.setVisibility(GONE);
        }

        if (site != null && !site.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtViewSiteName.setText(site);
                    mTxtViewSiteName.setVisibility(VISIBLE);
                }
            });
        }
        else {
            mTxtViewSiteName.setVisibility(GONE);
        }

        if (Image_link != null && !Image_link.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //set url image
                        RequestOptions requestOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .priority(Priority.NORMAL)
                                .error(R.drawable.noimage);

                        // Glide caches the image on disk, crops it to fill the view and shows the
                        // noimage drawable if loading fails; the view is made visible at once,
                        // before Glide finishes.
                        Glide.with(mContext).load(Image_link)
                                .apply(requestOptions)
                                .into(mImgViewImage);

                        mImgViewImage.setVisibility(VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImgViewImage.setVisibility(GONE);
                }
            });
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog.isStart()) {
                    mLoadingDialog.stop();
                }
                mFrameLayout.setVisibility(GONE);
            }
        });

    }

    /**
     * Extracts the preview fields from a parsed page in the background and shows them in
     * onPostExecute. Each value is written both to the captured MetaData and to the modelList
     * entry at the captured position, so the message model keeps them as well as the view.
     */
    private class getData extends AsyncTask<Document, Void, Void> {

        // Values captured when the task is created, so a later fetch cannot change them.
        private final int posicao = Preview_Chat.this.posicao;
        private final MetaData metaData = Preview_Chat.this.metaData;
        private final String url = Preview_Chat.this.url;

        @Override
        protected Void doInBackground(Document... result) {
            // Copies the position captured for this task.
            int posicao2 = posicao;

            Elements elements = null;

            Document document = result[0];
            elements = document.getElementsByTag("meta");


            //GETTING TITLE
            String title = document.select("meta[property=og:title]").attr("content");

            // Elements.attr returns an empty string when no matched element has the attribute, so
            // a page without og:title falls back to the text of its title element.
            if (title == null || title.isEmpty()) {
                title = document.title();
            }

            metaData.setTitle(title);
            modelList.get(posicao2).setTitle(title);

            //GETTING DESCP
            String des = document.select("meta[name=description]").attr("content");

            //GETTING DESCP
            if (des.isEmpty() || des == null) {
                // Description sources are tried in order: name=description, name=Description, then
                // og:description; if none has content the description stays empty.
                des = document.select("meta[name=Description]").attr("content");
            }

            if (des.isEmpty() || des == null) {
                des = document.select("meta[property=og:description]").attr("content");
            }

            if (des.isEmpty() || des == null) {
                des = "";
            }

            metaData.setDescription(des.trim());
            modelList.get(posicao2).setDescription(des.trim());

            //GETTING IMG
            Elements imgSrc = document.select("meta[property=og:image]");

            if (imgSrc.size() > 0) {
                // Elements.attr takes the attribute from the first matched element that has it, so
                // only the first og:image counts.
                String image = imgSrc.attr("content");

                if (!image.isEmpty()) {
                    metaData.setImageurl(image.trim());
                    modelList.get(posicao2).setImageurl(image.trim());
                }
            }

            // When og:image gave nothing, link tags are tried in the order image_src,
            // apple-touch-icon, icon; an href may be relative, so each is resolved against the URL
            // captured from getPreview.
            if (metaData.getImageurl().isEmpty()) {
                String src = document.select("link[rel=image_src]").attr("href");

                if (!src.isEmpty()) {
                    metaData.setImageurl(resolveURL(url, src.trim()));
                    modelList.get(posicao2).setImageurl(resolveURL(url, src.trim()));
                } else {
                    src = document.select("link[rel=apple-touch-icon]").attr("href");

                    if (!src.isEmpty()) {
                        metaData.setImageurl(resolveURL(url, src.trim()));
                        modelList.get(posicao2).setImageurl(resolveURL(url, src.trim()));
                    } else {
                        src = document.select("link[rel=icon]").attr("href");

                        if (!src.isEmpty()) {
                            metaData.setImageurl(resolveURL(url, src.trim()));
                            modelList.get(posicao2).setImageurl(resolveURL(url, src.trim()));
                        }
                    }
                }
            }

            // Scans every meta tag for property og:url; if several match, the last one wins, since
            // each match overwrites the previous value.
            for (Element element : elements) {
                if (element.hasAttr("property")) {
                    String a = element.attr("property").toString().trim();
                    if (a.equals("og:url")) {
                        metaData.setUrl(element.attr("content").toString());
                        modelList.get(posicao2).setUrl(element.attr("content").toString());
                    }

                }
            }

            if (metaData.getUrl().equals("") || metaData.getUrl().isEmpty()) {
                URI uri = null;
                try {
                    uri = new URI(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                if (uri == null) {
                    metaData.setUrl(url);
                    modelList.get(posicao2).setUrl(url);
                } else {
                    metaData.setUrl(uri.getHost());
                    modelList.get(posicao2).setUrl(uri.getHost());
                }
            }


            return null;
        }

        /**
         * Runs on the main thread after doInBackground. It copies the task's MetaData into the
         * view's m fields, which the posted runnables read when they run, and shows or hides each
         * part by the same rules as CarregaDadosLista.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mTitle = metaData.getTitle();
            mDescription = metaData.getDescription();
            mImageLink = metaData.getImageurl();
            mSite = metaData.getUrl();

            if (mTitle != null && !mTitle.equals("")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtViewTitle.setText(mTitle);
                        mTxtViewTitle.setVisibility(VISIBLE);
                    }
                });
            }
            else{
                mTxtViewTitle.setVisibility(GONE);
            }

            if (mDescription != null && !mDescription.equals("")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtViewDescription.setText(mDescription);
                        mTxtViewDescription.setVisibility(VISIBLE);
                    }
                });
            }
            else {
                mTxtViewDescription.setVisibility(GONE);
            }

            if (mSite != null && !mSite.equals("")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtViewSiteName.setText(mSite);
                        mTxtViewSiteName.setVisibility(VISIBLE);
                    }
                });
            }
            else {
                mTxtViewSiteName.setVisibility(GONE);
            }

            if (mImageLink != null && !mImageLink.equals("")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            //set url image
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .priority(Priority.NORMAL)
                                    .error(R.drawable.noimage);

                            Glide.with(mContext).load(mImageLink)
                                    .apply(requestOptions)
                                    .into(mImgViewImage);

                            mImgViewImage.setVisibility(VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgViewImage.setVisibility(GONE);
                    }
                });
            }

            // Queued after every update above, so the loader stops only once those have run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog.isStart()) {
                        mLoadingDialog.stop();
                    }

                    mFrameLayout.setVisibility(GONE);
                }
            });

        }
    }

    private String resolveURL(String url, String resolveurl) {
        String url1 = url.replaceAll(" ", "");
        String resolveurl1 = resolveurl.replaceAll(" ", "");

        if (!URLUtil.isValidUrl(resolveurl1)) {
            URI site_uri = null;
            try {
                site_uri = new URI(url1);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return resolveurl1;
            }
            URI resolve = site_uri.resolve(resolveurl1);
            return resolve.toString();
        } else {
            return resolveurl1;

        }
    }

    /**
     * Empties the views and the cached m fields so a new preview does not show the previous link's
     * values. Because it touches views, it is called only from runnables posted to the main
     * thread.
     */
    private void clear(){
        // Resource id 0 removes the current drawable from the image view.
        mImgViewImage.setImageResource(0);
        mTxtViewTitle.setText("");
        mTxtViewDescription.setText("");
        mTxtViewSiteName.setText("");

        mTitle = null;
        mDescription = null;
        mImageLink = null;
        mSite = null;
    }

    /**
     * Unlike Activity.runOnUiThread, this always queues the runnable, even when already on the
     * main thread, so the work runs after the current call returns and in the order of posting.
     */
    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Repairs text whose UTF-8 bytes were decoded as ISO-8859-1: each char is turned back into its
     * byte and the bytes are decoded as UTF-8, so "Ã©" becomes "é". Characters outside ISO-8859-1
     * turn into '?' during getBytes. Returns null if either charset is unsupported.
     */
    public static String fixEncoding(String response) {
        try {
            byte[] u = response.toString().getBytes("ISO-8859-1");
            response = new String(u, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * Opens a GET to urlString and returns its status code, blocking the calling thread until the
     * server answers. Any IOException, including a MalformedURLException from a bad string, is
     * rethrown as an unchecked RuntimeException.
     */
    public int getStatusCode(String urlString) {
        int statusCode;
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlconn= (HttpURLConnection) url.openConnection();
            urlconn.setRequestMethod("GET");
            urlconn.connect();
            statusCode = urlconn.getResponseCode();
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return statusCode;
    }

}
