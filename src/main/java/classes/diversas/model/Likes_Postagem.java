/*
 * Holds sixteen values for one like entry on a post, all passed positionally to the single
 * constructor and read back through getters. There are no setters, so updating an entry means
 * building a new object. Counts such as cont_comentario are kept as Strings; only type is an int.
 */
package classes.diversas.model;

public class Likes_Postagem
{

    private String id;
    private String nick;
    private String data;
    private String link;
    private String sexo;
    private String interesse;
    private String data_nas;
    private String tipo_like;
    private String status_men;
    private String status_perfil;
    private String reser;
    private String cont_comentario;
    private String id_postagem;
    private String link_postagem;
    private String fcm;
    /**
     * The only non-String field; getType returns it unchanged.
     */
    private int type;

    /**
     * Fifteen of the parameters are Strings in a fixed order, and swapping two of them (for
     * example id_postagem and link_postagem) still compiles, so callers must match this order
     * exactly. Unlike the other String fields, tipo_like has no default and stays whatever was
     * passed, null included.
     */
    public Likes_Postagem(String id, String nick, String data, String link, String sexo, String interesse, String data_nas,
                          String tipo_like, String status_men, String status_perfil, String reser, String cont_comentario,
                          String id_postagem, String link_postagem, String fcm, int type)
    {
        this.id = id;
        this.nick = nick;
        this.data = data;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.tipo_like = tipo_like;
        this.status_men = status_men;
        this.status_perfil = status_perfil;
        this.reser = reser;
        this.cont_comentario = cont_comentario;
        this.id_postagem = id_postagem;
        this.link_postagem = link_postagem;
        this.fcm = fcm;
        this.type = type;
    }

    public String getId() {return id;}

    public String getId_Postagem() {return id_postagem;}

    public String getNick() {return nick;}

    public String getData() {return data;}

    public String getLink() {return link;}

    public String getSexo() {return sexo;}

    public String getReser() {return reser;}

    public String getData_nas() {return data_nas;}

    public String getFcm() {return fcm;}

    public String getInteresse() {return interesse;}

    public String getStatus_Men() {return status_men;}

    public String getStatus_Perfil() {return status_perfil;}

    public String getCont_comentario() {return cont_comentario;}

    public String getLink_Postagem() {return link_postagem;}

    public String getTipo_like() {return tipo_like;}

    public int getType() {return type;}


}
