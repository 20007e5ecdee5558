/*
 * Carries a record of another user (id, nick, date, photo link, sex, interest, birth date and
 * extra status fields) as immutable strings read through getters. Five constructors each fill a
 * different subset of the fields, and every field a constructor skips stays null, with type left
 * at 0. A reader must therefore know which constructor built an instance before relying on a
 * getter. One constructor instead holds only three separate blocked-id values for chat, voice and
 * video.
 */
package classes.diversas.model;

public class Bloqueados {

    private String id;
    /**
     * Only the three-argument constructor sets these three fields, and that constructor sets
     * nothing else.
     */
    private String id_bloqueado_chat;
    private String id_bloqueado_voz;
    private String id_bloqueado_video;
    private String nick;
    private String data;
    private String link;
    private String sexo;
    private String interesse;
    private String data_nas;
    private String reser;
    private String status_perfil;
    private String status_men;
    private String tipo_like;
    private String tipo;
    private String cont_comentario;
    private String fcm;
    /**
     * type is the only primitive. It defaults to 0 when the three-argument constructor is used, so
     * code that tells rows apart by type will see 0 for those objects.
     */
    private int type;

    /**
     * This constructor leaves reser, status_perfil, status_men, tipo, tipo_like, cont_comentario
     * and the three blocked ids null.
     */
    public Bloqueados(String id, String nick, String data, String link, String sexo, String interesse, String data_nas, String fcm, int type){
        this.id = id;
        this.nick = nick;
        this.data = data;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.fcm = fcm;
        this.type = type;
    }

    /**
     * Every other field, including id and nick, stays null here, and type is 0.
     */
    public Bloqueados(String id_bloq_chat, String id_bloq_voz, String id_bloq_video ){
        this.id_bloqueado_chat = id_bloq_chat;
        this.id_bloqueado_voz = id_bloq_voz;
        this.id_bloqueado_video = id_bloq_video;
    }

    /**
     * This constructor stores reser in both reser and status_perfil, so getReser and
     * getStatus_Perfil return the same value. status_men, tipo, tipo_like and cont_comentario stay
     * null.
     */
    public Bloqueados(String id, String nick, String data, String link, String sexo, String interesse, String data_nas, String reser, String fcm, int type){
        this.id = id;
        this.nick = nick;
        this.data = data;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.reser = reser;
        this.status_perfil = reser;
        this.fcm = fcm;
        this.type = type;
    }

    /**
     * This is the only constructor that sets tipo, tipo_like and cont_comentario. Its arguments
     * are tipo then tipo_like, the reverse of the field order, and callers must pass them in this
     * order.
     */
    public Bloqueados(String id, String nick, String data, String link, String sexo,
                      String interesse, String data_nas, String tipo, String tipo_like,
                      String status_men, String status_perfil, String reser,
                      String cont_comentario, String fcm, int type){
        this.id = id;
        this.nick = nick;
        this.data = data;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.tipo_like = tipo_like;
        this.tipo = tipo;
        this.status_men = status_men;
        this.status_perfil = status_perfil;
        this.reser = reser;
        this.cont_comentario = cont_comentario;
        this.fcm = fcm;
        this.type = type;
    }

    /**
     * This constructor sets status_men, status_perfil and reser separately but leaves tipo,
     * tipo_like and cont_comentario null.
     */
    public Bloqueados(String id, String nick, String data, String link, String sexo,
                      String interesse, String data_nas, String status_men,
                      String status_perfil, String reser, String fcm, int type){
        this.id = id;
        this.nick = nick;
        this.data = data;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.status_perfil = status_perfil;
        this.reser = reser;
        this.fcm = fcm;
        this.status_men = status_men;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getId_Bloqueado_Chat() {
        return id_bloqueado_chat;
    }

    public String getId_Bloqueado_Voz() {
        return id_bloqueado_voz;
    }

    public String getId_Bloqueado_Video() {
        return id_bloqueado_video;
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

    public String getCont_comentario() {
        return cont_comentario;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFcm() {
        return fcm;
    }

    public String getTipo_like() {
        return tipo_like;
    }

    public int getType() {
        return type;
    }

}
