/*
 * Shows a web page, taken from the launching intent's "link" extra, in a WebView with JavaScript
 * and zoom enabled, while a banner ad fills a container in the same layout. Links starting with
 * "http" stay in the WebView. Other schemes are handed to Android activities, and intent: URLs
 * fall back to their browser_fallback_url or an app store page. Banners are built in onCreate and
 * rebuilt in onConfigurationChanged through a three-step chain: when a banner fails and none has
 * loaded yet, it is destroyed and replaced by the next one. The three AdView fields and the loaded
 * flag are static, so they are shared across instances, and the lifecycle callbacks resume, pause
 * and destroy whichever banners exist.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Bloqueados_RecicleView;
import classes.diversas.model.Bloqueados;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;

import org.json.JSONArray;

public class WebView_Activity extends AppCompatActivity
{
    /**
     * Bound to the main looper and created in the static block when the class loads, so runOnUI
     * works before any instance exists.
     */
    public static Handler  UIHandler;
    //=========================
    //VISUAIS
    public static AppCompatActivity activity;
    /**
     * Both references are set together at the end of onCreate, but only instance is cleared, by
     * Sair and onDestroy; activity keeps pointing at the last created screen.
     */
    public static WebView_Activity instance;

    static
    {
        UIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queues r to run later on the main thread from any thread; it is enqueued even when the
     * caller is already on the main thread, never run inline.
     */
    public static void runOnUI(Runnable r)
    {
        UIHandler.post(r);
    }


    private Context context;
    private ImageLoader imageLoader;
    private RecyclerView recyclerView;
    private JSONArray jArray;
    private Bloqueados md;
    private Adapter_Bloqueados_RecicleView adapter;
    private StringRequest postRequest = null;
    private LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    private WebView webView;
    private String url;
    private ProgressBar pg;
    //==================================
    //Banner
    private final static String ID1_BAN = "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA";
    private final static String ID3_BAN = "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA";
    private final static String ID4_BAN = "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB";
    /**
     * Static, so a banner outlives the activity that made it until it is destroyed. onCreate and
     * onConfigurationChanged destroy the old adView_1 before replacing it, while adView_2 and
     * adView_3 are only replaced inside the failure chain.
     */
    private static AdView adView_1,adView_2,adView_3;
    private RelativeLayout linear_anuncio;
    /**
     * Shared by every listener in the chain: once any banner loads it becomes true, and later
     * failures stop starting fallbacks. Each new chain resets it to false.
     */
    private static Boolean carregou_anuncio = false;
    //============================

    private String ID_SALA, ID_LOCAL;

    /**
     * Called only when the manifest declares that the activity handles the change itself;
     * otherwise Android recreates the activity and onCreate builds the banner. Starts a fresh
     * chain from the first unit with the flag reset, replacing whatever banner was showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //=========================================================
        // Carrega anuncio
        if (adView_1 != null) adView_1.destroy();
        adView_1 = new AdView(this);
        adView_1.setAdUnitId(ID1_BAN);
        carregou_anuncio = false;
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // The container is emptied before each insert so only the newest banner is attached.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request object is shared by every step of the chain, captured as final by the nested
        // listeners.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1","onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1","onAdFailedToLoad("+errorCode+")");
                // Example: adView_1 fails with no banner loaded, so it is destroyed and adView_2,
                // a fixed-size BANNER, takes its place and loads. If adView_2 also fails, adView_3
                // is tried. If an earlier load already set the flag, a failure changes nothing.
                if (!carregou_anuncio)
                {
                    if (adView_1 != null) adView_1.destroy();
                    adView_2 = new AdView(WebView_Activity.this);
                    adView_2.setAdUnitId(ID3_BAN);
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (!carregou_anuncio) {
                                if (adView_2 != null) adView_2.destroy();
                                adView_3 = new AdView(WebView_Activity.this);
                                adView_3.setAdUnitId(ID3_BAN);
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                // adView_3 gets no listener, so the chain ends here: its result
                                // neither sets the flag nor starts another fallback.
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1","onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1","onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1","onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);
        //============

    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, or those lookups find no views.
        setContentView(R.layout.webview);

        // Relaxes the StrictMode policy of the main thread so network or disk work on it is not
        // flagged; the policy applies to the whole thread, not only this screen.
        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        String site = getIntent().getStringExtra("link");

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(site);
        // A minimal initial scale combined with a wide viewport opens the page zoomed out to its
        // layout width, and the built-in controls let the user zoom in.
        webView.setInitialScale(1);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);

        pg = findViewById(R.id.toolbar_progress_bar);
        // Shown here and hidden in onPageFinished; nothing shows it again for later navigations.
        if(pg.getVisibility() != View.VISIBLE) pg.setVisibility(View.VISIBLE);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Matches both http and https, and returning false lets the WebView load the page
                // itself.
                if (url.startsWith("http")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                Uri uri = Uri.parse(url);
                // Uses the static activity field, which onCreate assigns after this client is
                // installed; this callback fires only once loading is under way.
                PackageManager packageManager = activity.getPackageManager();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
                // Example: a "tel:" link opens a dialer if one is installed, and returning true
                // keeps the WebView on its current page.
                if (browserIntent.resolveActivity(packageManager) != null) {
                    activity.startActivity(browserIntent);
                    return true;
                } else if (url.startsWith("intent:")) {
                    try {
                        // Parses the whole URL into an Intent, including its package and extras
                        // such as the fallback URL read below.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // a web page must not target explicit components
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                            // The web screen closes after handing off to the other app.
                            finish();
                            return true;
                        }
                        // try to find fallback url
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            // shown here: closing the screen would hide the page it has just loaded
                            webView.loadUrl(fallbackUrl);
                            return true;
                        }
                        // invite user to install the app from Market
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        // Tried only when the intent names a package and some installed app can
                        // open the store link.
                        if (intent.getPackage() != null && marketIntent.resolveActivity(packageManager) != null) {
                            activity.startActivity(marketIntent);
                            finish();
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        //not an intent uri
                    }
                    // Any intent: URL that reaches this point, including one that failed to parse,
                    // is consumed so the WebView never tries to load it.
                    return true;
                }


                // Non-http URLs that no activity handles and that are not intent: URLs are also
                // consumed rather than loaded.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String progress)
            {
                // Fires for every finished page, including fallback URLs loaded from the client
                // above.
                if(pg.getVisibility() != View.GONE) pg.setVisibility(View.GONE);
            }
        });

        Log.e("WEBVIEW","SITE: "+site);

        //================================
        //CONFIGURACOES TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any failure is ignored, for example a null toolbar when the layout lacks that view.
        try
        {
            toolbar.setTitle(getString(R.string.app_name));
        }
        catch (Exception ignored){}


        //=========================================================
        // Carrega anuncio
        if (adView_1 != null) adView_1.destroy();
        // Same chain as in onConfigurationChanged, but its first and third steps use ID4_BAN,
        // whereas that path uses ID1_BAN and then ID3_BAN. An adView_1 left by an earlier instance
        // is destroyed first because the field is static.
        adView_1 = new AdView(this);
        adView_1.setAdUnitId(ID4_BAN);
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1","onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1","onAdFailedToLoad("+errorCode+")");
                if (!carregou_anuncio)
                {
                    if (adView_1 != null) adView_1.destroy();
                    adView_2 = new AdView(WebView_Activity.this);
                    adView_2.setAdUnitId(ID3_BAN);
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (!carregou_anuncio) {
                                if (adView_2 != null) adView_2.destroy();
                                adView_3 = new AdView(WebView_Activity.this);
                                adView_3.setAdUnitId(ID4_BAN);
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1","onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1","onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1","onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);
        //============



        activity = this;
        instance = this;
        context = this;
        // Reset after loadAd has started; load callbacks arrive later on the main thread, so the
        // chain still begins with the flag false.
        carregou_anuncio = false;

    }

    @Override
    public void onBackPressed()
    {
        // Back walks the WebView history first and leaves the screen only when there is no earlier
        // page.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }

    }

    /**
     * Needs activity to be set, so it can only be called after some instance's onCreate; it
     * finishes that last created screen and clears instance.
     */
    public static void Sair()
    {
        instance = null;
        activity.finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Each banner has its own try, so a failure in one still lets the others resume; banners
        // destroyed earlier remain in the fields, and any exception is ignored.
        try {
            if (adView_1 != null) adView_1.resume();
        }catch (Exception e){}

        try {
            if (adView_2 != null) adView_2.resume();
        }catch (Exception e){}

        try {
            if (adView_3 != null) adView_3.resume();
        }catch (Exception e){}

    }
    @Override
    protected void onStop(){
        super.onStop();
        // The pause happens in onStop, so banners keep running while the screen is only partly
        // hidden.
        try {if(adView_1 != null){
            adView_1.pause();
        }}catch (Exception e){}

        try {if(adView_2 != null){
            adView_2.pause();
        }}catch (Exception e){}

        try {if(adView_3 != null){
            adView_3.pause();
        }}catch (Exception e){}
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // OutOfMemoryError is caught as well. Destroyed views stay in the static fields, and the
        // next onCreate destroys adView_1 again before replacing it.
        try {if(adView_1 != null){adView_1.destroy();}} catch (Exception | java.lang.OutOfMemoryError e){}
        try {if(adView_2 != null){adView_2.destroy();}} catch (Exception | java.lang.OutOfMemoryError e){}
        try {if(adView_3 != null){adView_3.destroy();}} catch (Exception | java.lang.OutOfMemoryError e){}

        instance = null;
        // Both calls only request a collection, which the runtime may ignore.
        System.gc();
        Runtime.getRuntime().gc();

    }

}
