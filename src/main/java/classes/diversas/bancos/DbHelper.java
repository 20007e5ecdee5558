package classes.diversas.bancos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates bp_spicychat.db and its one table. DBAdapter gets its connection from here.
 */
public class DbHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;
    /**
     * Renaming the file makes the app open a new, empty database.
     */
    public static final String DATABASE_NAME = "bp_spicychat.db";

    // Tabela Cadastro
    private static final String DATABASE_CREATE_CADASTRO = "CREATE TABLE IF NOT EXISTS tb_cadastro( " +
            "id_ca integer primary key autoincrement, " +
            "nick_ca text , " +
            "email_ca text , " +
            "link_foto_ca text , " +
            "idade_ca text , " +
            "sexo_ca text , " +
            "interesse_ca text , " +
            "id_web text , "+
            "status text , "+
            "fone text"+
            ");";
    // Colunas e tabela Cadastro
    public  static final String TABLE_CADASTRO="tb_cadastro";
    /**
     * These names must match the columns in DATABASE_CREATE_CADASTRO, or queries fail on an
     * unknown column.
     */
    public  static final String ID_CADASTRO = "id_ca";
    public static  final String NICK_CADASTRO= "nick_ca";
    public static  final String EMAIL_CADASTRO = "email_ca";
    public static final String LINK_FOTO= "link_foto_ca";
    public static final String IDADE_CADASTRO = "idade_ca";
    public static final String SEXO_CADASTRO = "sexo_ca";
    public static final String INTERESSE_CADASTRO = "interesse_ca";
    public static final String ID_CADASTRO_WEB = "id_web";
    public static final String STATUS = "status";
    public static final String FONE = "fone";

    // Ambiente do Construtor.
    public DbHelper(Context context) {
        // Passing null uses the default cursor factory. Raising DATABASE_VERSION calls onUpgrade,
        // which does nothing, so installed copies keep their old schema.
        super(context, DbHelper.DATABASE_NAME, null, DbHelper.DATABASE_VERSION);
    }

    /**
     * Método é chamado durante a criação do banco de dados
     *
     * @param database Base utilizada
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Criando tabela de Cadastro
        database.execSQL(DATABASE_CREATE_CADASTRO);

    }

    /**
     * Método chamado quando a versão do banco de dados muda; nada é feito
     *
     * @param db         Base a ser atualizada
     * @param oldVersion Versão atual do banco de dados
     * @param newVersion Nova versão do banco de dados
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the file name passed to the superclass.
     */
    public String getBase(){
       return DATABASE_NAME;
    }


}
