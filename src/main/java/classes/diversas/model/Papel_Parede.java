/*
 * Wraps a single int id, fixed at construction and read back through getId.
 */
package classes.diversas.model;

public class Papel_Parede
{
    private int id;

    public Papel_Parede(int id)
    {
        this.id = id;
    }

    public int getId() {return id;}

}
