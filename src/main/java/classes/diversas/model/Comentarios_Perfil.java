/*
 * Holds one comment left on a profile, with its reply, the author's profile data, the block marker
 * and the fcm value. The constructor fills every field. Only the reply text can be changed
 * afterwards, through setRespostas, so a reply can be shown on the same object without building a
 * new one.
 */
package classes.diversas.model;

public class Comentarios_Perfil {

    private String id;
    private String id_cadastro;
    private String id_bloqueado;
    private String nick;
    private String link;
    private String data_nas;
    private String sexo;
    private String interesse;
    private String data_comentario;
    private String status_perfil;
    private String data_resposta;
    /**
     * comentarios holds the comment text and respostas the reply. Both are plain strings, and no
     * field gives them a count or a structure.
     */
    private String comentarios;
    private String respostas;
    private String reser;
    private String status_men;
    private String fcm;

    /**
     * The argument order differs from the field order: the comment and reply come before their
     * dates, and id_bloqueado and fcm come last. Because every argument is a String, a misplaced
     * argument compiles without error and lands in the wrong field.
     */
    public Comentarios_Perfil(String id, String id_cadastro, String nick,
                              String link, String data_nas, String sexo, String interesse,
                              String status_perfil, String comentarios, String respostas,
                              String data_comentario,
                              String data_resposta, String reser, String status_men,
                              String id_bloqueado, String fcm
    ){
        this.id = id;
        this.id_cadastro = id_cadastro;
        this.nick = nick;
        this.link = link;
        this.data_nas = data_nas;
        this.sexo = sexo;
        this.interesse = interesse;
        this.data_comentario = data_comentario;
        this.status_perfil = status_perfil;
        this.data_resposta = data_resposta;
        this.comentarios = comentarios;
        this.respostas = respostas;
        this.reser = reser;
        this.status_men = status_men;
        this.id_bloqueado = id_bloqueado;
        this.fcm = fcm;
    }

    public String getId() {
        return id;
    }

    public String getId_Cadastro() {
        return id_cadastro;
    }

    public String getId_Bloqueado() {
        return id_bloqueado;
    }

    public String getNick() {
        return nick;
    }

    public String getLink() {
        return link;
    }

    public String getSexo() {
        return sexo;
    }

    public String getData_nas() {
        return data_nas;
    }

    public String getData_comentario() {
        return data_comentario;
    }

    public String getInteresse() {
        return interesse;
    }

    public String getData_resposta() {
        return data_resposta;
    }

    public String getComentarios() {
        return comentarios;
    }

    public String getRespostas() {
        return respostas;
    }

    /**
     * setRespostas is the only mutator. It replaces the reply text, and data_resposta is left as
     * it was, so the stored reply date can fall out of step with the new text.
     */
    public void setRespostas(String resposta) {
        this.respostas = resposta;
    }

    public String getStatus_Perfil() {
        return status_perfil;
    }

    public String getStatus_Men() {
        return status_men;
    }

    public String getFcm() {
        return fcm;
    }

    public String getReser() {
        return reser;
    }
}
