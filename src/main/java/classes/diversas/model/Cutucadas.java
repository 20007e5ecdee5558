/*
 * Holds one entry of a list of other users, with profile fields, status fields and an int type, as
 * immutable values. The single constructor sets every field, so none of the getters returns a
 * field the constructor skipped.
 */
package classes.diversas.model;

public class Cutucadas {

    private String id;
    private String nick;
    private String data;
    private String link;
    private String sexo;
    private String interesse;
    private String data_nas;
    private String status_men;
    private String status_perfil;
    private String reser;
    private String fcm;
    /**
     * type is the only non-String field. Every other value, dates included, is stored as text
     * exactly as it is passed in.
     */
    private int type;

    /**
     * The arguments follow the same order as the twelve-argument Bloqueados constructor
     * (status_men, status_perfil, reser, fcm, type), so a call site can build either class from
     * the same list of arguments.
     */
    public Cutucadas(String id, String nick, String data, String link, String sexo,
                      String interesse, String data_nas, String status_men,
                      String status_perfil, String reser, String fcm, int type){
        this.id = id;
        this.nick = nick;
        this.data = data;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.status_men = status_men;
        this.status_perfil = status_perfil;
        this.reser = reser;
        this.fcm = fcm;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getData() {
        return data;
    }

    public String getLink() {
        return link;
    }

    public String getSexo() {
        return sexo;
    }

    public String getReser() {
        return reser;
    }

    public String getData_nas() {
        return data_nas;
    }

    public String getInteresse() {
        return interesse;
    }

    public String getStatus_Men() {
        return status_men;
    }

    public String getStatus_Perfil() {
        return status_perfil;
    }

    public String getFcm() {
        return fcm;
    }

    public int getType() {
        return type;
    }

}
