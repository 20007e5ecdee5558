/*
 * Shared compile-time constants: preference and extra keys, permission groups, ad identifiers and
 * string tags. Each String field is a constant variable initialised from a literal, so javac
 * copies its value into every class that reads it; changing one means rebuilding those readers
 * too. The permission arrays are the only non-constant fields, since final fixes just the array
 * reference.
 */
package classes.diversas.util;

import android.Manifest;

public class Config {

    //	KEYS
    public static final String ENVIRONMENT = "ENVIRONMENT";
    /**
     * These two keys hold values equal to their own names.
     */
    public static final String APP_KEY = "APP_KEY";
    public static final String APP_SECRET = "APP_SECRET";
    /**
     * The ad application id and the three unit ids after it are plain string literals with no
     * lookup or build-time substitution.
     */
    public static final String APPLICATION_ID = "YOUR_ADMOB_APP_ID";
    public static final String banner_chat = "YOUR_BANNER_AD_UNIT_ID";
    public static final String smart_chat = "YOUR_SMART_AD_UNIT_ID";
    public static final String intersticial_chat = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Value equals the field name.
     */
    public static final String fcm = "fcm";
    /**
     * A bare host-style string with no scheme, unlike perfil_sem_foto, which holds a full URL with
     * scheme and path.
     */
    public static final String dinamic_link = "link.example";

    //	STRING PERMISSIONS
    public static final String[] PERMISSIONS_GERAL = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * A one-element subset of PERMISSIONS_GERAL holding only external storage write; that
     * permission sits in four of the five arrays, all but the GPS one.
     */
    public static final String[] PERMISSIONS_PASTAS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Holds only fine location, the same entry as in PERMISSIONS_GERAL.
     */
    public static final String[] PERMISSIONS_GPS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Storage first, then camera; both also appear in PERMISSIONS_GERAL.
     */
    public static final String[] PERMISSIONS_CARREGA = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Audio recording first, then storage write.
     */
    public static final String[] PERMISSIONS_AUDIO = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //	NOTIFICATION
    public static final int NOTIFICATION_ID = 100;

    /**
     * A fixed absolute image address; nothing here derives it from another setting.
     */
    public static final String perfil_sem_foto = "http://app.example/app/imagens_perfil/perfil.jpg";
    /**
     * adm plus "sim" gives exactly adm_sim, so a test with startsWith(adm) also matches adm_sim.
     */
    public static final String adm = "adm_";
    public static final String adm_sim = "adm_sim";
    /**
     * Stored as a String, so comparing it with other strings needs equals, not ==.
     */
    public static final String adm_oculto = "485057";
    public static final String cont_adm = "cont_adm";
    /**
     * These eight keys all end in "_destino_chat", and each value equals its field name.
     */
    public static final String reservado_destino_chat = "reservado_destino_chat";
    public static final String id_destino_chat = "id_destino_chat";
    public static final String nick_destino_chat = "nick_destino_chat";
    public static final String status_destino_chat = "status_destino_chat";
    public static final String status_perfil_destino_chat = "status_perfil_destino_chat";
    public static final String link_destino_chat = "link_destino_chat";
    public static final String sexo_destino_chat = "sexo_destino_chat";
    public static final String fcm_destino_chat = "fcm_destino_chat";

    /**
     * Same eight base names as the chat group, with a "_dialog" suffix, so no key in this group
     * equals one in the chat group.
     */
    public static final String reservado_destino_dialog = "reservado_destino_dialog";
    public static final String id_destino_dialog = "id_destino_dialog";
    public static final String nick_destino_dialog = "nick_destino_dialog";
    public static final String status_destino_dialog = "status_destino_dialog";
    public static final String status_perfil_destino_dialog = "status_perfil_destino_dialog";
    public static final String link_destino_dialog = "link_destino_dialog";
    public static final String sexo_destino_dialog = "sexo_destino_dialog";
    public static final String fcm_destino_dialog = "fcm_destino_dialog";

    /**
     * Most keys from here on equal their field names; teste_login, arquivo_ok, arquivo_enviar,
     * arquivo_cancelar, SALA, cont_reservado and the replace and VIDEO/VOZ entries do not.
     */
    public static final String uri_string = "uri_string";
    public static final String nick = "nick";
    public static final String senha = "senha";
    /**
     * Holds "teste", not the field name.
     */
    public static final String teste_login = "teste";
    public static final String id_destino = "id_destino";
    public static final String retorno_cadastro = "retorno_cadastro";
    public static final String id_cadastro = "id_cadastro";
    public static final String uf = "uf";
    public static final String data = "data";
    public static final String estado = "estado";
    public static final String informe_numero = "informe_numero";
    /**
     * These three short values are distinct from each other and from every other constant in this
     * class.
     */
    public static final String arquivo_ok = "ok";
    public static final String arquivo_enviar = "enviar";
    public static final String arquivo_cancelar = "cancelar";
    /**
     * Upper-case field, lower-case value "sala".
     */
    public static final String SALA = "sala";
    public static final String reservadas = "reservadas";
    /**
     * CHAT and chat hold the same literal; constant strings are interned, so the two are one
     * object and compare equal with == as well as equals.
     */
    public static final String CHAT = "chat";
    public static final String chat = "chat";
    public static final String pacote_novo = "pacote_novo";
    public static final String home = "home";
    public static final String postagem = "postagem";
    public static final String nome_sala = "nome_sala";
    public static final String likes = "likes";
    public static final String top = "top";
    public static final String papel_parede_sala = "papel_parede_sala";
    public static final String papel_parede_reservado = "papel_parede_reservado";
    /**
     * Ten keys whose value is "color_" plus a digit from 0 to 9; for example "color_" + 3 equals
     * color_3.
     */
    public static final String color_0 = "color_0";
    public static final String color_1 = "color_1";
    public static final String color_2 = "color_2";
    public static final String color_3 = "color_3";
    public static final String color_4 = "color_4";
    public static final String color_5 = "color_5";
    public static final String color_6 = "color_6";
    public static final String color_7 = "color_7";
    public static final String color_8 = "color_8";
    public static final String color_9 = "color_9";
    /**
     * Value equals the field name.
     */
    public static final String verifica_cor = "verifica_cor";
    public static final String tipo_adm = "tipo_adm";
    public static final String data_sexo = "data_sexo";
    public static final String data_troca_fone = "data_troca_fone";
    public static final String data_foto = "data_foto";
    public static final String link = "link";
    public static final String comentario = "comentario";
    public static final String teste_like = "teste_like";
    public static final String teste_deslike = "teste_deslike";
    public static final String id_criador = "id_criador";
    /**
     * Holds "pos_", a prefix shape like adm, not the field name.
     */
    public static final String cont_reservado = "pos_";
    public static final String teste_brasil = "teste_brasil";
    public static final String teste_online = "teste_online";
    public static final String online = "online";
    public static final String data_denuncia = "data_denuncia";
    public static final String data_denuncia_arquivo = "data_denuncia_arquivo";
    public static final String data_denuncia_ini = "data_denuncia_ini";
    public static final String data_denuncia_ini_arquivo = "data_denuncia_ini_arquivo";
    public static final String cont_denuncia = "cont_denuncia";
    public static final String cont_denuncia_arquivo = "cont_denuncia_arquivo";
    /**
     * barra is a single slash and espaco a single space.
     */
    public static final String barra = "/";
    public static final String espaco = " ";
    /**
     * Neither replace token contains a slash or a space, so text in which every barra or espaco is
     * swapped for these holds neither character.
     */
    public static final String replace_barra = "1_z_0";
    public static final String replace_espaco = "0_w_1";
    /**
     * Value is "_p_1x_", unrelated in spelling to the field name.
     */
    public static final String pos_perfil_link_video = "_p_1x_";
    /**
     * Upper-case fields with lower-case values "video" and "voz".
     */
    public static final String VIDEO = "video";
    public static final String VOZ = "voz";

    /**
     * Two distinct tags differing only in their final digit.
     */
    public static final String TAG_Sair_1 = "Sair_1";
    public static final String TAG_Sair_2 = "Sair_2";

    /**
     * Distinct from TAG_Volley_Online, which holds "Volley_online".
     */
    public static final String TAG_Online_1 = "V_online_1";
    public static final String TAG_Online_2 = "V_online_2";

    /**
     * All thirty-five values in this group differ from one another under case-sensitive
     * comparison, and none equals any other constant in this class.
     */
    public static final String TAG_Volley_Web = "Volley_Web";
    public static final String TAG_Volley_Descricao = "Volley_Descricao";
    public static final String TAG_Volley_Incoming = "Volley_Incoming";
    public static final String TAG_Volley_Lista_Videos = "Volley_l_video";
    public static final String TAG_Volley_Lista_Imagens = "Volley_l_imagem";
    public static final String TAG_Volley_Postagem = "Volley_Postagem";
    public static final String TAG_Volley_Novas = "Volley_novas";
    public static final String TAG_Volley_Cria_Sala = "Volley_criar_sala";
    public static final String TAG_Volley_Favoritas = "Volley_favoritas";
    public static final String TAG_Volley_Conversas = "Volley_coversas";
    public static final String TAG_Volley_Home = "Volley_home";
    public static final String TAG_Volley_Denuncias = "Volley_denuncias";
    public static final String TAG_Volley_Top = "Volley_Top";
    public static final String TAG_Volley_Likes = "Volley_Likes";
    public static final String TAG_Volley_Parceiros = "Volley_Parceiros";
    public static final String TAG_Volley_Codigo = "Volley_codigo";
    public static final String TAG_Volley_Cadastro = "Volley_cadastro";
    public static final String TAG_Volley_Confirma = "Volley_Confirma";
    public static final String TAG_Volley_Configuracoes = "Volley_Configuracoes";
    public static final String TAG_Volley_Chat = "Volley_chat";
    public static final String TAG_Volley_Chat_Responder = "Volley_Chat_Responder";
    public static final String TAG_Volley_Chat_Reservado = "Volley_Chat_Reservado";
    public static final String TAG_Volley_Sair_Reservado = "Volley_Sair_Reservado";
    public static final String TAG_Volley_Perfil = "Volley_perfil";
    public static final String TAG_Volley_Dialog = "Volley_dialog";
    /**
     * Starts with a lower-case letter, so it differs from a capitalised spelling under equals.
     */
    public static final String TAG_Volley_Contatos = "volley_contatos";
    public static final String TAG_Volley_Bloq = "Volley_Buscar";
    public static final String TAG_Volley_Login = "Volley_Login";
    public static final String TAG_Volley_Chamada = "Volley_Chamada";
    public static final String TAG_Volley_Cutucar = "Volley_cutucar";
    public static final String TAG_Volley_Online = "Volley_online";
    public static final String TAG_Volley_Solicitacoes_env = "Volley_Solicitacoes_env";
    public static final String TAG_Volley_Solicitacoes_rec = "Volley_Solicitacoes_rec";
    public static final String TAG_Volley_Moderadores = "Volley_Moderadores";
    /**
     * The only tag in this group whose value lacks the "Volley" prefix.
     */
    public static final String TAG_Volley_Verifica_Contato = "Verifica_Contato";
}
