/*
 * Holds one report made inside a room, with the id, nick, photo link and fcm value of both sides,
 * one marked local and one marked destino. The constructor fills every field once and no setter
 * exists. The getters use two naming styles: getIdLocal and getLinkDestino, but getFcm_Local and
 * getFcm_Destino.
 */
package classes.diversas.model;

public class Denuncias_Na_Sala {

    /**
     * id identifies the report itself; id_local and id_destino are the two parties, and each has
     * matching nick, link and fcm fields.
     */
    private String id;
    private String id_local;
    private String id_destino;
    private String nick_local;
    private String nick_destino;
    private String link_local;
    private String link_destino;
    private String denuncia;
    private String data;
    private String fcm_local;
    private String fcm_destino;

    /**
     * The arguments come in local/destino pairs (ids, nicks, links), then the report text and its
     * date, then the fcm pair. All eleven are Strings, so swapping the two values of a pair
     * compiles and silently exchanges the two sides.
     */
    public Denuncias_Na_Sala(String id, String id_local, String id_destino,
                             String nick_local, String nick_destino,
                             String link_local, String link_destino,
                              String  denuncia, String data,
                             String fcm_local, String fcm_destino){
        this.id = id;
        this.id_local = id_local;
        this.id_destino = id_destino;
        this.nick_local = nick_local;
        this.nick_destino = nick_destino;
        this.data = data;
        this.link_local = link_local;
        this.link_destino = link_destino;
        this.denuncia = denuncia;
        this.fcm_local = fcm_local;
        this.fcm_destino = fcm_destino;


    }

    public String getId() { return id; }

    public String getIdLocal() { return id_local; }

    public String getIdDestino() { return id_destino; }

    public String getNickLocal() { return nick_local; }

    public String getNickDestino() { return nick_destino; }

    public String getData() { return data; }

    public String getFcm_Destino() { return fcm_destino; }

    public String getFcm_Local() { return fcm_local; }

    public String getLinkLocal() { return link_local; }

    public String getLinkDestino() { return link_destino; }

    public String getDenuncia() { return denuncia; }

}
