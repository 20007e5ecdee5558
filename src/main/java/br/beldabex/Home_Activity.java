package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.CustomAdapter_Salas_Home;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Home;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.ServerWebEnviar;

/**
 * Main screen: the fixed rooms of array_salas_fixas and my area-code (DDD) room, listed through
 * CustomAdapter_Salas_Home, and the menu that opens each screen whose Back/Up returns here.
 */
public class Home_Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private DBAdapter datasource;
    private Cadastro cadastro;
    private static RecyclerView recyclerView;
    private static LinearLayoutManager layoutManager;
    public static CustomAdapter_Salas_Home adapter;
    private static Home md;
    static Context context;
    public static AppCompatActivity activity;
    public static Home_Activity instance;
    /**
     * Two digits from my phone number; CustomAdapter_Salas_Home matches the row "DDD " + ddd.
     * Null when the number is not Brazilian ("+55"), and then no DDD room is listed.
     */
    public static String ddd;
    /**
     * My sex from the profile: "1" male, "2" female. CustomAdapter_Salas_Home opens room 8 only to
     * "2" and room 9 only to "1" (or to a moderator).
     */
    public static String Sexo;

    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    public static void Sair() {
        Diversas.Sair_Logado(activity, "nao");
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The media folders the rooms' downloads write into, as the image screens make them.
        if (!new PermissionsChecker(this).lacksPermissions(Config.PERMISSIONS_PASTAS)) {
            Diversas.PastaAudios(this);
            Diversas.PastaImagens(this);
            Diversas.PastaVideos(this);
        }

        // ServerWebEnviar.logout posts on the calling thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setSubtitle(getString(R.string.salas_home));
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);

        activity = this;
        instance = this;
        context = this;

        // Without a profile on the device Sexo and ddd stay null: no DDD room, rooms 8 and 9 closed.
        Sexo = null;
        ddd = null;
        try {
            datasource = new DBAdapter(this);
            datasource.open();
            cadastro = datasource.getCadastro(1);
            Sexo = cadastro.getSexo();
            ddd = getDDD(cadastro.getFone());
        } catch (Exception e) {
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomAdapter_Salas_Home(this, activity);
        recyclerView.setAdapter(adapter);
        carregaSalas();

        //===================ENTRA ONLINE CASO ESTEJA OFF==========================
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
                Diversas.EntrarOnline(this);
            }
        } else {
            Diversas.EntrarOnline(this);
        }
    }

    /**
     * The area code of a number stored as Confirma_Phone_Activity sends it: "+55" + DDD + number,
     * e.g. "+5511987654321" gives "11".
     */
    private static String getDDD(String fone) {
        if (fone == null) {
            return null;
        }
        String numero = fone.replaceAll("[^0-9]", "");
        if (numero.startsWith("55") && numero.length() >= 4) {
            return numero.substring(2, 4);
        }
        return null;
    }

    //=========MONTA A LISTA: SALA DO DDD, SALAS FIXAS E O ANUNCIO NO FIM=========
    private void carregaSalas() {
        CustomAdapter_Salas_Home.modelList.clear();
        if (ddd != null) {
            md = new Home("DDD " + ddd, getString(R.string.descricao_sala_ddd), 5);
            adapter.insertItem(md);
        }
        // The adapter opens the fixed rooms 0 to 21 by their names.
        String nome[] = getResources().getStringArray(R.array.array_salas_fixas);
        for (int i = 0; i < 22 && i < nome.length; i++) {
            String informacao = "";
            if (i == 8) {
                informacao = getString(R.string.descricao_mulheres);
            } else if (i == 9) {
                informacao = getString(R.string.descricao_homens);
            } else if (i == 10) {
                informacao = getString(R.string.descricao_texto);
            }
            md = new Home(nome[i], informacao, 5);
            adapter.insertItem(md);
        }
        md = new Home("", "", 2);
        adapter.insertItem(md);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //=========ABRE A TELA ESCOLHIDA; O VOLTAR DELA TRAZ DE NOVO PARA ESTA=========
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> tela = null;
        switch (item.getItemId()) {
            case R.id.home_perfil:
                tela = Perfil_Activity.class;
                break;
            case R.id.home_conversas:
                tela = Conversas_Reservadas_Activity.class;
                break;
            case R.id.home_contatos:
                tela = Contatos_Activity.class;
                break;
            case R.id.home_novas_salas:
                tela = Novas_Salas_Activity.class;
                break;
            case R.id.home_salas_favoritas:
                tela = Salas_Favoritas_Activity.class;
                break;
            case R.id.home_localidade:
                tela = Localidade_Activity.class;
                break;
            case R.id.home_postagens:
                tela = Postagem_Activity.class;
                break;
            case R.id.home_cutucadas:
                tela = Cutucadas_Activity.class;
                break;
            case R.id.home_likes:
                tela = Likes_Activity.class;
                break;
            case R.id.home_likes_postagens:
                tela = Likes_Postagens_Activity.class;
                break;
            case R.id.home_top_likes:
                tela = Top_Likes_Activity.class;
                break;
            case R.id.home_denuncias:
                tela = Denuncias_Activity.class;
                break;
            case R.id.home_moderadores:
                tela = Moderadores_Activity.class;
                break;
            case R.id.home_parceiros:
                tela = Parceiros_Activity.class;
                break;
            case R.id.home_configuracoes:
                tela = Configuracoes_Activity.class;
                break;
            case R.id.home_sair:
                new AlertaDialog().Alerta(this, getString(R.string.sair_conta), getString(R.string.confirma_sair_conta),
                        getString(R.string.nao), getString(R.string.sim), Logout(), Ficar());
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        if (tela != null) {
            // Most of these screens go back to a new Home_Activity, so this one closes; while
            // it is open a remote logout would close only it (MyFirebaseMessagingService).
            // Configuracoes, Moderadores and Parceiros only finish on Back/Up: this one stays
            // beneath them.
            startActivity(new Intent(this, tela));
            if (tela != Configuracoes_Activity.class && tela != Moderadores_Activity.class
                    && tela != Parceiros_Activity.class) {
                finish();
            }
        }
        return true;
    }

    //=========SAIR DA CONTA: AVISA O SERVIDOR E VOLTA PARA O LOGIN=========
    private Runnable Logout() {
        return new Runnable() {
            @Override
            public void run() {
                ServerWebEnviar.logout(context, activity, PreferencesUtil.recuperarPreference(context, "id_cadastro"),
                        Logout_OK(), Logout_Erro());
            }
        };
    }

    private Runnable Logout_OK() {
        return new Runnable() {
            @Override
            public void run() {
                // As a remote logout: "teste" becomes "logout" and the login screen opens alone.
                Sair();
            }
        };
    }

    private Runnable Logout_Erro() {
        return new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        };
    }

    private Runnable Ficar() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    //======================FUNCOES PARA ANUNCIOS==============

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (CustomAdapter_Salas_Home.adView_1_Home != null) {
                CustomAdapter_Salas_Home.adView_1_Home.resume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (CustomAdapter_Salas_Home.adView_1_Home != null) {
                CustomAdapter_Salas_Home.adView_1_Home.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (CustomAdapter_Salas_Home.adView_1_Home != null) {
                CustomAdapter_Salas_Home.adView_1_Home.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        instance = null;
        if (datasource != null) {
            datasource.close();
        }
        super.onDestroy();
    }
}
