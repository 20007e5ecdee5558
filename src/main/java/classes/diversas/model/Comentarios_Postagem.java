/*
 * Holds one comment on a post together with its reply, the author's profile data, the post image
 * link and a pair of ids, local and destino. Apart from the post-specific fields it has the same
 * shape as Comentarios_Perfil. The constructor fills all nineteen fields; only the reply text can
 * be changed afterwards, through setRespostas.
 */
package classes.diversas.model;

public class Comentarios_Postagem {

    private String id;
    private String id_cadastro;
    private String id_bloqueado;
    private String nick;
    private String link;
    /**
     * link_postagem is the post's image link and is kept separate from link, the author's photo
     * link.
     */
    private String link_postagem;
    private String data_nas;
    private String sexo;
    private String interesse;
    private String data_comentario;
    private String status_perfil;
    private String data_resposta;
    private String comentarios;
    private String respostas;
    private String reser;
    private String status_men;
    private String fcm;
    /**
     * id_local and id_destino are set only by the constructor and read through getId_Local and
     * getId_Destino.
     */
    private String id_local;
    private String id_destino;

    /**
     * All nineteen arguments are Strings, so the compiler cannot catch an argument in the wrong
     * position. The order runs: the comment and reply texts, then their dates, then reser,
     * status_men, id_bloqueado, link_postagem, id_local, id_destino and finally fcm.
     */
    public Comentarios_Postagem(String id, String id_cadastro, String nick,
                                String link, String data_nas, String sexo, String interesse,
                                String status_perfil, String comentarios, String respostas,
                                String data_comentario,
                                String data_resposta, String reser, String status_men,
                                String id_bloqueado, String link_postagem, String id_local, String id_destino, String fcm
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
        this.link_postagem = link_postagem;
        this.id_local = id_local;
        this.id_destino = id_destino;
        this.fcm = fcm;
    }

    public String getId() {
        return id;
    }

    public String getId_Cadastro() {
        return id_cadastro;
    }

    public String getId_Local() {
        return id_local;
    }

    public String getId_Destino() {
        return id_destino;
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

    public String getLink_Postagem() {
        return link_postagem;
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

    public String getFcm() {
        return fcm;
    }

    public String getComentarios() {
        return comentarios;
    }

    public String getRespostas() {
        return respostas;
    }

    /**
     * This is the only mutator. It replaces the reply text but leaves data_resposta unchanged.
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

    public String getReser() {
        return reser;
    }
}
