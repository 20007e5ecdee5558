/*
 * Shows the details of a partner app. It reads the app name, description, package and panel image
 * link from the launching Intent, then fills the toolbar, the text and the image, and opens the
 * Play Store page for the package when the install button is pressed while a connection exists. A
 * banner is built in onCreate and rebuilt on each configuration change, falling back through up to
 * three AdView instances when loads fail; the shared static flag carregou_anuncio stops the chain
 * once one load succeeds. Static fields let Sair and the click POST reach the current screen, and
 * onDestroy cancels requests tagged "Volley_Descricao" and clears only the statics that still
 * point at this instance.
 */
package br.beldabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import classes.diversas.util.AndroidSystemUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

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

import java.util.Hashtable;
import java.util.Map;

public class Descricao_Parceiros_Activity extends AppCompatActivity {

	private DrawerLayout coordinatorLayout;
    /**
     * Holds the most recently created instance so Sair can finish it; onDestroy clears it only
     * while it still refers to the instance being destroyed.
     */
    static AppCompatActivity activity;

    public static Descricao_Parceiros_Activity instance;
    public static Context context;
	private Toolbar toolbar;
	private ImageLoader imageLoader;
	/**
	 * Static, so it is shared by every instance and by all three ad listeners; once true, a later
	 * failed load starts no fallback.
	 */
	private static Boolean carregou_anuncio = false;
	private RelativeLayout linear_anuncio;
	private static AdView adView_1, adView_2, adView_3;
	public static Handler UIHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static package name from the Intent, read both by the install click URL and by Cliques when
	 * Volley builds the POST body; a missing extra makes the URL end in "id=null".
	 */
	static String pacote;

	/**
	 * Clears the static instance and finishes the activity stored by the last onCreate, if that
	 * activity has not been destroyed yet.
	 */
	public static void Sair() {
		instance = null;
		if (activity != null) activity.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The previous adView_1 is destroyed before it is replaced, and removeAllViews below drops
		// whichever of the three banners was being shown.
		if (adView_1 != null) {
			adView_1.destroy();
		}

		adView_1 = new AdView(this);
		adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView_1.setAdSize(AdSize.SMART_BANNER);
		linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
		linear_anuncio.removeAllViews();
		linear_anuncio.addView(adView_1);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView_1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("adView_1", "onAdLoaded()");
				carregou_anuncio = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

				// carregou_anuncio is not reset here, so if any earlier banner loaded, a failure
				// of this new adView_1 leaves the slot empty instead of trying adView_2.
				if (!carregou_anuncio) {
					if (adView_1 != null) adView_1.destroy();

					adView_2 = new AdView(Descricao_Parceiros_Activity.this);
					adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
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

								adView_3 = new AdView(Descricao_Parceiros_Activity.this);
								adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
								adView_3.setAdSize(AdSize.SMART_BANNER);
								linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
								linear_anuncio.removeAllViews();
								linear_anuncio.addView(adView_3);
								// The third attempt reuses the same AdRequest captured from the
								// enclosing method and sets no listener, so nothing follows its
								// failure.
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
				Log.e("adView_1", "onAdOpened()");
			}

			@Override
			public void onAdClosed() {
				Log.e("adView_1", "onAdClosed()");
			}

			@Override
			public void onAdLeftApplication() {
				Log.e("adView_1", "onAdLeftApplication()");
			}
		});
		adView_1.loadAd(adRequest);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parceiros);

		// adView_1 is static and may still hold a banner created by an earlier instance, so it is
		// destroyed before a new one is built for this activity.
		if (adView_1 != null) {
			adView_1.destroy();
		}

		adView_1 = new AdView(this);
		adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView_1.setAdSize(AdSize.SMART_BANNER);
		linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
		linear_anuncio.removeAllViews();
		linear_anuncio.addView(adView_1);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView_1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("adView_1", "onAdLoaded()");
				carregou_anuncio = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

				if (!carregou_anuncio) {
					if (adView_1 != null) adView_1.destroy();

					adView_2 = new AdView(Descricao_Parceiros_Activity.this);
					adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
					adView_2.setAdSize(AdSize.SMART_BANNER);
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

								adView_3 = new AdView(Descricao_Parceiros_Activity.this);
								adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
								adView_3.setAdSize(AdSize.BANNER);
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
				Log.e("adView_1", "onAdOpened()");
			}

			@Override
			public void onAdClosed() {
				Log.e("adView_1", "onAdClosed()");
			}

			@Override
			public void onAdLeftApplication() {
				Log.e("adView_1", "onAdLeftApplication()");
			}
		});
		// AdListener callbacks run on the main thread only after onCreate returns, so the reset of
		// carregou_anuncio further down still happens before this load can report a result.
		adView_1.loadAd(adRequest);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			// permitAll relaxes every StrictMode thread check for the calling (main) thread, so
			// disk or network work started here is not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Toolbar related stuff
        toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout =  (DrawerLayout) findViewById(R.id.drawer_layout);

        activity = this;
        instance = this;
        context = this;
        carregou_anuncio = false;

		linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

		TextView txtDescricao = (TextView) findViewById(R.id.txtDescricao);
		ImageView imgPainel = (ImageView) findViewById(R.id.imgPainel);
		Button btInstalar = (Button) findViewById(R.id.btInstalar);
		final ProgressBar pb = (ProgressBar) findViewById(R.id.pb);

		// context was assigned this instance just above, so the cast reads the image loader from
		// this activity's CustomApplication.
		imageLoader = ((CustomApplication)((Activity) context).getApplication()).getImageLoader();

		Intent i = getIntent();
		String app = i.getStringExtra("app");
		String descricao = i.getStringExtra("descricao");
		pacote = i.getStringExtra("pacote");
		String link_painel = i.getStringExtra("link_painel");

		txtDescricao.setText(descricao);

		toolbar.setTitle(app);
		toolbar.setSubtitle(getString(R.string.aplicativos_parceiros));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		btInstalar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!VerificaConexao.testeConexao(Descricao_Parceiros_Activity.this)) {
					// With no connection, a snackbar is shown whose action runs the Runnable from
					// VerificaStatus to open the Wi-Fi picker; the store is not opened.
					SnackBar.SnackAction(Descricao_Parceiros_Activity.this, v, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
				} else {
					String url = "https://play.google.com/store/apps/details?id=" + pacote;
					AndroidSystemUtil.carrgaSite(url, Descricao_Parceiros_Activity.this);
					// The click is counted only after the store page has been opened, so a click
					// made without a connection is not posted.
					Cliques();
				}
			}
		});
		
		// The progress bar is shown when loading starts and hidden on each of the three end
		// states: failure, completion and cancellation.
		imageLoader.displayImage(link_painel ,imgPainel, new ImageLoadingListener() {
	        @Override
	        public void onLoadingStarted(String imageUri, View view) {
	        	pb.setVisibility(View.VISIBLE);
	        }
	
	        @Override
	        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	            pb.setVisibility(View.GONE);
	        }
	
	        @Override
	        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            pb.setVisibility(View.GONE);
	        }
	
	        @Override
	        public void onLoadingCancelled(String imageUri, View view) {
	        	pb.setVisibility(View.GONE);
	        }
	    });
		
	}

	//	Post cliques
	static StringRequest postRequest;
	/**
	 * Sends the package name as the form field "pacote" to count a click; both the response and
	 * any error are ignored. The request is queued under the tag "Volley_Descricao" only while
	 * instance is set, so onDestroy can cancel it.
	 */
	private void Cliques() {
		String url_user = "https://partners.example/app/atualiza_cliques_111.php";
		postRequest = new StringRequest(Request.Method.POST, url_user,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new Hashtable<>();

				params.put("pacote", pacote);

				return params;
			}
		};

		if (instance != null) {
			CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Descricao");
		}

	}

    // Opens the Wi-Fi network picker.
    public Runnable VerificaStatus() {
    	// Builds the action for the snackbar; the Intent action string starts the system Wi-Fi
    	// network picker from this activity.
    	final Runnable run = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
			}
		};
		return run;
    }

    public void alertaInternet() {
    	// The worker thread does nothing but post back to the UI thread, where the snackbar is
    	// anchored on the drawer layout rather than on a clicked view.
    	Thread threadApp = new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SnackBar.SnackAction(Descricao_Parceiros_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
					}
				});
			}
		});
		threadApp.start();
    }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
   }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Only the toolbar home arrow finishes the activity, but true is returned for any item, so
		// no item falls through to the default handling.
		if(id == android.R.id.home){
			finish();
		}           

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each banner is resumed in its own try block so that an exception from one still lets the
		// others resume; null views are skipped.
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

	@Override
	protected void onStop() {
		super.onStop();
		// Banners are paused in onStop rather than onPause, so they keep running while the
		// activity is only partly hidden.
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

	@Override
	public void onDestroy() {
		// Pending click posts are cancelled before the ads are torn down so that no response
		// arrives for a destroyed screen.
		CustomApplication.getInstance().cancelPendingRequests("Volley_Descricao");
		try {
			if (adView_1 != null) adView_1.destroy();
		} catch (Exception | OutOfMemoryError e) {
		}
		try {
			if (adView_2 != null) adView_2.destroy();
		} catch (Exception | OutOfMemoryError e) {
		}
		try {
			if (adView_3 != null) adView_3.destroy();
		} catch (Exception | OutOfMemoryError e) {
		}

		instance = null;
		if (activity == this) activity = null;
		if (context == this) context = null;
		// A banner is nulled only if this activity created it, so banners already built by a newer
		// instance stay referenced.
		if (adView_1 != null && adView_1.getContext() == this) adView_1 = null;
		if (adView_2 != null && adView_2.getContext() == this) adView_2 = null;
		if (adView_3 != null && adView_3.getContext() == this) adView_3 = null;
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

}
