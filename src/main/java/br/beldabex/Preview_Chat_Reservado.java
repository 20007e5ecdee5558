/*
 * Builds a link preview card for a chat row: it fetches the linked page, takes a title,
 * description, image and site from its HTML, and fills the card's views. getPreview resets the
 * card and calls getTimes, which downloads the page on a worker thread and hands the parsed page
 * to a getData task. That task writes each value into its own MetaData and into the adapter's
 * shared model list row, then fills the views if no newer fetch has begun. Failed fetches step
 * through link variants in CarregaNovamente, using the row's media type as the step counter, until
 * Erro hides the card.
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

import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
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

public class Preview_Chat_Reservado extends RelativeLayout {
    /**
     * Static, so every instance shares one context and each newly built view replaces it; the
     * Glide loads here use whichever context was set last.
     */
    private static Context mContext;
    /**
     * Bound to the main looper in initialize; runOnUiThread posts through it, so posted work
     * always runs later on the main thread.
     */
    private Handler mHandler;

    private ImageView mImgViewImage;

    private TextView mTxtViewTitle;
    private TextView mTxtViewDescription;
    private TextView mTxtViewSiteName;
    /**
     * mTitle to mSite hold the values of the last finished getData; onPostExecute sets them before
     * posting the view updates that read them, and clear nulls them.
     */
    private String mTitle = null;
    private String mDescription = null;
    private String mImageLink = null;
    private String mSite = null;

    private int teste =1;
    private RotateLoading mLoadingDialog;
    private FrameLayout mFrameLayout;

    private String url;

    /**
     * Row of the shared model list for the current fetch; it is written just before a no-argument
     * getData is built, so that task picks up the right row.
     */
    private int posicao;
    /**
     * Replaced with a new object each time a fetch starts; onPostExecute compares its own copy
     * with this field to tell whether a newer fetch has begun.
     */
    private MetaData metaData;

    //Construtor
    public Preview_Chat_Reservado(Context context) {
        super(context);
        initialize(context);
    }

    public Preview_Chat_Reservado(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public Preview_Chat_Reservado(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Shared by all three constructors. It inflates the card layout into this view, finds the
     * child views, and keeps the loading frame hidden until a fetch starts. It also creates the
     * Handler that every later view update goes through.
     */
    private void initialize(Context context) {

        mContext = context;

        inflate(context, R.layout.spicy_link_layout, this);

        mImgViewImage = (ImageView)findViewById(R.id.rich_link_image);

        mTxtViewTitle = (TextView)findViewById(R.id.rich_link_title);
        mTxtViewDescription = (TextView)findViewById(R.id.rich_link_desp);
        mTxtViewSiteName = (TextView) findViewById(R.id.rich_link_url);

        mLoadingDialog = (RotateLoading)findViewById(R.id.rotateloading);
        mFrameLayout = (FrameLayout)findViewById(R.id.frameLoading);

        mFrameLayout.setVisibility(GONE);

        mHandler = new Handler(mContext.getMainLooper());

        teste =1;
    }

    /**
     * Starts a preview for bUrl at row posicao, which must be a valid index in the model list it
     * reads and writes. With a null or empty link the card is only reset and left hidden.
     * CarregaNovamente calls this again for each link variant, so every retry repeats the reset.
     */
    public void getPreview(final String bUrl, final int posicao) {

        // Antes de fazer todo o acesso zera tudo so componentes
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mTxtViewTitle.setVisibility(GONE);
                mTxtViewDescription.setVisibility(GONE);
                mImgViewImage.setVisibility(GONE);
                mTxtViewSiteName.setVisibility(GONE);

                //Verificar se mesmo foi inicializado ant nao dar erro
                if(mLoadingDialog.isStart())
                    mLoadingDialog.stop();

                mFrameLayout.setVisibility(GONE);
            }
        });

        // The media type serves as the retry step for CarregaNovamente. A null value becomes "1"
        // so the first failure starts at step one, but only while Chat_Reservado_Activity.instance
        // is set. Otherwise it stays null, and the later equals call on it throws and ends in
        // Erro.
        if(Chat_Reservado_Activity.instance != null) {

            //Quando retorna nulo converte para 1
            if (CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).getMediatype() == null)
                CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("1");
        }

        // getData takes the link when it is created, to resolve relative image links and to build
        // the host fallback.
        url = bUrl;

        if (!TextUtils.isEmpty(bUrl)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mFrameLayout.setVisibility(VISIBLE);
                    mLoadingDialog.start();
                }
            });

            // Posted after the loader runnable, so the spinner is queued first. The fresh MetaData
            // is made on the main thread before getTimes captures it, so each fetch fills its own
            // object.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    metaData = new MetaData();
                    clear();
                    getTimes(bUrl,posicao);
                }
            });

        }
    }

    /**
     * Volley fetch of bUrl whose body is parsed with Jsoup and passed to getData. posicao is
     * stored first because the no-argument getData reads it, with url and metaData, when built. On
     * a network error, a row whose media type is still null retries through Baixar_Denovo; any
     * other row is marked "nao" and shown as an error.
     */
    private void Baixar(final String bUrl,final int posicao){

        StringRequest stringRequest = new StringRequest(Request.Method.GET, bUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Document document1 = Jsoup.parse(response);

                    Preview_Chat_Reservado.this.posicao = posicao;
                    new getData().execute(document1);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e("Erro 1", e.toString());

                    Erro();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("VolleyError", error.toString());

                try {


                    if(CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).getMediatype() == null)
                        Baixar_Denovo(bUrl,posicao);
                    else{

                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("nao");

                        Erro();
                    }
                }
                catch (Exception e){
                }

            }

        })
        {
        };

        CustomApplication.getInstance().addToRequestQueueCache(stringRequest, "Volley_Web");
    }

    private void Baixar_Denovo(final String bUrl, final int posicao){

        String url2 = "";
        if(bUrl.substring(0,7).contains("http://")) {

            url2 = bUrl.replace("http://","https://");
        }
        else if(bUrl.substring(0,8).contains("https://")) {

            url2 = bUrl.replace("https://","http://");
        }else
            url2 = bUrl;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Document document1 = Jsoup.parse(response);

                    Preview_Chat_Reservado.this.posicao = posicao;
                    new getData().execute(document1);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e("Erro 1", e.toString());

                    Erro();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("VolleyError", error.toString());

                try {

                    if (bUrl.contains("www")) {

                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("nao");

                        Erro();
                    }
                    else
                        Baixar_Mais_Uma_Ves(bUrl,posicao);
                }
                catch (Exception e){
                }

            }

        })
        {
        };

        CustomApplication.getInstance().addToRequestQueueCache(stringRequest, "Volley_Web");
    }

    private void Baixar_Mais_Uma_Ves(String bUrl, final int posicao){

        String url2 = "";
        if(bUrl.substring(0,7).contains("http://")) {

            url2 = bUrl.replace("http://","http://www.");
        }
        else if(bUrl.substring(0,8).contains("https://")) {

            url2 = bUrl.replace("https://","https://www.");
        }else
            url2 = bUrl;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Document document1 = Jsoup.parse(response);

                    Preview_Chat_Reservado.this.posicao = posicao;
                    new getData().execute(document1);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e("Erro 1", e.toString());

                    Erro();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("VolleyError", error.toString());

                try {
                    CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("nao");

                    Erro();
                }
                catch (Exception e){
                }

            }

        })
        {
        };

        CustomApplication.getInstance().addToRequestQueueCache(stringRequest, "Volley_Web");
    }

    /**
     * Hiding the views and the loader and clear() are posted to the main looper and run later.
     */
    public void Erro(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTxtViewTitle.setVisibility(GONE);
                mTxtViewDescription.setVisibility(GONE);
                mTxtViewSiteName.setVisibility(GONE);
                mImgViewImage.setVisibility(GONE);

                if(mLoadingDialog.isStart())
                    mLoadingDialog.stop();

                mFrameLayout.setVisibility(GONE);

                // Runs after the views are hidden, so the card is emptied too and a later fetch
                // starts with no old text or image.
                clear();
            }
        });
    }

    /**
     * Background task that reads preview fields from a parsed page. Each task keeps the position,
     * link and MetaData it was built with, so later getPreview calls changing the outer fields do
     * not redirect a task already queued.
     */
    private class getData extends AsyncTask<org.jsoup.nodes.Document, Void, Void> {

        private final int posicao;
        private final String url;
        private final MetaData metaData;

        /**
         * Copies the outer posicao, url and metaData at construction, so callers must set those
         * fields before building the task.
         */
        getData() {
            this(Preview_Chat_Reservado.this.posicao, Preview_Chat_Reservado.this.url, Preview_Chat_Reservado.this.metaData);
        }

        getData(int posicao, String url, MetaData metaData) {
            this.posicao = posicao;
            this.url = url;
            this.metaData = metaData;
        }

        @Override
        protected Void doInBackground(Document... params) {

            int posicao = this.posicao;

            Document document = params[0];
            String title = null;
            String description = null;

            Elements metaTags = document.getElementsByTag("meta");
            String imagelUrl = null;

            // Title
            String titleSelector = "meta[property=og:title]";

            // Elements.attr gives an empty string when no tag matches, so a page without og:title
            // falls back to its title element.
            title = document.select(titleSelector).attr("content");

            if(title == null || title.isEmpty() )
                title = document.title();

            metaData.setTitle(title);
            CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setTitle(title);

            //Description
            String descriptionSelector = "meta[name=description]";

            // Tried in order: name=description, the capitalised name=Description, then
            // og:description. The first non-empty content wins, and the value is trimmed before it
            // is stored.
            description = document.select(descriptionSelector).attr("content");

            if (description.isEmpty() || description == null){
                descriptionSelector = "meta[name=Description]";

                description = document.select(descriptionSelector).attr("content");
            }

            if(description.isEmpty() || description == null) {
                descriptionSelector = "meta[property=og:description]";

                description = document.select(descriptionSelector).attr("content");

            }

            if (description.isEmpty() || description == null){
                description = "";
            }
            metaData.setDescription(description.trim());
            CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setDescription(description.trim());

            // Image
            String imageSelector = "meta[property=og:image]";
            // Elements.attr reads the first matching tag that has the attribute, so only the first
            // og:image counts, and it is stored only when non-empty.
            Elements imageUrlElements =document.select(imageSelector);
            if (imageUrlElements != null && imageUrlElements.size() > 0) {
                imagelUrl = imageUrlElements.attr("content");
                if (!imagelUrl.isEmpty()) {

                    metaData.setImageurl(imagelUrl.trim());
                    CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setImageurl(imagelUrl.trim());
                }
            }

            // With no og:image stored, the link tags image_src, apple-touch-icon and icon are
            // tried in that order. The first non-empty href is resolved against the fetched link,
            // so /icon.png becomes an address on the same host.
            if (metaData.getImageurl().isEmpty()) {
                String[] imageRelSelectorAray = new String[]{
                        "link[rel=image_src]",
                        "link[rel=apple-touch-icon]",
                        "link[rel=icon]"};
                for (String imageRelSelector : imageRelSelectorAray) {
                    String img_relLink = document.select(imageRelSelector).attr("href");
                    if (!img_relLink.isEmpty()) {
                        metaData.setImageurl(resolveURL(url, img_relLink.trim()));
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setImageurl(resolveURL(url, img_relLink.trim()));
                        break;
                    }
                }
            }

            //Url
            for (Element element : metaTags) {
                // Every meta tag is checked, so when several og:url tags exist the last one wins;
                // the property name is trimmed before comparing.
                if (element.hasAttr("property")) {
                    if (element.attr("property").toString().trim().equals("og:url")) {

                        metaData.setUrl(element.attr("content").toString());
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setUrl(element.attr("content").toString());
                    }
                }
            }

            // With no og:url, the site shown is the host of the fetched link: host h with path
            // /a/b stores just h. If the link is null or not a valid URI, the link itself is
            // stored.
            if (metaData.getUrl().equals("") || metaData.getUrl().isEmpty()) {

                URI uri = null;
                try {
                    uri = new URI(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                if(url == null || uri == null){

                    metaData.setUrl(url);
                    CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setUrl(url);
                }else {
                    metaData.setUrl(uri.getHost());
                    CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setUrl(uri.getHost());
                }

            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground. A task whose MetaData is no longer the
         * view's current one returns at once, so a slow earlier fetch cannot overwrite a newer
         * card, though its values stay in the model list row. Empty fields hide their view, and
         * the spinner stop is posted after the view updates.
         */
        @Override
        protected void onPostExecute(Void resultbl) {
            super.onPostExecute(resultbl);

            if (metaData != Preview_Chat_Reservado.this.metaData)
                return;

            mTitle = metaData.getTitle();
            mDescription = metaData.getDescription();
            mImageLink = metaData.getImageurl();
            mSite = metaData.getUrl();

            if(mTitle != null && mTitle.equals("") == false){

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtViewTitle.setText(mTitle);
                        mTxtViewTitle.setVisibility(VISIBLE);
                    }
                });
            }
            else
                mTxtViewTitle.setVisibility(GONE);

            if(mDescription != null && mDescription.equals("") == false){

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtViewDescription.setText(mDescription);
                        mTxtViewDescription.setVisibility(VISIBLE);
                    }
                });
            }
            else
                mTxtViewDescription.setVisibility(GONE);


            if(mSite != null && mSite.equals("") == false){

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtViewSiteName.setText(mSite);
                        mTxtViewSiteName.setVisibility(VISIBLE);
                    }
                });
            }
            else
                mTxtViewSiteName.setVisibility(GONE);


            if(mImageLink != null && mImageLink.equals("") == false){

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try{
                            // Glide caches both source and transformed image on disk, crops to
                            // fill, and shows the noimage drawable if the load fails.
                            RequestOptions options = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .priority(Priority.NORMAL)
                                    .error(R.drawable.noimage);
                            Glide.with(mContext)
                                    .load(mImageLink)
                                    .apply(options)
                                    .into(mImgViewImage);
                            mImgViewImage.setVisibility(VISIBLE);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }else{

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

                    //Verificar se mesmo foi inicializado ant nao dar erro
                    if(mLoadingDialog.isStart())
                        mLoadingDialog.stop();

                    mFrameLayout.setVisibility(GONE);
                }
            });

        }
    }

    /**
     * Fetches the link with HttpURLConnection on a new thread, with 15-second connect and read
     * timeouts. md is captured before the thread starts, so the resulting task fills the MetaData
     * of the getPreview call that began it. A 200 records the link as the row's Preview_Link and
     * is parsed. A code of 201 or more, or any exception, goes to CarregaNovamente with the row's
     * media type, unless that type is "nao", which ends in Erro.
     */
    private void getTimes(final String ametod,final int position) {

        final MetaData md = metaData;

        Thread thrd = new Thread() {

            @Override
            public void run() {
                try {

                    // Declarations
                    URL url = new URL(ametod);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();

                    // Setting up request
                    con.setRequestProperty("Accept", "application/json");
                    con.setRequestMethod("GET");
                    con.setDefaultUseCaches(true);
                    con.setConnectTimeout( 15000 );
                    con.setReadTimeout( 15000 );
                    con.connect();
                    Log.e("Conectando", "Conectando o serviço em :" + url);
                    Log.e("Response", "ResponseCode: " + con.getResponseCode());

                    if (con.getResponseCode() == 200) {

                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(position).setPreview_Link(ametod);
                    }
                    // Codes under 201 take the else branch below, so a 200 both records
                    // Preview_Link above and gets parsed. A null media type makes equals throw,
                    // and the catch turns that into Erro.
                    if (con.getResponseCode() >= 201) {

                        con.getErrorStream();

                        Log.e("Erro 2", con.getErrorStream().toString());

                        try {

                            if (!CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(position).getMediatype().equals("nao")) {
                                Log.e("CarregaNovamente 2", "url: " + ametod);
                                CarregaNovamente(ametod,position, CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(position).getMediatype()); }
                            else
                                Erro();
                        }catch (Exception e){
                            Erro();
                        }

                    }else{

                        InputStream is = null;
                        is = con.getInputStream();

                        try {

                            // The charset declared in the page is used, and UTF-8 when none is
                            // declared.
                            org.jsoup.nodes.Document document = Jsoup.parse(is, null, "");

                            // getData is given the position, link and metaData of this fetch.
                            Preview_Chat_Reservado.this.posicao = position;
                            new Preview_Chat_Reservado.getData(position, ametod, md).execute(document);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Log.e("Erro 3", e.toString());

                            try {

                                if (!CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(position).getMediatype().equals("nao")) {
                                    Log.e("CarregaNovamente 3", "url: " + ametod);
                                    CarregaNovamente(ametod,position, CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(position).getMediatype());
                                }
                                else
                                    Erro();
                            }catch (Exception e2){
                                Erro();
                            }
                        }

                    }

                } catch (Exception e){

                    Log.e("Erro 4", e.toString());

                    try {

                        if (!CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(position).getMediatype().equals("nao")) {
                            Log.e("CarregaNovamente 4", "url: "+ametod);
                            CarregaNovamente(ametod,position, CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(position).getMediatype());
                        }
                        else
                            Erro();
                    }catch (Exception e2){
                        Erro();
                    }
                }
            }
        };

        thrd.start();
    }

    private void CarregaNovamente(final String link, final int posicao, final String teste) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String _url = link;

                switch (teste.trim()){
                    case "1":
                        Log.e("Case: ","1");
                        _url = _url.replace("https://","http://");
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("2");
                        getPreview(_url,posicao);
                        break;
                    case "2":
                        Log.e("Case: ","2");
                        _url = _url.replace("http://","http://www.");
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("3");
                        getPreview(_url,posicao);
                        break;
                    case "3":
                        Log.e("Case: ","3");
                        _url = _url.replace("http://www.","https://www.");
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("4");
                        getPreview(_url,posicao);
                        break;
                    case "4":
                        Log.e("Case: ","4");
                        _url = _url.replace("https://www.","https://");
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("5");
                        getPreview(_url.toLowerCase(),posicao);
                        break;
                    case "5":
                        Log.e("Case: ","5");
                        _url = _url.replace("https://","http://");
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("6");
                        getPreview(_url.toLowerCase(),posicao);
                        break;
                    case "6":
                        Log.e("Case: ","6");
                        CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(posicao).setMediatype("nao");
                        Erro();
                        break;
                }
            }
        });
    }

    /**
     * Reads the whole stream as UTF-8 in 4096-character chunks until read returns -1 and returns
     * the joined text; the stream is left open for the caller.
     */
    public static String getStringFromInputStream(InputStream stream) throws IOException {

        int n = 0;
        char[] buffer = new char[1024 * 4];
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }

    //Carregar Dados da lista quando existir
    public void CarregaDadosLista(final String title,final String descricao,final String site,final String Image_link){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mFrameLayout.setVisibility(VISIBLE);
                mLoadingDialog.start();
            }
        });

        if(title != null && title.equals("") == false){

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

        if(descricao != null && descricao.equals("") == false){

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtViewDescription.setText(descricao);
                    mTxtViewDescription.setVisibility(VISIBLE);
                }
            });

        }
        else{

            mTxtViewDescription.setVisibility(GONE);
        }


        if(site != null && site.equals("") == false){

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtViewSiteName.setText(site);
                    mTxtViewSiteName.setVisibility(VISIBLE);
                }
            });
        }
        else{

            mTxtViewSiteName.setVisibility(GONE);
        }

        if(Image_link != null && Image_link.equals("") == false){

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try{
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .priority(Priority.NORMAL)
                                .error(R.drawable.noimage);
                        Glide.with(mContext)
                                .load(Image_link)
                                .apply(options)
                                .into(mImgViewImage);
                        mImgViewImage.setVisibility(VISIBLE);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }else{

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

                //Verificar se mesmo foi inicializado ant nao dar erro
                if(mLoadingDialog.isStart())
                    mLoadingDialog.stop();

                mFrameLayout.setVisibility(GONE);
            }
        });

    }

    /**
     * Turns a page href into a full address after removing all spaces from both strings. An href
     * URLUtil already accepts is returned as is. Otherwise it is resolved against the fetched
     * link: base /a/page.html with img/x.png gives /a/img/x.png, and /x.png gives the host root.
     * If the base cannot be parsed, the href is returned unchanged.
     */
    private String resolveURL(String baseURL, String absoluteURL) {

        baseURL = baseURL.replaceAll(" ", "");
        absoluteURL = absoluteURL.replaceAll(" ", "");

        if (URLUtil.isValidUrl(absoluteURL))
            return absoluteURL;

        URI baseRUI = null;
        try {
            baseRUI = new URI(baseURL);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (baseRUI == null)
            return absoluteURL;
        URI abRUI = baseRUI.resolve(absoluteURL);
        return abRUI.toString();
    }

    /**
     * Empties the image and the three texts and nulls the cached fields; it leaves visibility to
     * callers and runs only inside posted runnables.
     */
    private void clear(){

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
     * Always posts, even from the main thread, so the runnable runs on a later turn of the main
     * loop and posts run in the order made. That order puts getPreview's reset before the loader
     * and the fetch.
     */
    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Re-reads text that was decoded as ISO-8859-1 but held UTF-8 bytes: each character goes back
     * to its one-byte code and the bytes are decoded as UTF-8, so Ã© becomes é. Java requires both
     * charsets, so the null return is not reached in practice.
     */
    public static String fixEncoding(String response){
        try {

            byte[] u = response.toString().getBytes("ISO-8859-1");

            //Transforma em UTF-8
            response = new String(u, "UTF-8");

            return response;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a GET connection and returns the HTTP status code, blocking until the reply, so on
     * Android it must run off the main thread. Any IOException, including a malformed link, is
     * rethrown unchecked.
     */
    public int getStatusCode(String urlToCheck) {
        try {
            URL url = new URL(urlToCheck);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            int code = connection.getResponseCode();
            return code;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
