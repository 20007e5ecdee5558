/*
 * Shows the users of a chat room as a list, fetched from a remote service, and surrounds the list
 * with banner and interstitial ads. onCreate reads the local account and room ids, starts a banner
 * chain and perhaps an interstitial, then builds the list through CarregaRecicleView, which clears
 * the adapter's shared model list and calls carregaOnline to POST the ids and insert one item per
 * returned user. Most state is held in static fields, so the request callbacks and other classes
 * can reach it. The static instance field doubles as a liveness flag: it is set in onCreate and
 * cleared in Sair and onDestroy, and the callbacks check it before touching views.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Online_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Bloqueados;
import classes.diversas.model.Cadastro;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the online-users list; because most fields are static, a second instance overwrites
 * the state of the first.
 */
public class Online_Activity extends BaseActivity {
	
	/**
	 * Local account id, read and trimmed from the "id_cadastro" preference in onCreate and sent as
	 * a POST parameter.
	 */
	public static String ID_LOCAL;
	private Toolbar toolbar;
	/**
	 * Room id; onCreate first reads the "nome_sala" preference, then replaces it with the
	 * "id_sala" intent extra.
	 */
	public static String ID_SALA;
	private static DrawerLayout coordinatorLayout;
	private static LinearLayoutManager layoutManager;
	private static RecyclerView recyclerView;
	/**
	 * State code from the "uf" preference, kept at "0" when that preference is absent.
	 */
	public static String UF="0";
	static Context context;
	private static RelativeLayout linear_anuncio;
	static AppCompatActivity activity;
	public static String Link;
	public static String Nick;
	private DBAdapter datasource;
	private Cadastro cadastro;
	/**
	 * Shared by every banner listener: once any banner in the fallback chain has loaded, later
	 * failures no longer start the next fallback.
	 */
	private static Boolean carregou_anuncio=false;
	private static AdView adView_1,adView_2,adView_3;
	/**
	 * Non-null only between onCreate and onDestroy or Sair, and checked by asynchronous callbacks
	 * before they touch the UI.
	 */
	public static Online_Activity instance;
	static ProgressBar pg;
	static StringRequest postRequest;
	private ImageLoader imageLoader;
	private JSONArray jArray;
	public static Adapter_Online_RecicleView2 adapter;
	public static Bloqueados md;
	private static AdRequest adRequest;
	private static InterstitialAd interstitial;
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
	 * posts them.
	 */
	public static Handler UIHandler = new Handler(Looper.getMainLooper());


	/** Posts a runnable to the UI thread */
	public static void runOnUI(Runnable r) {
		UIHandler.post(r);
	}

	/**
	 * Static exit path for other classes; it relies on onCreate having already stored activity,
	 * and it clears instance first so pending callbacks stop updating the UI.
	 */
	public static void Sair() {
		instance = null;
		activity.finish();
	}
	
	/**
	 * Rebuilds the banner chain after a configuration change: the old first banner is destroyed
	 * and a new one replaces whatever the ad container held.
	 */
	@Override
	   public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);     
	  
	        if (adView_1 != null) {
	    		adView_1.destroy();
	        }

	        adView_1 = new AdView(this);
			adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
	        adView_1.setAdSize(AdSize.SMART_BANNER);
	        linear_anuncio=(RelativeLayout) findViewById(R.id.linerAnuncio);
	        linear_anuncio.removeAllViews();
	        linear_anuncio.addView(adView_1);
	              
	      // This local request shadows the static adRequest and is reused by all three banners in
	      // this chain.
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
	             // The fallback only runs if no banner has loaded yet, so a late failure after a
	             // success leaves the shown ad alone.
	             if (!carregou_anuncio) {
	           	  if (adView_1 != null) {
	           		adView_1.destroy();
	                 }
	              adView_2 = new AdView(Online_Activity.this);
				  adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
				  adView_2.setAdSize(AdSize.BANNER);
				  // The container is emptied before each fallback banner is added, so only one
				  // banner view is attached at a time.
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
		                    // Second fallback step: if the second banner also fails, a third
		                    // banner is created and loaded, and it is the end of the chain.
		                    if (!carregou_anuncio) {
		                   	  if (adView_2 != null) {
		                  		adView_2.destroy();
		                        }
		                 adView_3 = new AdView(Online_Activity.this);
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

	/**
	 * Builds the screen in a fixed order: banner chain, thread policy, views and static
	 * references, preferences, optional interstitial, toolbar, local profile, and finally the list
	 * load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online);

		// A banner left from an earlier instance is still reachable through the static field, so
		// it is destroyed before being replaced.
		if (adView_1 != null) {
			adView_1.destroy();
		}

		adView_1 = new AdView (this);
		adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		adView_1.setAdSize(AdSize.SMART_BANNER);
		linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
		linear_anuncio.removeAllViews ();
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
				// Same three-step fallback as in onConfigurationChanged: first banner, then
				// second, then third, each tried only while carregou_anuncio is false.
				if (!carregou_anuncio) {
					if (adView_1 != null) {
						adView_1.destroy();
					}

					adView_2 = new AdView(Online_Activity.this);
					adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
					adView_2.setAdSize(AdSize.SMART_BANNER);
					linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
					linear_anuncio.removeAllViews ();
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
								if (adView_2 != null) {
									adView_2.destroy();
								}

								adView_3 = new AdView(Online_Activity.this);
								adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
								adView_3.setAdSize(AdSize.BANNER);

								linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
								linear_anuncio.removeAllViews ();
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
		

		// Allows every operation, network and disk included, on the calling thread from this point
		// on.
		if (Build.VERSION.SDK_INT > 9) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		  }
		
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		recyclerView = findViewById(R.id.recycler_view_online);
		pg = findViewById(R.id.toolbar_progress_bar);
		// These statics must be set before carregaOnline runs, because its callbacks use context,
		// instance and pg.
		activity = this;
        instance = this;
        context = this;
        // Cleared here so a success flag from a previous instance does not stop this instance's
        // fallback chain.
        carregou_anuncio=false;

        // Any failure here leaves imageLoader null, and the adapter receives it as it is.
        try{
            CustomApplication application = (CustomApplication) getApplication();
            imageLoader = application.getImageLoader();
        }catch(Exception e){
        }

        if(PreferencesUtil.recuperarPreference(context, "uf")!=null) {
            UF = PreferencesUtil.recuperarPreference(context, "uf");
        }

        // Both preferences are trimmed right away, so each must be present when the screen opens.
        ID_LOCAL = PreferencesUtil.recuperarPreference(context, "id_cadastro").trim();
        ID_SALA = PreferencesUtil.recuperarPreference(context, "nome_sala").trim();

        // May show an interstitial, depending on the view counter stored in preferences.
        ExibirAnuncio(this);


		coordinatorLayout = findViewById(R.id.drawer_layout);
		linear_anuncio = (RelativeLayout)findViewById(R.id.linerAnuncio);
		
		ID_SALA= getIntent().getStringExtra("id_sala");

        toolbar.setSubtitle(getString(R.string.usuarios_sala));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reads profile row 1 from the local database to fill the static Nick and Link; any
        // failure is swallowed and leaves both unchanged.
        try {
           datasource = new DBAdapter(this);
    		datasource.open();
        	cadastro=datasource.getCadastro(1);
            Nick=cadastro.getNick();
            Link=cadastro.getLink();
		} catch (Exception e) {
		}

		CarregaRecicleView();
}

/**
 * Also used by the reload menu item: it installs a fresh adapter, empties the model list it
 * shares, and fetches again.
 */
private void CarregaRecicleView(){
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new Adapter_Online_RecicleView2(this,activity,imageLoader);
        Adapter_Online_RecicleView2.modelList.clear();
        // Passing true drops and recycles the views of the previous adapter, so no rows from an
        // earlier load remain on screen.
        recyclerView.swapAdapter(adapter, true);
        carregaOnline();
	}

	/**
	 * Shows the toolbar progress bar, then POSTs the two ids; the response callbacks hide the bar
	 * and fill the adapter.
	 */
	private void carregaOnline(){
		if (pg.getVisibility()!= View.VISIBLE){
			pg.setVisibility(View.VISIBLE);
		}
		postRequest = new StringRequest(Request.Method.POST, "https://online-service.example/app/retorno_online_111.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (pg.getVisibility()!= View.GONE){
							pg.setVisibility(View.GONE);
						}
						try {
							jArray = new JSONArray(response);

							// An empty array inserts only the type-2 placeholder item and returns,
							// so the parsing loop and the notify step below are skipped.
							if (jArray.length()==0){
								try{
									md=new Bloqueados("", "", "", "", "", "", "", "", "",2);
									adapter.insertItem(md);
								}catch(Exception e){

								}

								return;
							}

							for(int i = 0; i < jArray.length(); i++){
								JSONObject jsonObject = jArray.getJSONObject(i);

								// The id keeps only its digits, for example " 12a3 " becomes
								// "123"; each user becomes a type-1 item, and any missing key
								// raises a JSONException that ends the loop.
								md=new Bloqueados(jsonObject.getString( "id_cadastro" ).trim().replaceAll("\\D*", ""),
										jsonObject.getString("nick"),jsonObject.getString("data"), jsonObject.getString("link_foto"),
										jsonObject.getString("sexo"),
										jsonObject.getString("interesse"),
										jsonObject.getString("data_nas"),
										jsonObject.getString("men_status"),
										jsonObject.getString("status"),
										jsonObject.getString("reser"),
										jsonObject.getString("fcm"),1);

								adapter.insertItem(md);

							}
                            // After all users, one empty type-2 item is added at the end of the
                            // list.
                            try{
                                md=new Bloqueados("", "", "", "", "", "", "", "", "",2);
                                adapter.insertItem(md);
                            }catch(Exception e){

                            }

						} catch (JSONException e) {

							android.util.Log.e("log_erro_retor_salas","Error parsing data "+e.toString());
							Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
						}

						// The adapter is only refreshed while the activity is alive.
						if(instance!=null) {
							adapter.notifyDataSetChanged();
						}

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(instance!=null) {
					if (pg.getVisibility() != View.GONE) {
						pg.setVisibility(View.GONE);
					}
					Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
				}

			}
		})
		{
			// Hashtable rejects null values, so ID_LOCAL and ID_SALA must both be non-null when
			// the request is sent, or getParams throws.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String>  params = new Hashtable<String, String>();
				params.put("id_cadastro", ID_LOCAL);
				params.put("id_sala",ID_SALA);
				return params;
			}};

			// The tag "Volley_online" lets onDestroy cancel this request if it is still pending.
			if(instance!=null) {
				CustomApplication.getInstance().addToRequestQueue(postRequest,"Volley_online");

			}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu_online, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, so no item is passed on to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	        // Reload rebuilds the adapter and repeats the whole fetch rather than updating rows in
	        // place.
	        case R.id.recarregar:
	        	CarregaRecicleView();
	            break;
	        case  android.R.id.home:
				this.finish();
				break;
	    }
	    return true;    
	}
	
	/**
	 * The background thread does no work itself: it only posts the snackbar back to the UI thread,
	 * shown while the activity is alive.
	 */
	public void alertaInternet(){

		new java.lang.Thread(new java.lang.Runnable() {
			@Override
			public void run() {

				runOnUiThread(new java.lang.Runnable() {
					@Override
					public void run() {
						if(instance!=null) {
							SnackBar.SnackAction(Online_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
						}
					}
				});
			}
		}).start();}
	
		/**
		 * Action for the connection snackbar: it opens the system Wi-Fi picker and ignores any
		 * failure to start it.
		 */
		public Runnable VerificaStatus() {		
			return new Runnable() {			
				  @Override
					public void run() {
						try {
							startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
						} catch (Exception e) {
						}
					}
			   };
		}
	       
	/**
	 * Resumes every banner that exists, each in its own try, so one failure does not stop the
	 * others, including the ad view the list adapter holds.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try{
			if(adView_1!=null) {
				adView_1.resume();
			}
		}catch(Exception e){

		}

		try{
			if(adView_2!=null) {
				adView_2.resume();
			}
		}catch(Exception e){

		}

		try{
			if(adView_3!=null) {
				adView_3.resume();
			}
		}catch(Exception e){

		}

		try{
			if(Adapter_Online_RecicleView2.adView_1_Online!=null) {
				Adapter_Online_RecicleView2.adView_1_Online.resume();

			}
		}catch(Exception e){

		}

	
	}
	
	   /**
	    * Pauses the same ad views that onResume resumes; the pairing is with onStop, not onPause.
	    */
	   @Override
	   protected void onStop() {
	   super.onStop();

		try{
			if(adView_1!=null) {
				adView_1.pause();
			}
		}catch(Exception e){

		}

		try{
			if(adView_2!=null) {
				adView_2.pause();
			}
		}catch(Exception e){

		}

		try{
			if(adView_3!=null) {
				adView_3.pause();
			}
		}catch(Exception e){

		}

		try{
		  if(Adapter_Online_RecicleView2.adView_1_Online!=null) {
			  Adapter_Online_RecicleView2.adView_1_Online.pause();
		  }
		}catch(Exception e){

		}

	   }
	
	   /**
	    * Cancels the pending fetch first so no callback arrives for a dead screen, then destroys
	    * every ad view and closes the database.
	    */
	   @Override
	   protected void onDestroy() {

		CustomApplication.getInstance().cancelPendingRequests("Volley_online");
		   
		   try{
			      if (adView_1 != null) {
			    	  adView_1.destroy();
			    	}
		      }catch(Exception | OutOfMemoryError e){
		    	  
		      }
		   
		   try{
			      if (adView_2 != null) {
			    	  adView_2.destroy();
			    	}
		      }catch(Exception | OutOfMemoryError e){
		    	  
		      }
		   
		   try{
			      if (adView_3 != null) {
			    	  adView_3.destroy();
			    	}
		      }catch(Exception | OutOfMemoryError e){
		    	  
		      }
		   
		   try{	      
		      if(Adapter_Online_RecicleView2.adView_1_Online!=null) {
		    	  Adapter_Online_RecicleView2.adView_1_Online.destroy();
		      }
		      }catch(Exception | OutOfMemoryError e){
		    	  
		      }
		   
		    // Cleared before closing the database, so callbacks that still run see the activity as
		    // gone.
		    instance = null;
		    if(datasource != null) {
		    datasource.close();}
		    System.gc();
			Runtime.getRuntime().gc();
			super.onDestroy();


	    }

		/**
		 * Finishes directly rather than calling the default back handling.
		 */
		@Override
		public void onBackPressed() {

			finish();
		}
	  
	  /**
	   * Reads the shared view counter from preferences; the stored value must be a decimal integer
	   * string, and at 5 or more an interstitial is requested.
	   */
	  private void ExibirAnuncio(Context context){		
			int cont=Integer.valueOf(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim());
			
			if(cont >= 5){
				Anuncio();
			}
			
		}
	  
	  /**
	   * Loads an interstitial and shows it as soon as it loads, then resets the counter to "0", so
	   * the counter only restarts after a successful load.
	   */
	  public void Anuncio(){
		  interstitial = new InterstitialAd(Online_Activity.this);
		  // set the ad unit ID
		  interstitial.setAdUnitId("ca-app-pub-0000000000000000/3333333333");
		   
		  // Create ad request
		  adRequest = new AdRequest.Builder().build();
		  
		  interstitial.setAdListener(new AdListener() {
			    public void onAdLoaded() {
			      Log.i("Script","onAdLoaded()");
			    	
			    	try{
		    		  // A failure to show is only logged, and the counter is still reset
		    		  // afterwards.
		    		  interstitial.show();
		    	  }catch(Exception e){
		    		  e.printStackTrace();
		    	  }
		    	  
		    	PreferencesUtil.gravarPreference(Online_Activity.this, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
		   }
		    
		   public void onAdFailedToLoad(int errorCode) {
			      // Code to be executed when an ad request fails.
			      Log.i("Script","onAdFailedToLoad("+errorCode+")");
		   }
		   
		   public void onAdOpened() {
			      // Code to be executed when the ad is displayed.
			      Log.i("Script","onAdOpened()");
		  }

		 public void onAdLeftApplication() {
			      // Code to be executed when the user has left the app.
			      Log.i("Script","onAdLeftApplication()");
		     }

		 public void onAdClosed() {
			      // Code to be executed when the interstitial ad is closed.
			      Log.i("Script","onAdClosed()");
		        }
		});
		  
		  
		  interstitial.loadAd(adRequest);  
	  }
	
	
}
