/*
 * Holds one room entry: room ids and name, the creator's id, name, sex, interest, age and profile
 * link, the room's description, icon link and creation date, com_imagem, dat_entrou and an int
 * type. All values are fixed by the single constructor and read through getters.
 */
package classes.diversas.model;

public class Salas_Novas
{
    private String id;
    private String id_sala;
    private String nome_sala;
    private String id_criador;
    private String nome_criador;
    private String sexo_criador;
    private String interesse_criador;
    private String idade_criador;
    private String descricao_sala;
    private String link_icone;
    private String link_criador;
    private String data_criacao;
    private String com_imagem;
    private String dat_entrou;
    private int type;

    /**
     * link_criador is taken before idade_criador here, although the fields list them in the
     * opposite order. Both are Strings, so swapped arguments still compile.
     */
    public Salas_Novas(String id, String id_sala, String nome_sala, String id_criador, String nome_criador,
                       String sexo_criador, String interesse_criador, String link_criador, String idade_criador,
                       String descricao_sala,  String link_icone,  String data_criacao,  String com_imagem, String dat_entrou, int type)
    {
        this.id = id;
        this.id_sala = id_sala;
        this.nome_sala = nome_sala;
        this.id_criador = id_criador;
        this.nome_criador = nome_criador;
        this.sexo_criador = sexo_criador;
        this.interesse_criador = interesse_criador;
        this.descricao_sala = descricao_sala;
        this.idade_criador = idade_criador;
        this.link_icone = link_icone;

        this.link_criador = link_criador;
        this.data_criacao = data_criacao;
        this.com_imagem = com_imagem;
        this.dat_entrou = dat_entrou;
        this.type = type;
    }

    public String getId() {return id;}

    public String getId_Sala() {return id_sala;}

    public String getNome_Sala() { return  nome_sala;}

    public String getId_Criador() { return  id_criador;}

    public String getNome_Criador() { return  nome_criador;}

    public String getSexo_Criador() {return sexo_criador;}

    public String getInteresse_Criador() { return  interesse_criador;}

    /**
     * Returns idade_criador; the getter name drops the creator suffix used by the other creator
     * getters.
     */
    public String getIdade() { return  idade_criador;}

    public String getDescricao_Sala() { return  descricao_sala;}

    public String getLink_Icone() { return  link_icone;}

    public String getLink_Criador() { return  link_criador;}

    public String getData_Criacao() { return  data_criacao;}

    public String getCom_Imagem() { return  com_imagem;}

    public String getDat_Entrou() { return  dat_entrou;}

    public int getType() {return type;}

}
