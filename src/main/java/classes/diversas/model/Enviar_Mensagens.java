/*
 * Bundles the data for one outgoing message with the Retrofit Call<String> it is paired with, so
 * the values can be read back through getters. Six constructors each fill a different subset of
 * the fields. The first three take room fields (teste_nome, nome_sala, reservado, fala_para,
 * titulo, reser) and attach a Uri, a Uri plus an audio File, or a phone string. The last three
 * leave the room fields out, add nick_destino, and attach nothing, a Uri, or an audio File. A
 * field that a constructor does not take stays null, and estado_envio is the only value that can
 * change afterwards.
 */
package classes.diversas.model;

import android.net.Uri;

import java.io.File;

import retrofit2.Call;

public class Enviar_Mensagens
{
    /**
     * Handed back unchanged by getCall; nothing in this class executes, enqueues or cancels it.
     */
    private Call<String> call;
    private String teste_nome;
    private String nome_sala;
    private String id_cadastro;
    private String tipo;
    /**
     * Set only by the constructors that take a Uri. The constructor whose File parameter is named
     * arquivo stores that File in arquivo_audio instead, so for objects built that way getArquivo
     * returns null.
     */
    private Uri arquivo;
    private String destino;
    private String reservado;
    private String fala_para;
    private String titulo;
    private String nick;
    private String link;
    private String sexo;
    private String interesse;
    private String men_status;
    private String reser;
    private String data_nascimento;
    /**
     * The only field with a setter; every other field is fixed once the constructor returns.
     */
    private String estado_envio;
    private String nome_audio;
    private String mensagem;
    private String fcm_destino;
    private String fcm_local;
    /**
     * Filled only by the phone-string room constructor and the three constructors without room
     * fields; null for the other two.
     */
    private String fone;
    private String nick_destino;
    /**
     * Filled by the room audio constructor and the last constructor, and read only through
     * getFile_Audio.
     */
    private File arquivo_audio;

    /**
     * Room form with a Uri attachment. Here mensagem comes straight after arquivo and before
     * destino, while the phone-string form below puts destino before mensagem, so a caller has to
     * follow each signature's own order. fone, nome_audio, arquivo_audio and nick_destino stay
     * null.
     */
    public Enviar_Mensagens(Call<String> call, String teste_nome, String nome_sala, String id_cadastro, String tipo, Uri arquivo, String mensagem,
                            String destino, String reservado, String fala_para, String titulo, String nick, String link,
                            String sexo, String interesse, String men_status, String reser, String data_nascimento, String estado_envio,
                            String fcm_local, String fcm_destino)
    {
        this.call = call;
        this.teste_nome = teste_nome;
        this.nome_sala = nome_sala;
        this.id_cadastro = id_cadastro;
        this.tipo = tipo;
        this.arquivo = arquivo;
        this.mensagem = mensagem;
        this.destino = destino;
        this.reservado = reservado;
        this.fala_para = fala_para;
        this.titulo = titulo;
        this.nick = nick;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.men_status = men_status;
        this.reser = reser;
        this.data_nascimento = data_nascimento;
        this.estado_envio = estado_envio;
        this.fcm_local = fcm_local;
        this.fcm_destino = fcm_destino;
    }

    /**
     * Room form for audio: takes a Uri, an audio File and its name, but has no mensagem parameter,
     * so getMensagem returns null for objects built here.
     */
    public Enviar_Mensagens(Call<String> call, String teste_nome, String nome_sala, String id_cadastro, String tipo, Uri arquivo,
                            String destino, String reservado, String fala_para, String titulo, String nick, String link,
                            String sexo, String interesse, String men_status, String reser, String data_nascimento,
                            String estado_envio, String nome_audio, File arquivo_audio, String fcm_local, String fcm_destino)
    {
        this.call = call;
        this.teste_nome = teste_nome;
        this.nome_sala = nome_sala;
        this.id_cadastro = id_cadastro;
        this.tipo = tipo;
        this.arquivo = arquivo;
        this.destino = destino;
        this.reservado = reservado;
        this.fala_para = fala_para;
        this.titulo = titulo;
        this.nick = nick;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.men_status = men_status;
        this.reser = reser;
        this.data_nascimento = data_nascimento;
        this.estado_envio = estado_envio;
        this.nome_audio = nome_audio;
        this.arquivo_audio = arquivo_audio;
        this.fcm_local = fcm_local;
        this.fcm_destino = fcm_destino;

    }

    /**
     * Same 21-parameter count as the Uri room constructor; the two differ only in the sixth
     * parameter, String fone versus Uri arquivo. A bare null literal in that slot matches both, so
     * the call is ambiguous and will not compile without a cast. arquivo, nome_audio and
     * arquivo_audio stay null.
     */
    public Enviar_Mensagens(Call<String> call, String teste_nome, String nome_sala, String id_cadastro, String tipo, String fone,
                            String destino, String mensagem, String reservado, String fala_para, String titulo, String nick, String link,
                            String sexo, String interesse, String men_status, String reser, String data_nascimento, String estado_envio,
                            String fcm_local, String fcm_destino)
    {
        this.call = call;
        this.teste_nome = teste_nome;
        this.nome_sala = nome_sala;
        this.id_cadastro = id_cadastro;
        this.tipo = tipo;
        this.fone = fone;
        this.destino = destino;
        this.reservado = reservado;
        this.fala_para = fala_para;
        this.titulo = titulo;
        this.nick = nick;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.men_status = men_status;
        this.reser = reser;
        this.data_nascimento = data_nascimento;
        this.estado_envio = estado_envio;
        this.mensagem = mensagem;
        this.fcm_local = fcm_local;
        this.fcm_destino = fcm_destino;
    }

    /**
     * Form without room fields. teste_nome, nome_sala, reservado, fala_para, titulo and reser stay
     * null; nick_destino is set only by this constructor and the two after it.
     */
    public Enviar_Mensagens(Call<String> call, String id_cadastro, String tipo, String mensagem, String destino,
                            String nick, String link, String sexo, String interesse, String fone, String men_status,
                            String data_nascimento, String nick_destino, String estado_envio, String fcm_local,
                            String fcm_destino)
    {
        this.call = call;
        this.id_cadastro = id_cadastro;
        this.tipo = tipo;
        this.fone = fone;
        this.destino = destino;
        this.nick = nick;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.men_status = men_status;
        this.data_nascimento = data_nascimento;
        this.estado_envio = estado_envio;
        this.mensagem = mensagem;
        this.nick_destino = nick_destino;
        this.fcm_local = fcm_local;
        this.fcm_destino = fcm_destino;
    }

    /**
     * Same as the previous form, with a Uri inserted after nick_destino. This raises the count to
     * 17 parameters, which keeps the overloads distinct.
     */
    public Enviar_Mensagens(Call<String> call, String id_cadastro, String tipo, String mensagem, String destino,
                            String nick, String link, String sexo, String interesse, String fone, String men_status,
                            String data_nascimento, String nick_destino, Uri arquivo, String estado_envio, String fcm_local,
                            String fcm_destino)
    {
        this.call = call;
        this.id_cadastro = id_cadastro;
        this.tipo = tipo;
        this.fone = fone;
        this.destino = destino;
        this.nick = nick;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.men_status = men_status;
        this.data_nascimento = data_nascimento;
        this.estado_envio = estado_envio;
        this.mensagem = mensagem;
        this.nick_destino = nick_destino;
        this.arquivo = arquivo;
        this.fcm_local = fcm_local;
        this.fcm_destino = fcm_destino;
    }

    /**
     * The File parameter named arquivo is stored in arquivo_audio, not in the Uri field. Read it
     * back with getFile_Audio; getArquivo stays null here.
     */
    public Enviar_Mensagens(Call<String> call, String id_cadastro, String tipo, String mensagem, String destino,
                            String nick, String link, String sexo, String interesse, String fone, String men_status,
                            String data_nascimento, String nick_destino, File arquivo, String nome_audio, String estado_envio, String fcm_local,
                            String fcm_destino)
    {
        this.call = call;
        this.id_cadastro = id_cadastro;
        this.tipo = tipo;
        this.fone = fone;
        this.destino = destino;
        this.nick = nick;
        this.link = link;
        this.sexo = sexo;
        this.interesse = interesse;
        this.men_status = men_status;
        this.data_nascimento = data_nascimento;
        this.estado_envio = estado_envio;
        this.mensagem = mensagem;
        this.nick_destino = nick_destino;
        this.arquivo_audio = arquivo;
        this.nome_audio = nome_audio;
        this.fcm_local = fcm_local;
        this.fcm_destino = fcm_destino;
    }

    public Call<String> getCall() {return call;}

    /**
     * Null for objects built by any of the three constructors without room fields.
     */
    public String getTeste_Nome() {return teste_nome;}

    public String getNick_Destino() {return nick_destino;}

    public String getNome_Sala() {return  nome_sala;}

    public String getId_Cadastro() {return id_cadastro;}

    public String getTipo() {return tipo;}

    public Uri getArquivo() {return arquivo;}

    public String getMensagem() {return mensagem;}

    public String getDestino() {return destino;}

    public String getReservado() {return reservado;}

    public String getFala_Para() {return fala_para;}

    public String getTitulo() {return titulo;}

    public String getNick() {return nick;}

    public String getLink() {return link;}

    public String getSexo() {return sexo;}

    public String getInteresse() {return interesse;}

    public String getMen_Status() {return men_status;}

    public String getReser() {return reser;}

    public String getData_Nasc() {return data_nascimento;}

    public String getEstado_Envio() {return estado_envio;}

    public String getNome_Audio() {return nome_audio;}

    public String getFone() {return fone;}

    public String getFcm_Local() {return fcm_local;}

    public String getFcm_Destino() {return fcm_destino;}

    public File getFile_Audio() {return arquivo_audio;}

    /**
     * Changes the state on this instance in place. Every holder of the same reference sees the new
     * value; nothing is re-sent or re-validated here.
     */
    public void setEstadoEnvio(String estado_envio) {
        this.estado_envio = estado_envio;
    }
}
