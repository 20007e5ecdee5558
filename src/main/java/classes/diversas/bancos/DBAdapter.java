package classes.diversas.bancos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import classes.diversas.model.Cadastro;

/**
 * Wraps the tb_cadastro table. Call open() before any other method; until then database is null
 * and every call on it throws NullPointerException.
 */
public class DBAdapter {

    // Database fields
    private SQLiteDatabase database;
    private DbHelper dbHelper;
    /**
     * This order is the column order of every cursor built from it. cursorToCadastro reads by
     * position 0 to 9, so change both together.
     */
    private String[] allColumnsCadastro = {DbHelper.ID_CADASTRO, DbHelper.NICK_CADASTRO, DbHelper.EMAIL_CADASTRO,
            DbHelper.LINK_FOTO, DbHelper.IDADE_CADASTRO, DbHelper.SEXO_CADASTRO, DbHelper.INTERESSE_CADASTRO,
            DbHelper.ID_CADASTRO_WEB,DbHelper.STATUS,DbHelper.FONE };

    /**
     * Construtor
     *
     * @param context Você precisa passar o contexto desta classe
     */
    public DBAdapter(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * Abrindo uma conexão com o banco. Se um erro acontecer durante a
     * tentativa de abrir o banco a exceção é lançada.
     *
     * @throws SQLException se ocorrer uma exceção quando tentar abrir uma conexão
     */
    public void open() throws SQLException {
        // On the first call this creates the file and runs DbHelper.onCreate.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Fecha a base
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Insere um registro na tabela cadastro
     *
     * @param nick
     * @param email
     * @param link_foto
     * @return o Cadastro inserido na tabela
     */
    public Cadastro createCadastro(String nick, String email, String link_foto, String idade, String sexo,
                                   String interesse, String id_web, String status,String foneID) {

        ContentValues values = new ContentValues();
        values.put(DbHelper.NICK_CADASTRO, nick);
        values.put(DbHelper.EMAIL_CADASTRO, email);
        values.put(DbHelper.LINK_FOTO, link_foto);
        values.put(DbHelper.IDADE_CADASTRO, idade);
        values.put(DbHelper.SEXO_CADASTRO, sexo);
        values.put(DbHelper.INTERESSE_CADASTRO, interesse);
        values.put(DbHelper.ID_CADASTRO_WEB, id_web);
        values.put(DbHelper.STATUS, status);
        values.put(DbHelper.FONE, foneID);
        // insert returns -1 when it fails. The query then finds no row, moveToFirst returns false,
        // and cursorToCadastro throws.
        long insertId = database.insert(DbHelper.TABLE_CADASTRO, null, values);
        // The row is read back so the returned Cadastro carries the id SQLite assigned.
        Cursor cursor = database.query(DbHelper.TABLE_CADASTRO, allColumnsCadastro, DbHelper.ID_CADASTRO
                + " = " + insertId, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            Cadastro newComment = cursorToCadastro(cursor);
            return newComment;
        } finally {
            cursor.close();
        }
    }

    /**
     * Transforma um cursor em um Cadastro
     *
     * @param cursor Cursor a ser transformado em um Cadastro
     * @return retorna um Cadastro após ser feito a conversão do Cursor para o Objeto
     */
    private Cadastro cursorToCadastro(Cursor cursor) {
        // Index 0 is the integer id, read as long. The nine text columns come back as String, or
        // null where never set.
        return new Cadastro(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));

    }

    // Atualiza sempre o registro de id 1
    public Cadastro EditarCadastro(String nick, String email, String link_foto, String idade, String sexo,
                                   String interesse, String id_web, String status,String fone) {

        ContentValues values = new ContentValues();
        values.put(DbHelper.NICK_CADASTRO, nick);
        values.put(DbHelper.EMAIL_CADASTRO, email);
        values.put(DbHelper.LINK_FOTO, link_foto);
        values.put(DbHelper.IDADE_CADASTRO, idade);
        values.put(DbHelper.SEXO_CADASTRO, sexo);
        values.put(DbHelper.INTERESSE_CADASTRO, interesse);
        values.put(DbHelper.ID_CADASTRO_WEB, id_web);
        values.put(DbHelper.STATUS, status);
        values.put(DbHelper.FONE, fone);
        // Only the row with id 1 changes. If no such row exists nothing is written. The update
        // count is ignored, and the method always returns null.
        database.update(DbHelper.TABLE_CADASTRO,values,DbHelper.ID_CADASTRO + "=? ", new String[]{String.valueOf(1)});

        return null;
    }
    // Atualiza o fone do registro de id 1
    public Cadastro EditarFone(String fone) {

        ContentValues values = new ContentValues();
        values.put(DbHelper.FONE, fone);
        // Targets the same id-1 row as EditarCadastro and leaves the other columns unchanged.
        database.update(DbHelper.TABLE_CADASTRO,values,DbHelper.ID_CADASTRO + "=? ", new String[]{String.valueOf(1)});

        return null;
    }
    /**
     * Método para retornar os dados de uma tabela cadastro através de um id
     *
     * @param id id do Cadastro informado
     * @return o Cadastro a ser retornado no banco de dados
     */
    public Cadastro getCadastro(int id) {
        // If no row has this id the cursor is empty and cursorToCadastro throws.
        Cursor cursor = database.query(DbHelper.TABLE_CADASTRO,
                allColumnsCadastro, DbHelper.ID_CADASTRO + " = " + id, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            Cadastro Cadastros = cursorToCadastro(cursor);

            return Cadastros;
        } finally {
            cursor.close();
        }

    }

    /**
     * Mostrar todos os valores da tabela cadastro
     *
     * @return um cursor contendo todos os dados da tabela de Cadastro
     */
    public Cursor getCadastros() {
        // The cursor is returned open, and the caller must close it.
        return database.query(DbHelper.TABLE_CADASTRO, allColumnsCadastro, null, null, null, null, null);

    }


    public void EliminaTabelas(String tabelas) {
        // The argument goes straight into the SQL, so pass only table names such as
        // TABLE_CADASTRO. A dropped table comes back only when the database file is created again,
        // because onCreate is not called for an existing file.
        database.execSQL("DROP TABLE IF EXISTS " + tabelas);
    }

    public void LimparTabelas(String Tabela) {
        // Removes every row. id_ca is AUTOINCREMENT, so new rows do not start again at id 1, the
        // row the edit methods update.
        database.execSQL("DELETE FROM " + Tabela);

    }

}
