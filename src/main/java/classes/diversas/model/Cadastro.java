/*
 * Holds one registered account's data as immutable values read through getters. Every field is set
 * by the single constructor, and no setter exists.
 */
package classes.diversas.model;

public class Cadastro {

    private String nick;
    private String email;
    private String link;
    private String idade;
    private String sexo;
    private String interesse;
    private String id_cadastro;
    private String fone;
    private String status;
    /**
     * _id is a numeric key kept apart from the string id_cadastro. getId returns this long, not
     * id_cadastro.
     */
    private long _id;

    /**
     * The last two arguments are status and then fone, the reverse of the field order, so swapping
     * them at a call site compiles but stores each value in the wrong field.
     */
    public Cadastro(long _id, String nick, String email, String link, String idade, String sexo, String interesse, String id_cadastro, String status, String fone) {
        this._id = _id;
        this.nick = nick;
        this.email = email;
        this.link = link;
        this.idade = idade;
        this.sexo = sexo;
        this.interesse = interesse;
        this.id_cadastro = id_cadastro;
        this.status = status;
        this.fone = fone;

    }

    public long getId() { return _id; }

    public String getNick() { return nick; }

    public String getEmail() { return email; }

    public String getLink() { return link; }

    public String getIdade() { return idade; }

    public String getSexo() { return sexo; }

    public String getInteresse() { return interesse; }

    public String getFone() { return fone; }

    public String getId_cadastro() { return id_cadastro; }

    public String getStatus() { return status;
    }

}
