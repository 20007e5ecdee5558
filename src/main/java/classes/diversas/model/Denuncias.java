/*
 * Holds one report's text and its date as two immutable strings set by the constructor.
 */
package classes.diversas.model;

public class Denuncias {

    private String denuncia;
    private String data;

    public Denuncias(String denuncia, String data){
        this.denuncia = denuncia;
        this.data = data;
    }

    public String getDenuncia() { return denuncia; }

    public String getData() { return data; }

}
