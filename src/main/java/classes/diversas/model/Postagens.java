/*
 * Holds one post together with its author's profile data, like and dislike figures, comment data
 * and an int type. Everything comes from a single 23-parameter constructor. Likes, dislikes, like
 * type, comment count and comments can later be replaced through setters so the entry can be
 * updated in place, while the author fields and date stay fixed. Counts are kept as Strings; only
 * type is numeric.
 */
package classes.diversas.model;

public class Postagens
{

    private String id;
    private int type;
    private String id_cadastro;
    private String nick;
    private String link_perfil;
    private String data_nas;
    private String sexo;
    private String interesse;
    private String status_perfil;
    private String status_men;
    private String link_postagem;
    private String tipo_postagem;
    /**
     * Like and dislike counts and cont_comentarios are Strings. Incrementing one means parsing it,
     * changing it, and storing the text back through the matching setter.
     */
    private String likes_postagem;
    private String tipo_like_postagem;
    private String dislikes_postagem;
    private String data_like_postagem;
    private String cont_comentarios;
    private String comentarios;
    private String respostas;
    private String data_postagem;
    private String descricao;
    private String reservado;
    private String fcm;

    /**
     * descricao sits between likes_postagem and dislikes_postagem in this parameter list but near
     * the end of the fields. All of these are Strings, so a misplaced argument still compiles and
     * is only noticed at display time.
     */
    public Postagens(String id, String id_cadastro, String nick, String link_perfil, String data_nas, String sexo,
                     String interesse, String status_men, String status_perfil, String link_postagem, String tipo_postagem,
                     String likes_postagem, String descricao, String dislikes_postagem, String tipo_like_postagem,
                     String data_like_postagem, String cont_comentarios, String comentarios, String respostas,
                     String data_postagem, String reservado, String fcm, int type)
    {
        this.id = id;
        this.id_cadastro = id_cadastro;
        this.nick = nick;
        this.link_perfil = link_perfil;
        this.data_nas = data_nas;
        this.sexo = sexo;
        this.interesse = interesse;
        this.status_men = status_men;
        this.status_perfil = status_perfil;
        this.link_postagem = link_postagem;
        this.tipo_postagem = tipo_postagem;
        this.likes_postagem = likes_postagem;
        this.tipo_like_postagem = tipo_like_postagem;
        this.dislikes_postagem = dislikes_postagem;
        this.data_like_postagem = data_like_postagem;
        this.cont_comentarios = cont_comentarios;
        this.comentarios = comentarios;
        this.respostas = respostas;
        this.data_postagem = data_postagem;
        this.descricao = descricao;
        this.reservado = reservado;
        this.fcm = fcm;
        this.type = type;
    }

    public String getId() {return id;}

    public String getId_Cadastro() {return id_cadastro;}

    public String getNick() {return nick;}

    public String getLink_Perfil() {return link_perfil;}

    public String getData_nas() {return data_nas;}

    public String getSexo() {return sexo;}

    public String getInteresse() {return interesse;}

    public String getStatus_Perfil() {return status_perfil;}

    public String getStatus_Men() {return status_men;}

    public String getLink_Postagem() {return link_postagem;}

    public String getTipo_Postagem() {return tipo_postagem;}

    public String getLikes_Postagem() {return likes_postagem;}

    /**
     * Stores the text as given; nothing checks that it parses as a number or stays consistent with
     * dislikes_postagem.
     */
    public void setLikes_Postagem(String likes_postagem) {this.likes_postagem = likes_postagem;}

    public String getTipo_Like_Postagem() {return tipo_like_postagem;}

    /**
     * Changing the like type here leaves likes_postagem and dislikes_postagem as they were; keeping
     * them in step is up to the caller.
     */
    public void setTipo_Like_Postagem(String tipo_like_postagem) {this.tipo_like_postagem = tipo_like_postagem;}

    public String getDislikes_Postagem() {return dislikes_postagem;}

    public void setDislikes_Postagem(String dislikes_postagem) {this.dislikes_postagem = dislikes_postagem;}

    public String getData_Like_Postagem() {return data_like_postagem;}

    public String getCont_Comentarios() {return cont_comentarios;}

    /**
     * Changing the count leaves comentarios as it was; the caller keeps the two consistent.
     */
    public void setCont_Comentarios(String cont_comentarios) {this.cont_comentarios = cont_comentarios;}

    public String getComentarios() {return comentarios;}

    /**
     * Replaces the comments value without touching cont_comentarios.
     */
    public void setComentarios(String comentarios) {this.comentarios = comentarios;}

    public String getRespostas() {return respostas;}

    public String getData_Postagem() {return data_postagem;}

    public String getDescricao() {return descricao;}

    public String getFcm() {return fcm;}

    public String getReservado() {return reservado;}

    public int getType() {return type;}

}
