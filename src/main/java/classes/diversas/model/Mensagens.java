/*
 * Holds one chat message or message-list row, filled by one of four constructors that each set a
 * different subset of fields. The full constructor sets everything except the block flags, origem,
 * contador and id_destino. The blocking constructor sets those but not the link-preview data. The
 * preview constructor carries only the message body and preview fields, and the two-argument form
 * sets just id and Type. A String field a constructor leaves out is null, except url, imageurl,
 * title, description and mediatype, which start as empty strings. Block flags, message text, tipo,
 * origem and preview data can be changed afterwards through setters.
 */
package classes.diversas.model;

public class Mensagens
{
    /**
     * Read through getType; the capital letter is part of the name, so references must spell it
     * Type.
     */
    private int Type;
    private String id;
    private String link_arquivo;
    private String nick;
    private String mensagem;
    private String data;
    private String id_local;
    private String destino;
    private String origem;
    private String data_nas;
    private String tipo;
    private String link;
    private String sexo;
    private String reservado;
    private String interesse;
    private String status;
    private String status_perfil;
    private String contador;
    private String para;
    private String reser;
    private String id_destino;
    private String fcm_destino;
    private String bloq_chat;
    private String bloq_voz;
    private String bloq_video;
    private String preview_link;
    /**
     * These five preview fields start as empty strings, so objects from the blocking or
     * two-argument constructor return "" rather than null. The full and preview constructors
     * overwrite them with whatever is passed, null included.
     */
    private String url = "";
    private String imageurl = "";
    private String title = "";
    private String description = "";
    private String mediatype = "";

    //COMPLETO MENOS BLOQUEIO
    public Mensagens(String id, String nick, String mensagem, String data, String id_local, String link, String sexo,
                     String interesse, String tipo, String destino, String link_arquivo, String data_nas, String reservado,
                     String para, String status, String status_perfil, String reser, int type, String fcm_destino,
                     String preview_link, String url, String imageurl, String title, String description, String mediatype) {
        this.id = id;
        this.nick = nick;
        this.mensagem = mensagem;
        this.data = data;
        this.id_local = id_local;
        this.link = link;
        this.link_arquivo = link_arquivo;
        this.sexo = sexo;
        this.tipo = tipo;
        this.destino = destino;
        this.interesse = interesse;
        this.data_nas = data_nas;
        this.reservado = reservado;
        this.status = status;
        this.status_perfil = status_perfil;
        this.para = para;
        this.reser = reser;
        this.Type = type;
        this.fcm_destino = fcm_destino;
        this.preview_link = preview_link;
        this.url = url;
        this.imageurl = imageurl;
        this.title = title;
        this.description = description;
        this.mediatype = mediatype;
    }

    //COM BLOQUEIO
    public Mensagens(String id, String nick,  String data, String id_destino, String id_local, String mensagem,
                     String link, String status, String status_perfil, String data_nas, String sexo,
                     String interesse, String tipo, String origem, String contador, String reser, String bloq_chat,
                     String bloq_voz, String bloq_video, String fcm_destino, int type) {
        this.nick = nick;
        this.data = data;
        this.id_destino = id_destino;
        this.id_local = id_local;
        this.mensagem = mensagem;
        this.id = id;
        this.link = link;
        this.status = status;
        this.status_perfil = status_perfil;
        this.tipo = tipo;
        this.origem = origem;
        this.data_nas = data_nas;
        this.sexo = sexo;
        this.interesse =  interesse;
        this.reser =  reser;
        this.contador = contador;
        this.bloq_chat =  bloq_chat;
        this.bloq_voz = bloq_voz;
        this.bloq_video = bloq_video;
        this.fcm_destino = fcm_destino;
        this.Type = type;
    }

    //COM PREVIEW_LINK
    public Mensagens(String id,  String id_local, String mensagem, String data, String tipo, String link_arquivo,
                     int type, String preview_link, String url, String imageurl, String title, String description, String mediatype) {
        this.id = id;
        this.mensagem = mensagem;
        this.data = data;
        this.link_arquivo = link_arquivo;
        this.tipo = tipo;
        this.id_local = id_local;
        this.Type = type;
        this.preview_link = preview_link;
        this.url = url;
        this.imageurl = imageurl;
        this.title = title;
        this.description = description;
        this.mediatype = mediatype;
    }

    /**
     * Every other String field stays null apart from the five preview fields, which stay "".
     */
    public Mensagens(String id, int type) {
        this.Type = type;
        this.id = id;
    }

    public String getId() {return id;}

    /**
     * The block flags are set only here and by the blocking constructor; values are stored as
     * passed.
     */
    public void setBloqueado_Chat(String bloq_chat) {this.bloq_chat = bloq_chat;}

    public void setBloqueado_Voz(String bloq_voz) {this.bloq_voz = bloq_voz;}

    public void setBloqueado_Video(String bloq_video) {this.bloq_video = bloq_video;}

    public String getNick() {
        return nick;
    }

    public String getMensagem() {return mensagem;}

    public void setMensagem(String mensagem) {this.mensagem = mensagem;}

    public String getData() {return data;}

    public String getTipo() {return tipo;}

    public void setTipo(String tipo) {this.tipo = tipo;}

    public String getDestino() {return destino;}

    /**
     * Returns the same field as getIdLocal; the two getters are interchangeable.
     */
    public String getId_Local() {return id_local;}

    public String getLink() {return link;}

    public String getLink_Arquivo() {return link_arquivo;}

    public String getSexo() {return sexo;}

    public String getData_nas() {return data_nas;}

    public String getPara() {return para;}

    public String getReservado() {return  reservado;}

    public String getInteresse() {return interesse;}

    public String getStatus() { return status;}

    public String getStatus_Perfil() {return status_perfil;}

    public int getType() {return Type;}

    public String getOrigem() {return origem;}

    public void setOrigem(String origem) {this.origem = origem;}

    public String getIdDestino() {return id_destino;}

    public String getIdLocal() {return id_local;}

    public String getReser() {return reser;}

    public String getFcm_Destino() {return  fcm_destino;}

    public String getContador() {return  contador;}

    public String getPreview_Link() {return preview_link;}

    /**
     * Only replaces the stored value; url, imageurl, title, description and mediatype are set
     * separately and are not derived from it.
     */
    public void setPreview_Link(String preview_link) {this.preview_link = preview_link;}

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

}
