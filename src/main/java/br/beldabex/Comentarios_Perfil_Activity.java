/*
 * Shows the comments left on one user's profile and lets the local user post a new comment there.
 * onCreate reads the target profile from the Intent, builds the toolbar avatar and large photo,
 * and then calls CarregaRecicleView. That method clears the list and, after a 500 ms timer,
 * fetches comments by Volley POST: either all comments in pages of 20 through Inicio, or the local
 * user's own comments through Meu_Comentario, depending on teste. The flags buscando and carrega
 * gate the endless-scroll loader. Most state lives in static fields, which onDestroy clears only
 * when they still belong to the instance being destroyed.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import classes.diversas.adapter.Adapter_Comentarios_Perfil_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Comentarios_Perfil;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Converte_Imagens;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.ImagemCircular;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comentarios_Perfil_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound to the main looper in the static initializer, so runnables passed to runOnUI run on
     * the UI thread whichever thread posts them.
     */
    public static Handler UIHandler;

    static {
        UIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Scratch holder shared by the parse loops and by Inicio's getParams, which overwrites it with
     * the last adapter item when building the paging cursor.
     */
    public static Comentarios_Perfil men;
	ProgressBar pg;
	public static  SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Filled from the launching Intent extras in onCreate; being static, they are overwritten by
	 * the next instance that is created.
	 */
	public static String Id_Destino, Nick_Destino, Link_Destino, Status_Perfil;
	private static String FCM_DESTINO;
	public static EmojiconEditText edt_comentario;
	public static RelativeLayout relative_comentario;
	ImageView imgFoto_Grande;
	private JSONArray jArray;
	private ProgressBar prog_send_comentario;
	/**
	 * origem selects where the up and back actions go; teste picks the fetch mode, "inicio" for
	 * all comments paged by date and "meu" for the local user's own comments, and is read each
	 * time a load fires.
	 */
	public static String origem, teste;
	private Toolbar toolbar;
	public static AppCompatActivity activity;
	static Context context;
	private static DrawerLayout coordinatorLayout;
	private ImageButton bt_enviar_comentario, emoji_comentario;
	private static RecyclerView recyclerView;
	private static LinearLayoutManager layoutManager;
	public static Adapter_Comentarios_Perfil_RecicleView adapter;
	/**
	 * True while an Inicio or Meu_Comentario request is in flight. Both success and error
	 * listeners reset it, and onLoadMore skips loading while it is set, so scrolling does not
	 * stack duplicate requests.
	 */
	private Boolean buscando = false;
	private DBAdapter datasource;
	private Cadastro cadastro;
	private static ImagemCircular roundedImage;
	/**
	 * Set in onCreate and cleared in onDestroy and Sair; the error listeners and alertaInternet
	 * check it so they do not show UI after the screen is gone.
	 */
	public static Comentarios_Perfil_Activity instance;
    private ImageLoader imageLoader;
	/**
	 * Whether more pages may exist. CarregaRecicleView resets it to true. Inicio clears it when a
	 * page returns fewer than 20 rows, and Meu_Comentario clears it after any answer, so later
	 * scrolls request nothing more.
	 */
	boolean carrega = true;
	/**
	 * Holds the most recently built request. Every request is queued with the tag "Volley_perfil",
	 * which lets onDestroy cancel all pending ones with a single call.
	 */
	static StringRequest postRequest;
	public static String Nick, Link;
	static String Id_local;
	/**
	 * handler, myTimerTask and timer2 drive the delayed first load in CarregaRecicleView; timer2
	 * is created once and reused until onDestroy cancels it.
	 */
	static Handler handler;
	static TimerTask myTimerTask;
	static Timer timer2;
	ImageView img = null;
	EmojIconActions emojIcon;
	private EndlessScrollListener_RecicleView scrollListener;
    /**
     * Set once any banner in the fallback chain loads. Later failure callbacks then stop without
     * replacing the visible ad. onCreate resets it to false for each new instance.
     */
    private static Boolean carregou_anuncio = false;
    private static AdView adView_1, adView_2, adView_3;
    private static RelativeLayout linear_anuncio;
	/**
	 * Lets code without an Activity reference run work on the UI thread through the main-looper
	 * handler.
	 */
	public static void runOnUI(Runnable runnable) {
		UIHandler.post(runnable);
	}
	/**
	 * Hands the current activity to Diversas.Sair_Reservado, then clears instance so pending error
	 * listeners and alerts stop touching this screen.
	 */
	public static void Sair(){
        Diversas.Sair_Reservado(activity);
		instance = null;
	}
    /**
     * Walks every adapter item and returns true as soon as any item's trimmed id_cadastro has
     * matched Id_local, meaning the local user already has a comment in the loaded list. Reads the
     * static modelList up to adapter.getItemCount().
     */
    private static Boolean getId_TesteComentario(String id) {
        Boolean teste = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (Adapter_Comentarios_Perfil_RecicleView.modelList.get(i).getId_Cadastro().trim().equals(Id_local)) {
                teste = true;
            }
        }
        return teste;
    }
    /**
     * Rebuilds the banner after a configuration change. It destroys any current adView_1, places a
     * fresh one in linerAnuncio and then runs the same three-step fallback chain that onCreate
     * uses.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adView_1 != null) {
            adView_1.destroy();
        }

        // removeAllViews before addView keeps exactly one banner in the container even when this
        // runs repeatedly.
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // Fallback is only taken while nothing has loaded yet. The failed view is
                // destroyed and replaced by adView_2 with a second unit id, and a failure there
                // leads to adView_3 in the same way. After adView_3 there is no further step.
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }


                    adView_2 = new AdView(Comentarios_Perfil_Activity.this);

                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                // Last step of the chain; it reuses the first unit id and the same
                                // AdRequest built above.
                                adView_3 = new AdView(Comentarios_Perfil_Activity.this);

                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        // Loading starts only after the listener is attached, so the first load or failure
        // callback is never missed.
        adView_1.loadAd(adRequest);
    }
	/**
	 * Builds the screen. It places the banner, binds views, stores this instance in the static
	 * fields, loads the local user's record and the target profile, sets the toolbar avatar and
	 * photo, creates the adapter, starts the first comment load and marks the user online. Most
	 * failures inside are caught and ignored, so a missing extra or record leaves a partly filled
	 * screen and does not crash.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comentarios_perfil);


        // adView_1 is static and may still hold a banner from an earlier instance; destroying it
        // before replacement releases that view.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Same fallback chain as onConfigurationChanged, with the sizes of the second and
                // third banners swapped: here adView_2 is SMART_BANNER and adView_3 is BANNER.
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }


                    adView_2 = new AdView(Comentarios_Perfil_Activity.this);

                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Comentarios_Perfil_Activity.this);

                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }


                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        adView_1.loadAd(adRequest);

		// permitAll removes every StrictMode thread check for the main thread on API levels above
		// 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		prog_send_comentario = (ProgressBar) findViewById(R.id.prog_send_comentario);
		emoji_comentario = (ImageButton) findViewById(R.id.emoji_comentario);
		bt_enviar_comentario = (ImageButton) findViewById(R.id.bt_enviar_comentario);
		edt_comentario = (EmojiconEditText) findViewById(R.id.edt_comentario);
		relative_comentario = (RelativeLayout) findViewById(R.id.relative_comentario);
		imgFoto_Grande = (ImageView) findViewById(R.id.imgFotoGrande);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view_conversas);
		pg = (ProgressBar)findViewById(R.id.toolbar_progress_bar);
		buscando = false;
		// These static references are what the adapter, listeners and other screens reach through;
		// onDestroy later compares activity with this before it clears them.
		activity = this;
		instance = this;
		context = this;
        carregou_anuncio = false;
        // If the application image loader cannot be obtained, imageLoader stays null. The later
        // displayImage calls sit inside try blocks, so the avatar and photo then stay unset.
        try {
    		imageLoader = ((CustomApplication) getApplication()).getImageLoader();

		} catch (Exception e) {
		}

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

		// Row 1 of the local database holds the local user's own record. Its Nick and Link are
		// sent with each new comment and serve as the fallback target when no destination nick is
		// given.
		try {
			datasource = new DBAdapter(this);
			datasource.open();
			cadastro = datasource.getCadastro(1);
			Nick = cadastro.getNick();
			Link = cadastro.getLink();
		} catch (Exception e) {
		}
		Intent intent = getIntent();
		origem = intent.getStringExtra("origem");
		try {
			Id_Destino = intent.getStringExtra("id_destino");
			Nick_Destino = intent.getStringExtra("nick_destino");
			Link_Destino = intent.getStringExtra("link_destino");
			Status_Perfil = intent.getStringExtra("status_perfil");
			FCM_DESTINO = intent.getStringExtra("fcm_destino");

			// A missing nick_destino, or the literal text "null", means the local user's own
			// profile is shown, so the own nick and photo link replace the destination ones.
			if (Nick_Destino == null || Nick_Destino.equals("null")) {
				Nick_Destino = Nick;
				Link_Destino = Link;
			}

		} catch (Exception e) {
			Id_Destino = Id_local;
			Nick_Destino = Nick;
			Link_Destino = Link;
		}
		// Toolbar title is the target nick and the subtitle is the fixed comments label;
		// setSupportActionBar must follow these for getSupportActionBar below to be non-null.
		toolbar.setTitle(Nick_Destino);
		toolbar.setSubtitle(getString(R.string.comentarios_perfil));
		setSupportActionBar(toolbar);
		img = new ImageView(this);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Comparing against the default profile image address decides between downloading the
		// photo and drawing a letter avatar.
		boolean imagem_default = Link_Destino.equals("http://app-server.example/servidor/imagens_perfil/perfil.jpg");
		try {
			if (imagem_default == false) {
				// Every callback ends by setting a 40x40 circular logo. Start, failure and cancel
				// first put the bundled perfil drawable in img, so the cast to BitmapDrawable
				// always has a bitmap to read.
				imageLoader.displayImage(Link_Destino, img, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
						img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
						roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Perfil_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
						getSupportActionBar().setLogo(roundedImage);
					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
						roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Perfil_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
						getSupportActionBar().setLogo(roundedImage);
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						// On completion the loader has already put the downloaded bitmap into img,
						// so its drawable is read back, resized to 40x40 and wrapped in
						// ImagemCircular.
						roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Perfil_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
						getSupportActionBar().setLogo(roundedImage);
					}

					@Override
					public void onLoadingCancelled(String s, View view) {
						img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
						roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Perfil_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
						getSupportActionBar().setLogo(roundedImage);
					}
				});
			} else {
				// Letter avatar: for a nick of " ana" the trimmed first character "a" is drawn
				// upper-cased as "A" in white. The round background colour comes from
				// Diversas.RetornaCor for Id_Destino. An empty nick makes substring throw, and the
				// catch below leaves the toolbar without a logo.
				String admCircle = Nick_Destino.trim().toString().substring(0, 1);
				TextDrawable drawable = TextDrawable.builder()
						.beginConfig()
						.textColor(Color.WHITE)
						.useFont(Typeface.DEFAULT)
						.fontSize(40)
						.bold()
						.toUpperCase()
						.endConfig()
						.buildRound(admCircle, Diversas.RetornaCor(Comentarios_Perfil_Activity.this, Id_Destino));
				img.setImageBitmap(Diversas.drawableToBitmap(drawable));
				roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
				getSupportActionBar().setLogo(roundedImage);

			}
		} catch (Exception e) {
		}
		try {
			// Loads the full-size target photo into imgFoto_Grande. The listener does nothing.
			// OutOfMemoryError is caught along with exceptions, so a very large image leaves the
			// view empty and does not crash.
			imageLoader.displayImage(Link_Destino, imgFoto_Grande, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
		} catch (Exception | OutOfMemoryError e) {
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);

		// The local user's id from preferences, trimmed; the menu, the comment-box check,
		// getId_TesteComentario and both fetches compare against it or send it.
		Id_local = PreferencesUtil.recuperarPreference(Comentarios_Perfil_Activity.this, "id_cadastro").trim();
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
        // The adapter is created empty here and attached to the RecyclerView later by swapAdapter
        // in CarregaRecicleView.
        adapter = new Adapter_Comentarios_Perfil_RecicleView(this, activity,imageLoader);
		// Each new screen starts in all-comments mode; the menu can switch it to "meu" later.
		teste = "inicio";
		// Wires the emoji keyboard to the comment field; setIconsIds gives the button its keyboard
		// and emoji icons for the two states.
		emojIcon = new EmojIconActions(context, relative_comentario, edt_comentario, emoji_comentario);
		emojIcon.ShowEmojIcon();
		emojIcon.setIconsIds(R.drawable.ic_keyboard_white_24dp, R.drawable.ic_insert_emoticon_white_24dp);

		try {
			// The comment box is hidden when the profile belongs to the local user or its status
			// is "exc", so in those cases there is no send button and no way to reach Comentar.
			if (Id_Destino.trim().equals(Id_local.trim()) || (Status_Perfil != null && Status_Perfil.equals("exc"))) {
				relative_comentario.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		// First load; the fetch itself runs about 500 ms later on the UI thread through the timer
		// and handler.
		CarregaRecicleView();
		bt_enviar_comentario.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Comentar();
			}
		});

		// Calls Diversas.EntrarOnline when the "teste_online" preference is missing or equals
		// "off"; any other stored value skips the call.
		if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
			if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
				Diversas.EntrarOnline(this);
			}
		} else {
			Diversas.EntrarOnline(this);
		}

	}
	/**
	 * Sends the text in edt_comentario as a comment on the target profile. While the request runs,
	 * the send button is hidden and a spinner shown, and both listeners swap them back.
	 */
	private void Comentar() {

		// Accepts 1 to 200 characters after trimming. "  oi  " trims to length 2 and is sent;
		// whitespace-only text is silently ignored; 201 or more characters goes to the limit toast
		// in the else branch.
		if (edt_comentario != null && edt_comentario.getText().toString().trim().length() > 0 && edt_comentario.getText().toString().trim().length() <= 200) {
			if (bt_enviar_comentario.getVisibility() != View.GONE) {
				bt_enviar_comentario.setVisibility(View.GONE);
			}
			if (prog_send_comentario.getVisibility() != View.VISIBLE) {
				prog_send_comentario.setVisibility(View.VISIBLE);
			}
			String URL = "https://app-server.example/servidor/comentar_perfil_111.php";

				// Volley delivers both listeners on the main thread, so they may change views
				// directly.
				postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
				public void onResponse(String response) {
					if (bt_enviar_comentario.getVisibility() != View.VISIBLE) {
						bt_enviar_comentario.setVisibility(View.VISIBLE);
					}
					if (prog_send_comentario.getVisibility() != View.GONE) {
						prog_send_comentario.setVisibility(View.GONE);
					}
					String respo = null;
					try {
						JSONObject js = new JSONObject(response);
						respo = js.getString("resposta");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// A resposta of "bloqueado" means the local user may not comment on this
					// profile. It opens a dialog naming Nick_Destino and returns before the toast.
					// When no resposta could be read, the field is emptied, its hint switched to
					// the edit-comment text and the list reloaded. Any other readable resposta
					// reaches the server-error toast.
					if (respo != null) {
						if (!respo.equals("erro")) {
							if (respo.trim().equals("bloqueado")) {
								try {
									AlertaDialog alert = new AlertaDialog();
									alert.DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_comentar_perfil) + " " + Nick_Destino, context.getString(R.string.ok));
								} catch (Exception e) {
								}
								return;
							}

						}
					} else {
						edt_comentario.setText("");
						edt_comentario.setHint(context.getString(R.string.edite_seu_comentario));
						CarregaRecicleView();

					}
					if (respo != null) {
						Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (bt_enviar_comentario.getVisibility() != View.VISIBLE) {
						bt_enviar_comentario.setVisibility(View.VISIBLE);
					}
					if (prog_send_comentario.getVisibility() != View.GONE) {
						prog_send_comentario.setVisibility(View.GONE);
					}
					Toast.makeText(context, context.getString(R.string.erro_servidor),
							Toast.LENGTH_SHORT).show();
				}
			}) {
				// Volley calls this when it builds the body, so the comment text is read from the
				// field at send time. Values go into a Hashtable, which rejects null, so every
				// value here, including FCM_DESTINO, must be non-null.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new Hashtable<>();
					params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
					params.put("id_destino", Id_Destino);
					params.put("comentario", edt_comentario.getText().toString().trim());
					params.put("link_foto", Link);
					params.put("nick", Nick);
					params.put("fcm_destino", FCM_DESTINO);
					return params;
				}
			};
			// Tagged "Volley_perfil" like the fetch requests, so onDestroy cancels a pending send
			// too.
			CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_perfil");
		  } else {
				// Only the too-long case gets feedback; a null field or empty text does nothing.
				if (edt_comentario != null &&  edt_comentario.getText().toString().trim().length() > 200) {
					Toast.makeText(context, context.getString(R.string.limite_comentario),
							Toast.LENGTH_SHORT).show();
				}
	  }
	}
	/**
	 * Restarts the list from scratch. It hides the progress bar, re-enables paging, clears the
	 * items, schedules the first fetch and installs a fresh endless-scroll listener. Reload, the
	 * menu and pull-to-refresh all go through here.
	 */
	private void CarregaRecicleView() {
		if (pg.getVisibility() != View.GONE) {
			pg.setVisibility(View.GONE);
		}
		carrega = true;
		// Clearing modelList empties the paging cursor, so the next Inicio call sends the start
		// sentinel and gets the newest page.
		adapter.modelList.clear();
		// swapAdapter with true drops the recycled view pool, so no old rows are rebound after the
		// list is cleared.
		recyclerView.swapAdapter(adapter,true);

		// Created on the calling thread, which is the UI thread here, so the runnable posted from
		// the Timer thread runs Inicio or Meu_Comentario on the UI thread.
		handler = new Handler();
		myTimerTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Restores instance before fetching, because the error listeners only show
						// their toast while it is non-null.
						instance = Comentarios_Perfil_Activity.this;
						if (teste.equals("inicio")) {
							Inicio();
						} else if (teste.equals("meu")) {
							Meu_Comentario();
						}
					}
				});
			}
		};
		// One shared Timer serves every reload; each call only adds a new one-shot task that fires
		// after 500 ms.
		if (timer2 == null) {
			timer2 = new Timer();
		}
		timer2.schedule(myTimerTask, 500);
		// Removing the previous listener keeps a single loader attached; otherwise each reload
		// would add one more listener, and each would call onLoadMore.
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		scrollListener = new EndlessScrollListener_RecicleView() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Loads the next page only while more may exist and no request is running; teste
				// chooses the endpoint the same way as the timer does.
				if (carrega) {
					if (buscando == false) {
						if (teste.equals("inicio")) {
							Inicio();
						} else if (teste.equals("meu")) {
							Meu_Comentario();
						}
					}
				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);

	}
	/**
	 * Fetches the next page of up to 20 comments older than the last loaded one and appends them.
	 * The cursor is built in getParams, and the list is filled and paging stopped in the response
	 * listener.
	 */
	private void Inicio() {
		buscando = true;

		try {
			if (pg.getVisibility() != View.VISIBLE) {
				pg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		String URL = "https://app-server.example/servidor/retorno_comentario_perfil_111.php";
			postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
			public void onResponse(String response) {
				if (pg.getVisibility() != View.GONE) {
					pg.setVisibility(View.GONE);
				}
				buscando = false;

				try {

					// A short page marks the end: 20 rows keeps carrega true so scrolling asks
					// again, while 13 rows sets it false. An empty array also stops refresh and
					// spinner and returns early.
					jArray = new JSONArray(response);
					if (jArray.length() < 20) {
						carrega = false;
					}
					if (jArray.length() == 0) {
						carrega = false;
						Log.e("Retorno", "sem retorno");
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
						}
						if (pg.getVisibility() != View.GONE) {
							pg.setVisibility(View.GONE);
						}
						return;
					}
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.getJSONObject(i);
						// id, id_cadastro and fk_id_bloqueado keep only their digits after
						// trimming, so " 42x" becomes "42"; the other fields go in as the server
						// sent them.
						men = new Comentarios_Perfil(
								json.getString("id").trim().replaceAll("\\D*", ""),
								json.getString("id_cadastro").trim().replaceAll("\\D*", ""),
								json.getString("nick"),
								json.getString("link_foto"),
								json.getString("data_nas"),
								json.getString("sexo"),
								json.getString("interesse"),
								json.getString("status"),
								json.getString("comentario"),
								json.getString("resposta"),
								json.getString("data_comentario"),
								json.getString("data_resposta"),
								json.getString("reservado"),
								json.getString("men_status"),
								json.getString("fk_id_bloqueado").trim().replaceAll("\\D*", ""),
								json.getString("fcm")
						);
                        // Each row is appended in server order, so the last item always carries
                        // the oldest data_comentario, which the next getParams uses as the cursor.
                        adapter.insertItem(men);
                        try {
                            // After each insert, if any loaded comment belongs to the local user,
                            // the field hint changes to the edit-comment text. Errors here are
                            // caught so one bad row does not stop the loop.
                            Boolean haja = getId_TesteComentario(json.getString("id_cadastro").trim().replaceAll("\\D*", ""));
                            if (haja == true) {
                                edt_comentario.setHint(context.getString(R.string.edite_seu_comentario));
                            }
                        } catch (Exception e) {
                        }

					}
				} catch (JSONException e) {
					// Any parse failure, including a missing field in one row, ends the loop; rows
					// inserted before it stay in the list.
					Log.e("log_erro_retor_comen", "Error parsing data " + e.toString());

					Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
					if (swipeRefreshLayout != null) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}


                // Runs after both success and parse failure so the pull-to-refresh spinner always
                // stops; the empty-array branch does the same before returning early.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
				if (pg.getVisibility() != View.GONE) {
					pg.setVisibility(View.GONE);
				}

            }
		}, new Response.ErrorListener() {
			// Network or server error: clears the busy flag so scrolling can retry; the toast and
			// refresh reset only happen while the screen is still alive.
			@Override
			public void onErrorResponse(VolleyError error) {
				if (pg.getVisibility() != View.GONE) {
					pg.setVisibility(View.GONE);
				}
				buscando = false;
				if (instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new Hashtable<>();
				// With no items yet, the sentinel date sorts after any real "yyyy-MM-dd HH:mm:ss"
				// value as text, so the first request starts from the newest comment. Later pages
				// send the last item's data_comentario.
				String data = "9999-99-99 99:99:99";
				if (adapter.getItemCount() > 0) {
					men = (Comentarios_Perfil) adapter.getItem(adapter.getItemCount() - 1);
					data = men.getData_comentario().trim();
				}
				// Page size 20 here must match the threshold checked in the response above, or
				// paging stops early or never stops.
				params.put("limit", "20");
				params.put("id_cadastro", Id_local.trim());
				params.put("id_destino", Id_Destino.trim());
				params.put("data_comentario", data);
				Log.e("comentarios", "data:  " + data);
				return params;
			}
		};
		CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_perfil");
	}
	/**
	 * Fetches the local user's own comments on this profile in one request with no cursor or
	 * limit, then sets carrega false so scrolling never asks again in this mode.
	 */
	private void Meu_Comentario() {
		buscando = true;
		if (pg.getVisibility() != View.VISIBLE) {
			pg.setVisibility(View.VISIBLE);
		}
		String URL = "https://app-server.example/servidor/retorno_meu_comentario_perfil_111.php";
			postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
			public void onResponse(String response) {
				if (pg.getVisibility() != View.GONE) {
					pg.setVisibility(View.GONE);
				}
				buscando = false;
				try {

					jArray = new JSONArray(response);
					if (jArray.length() == 0) {
						carrega = false;
						Log.e("Retorno", "sem retorno");
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
						}
						if (pg.getVisibility() != View.GONE) {
							pg.setVisibility(View.GONE);
						}
						return;
					}
					// Any non-empty answer ends paging for this mode, since the endpoint gets no
					// paging parameters.
					carrega = false;
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.getJSONObject(i);

                        men = new Comentarios_Perfil(
								json.getString("id").trim().replaceAll("\\D*", ""),
								json.getString("id_cadastro").trim().replaceAll("\\D*", ""),
								json.getString("nick"),
								json.getString("link_foto"),
								json.getString("data_nas"),
								json.getString("sexo"),
								json.getString("interesse"),
								json.getString("status"),
								json.getString("comentario"),
								json.getString("resposta"),
								json.getString("data_comentario"),
								json.getString("data_resposta"),
								json.getString("reservado"),
								json.getString("men_status"),
								json.getString("fk_id_bloqueado").trim().replaceAll("\\D*", ""),
								json.getString("fcm")

						);
                        adapter.insertItem(men);
                        try {
                            Boolean haja = getId_TesteComentario(json.getString("id_cadastro").trim().replaceAll("\\D*", ""));
                            if (haja == true) {
                                edt_comentario.setHint(context.getString(R.string.edite_seu_comentario));
                            }
                        } catch (Exception e) {
                        }

                    }

                } catch (JSONException e) {
					Log.e("log_erro_retor_comen", "Error parsing data " + e.toString());

					Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
					if (swipeRefreshLayout != null) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}


                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
				if (pg.getVisibility() != View.GONE) {
					pg.setVisibility(View.GONE);
				}

            }
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (pg.getVisibility() != View.GONE) {
					pg.setVisibility(View.GONE);
				}
				buscando = false;
				if (instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Only the two ids are sent; Id_local and Id_Destino must be non-null for trim and
				// for the Hashtable.
				Map<String, String> params = new Hashtable<String, String>();
				params.put("id_cadastro", Id_local.trim());
				params.put("id_destino", Id_Destino.trim());
				return params;
			}
		};
		CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_perfil");
	}
	/**
	 * Shows a menu based on whose profile this is. On one's own profile only the blocked-users
	 * entry is shown; on another user's profile the own-comments and all-comments entries are
	 * shown. Errors, such as a null Id_Destino, leave the inflated defaults.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_comentarios_perfil, menu);
		try {
			if (Id_Destino.equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
				menu.findItem(R.id.meu_comentario).setVisible(false);
				menu.findItem(R.id.todos_comentarios).setVisible(false);
				menu.findItem(R.id.bloqueados).setVisible(true);
			} else {
				menu.findItem(R.id.meu_comentario).setVisible(true);
				menu.findItem(R.id.todos_comentarios).setVisible(true);
				menu.findItem(R.id.bloqueados).setVisible(false);
			}
		} catch (Exception e) {
		}
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Menu actions. Reload keeps the current mode, and the two mode entries set teste before
	 * reloading so the timer and scroll loader pick up the new endpoint.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.recarregar:
				CarregaRecicleView();
                break;
			case R.id.meu_comentario:
				teste = "meu";
				CarregaRecicleView();
                break;
			case R.id.todos_comentarios:
				teste = "inicio";
				CarregaRecicleView();
                break;
			case R.id.bloqueados:
				Intent intent = new Intent(this, Bloqueados_Reservados_Activity.class);
				// FLAG_ACTIVITY_NEW_TASK is added even though this is started from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			// Up navigation follows origem. "home" relaunches Home_Activity in a cleared task.
			// "top" relaunches Top_Likes_Activity only when neither it nor Chat_Activity has a
			// live instance. The other listed origins just finish. An origem not listed here, or
			// "top" with both instances set, leaves the screen open.
			case android.R.id.home:
                if (origem == null) {
                    finish();
                } else if (origem.equals("home")) {
                    Intent intent2 = new Intent(this, Home_Activity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);
                    finish();
                } else if (origem.equals("likes")) {
                    finish();
                } else if (origem.equals("chat")) {
                    finish();
                } else if (origem.equals("reservadas")) {
                    finish();
                } else if (origem.equals("top") && Top_Likes_Activity.instance == null && Chat_Activity.instance == null) {
                    Intent intent2 = new Intent(this, Top_Likes_Activity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);
                    finish();
                } else if (origem.equals("top") && Top_Likes_Activity.instance != null && Chat_Activity.instance == null) {
                    finish();
                } else if (origem.equals("top") && Top_Likes_Activity.instance == null && Chat_Activity.instance != null) {
                    finish();
                } else if (origem.equals("postagem")) {
                    finish();
                } else if (origem.equals("comentario")) {
                    finish();
                } else if (origem.equals("online")) {
                    finish();
                }


                break;
		}
		return true;
	}
	/**
	 * Shows a connection-error snackbar whose action opens the Wi-Fi picker. The new thread only
	 * posts back to the UI thread, and the snackbar is skipped once instance is null.
	 */
	public void alertaInternet() {

		new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (instance != null) {
							SnackBar.SnackAction(Comentarios_Perfil_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
						}
					}
				});
			}
		}).start();
	}
	/**
	 * Returns the snackbar action. The Wi-Fi picker intent is started inside a try, so a device
	 * without that screen simply does nothing.
	 */
	public Runnable VerificaStatus() {
		return new Runnable() {
			public void run() {
				try {
					Intent it = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
					startActivity(it);
				} catch (Exception e) {
				}
			}
		};
	}
	/**
	 * Resumes whichever banners of the fallback chain exist; each call has its own try so one
	 * failure does not skip the others.
	 */
	@Override
	protected void onResume() {

		super.onResume();
        try {
            if (adView_1 != null) adView_1.resume();
        } catch (Exception e) {
        }
        try {
            if (adView_2 != null) adView_2.resume();
        } catch (Exception e) {
        }
        try {
            if (adView_3 != null) adView_3.resume();
        } catch (Exception e) {
        }
	}

	/**
	 * Hides the loading spinner and pauses every existing banner while the screen is not in front.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		try {
			if (pg.getVisibility() != View.GONE) {
				pg.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
        try {
            if (adView_1 != null) adView_1.pause();
        } catch (Exception e) {
        }
        try {
            if (adView_2 != null) adView_2.pause();
        } catch (Exception e) {
        }
        try {
            if (adView_3 != null) adView_3.pause();
        } catch (Exception e) {
        }
	}
	/**
	 * Repeats the pauses and spinner hide from onPause, each guarded on its own.
	 */
	@Override
	protected void onStop() {
		super.onStop();
        try {
            if (adView_1 != null) adView_1.pause();
        } catch (Exception e) {
        }
        try {
            if (adView_2 != null) adView_2.pause();
        } catch (Exception e) {
        }
        try {
            if (adView_3 != null) adView_3.pause();
        } catch (Exception e) {
        }
		try {
			if (pg.getVisibility() != View.GONE) {
				pg.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Teardown. It cancels every "Volley_perfil" request and destroys the banners, then clears
	 * instance. The other statics are cleared only if activity still points to this instance,
	 * since a newer instance may already own them. The database is closed last.
	 */
	@Override
	protected void onDestroy() {
		// Cancelling first stops pending fetch and send callbacks from running against views that
		// are about to be nulled.
		CustomApplication.getInstance().cancelPendingRequests("Volley_perfil");

        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception |OutOfMemoryError e) {
        }
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception |OutOfMemoryError e) {
        }
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception |OutOfMemoryError e) {
        }

		instance = null;
		// A newer instance created before this one is destroyed has already replaced activity, so
		// this check keeps its timer, adapter and views intact.
		if (activity == this) {
			if (timer2 != null) {
				// Cancelling the shared Timer drops any pending first-load task; the next
				// CarregaRecicleView creates a new one because timer2 is set to null.
				timer2.cancel();
				timer2 = null;
			}
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			myTimerTask = null;
			activity = null;
			context = null;
			swipeRefreshLayout = null;
			edt_comentario = null;
			relative_comentario = null;
			coordinatorLayout = null;
			recyclerView = null;
			layoutManager = null;
			adapter = null;
			roundedImage = null;
			linear_anuncio = null;
			adView_1 = null;
			adView_2 = null;
			adView_3 = null;
		}
		if (datasource != null) {
			datasource.close();
		}
		// Only requests a garbage collection; the runtime may ignore it.
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}
	/**
	 * Back navigation follows the same origem rules as the up button. Here a null or empty origem
	 * finishes, and the final else also finishes, so every path except the two relaunches just
	 * closes the screen.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (origem == null || origem.isEmpty()) {
				finish();
			} else if (origem.equals("home")) {
				Intent intent = new Intent(this, Home_Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			} else if (origem.equals("likes")) {
				finish();
			} else if (origem.equals("chat")) {
				finish();
			} else if (origem.equals("reservadas")) {
				finish();
			} else if (origem.equals("top") && Top_Likes_Activity.instance == null && Chat_Activity.instance == null) {
				Intent intent = new Intent(this, Top_Likes_Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			} else if (origem.equals("top") && Top_Likes_Activity.instance != null && Chat_Activity.instance == null) {
				finish();
			} else if (origem.equals("top") && Top_Likes_Activity.instance == null && Chat_Activity.instance != null) {
				finish();
			} else if (origem.equals("postagem")) {
				finish();
			} else if (origem.equals("comentario")) {
				finish();
			} else if (origem.equals("online")) {
				finish();
			} else {
				finish();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Pull-to-refresh entry. The indicator is switched off in the fetch listeners or the
	 * empty-page branch, not here.
	 */
	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(true);
		refreshList();
	}
	/**
	 * Public entry for reloading from outside; it runs the same full reset as the menu reload.
	 */
	public void refreshList() {
		CarregaRecicleView();
	}

}
