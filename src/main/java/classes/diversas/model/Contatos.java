/*
 * Holds one contact entry: profile data, separate chat, voice and video block values, and either
 * the last-online date or a request date, depending on which of the two constructors built it. The
 * three block values and the online value can be changed after construction, so one object can
 * show the current state of a contact without being rebuilt. Fields that a constructor skips stay
 * null, and type stays 0.
 */
package classes.diversas.model;

public class Contatos {

    private String nick;
    /**
     * data_online is set only by the first constructor, and data_solicitacao only by the second,
     * so on any instance one of the two getters returns null.
     */
    private String data_online;
    private String data_solicitacao;
    private String link;
    private String sexo;
    private String interesse;
    private String data_nas;
    private String status;
    private String status_perfil;
    private String id_contato;
    /**
     * These three block values have setters, so they are the fields most likely to change while an
     * instance is in use.
     */
    private String bloqueado_chat;
    private String bloqueado_voz;
    private String bloqueado_video;
    private String online;
    private String reservado;
    private String fcm;
    private int type;

    /**
     * The argument order is id_contato, link, nick and status, unlike the field order. The block
     * values come in chat, voice, video order. With sixteen arguments, fifteen of them Strings, a
     * misplaced argument still compiles.
     */
    public Contatos(String id_contato, String link, String nick, String status, String data_online,
                    String online, String bloqueado_chat, String bloqueado_voz, String bloqueado_video,
                    String sexo, String interesse, String data_nas, String status_perfil, String reservado, String fcm, int type){
        this.nick = nick;
        this.data_online = data_online;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.id_contato = id_contato;
        this.status = status;
        this.online = online;
        this.bloqueado_chat = bloqueado_chat;
        this.bloqueado_voz = bloqueado_voz;
        this.bloqueado_video = bloqueado_video;
        this.reservado = reservado;
        this.status_perfil = status_perfil;
        this.fcm = fcm;
        this.type = type;
    }

    /**
     * This constructor leaves data_online, online, the three block values and reservado null, and
     * type stays 0.
     */
    public Contatos(String id_contato, String link, String nick, String status,
                    String data_solicitacao , String sexo, String interesse, String data_nas, String status_perfil, String fcm){
        this.nick = nick;
        this.data_solicitacao = data_solicitacao;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.id_contato = id_contato;
        this.status = status;
        this.status_perfil = status_perfil;
        this.fcm = fcm;
    }

    public String getId_Contato() { return id_contato; }

    public String getBloqueado_Chat() { return bloqueado_chat; }
    public void setBloqueado_Chat(String bloqueado_chat) { this.bloqueado_chat = bloqueado_chat;}

    public String getBloqueado_Voz() { return bloqueado_voz; }
    public void setBloqueado_Voz(String bloqueado_voz) { this.bloqueado_voz = bloqueado_voz; }

    public String getBloqueado_Video() { return bloqueado_video; }
    public void setBloqueado_Video(String bloqueado_video) { this.bloqueado_video = bloqueado_video; }

    /**
     * setOffLine writes whatever string it is given into online, and getOnline returns that
     * string.
     */
    public void setOffLine(String online){
        this.online = online;
    }

    public String getNick() { return nick; }

    public String getData_Online() {
        return data_online;
    }

    public String getData_Solicitacao() {
        return data_solicitacao;
    }

    public String getLink() { return link; }

    public String getSexo() { return sexo; }

    public String getData_nas() { return data_nas; }

    public String getInteresse() { return interesse; }

    public String getStatus() {
        return status;
    }

    public String getStatus_Perfil() {
        return status_perfil;
    }

    public String getOnline() { return online; }

    public String getFcm() { return fcm; }

    public String getReservado() { return reservado; }

    public int getType() { return type; }

}
