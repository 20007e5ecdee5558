/*
 * Holds one image entry. A short constructor takes only id, owner id, link, date and type; a
 * longer one adds the owner's nick, profile link, profile status, reser and fcm. With the short
 * form those extra getters return null. type is public and can be changed directly.
 */
package classes.diversas.model;

public class Lista_Imagens
{

    private String id;
    private String id_cadastro;
    private String link;
    private String link_perfil;
    private String status_perfil;
    private String nick;
    private String data;
    public int type;
    private String reser;
    private String fcm;

    /**
     * Leaves nick, link_perfil, status_perfil, reser and fcm null.
     */
    public Lista_Imagens(String id, String id_cadastro, String link, String data, int type)
    {
        this.id = id;
        this.id_cadastro = id_cadastro;
        this.link = link;
        this.data = data;
        this.type = type;
    }

    /**
     * Note that link comes after status_perfil here, not third as in the short form, so code
     * switching between the two constructors must reorder its arguments.
     */
    public Lista_Imagens(String id, String id_cadastro, String nick, String link_perfil, String status_perfil, String link,
                         String data, String reser, String fcm, int type)
    {
        this.id = id;
        this.id_cadastro = id_cadastro;
        this.link = link;
        this.nick = nick;
        this.link_perfil = link_perfil;
        this.status_perfil = status_perfil;
        this.data = data;
        this.reser = reser;
        this.type = type;
        this.fcm = fcm;
    }

    public String getId() {return id;}

    public String getId_Cadastro() {return  id_cadastro;}

    public String getLink() {return link;}

    public String getLink_Perfil() {return link_perfil;}

    public String getStatus_Perfil() {return status_perfil;}

    public String getNick() {return nick;}

    public String getData() {return  data;}

    public String getReser() {return reser;}

    public String getFcm() {return fcm;}

    public int getType() {return type;}

}
