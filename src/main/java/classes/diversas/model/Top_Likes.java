/*
 * Carries one row of profile and reaction data as plain strings plus one int, filled entirely
 * through the constructor and read back through getters. Only the comment count, the comments text
 * and the like kind can change afterwards, through their three setters; every other value stays as
 * constructed. No field is parsed or checked, so numbers and dates keep whatever text form the
 * caller supplied, and a null argument is stored and returned as null.
 */
package classes.diversas.model;

public class Top_Likes {

    private String data_like,id,nick,link, data_nas, sexo, id_cadastro,interesse,data_cadastro,likes, status_men, status_perfil, tipo_like, dislikes,comentarios, respostas,cont_comentarios,fcm, reservado;
    /**
     * The only non-string field; it is set once in the constructor and returned by getType, with
     * no setter.
     */
    private int type;

    /**
     * Arguments are assigned by name, not by their place in the field list, so callers must follow
     * this parameter order: for example likes is the eleventh argument and data_like the
     * fourteenth. Since nineteen of the parameters are String, a swapped pair compiles without
     * error.
     */
    public Top_Likes(String id, String id_cadastro, String nick, String link, String data_nas, String sexo, String interesse, String data_cadastro, String status_men, String status_perfil, String likes, String dislikes,String tipo_like,String data_like,String cont_comentarios,String comentarios, String respostas, String fcm, String reservado, int type) {

        this.id=id;
        this.id_cadastro=id_cadastro;
        this.nick = nick;
        this.link = link;
        this.data_nas = data_nas;
        this.sexo = sexo;
        this.interesse=interesse;
        this.status_men=status_men;
        this.status_perfil=status_perfil;
        this.likes=likes;
        this.tipo_like=tipo_like;
        this.data_cadastro=data_cadastro;
        this.data_like=data_like;
        this.dislikes=dislikes;
        this.comentarios=comentarios;
        this.respostas=respostas;
        this.cont_comentarios=cont_comentarios;
        this.fcm=fcm;
        this.reservado=reservado;
        this.type = type;
    }

    public String getId(){
        return id;
    }

    public String getId_Cadastro() { return id_cadastro; }

    public String getNick() { return nick; }

    public String getLink() { return link; }

    public String getSexo() { return sexo; }

    public String getData_nas() { return data_nas; }

    public String getData_Like() {return data_like;}

    public String getInteresse(){return interesse;}

    public String getStatus_Men(){return status_men;}

    public String getCont_Comentarios(){return cont_comentarios;}

    /**
     * The count and the comments text are independent fields; changing one through its setter
     * leaves the other as it was.
     */
    public void setCont_Comentarios(String comentarioCount){ this.cont_comentarios = comentarioCount; }

    public String getComentarios(){return comentarios;}

    public void setComentarios(String comentario){ this.comentarios = comentario; }

    public String getRespostas(){return respostas;}

    public String getStatus_Perfil(){ return status_perfil;}

    public String getLikes(){ return likes;}

    public String getFcm(){ return fcm;}

    public String getData_cadastro() {return  data_cadastro;}

    public String getReservado(){return reservado;}

    public String getTipo_Like(){return tipo_like;}

    public void setTipo_Like(String tipo){this.tipo_like = tipo;}

    public String getDislikes(){ return dislikes;}

    public int getType() { return type; }

}
