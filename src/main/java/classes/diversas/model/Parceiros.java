/*
 * Holds one partner app entry: id, app name, description, click count, package and two links, all
 * Strings fixed by the constructor. The constructor takes link and link_painel last, after pacote,
 * so arguments must follow that order rather than the field order. getPacotes returns the single
 * pacote value.
 */
package classes.diversas.model;

public class Parceiros
{

    private String id;
    private String link;
    private String link_painel;
    private String app;
    private String descricao;
    /**
     * Stored as a String, so any counting needs parsing first.
     */
    private String cliques;
    private String pacote;

    public Parceiros(String id, String app, String descricao, String cliques, String pacote, String link, String link_painel)
    {
        this.id = id;
        this.app = app;
        this.descricao = descricao;
        this.link = link;
        this.link_painel = link_painel;
        this.cliques = cliques;
        this.pacote = pacote;
    }

    public String getId() {return id;}

    public String getApp() {return app;}

    public String getDescricao() {return descricao;}

    public String getLink() {return link;}

    public String getLink_Painel() {return link_painel;}

    public String getCliques() {return cliques;}

    public String getPacotes() {return pacote;}

}
