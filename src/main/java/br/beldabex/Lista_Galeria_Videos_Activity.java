/*
 * Shows a one-column list of video entries fetched by POST from a server, loads older pages as the
 * user scrolls, and wraps the list with a banner that falls back through up to three ad views,
 * plus an interstitial shown as soon as it loads. onCreate builds the banner chain, reads stored
 * preferences to pick the Sexo filter, then calls Inicio, which resets the adapter and scroll
 * listener and starts Buscar_Videos. The scroll listener later calls Buscar_Videos_Antigas, which
 * sends the last item's id so the server can return the next page. The flags carrega (more pages
 * may exist) and buscando (a request is in flight) gate paging, and id_mensagem_menor carries the
 * paging cursor between the two requests. Most fields are static and shared across instances, and
 * onDestroy clears them only when the instance being destroyed is the one stored in activity.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.CustomAdapter_Galeria_Videos_RecicleView;
import classes.diversas.model.Lista_Imagens;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.PreferencesUtil;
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
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lista_Galeria_Videos_Activity extends AppCompatActivity {

//@formatter:off
	boolean carrega = true;
	String UF="";

	/**
	 * Filter value sent as "sexo" with every request. The menu items masculino, feminino and todas
	 * set "1", "2" and "3", and onCreate and onCreateOptionsMenu derive it from the stored
	 * "nome_sala" preference.
	 */
	private static String Sexo = "3";
	/**
	 * Set true when a request is queued and false in both its response and error listeners, so the
	 * scroll listener never starts a second page while one is pending.
	 */
	private Boolean buscando = false;
	private static InterstitialAd interstitial;
	private static AdRequest adRequest;
	private static Boolean carregou_anuncio = false;
	/**
	 * Banner chain: adView_1 is tried first, adView_2 replaces it on failure, and adView_3
	 * replaces adView_2. All three are paused, resumed and destroyed together with the adapter's
	 * own banner.
	 */
	private static com.google.android.gms.ads.AdView adView_1;
	private static com.google.android.gms.ads.AdView adView_2;
	private static com.google.android.gms.ads.AdView adView_3;
	private static RelativeLayout linear_anuncio;
	/**
	 * Holds the most recently parsed response; both fetch paths overwrite it.
	 */
	private static JSONArray jArray;
	private static RecyclerView recyclerView;
	private DrawerLayout coordinatorLayout;
	private Toolbar toolbar;
	private CustomAdapter_Galeria_Videos_RecicleView adapter;
	/**
	 * Scratch holder for the item being built or read, shared by both fetch paths.
	 */
	public static Lista_Imagens lis;
	private ImageLoader imageLoader;
    /**
     * Non-null while this screen is live. Sair and onDestroy clear it, and request queueing, the
     * interstitial show and the connection snackbar all check it first.
     */
    public static Lista_Galeria_Videos_Activity instance;
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }
    static Context context;
    static AppCompatActivity activity;
    static String Nome_Sala;
	static StringRequest postRequest;
	static StringRequest postRequest2;
	ProgressBar pg;
    /**
     * Paging cursor: the digits-only id of the last parsed row or of the last adapter item, sent
     * as "id" when fetching older entries.
     */
    static String id_mensagem_menor="1000000";
	static Handler handler2;
	static Timer timer2;
	static TimerTask myTimerTask2;


	/**
	 * Clears instance before finishing, so callbacks that check instance stop acting even if they
	 * arrive before the activity is gone.
	 */
	public static void Sair(){
		instance = null;
		if (activity != null) activity.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
	super.onConfigurationChanged(newConfig);
		carregou_anuncio = false;
		if (adView_1 != null) {
			adView_1.destroy();
		}
		adView_1 = new com.google.android.gms.ads.AdView(this);
		adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView_1.setAdSize(AdSize.SMART_BANNER);
		linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
		// Emptying the container before adding keeps a single banner in it; each fallback step
		// repeats this swap.
		linear_anuncio.removeAllViews();
		linear_anuncio.addView(adView_1);
		// One request object is captured as final and reused by every view in the chain.
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView_1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("adView_1", "onAdLoaded()");
				// carregou_anuncio is static. It is reset when the chain starts, so a failure
				// starts the fallback unless a banner of this chain has loaded.
				carregou_anuncio = true;
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
				if(!carregou_anuncio){
					if (adView_1 != null) {
						adView_1.destroy();
					}
					// Fallback step: adView_1 is destroyed and replaced in the same container by
					// adView_2, whose own listener may in turn swap in adView_3.
					adView_2 = new com.google.android.gms.ads.AdView(Lista_Galeria_Videos_Activity.this);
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
							if(!carregou_anuncio){
								if (adView_2 != null) {
									adView_2.destroy();
								}
								// Last step of the chain. adView_3 gets no listener, so its result
								// does not change carregou_anuncio and nothing follows it.
								adView_3 = new com.google.android.gms.ads.AdView(Lista_Galeria_Videos_Activity.this);
								adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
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
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_imagens);
		// Same three-step chain as onConfigurationChanged, except that here adView_2 is a
		// SMART_BANNER and adView_3 a BANNER.
		carregou_anuncio = false;
			if (adView_1 != null) {
				adView_1.destroy();
			}
			adView_1 = new com.google.android.gms.ads.AdView(this);
			adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
			adView_1.setAdSize(AdSize.SMART_BANNER);
			linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
			linear_anuncio.removeAllViews();
			linear_anuncio.addView(adView_1);
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView_1.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.e("adView_1", "onAdLoaded()");
					carregou_anuncio = true;
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
					if(!carregou_anuncio){
						if (adView_1 != null) {
							adView_1.destroy();
						}
						adView_2 = new com.google.android.gms.ads.AdView(Lista_Galeria_Videos_Activity.this);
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
								if(!carregou_anuncio){
									if (adView_2 != null) {
										adView_2.destroy();
									}
									adView_3 = new com.google.android.gms.ads.AdView(Lista_Galeria_Videos_Activity.this);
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
			adView_1.loadAd(adRequest);

		if (Build.VERSION.SDK_INT > 9) {
			// Replaces the main thread policy with one that permits every operation, so StrictMode
			// reports nothing on this thread from here on.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_name));

		pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view_imagens);

		buscando = false;
		activity	= this;
		instance = this;
		context = this;
		try {
			// If the cast or the getter throws, imageLoader stays null and the adapter receives
			// null.
			imageLoader = ((CustomApplication) getApplication()).getImageLoader();
		} catch (Exception e) {	}

		coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
		// The intent extra replaces the app name set as the title above.
		Nome_Sala = getIntent().getStringExtra("nome_sala");
		toolbar.setTitle(Nome_Sala);
		toolbar.setSubtitle(getString(R.string.videos_enviadas));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);

		// UF is the stored "uf" preference, or empty if none is stored. It serves as a suffix when
		// matching the room, so with UF "AB" a stored nome_sala of "8AB" takes the first branch.
		if (PreferencesUtil.recuperarPreference(context, "uf") != null) {
			UF = PreferencesUtil.recuperarPreference(context, "uf");
		} else {
			UF="";
		}
		// nome_sala "8" or "8"+UF selects Sexo "2", "9" or "9"+UF selects "1", and any other value
		// selects "3".
		if (PreferencesUtil.recuperarPreference(context, "nome_sala").equals("8") ||
				PreferencesUtil.recuperarPreference(context, "nome_sala").equals( "8"+UF)) {
			Sexo = "2";
		} else if (PreferencesUtil.recuperarPreference(context, "nome_sala").equals( "9") ||
				PreferencesUtil.recuperarPreference(context, "nome_sala").equals( "9"+UF)) {
			Sexo = "1";
		} else {
			Sexo = "3";
		}
		// The list fetch is queued before the interstitial starts loading.
		Inicio();
		Anuncio();
	}

	/**
	 * Resets the list for the current Sexo. It rebuilds the adapter, swaps it in, replaces the
	 * scroll listener, then fetches the first page or shows the connection snackbar. On a repeat
	 * call, pending requests are cancelled and buscando is cleared so an old request cannot block
	 * the new listener. onCreate calls it, and so does each filter menu item.
	 */
	private void Inicio(){
		GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 1);
		recyclerView.setLayoutManager(staggeredGridLayoutManager);
		if (adapter != null) {
			if (postRequest != null) postRequest.cancel();
			if (postRequest2 != null) postRequest2.cancel();
			buscando = false;
		}
		adapter = new CustomAdapter_Galeria_Videos_RecicleView(this,activity,imageLoader);
		carrega=true;
		// modelList is a static field of the adapter class, so it is cleared explicitly before the
		// new adapter is attached.
		CustomAdapter_Galeria_Videos_RecicleView.modelList.clear();
		recyclerView.swapAdapter(adapter, true);

		// Dropping old listeners keeps repeated Inicio calls from stacking listeners that would
		// each trigger a page load.
		recyclerView.clearOnScrollListeners();
		recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				if (carrega && !buscando){
					Buscar_Videos_Antigas();
				}
			}
		});
		if (VerificaConexao.testeConexao(this)) {
			Buscar_Videos();
		} else {
			alertaInternet();
		}
	}
	/**
	 * Sends id_sala, id_cadastro and sexo and expects a JSON array of rows, each added as a type 0
	 * item. Fewer than 30 rows marks the last page: carrega goes false and a type 2 item carrying
	 * the last id is appended. For example, 12 rows give 13 items, while exactly 30 rows add no
	 * extra item and leave carrega true.
	 */
	private void Buscar_Videos(){
		if (pg.getVisibility() != View.VISIBLE)
			pg.setVisibility(View.VISIBLE);
		buscando = true;
		postRequest = new StringRequest(Request.Method.POST, "https://videos.example/app/retorno_galeria_videos_111.php",
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String JsonString) {
						if (pg.getVisibility() != View.GONE)
							 pg.setVisibility(View.GONE);
						buscando = false;
						try {
							jArray = new JSONArray(JsonString);
							if (jArray.length() < 30) carrega = false;
							if (jArray.length() != 0) {
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject json_data = jArray.getJSONObject(i);
									// Trimming and then removing every non-digit turns " 12a3 "
									// into "123". After the loop, the cursor holds the last row's
									// id.
									id_mensagem_menor = json_data.getString("id").trim().replaceAll("\\D*", "");
									lis = new Lista_Imagens(json_data.getString("id").trim().replaceAll("\\D*", ""), json_data.getString("fk_id_cadastro").trim().replaceAll("\\D*", ""), json_data.getString("nick"), json_data.getString("link_foto"), json_data.getString("status"), json_data.getString("link_arquivo"), json_data.getString("data"), json_data.getString("reser"),json_data.getString("fcm"), 0);
									adapter.insertItem(lis);
								}
								if (jArray.length() < 30) {
									try {
										lis = new Lista_Imagens(id_mensagem_menor, "", "", "", "", "", "", "","", 2);
										adapter.insertItem(lis);
									} catch (Exception e) {	}
								}
								// One refresh after all inserts, not one per row.
								adapter.notifyDataSetChanged();
							} else {
								carrega = false;
								// The type 1 item with the sem_video text, followed by a type 2
								// item, is added only when the list is still empty.
								if(adapter.getItemCount()==0){
									lis = new Lista_Imagens("0", "0", "", "", "", "", getString(R.string.sem_video), "nao","", 1);
									adapter.insertItem(lis);
									try{
										lis = new Lista_Imagens("0", "", "", "", "", "", "", "","", 2);
										adapter.insertItem(lis);
										adapter.notifyDataSetChanged();
									} catch (Exception e) {	}
								}
							}
						} catch (JSONException e) {
							// buscando and the progress bar were reset before parsing, so they
							// stay reset here. Rows inserted before the error stay in the adapter,
							// but this path skips notifyDataSetChanged.
							Log.e("log_erro_retor_img", "Error parsing data " + e.toString());
							Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
						}
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (pg.getVisibility() != View.GONE)
							pg.setVisibility(View.GONE);
						buscando = false;
						Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
					}
				}
		)
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String>  params = new Hashtable<>();
				params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
				params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
				params.put("sexo", Sexo);
				return params;
			}
		};
		// The tag lets onDestroy cancel both kinds of request at once. Nothing is queued once
		// instance is cleared.
		if (instance != null) {
			CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_l_video");
		}
	}
		/**
		 * Reads the cursor from the last adapter item. If the list has more than 10 items, it then
		 * appends a type 2 item carrying that cursor before sending. With 31 items whose last id
		 * is "500", "500" is sent and the list grows to 32 before the response rows are appended.
		 */
		private void Buscar_Videos_Antigas() {
			if (pg.getVisibility() != View.VISIBLE)
				pg.setVisibility(View.VISIBLE);
			buscando = true;
			if (adapter.getItemCount() > 0) {
				// The last item may be a type 2 item from an earlier page, but it was built with
				// the cursor, so its id is still the cursor.
				lis = (Lista_Imagens) adapter.getItem(adapter.getItemCount()-1);
				id_mensagem_menor =lis.getId();
			}
			try {
				if(adapter.getItemCount() > 10) {
					lis = new Lista_Imagens(id_mensagem_menor, "", "", "", "", "", "", "", "", 2);
					adapter.insertItem(lis);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {	}

			postRequest2 = new StringRequest(Request.Method.POST, "https://videos.example/app/retorno_galeria_videos_antigas_111.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String JsonString) {
							buscando = false;
							if (pg.getVisibility() != View.GONE)
								pg.setVisibility(View.GONE);
							try {
								jArray = new JSONArray(JsonString);
								// An empty response only clears carrega and inserts nothing.
								if (jArray.length() < 30) carrega = false;
								if (jArray.length() == 0) {
									carrega = false;
								} else {
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject json_data = jArray.getJSONObject(i);
										id_mensagem_menor = json_data.getString("id").trim().replaceAll("\\D*", "");
										lis = new Lista_Imagens(json_data.getString("id").trim().replaceAll("\\D*", ""), json_data.getString("fk_id_cadastro").trim().replaceAll("\\D*", ""), json_data.getString("nick"), json_data.getString("link_foto"), json_data.getString("status"), json_data.getString("link_arquivo"), json_data.getString("data"), json_data.getString("reser"),json_data.getString("fcm"), 0);
										adapter.insertItem(lis);
									}
									if (jArray.length() < 30) {
										try {
											lis = new Lista_Imagens(id_mensagem_menor, "", "", "", "", "", "", "","", 2);
											adapter.insertItem(lis);
										} catch (Exception e) {}
									}
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								Log.e("log_erro_retor_img", "Error parsing data " + e.toString());
								Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// carrega is left unchanged, so the next scroll retries with the same
							// cursor.
							Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
							if (pg.getVisibility() != View.GONE)
								pg.setVisibility(View.GONE);
							buscando = false;
						}
					}
			) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String>  params = new Hashtable<>();
					params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
					params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
					// id_mensagem_menor is read when Volley builds the body, not when the request
					// is created.
					params.put("id", id_mensagem_menor);
					params.put("sexo", Sexo);
					return params;
				}
			};
			if (instance != null) {
				CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_l_video");
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)  {
		getMenuInflater().inflate(R.menu.menu_galeria, menu);
		menu.findItem(R.id.todas).setTitle("Todos Videos");
		if (PreferencesUtil.recuperarPreference(context, "nome_sala").equals( "8") ||
				PreferencesUtil.recuperarPreference(context, "nome_sala").equals( "8"+UF)) {
			menu.findItem(R.id.action_settings).setVisible(false);
			Sexo = "2";
		}else if (PreferencesUtil.recuperarPreference(context, "nome_sala").equals( "9") ||
				PreferencesUtil.recuperarPreference(context, "nome_sala").equals( "9"+UF)) {
			menu.findItem(R.id.action_settings).setVisible(false);
			Sexo = "1";
		} else {
			Sexo = "3";
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.masculino:
			   Sexo = "1";
				Inicio();
				return true;
			case R.id.feminino:
			   Sexo = "2";
				Inicio();
				return true;
			case R.id.todas:
			   Sexo = "3";
			   Inicio();
			   return true;
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}
		/**
		 * The worker thread only posts back to the UI thread. The snackbar appears only while
		 * instance is set, and its action runs the Runnable from VerificaStatus.
		 */
		public void alertaInternet()  {
			new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (instance != null) {
								SnackBar.SnackAction(Lista_Galeria_Videos_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());

							}
						}
					});
				}
			}).start();
		}

		/**
		 * Opens the Wi-Fi network picker by intent action. If no activity handles it,
		 * startActivity throws and the exception is discarded.
		 */
		public Runnable VerificaStatus() {
			final Runnable r = new Runnable() {
				public void run() {
					try {
						startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
					} catch (Exception e) {}
				}
			};
			return r;
		}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (adView_1 != null) {
				adView_1.resume();
			}
		} catch (Exception e) {	}
		try {
			if (adView_2 != null) {
				adView_2.resume();
			}
		} catch (Exception e) {	}
		try {
			if (adView_3 != null) {
				adView_3.resume();
			}
		} catch (Exception e) {	}
		try {
			if (CustomAdapter_Galeria_Videos_RecicleView.adView_1_Galeria != null) {
				CustomAdapter_Galeria_Videos_RecicleView.adView_1_Galeria.resume();
			}
		} catch (Exception e) {	}
	}

	@Override
	protected  void onStop() {

		super.onStop();
		try {
		if (adView_1 != null) {
			 adView_1.pause();
		 }
		} catch (Exception e) {	}
		try {
			if (adView_2 != null) {
				adView_2.pause();
			}
		} catch (Exception e) {	}
		try {
			if (adView_3 != null) {
				adView_3.pause();
			}
		} catch (Exception e) {	}
		try {
			if (CustomAdapter_Galeria_Videos_RecicleView.adView_1_Galeria != null) {
				CustomAdapter_Galeria_Videos_RecicleView.adView_1_Galeria.pause();
			}
		} catch (Exception e) {	}
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
		CustomApplication.getInstance().cancelPendingRequests("Volley_l_video");
		try {
			if (adView_1 != null) {
				adView_1.destroy();
			}
		} catch (Exception | OutOfMemoryError e) {	}
		try {
			if (adView_2 != null) {
				adView_2.destroy();
			}
		} catch (Exception | OutOfMemoryError e) {	}
		try {
			if (adView_3 != null) {
				adView_3.destroy();
			}
		} catch (Exception | OutOfMemoryError e) {	}
		try {
			if (CustomAdapter_Galeria_Videos_RecicleView.adView_1_Galeria != null) {
				CustomAdapter_Galeria_Videos_RecicleView.adView_1_Galeria.destroy();
			}
		} catch (Exception | OutOfMemoryError e) {	}
		instance = null;
		context = null;
		activity = null;
		adView_1 = null;
		adView_2 = null;
		adView_3 = null;
		linear_anuncio = null;
		recyclerView = null;
		interstitial = null;
		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Loads an interstitial once per onCreate and shows it from onAdLoaded as soon as it arrives,
	 * if instance is still set. Other callbacks only log.
	 */
	public void Anuncio() {
		//anuncio total inicio-----------------
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
		adRequest = new AdRequest.Builder().build();
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("Script", "onAdLoaded()");
				try {
					if(instance != null)
						interstitial.show();
				}catch (Exception E){
					E.printStackTrace();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("Script", "onAdFailedToLoad(" + errorCode + ")");
			}

			@Override
			public void onAdOpened() {
				Log.i("Script", "onAdOpened()");
			}

			@Override
			public void onAdClosed() {
				Log.i("Script", "onAdClosed()");
			}

			@Override
			public void onAdLeftApplication() {
				Log.i("Script", "onAdLeftApplication()");
			}
		});
		interstitial.loadAd(adRequest);
		//anuncio total fim -------------------
	}
}
