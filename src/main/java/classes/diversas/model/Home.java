/*
 * Holds a room name, its description and an int type, all set once by the constructor. Because
 * type is also a public field, code can change it without any setter.
 */
package classes.diversas.model;

public class Home
{
    private String nome_sala;
    private String descricao;
    public int type;

    public Home(String nome_sala, String descricao, int type)
    {
        this.nome_sala = nome_sala;
        this.descricao = descricao;
        this.type = type;
    }

    public String getNome_sala() {return nome_sala;}

    public String getDescricao() {return  descricao;}

    public int getType() {return type;}

}
