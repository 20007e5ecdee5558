package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-up, login and account scripts, ip_111.php and the switches of the
 * settings screen. The replies are the ones their callers parse: loginActivity, InicioActivity,
 * Confirma_Phone_Activity, Cadastro_Phone_Activity, Perfil_Activity, Home_Activity (through
 * ServerWebEnviar for alterar_senha, sair_app and ip), Configuracoes_Activity and
 * Diversas.Ativa_Chamadas.
 */
final class ScriptsConta {

    private final Estado estado;

    ScriptsConta(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("verifica_codigo_fake_111.php", this::verificaCodigoFake);
        scripts.put("verifica_numero_111.php", this::verificaNumero);
        scripts.put("verificar_nick_111.php", this::verificarNick);
        scripts.put("cadastro_111.php", this::cadastro);
        scripts.put("logar_111.php", this::logar);
        scripts.put("logar_cadastro_111.php", this::logar);
        scripts.put("retorno_esqueci_nick_111.php", req -> esqueci(req, "nick"));
        scripts.put("retorno_esqueci_senha_111.php", req -> esqueci(req, "senha"));
        scripts.put("alterar_senha_111.php", this::alterarSenha);
        scripts.put("atualiza_numero_111.php", this::atualizaNumero);
        scripts.put("edit_user_111.php", this::editUser);
        scripts.put("ip_111.php", req -> req.ipRemoto);
        scripts.put("sair_app_111.php", this::sairApp);
        scripts.put("ativa_reservado_111.php", req -> marcar(req, "on", "reser"));
        scripts.put("desativa_reservado_111.php", req -> marcar(req, "off", "reser"));
        scripts.put("ativa_chamada_voz_111.php", req -> marcar(req, "1", "chamada_voz"));
        scripts.put("desativa_chamada_voz_111.php", req -> marcar(req, "0", "chamada_voz"));
        scripts.put("ativa_chamada_video_111.php", req -> marcar(req, "1", "chamada_video"));
        scripts.put("desativa_chamada_video_111.php", req -> marcar(req, "0", "chamada_video"));
        scripts.put("ativa_chamadas_111.php", req -> marcar(req, "1", "chamada_voz", "chamada_video"));
    }

    /** One row with both switches: InicioActivity and Perfil read tipo_confirmacao, Confirma numero_fake. */
    private String verificaCodigoFake(Requisicao req) {
        Map<String, String> linha = new LinkedHashMap<>();
        linha.put("tipo_confirmacao", estado.config("tipo_confirmacao"));
        linha.put("numero_fake", estado.config("numero_fake"));
        return Estado.json(Arrays.asList(linha));
    }

    /** "0" = number not registered, otherwise the nick of the account that has it. */
    private String verificaNumero(Requisicao req) {
        String fone = digitos(req.campo("fone"));
        if (fone.isEmpty()) return Estado.resposta("erro");
        for (Map<String, String> u : estado.usuarios) {
            if (digitos(u.get("fone")).equals(fone)) return Estado.resposta(u.get("nick"));
        }
        return Estado.resposta("0");
    }

    /** Phone numbers arrive formatted in different ways (Account Kit, the sign-up form). */
    private static String digitos(String fone) {
        return fone.replaceAll("\\D", "");
    }

    /** "nick" or "email" when taken, else "ok". */
    private String verificarNick(Requisicao req) {
        if (estado.usuarioPor("nick", req.campo("nick").trim()) != null) return Estado.resposta("nick");
        if (estado.usuarioPor("email", req.campo("email").trim()) != null) return Estado.resposta("email");
        return Estado.resposta("ok");
    }

    /** Retrofit multipart; the caller reads only success. */
    private String cadastro(Requisicao req) {
        String nick = req.campo("nick").trim();
        String email = req.campo("email").trim();
        if (estado.usuarioPor("nick", nick) != null) return Estado.serverResponse(false, "nick");
        if (estado.usuarioPor("email", email) != null) return Estado.serverResponse(false, "email");
        Map<String, String> u = new LinkedHashMap<>();
        u.put("id_cadastro", String.valueOf(estado.usuarios.size() + 1));
        u.put("nick", nick);
        u.put("senha", req.campo("senha"));
        u.put("email", email);
        u.put("fone", req.campo("fone").trim());
        u.put("data_nas", req.campo("data_nas").trim());
        u.put("sexo", req.campo("sexo").trim());
        u.put("interesse", req.campo("interesse").trim());
        u.put("men_status", req.campo("status").trim());
        u.put("status", "on");
        u.put("link_foto", estado.config("perfil_sem_foto"));
        u.put("fcm", req.campo("fcm").trim());
        u.put("online", "off");
        u.put("data_online", Estado.agora());
        u.put("reser", "on");
        u.put("chamada_voz", "1");
        u.put("chamada_video", "1");
        u.put("data_cadastro", Estado.agora());
        estado.usuarios.add(u);
        return Estado.serverResponse(true, "ok");
    }

    /**
     * logar and logar_cadastro (loginActivity; the second right after a sign-up): fields nick, senha and fcm (the
     * device's token, stored when not blank). "nick" = no such account, "senha" = wrong password;
     * otherwise "ok" with what the app keeps after login: prefs id_cadastro, nick, link, fcm,
     * tipo_adm, cont_adm and adm_0..adm_N (moderator ids), and the DBAdapter profile row
     * (email, data_nas, sexo, interesse, men_status as its status, fone).
     */
    private String logar(Requisicao req) {
        Map<String, String> u = estado.usuarioPor("nick", req.campo("nick").trim());
        if (u == null || u.get("status").equals("exc")) return Estado.resposta("nick");   // a deleted account is gone
        if (!u.get("senha").equals(req.campo("senha"))) return Estado.resposta("senha");
        if (!req.campo("fcm").trim().isEmpty()) u.put("fcm", req.campo("fcm").trim());
        List<String> adms = lista("moderadores");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("resposta", "ok");
        r.put("id_cadastro", u.get("id_cadastro"));
        r.put("nick", u.get("nick"));
        r.put("link", u.get("link_foto"));
        r.put("fcm", u.get("fcm"));
        r.put("email", u.get("email"));
        r.put("data_nas", u.get("data_nas"));
        r.put("sexo", u.get("sexo"));
        r.put("interesse", u.get("interesse"));
        r.put("men_status", u.get("men_status"));
        r.put("fone", u.get("fone"));
        r.put("tipo_adm", lista("moderadores_todas").contains(u.get("id_cadastro")) ? "1" : "0");
        r.put("cont_adm", String.valueOf(adms.size()));
        for (int i = 0; i < adms.size(); i++) r.put("adm_" + i, adms.get(i));
        return Estado.json(r);
    }

    private List<String> lista(String chave) {
        List<String> ids = new ArrayList<>();
        for (String id : estado.config(chave).split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /**
     * Forgotten nick or password (loginActivity through ServerWebEnviar.retornoNick / retornoSenha): the
     * real server mails it; the stand-in prints the mail. "email" = no account with that address.
     */
    private String esqueci(Requisicao req, String campo) {
        Map<String, String> u = estado.usuarioPor("email", req.campo("email").trim());
        if (u == null) return Estado.resposta("email");
        System.out.println("[servidor] mail to " + u.get("email") + ": your " + campo + " is " + u.get(campo));
        return Estado.resposta("ok");
    }

    /** senha1 = current password, senha2 = new one: "senha" when senha1 is wrong. */
    private String alterarSenha(Requisicao req) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        if (u == null) return Estado.resposta("erro");
        if (!u.get("senha").equals(req.campo("senha1"))) return Estado.resposta("senha");
        u.put("senha", req.campo("senha2"));
        return Estado.resposta("ok");
    }

    private String atualizaNumero(Requisicao req) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        if (u == null) return Estado.resposta("erro");
        u.put("fone", req.campo("fone").trim());
        return Estado.resposta("ok");
    }

    /**
     * Profile edit (Perfil_Activity.TesteCadastro): message "nick" / "email" when another account
     * has it, otherwise the photo URL. The photo comes as file part "file"; nome_arquivo
     * "perfil.jpg" means the app's default picture, which keeps the default URL.
     */
    private String editUser(Requisicao req) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        if (u == null) return Estado.serverResponse(false, "erro");
        Map<String, String> outro = estado.usuarioPor("nick", req.campo("nick").trim());
        if (outro != null && outro != u) return Estado.serverResponse(true, "nick");
        outro = estado.usuarioPor("email", req.campo("email").trim());
        if (outro != null && outro != u) return Estado.serverResponse(true, "email");
        Requisicao.Arquivo foto = req.arquivo("file");
        if (foto != null) {
            u.put("link_foto", req.campo("nome_arquivo").trim().equals("perfil.jpg") ? estado.config("perfil_sem_foto")
                    : estado.guardarArquivo("imagens_perfil", u.get("id_cadastro"), foto.nome, foto.dados));
        }
        u.put("nick", req.campo("nick").trim());
        u.put("email", req.campo("email").trim());
        u.put("data_nas", req.campo("data_nas").trim());
        u.put("sexo", req.campo("sexo").trim());
        u.put("interesse", req.campo("interesse").trim());
        u.put("men_status", req.campo("status").trim());
        if (!req.campo("fcm").trim().isEmpty()) u.put("fcm", req.campo("fcm").trim());
        return Estado.serverResponse(true, u.get("link_foto"));
    }

    /** Log out (Home_Activity): the device's token is dropped, so no push reaches it any more. */
    private String sairApp(Requisicao req) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        if (u == null) return Estado.resposta("erro");
        u.put("fcm", "");
        return Estado.resposta("ok");
    }

    /**
     * The settings switches: whether I take private chats (reser "on"/"off") and voice and video
     * calls (chamada_voz, chamada_video "1"/"0"), as the scripts of those areas read them.
     */
    private String marcar(Requisicao req, String valor, String... campos) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        if (u == null) return Estado.resposta("erro");
        for (String campo : campos) u.put(campo, valor);
        return Estado.resposta("ok");
    }
}
