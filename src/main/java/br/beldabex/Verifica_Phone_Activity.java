package br.beldabex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Asks for the phone number (country code and number with area code) and hands it to
 * Confirma_Phone_Activity as "+" + code + number, e.g. "+5511987654321". Extra "activity" is
 * "cadastro" (sign-up, from InicioActivity) or "home" (change of number, from Perfil_Activity) and
 * is passed on unchanged.
 */
public class Verifica_Phone_Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText edtPais;
    private EditText edtNumero;
    private Button btContinuar;
    private String activity_teste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifica_phone);

        activity_teste = getIntent().getStringExtra("activity");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setSubtitle(getString(R.string.seu_telefone));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtPais = (EditText) findViewById(R.id.edt_codigo_pais);
        edtNumero = (EditText) findViewById(R.id.edt_numero_fone);
        btContinuar = (Button) findViewById(R.id.bt_continuar_fone);

        btContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Continuar();
            }
        });
    }

    private void Continuar() {
        String pais = edtPais.getText().toString().replaceAll("[^0-9]", "");
        String numero = edtNumero.getText().toString().replaceAll("[^0-9]", "");

        if (pais.isEmpty()) {
            edtPais.setError(getString(R.string.erroPreenchaCampo));
            edtPais.requestFocus();
        } else if (numero.isEmpty()) {
            edtNumero.setError(getString(R.string.erroPreenchaCampo));
            edtNumero.requestFocus();
        } else if (numero.length() < 8) {
            // Too short for an area code and a number (Confirma_Phone_Activity cuts the DDD out of it).
            edtNumero.setError(getString(R.string.erroPreenchaCampo_corretamente));
            edtNumero.requestFocus();
        } else {
            // This screen stays below: Confirma's "edit number" and Back finish it and return here.
            Intent it = new Intent(this, Confirma_Phone_Activity.class);
            it.putExtra("phonenumber", "+" + pais + numero);
            it.putExtra("activity", activity_teste);
            startActivity(it);
        }
    }

    //=========VOLTA PARA A TELA QUE ABRIU: INICIO (CADASTRO) OU PERFIL (HOME)=========
    private void Voltar() {
        Intent i;
        if ("home".equals(activity_teste)) {
            i = new Intent(this, Perfil_Activity.class);
        } else {
            i = new Intent(this, InicioActivity.class);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Voltar();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Voltar();
    }
}
