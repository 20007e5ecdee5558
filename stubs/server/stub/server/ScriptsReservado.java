package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Private ("reservado") conversations:
 * the conversation list, the messages of each pair with id-cursor paging, the five sends, the
 * deletions, the block check and leaving a conversation. The replies are the ones their callers
 * parse: Conversas_Reservadas_Activity, Adapter_Reservadas_RecicleView2, Chat_Reservado_Activity,
 * Dialog_Responder_Mensagem, Adapter_Enviar_Mensagens_Reservado (and its Responder twin), and
 * CustomAdapter_Chat_Reservado_RecicleView2 / CustomAdapter_Responder_Reservado.
 */
final class ScriptsReservado {

    private final Estado estado;
    /**
     * The private messages, oldest first: id, id_cadastro (sender), id_destino, mensagem, data,
     * tipo (normal, fone, imagem, audio, video), link_arquivo (the media URL, or the number of a
     * phone card).
     */
    private final List<Map<String, String>> mensagens = new ArrayList<>();
    private long proximaMensagem = 1;

    ScriptsReservado(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("retorno_reservadas_111.php", this::conversas);
        scripts.put("excluir_todas_conversas_111.php", this::excluirTodas);
        scripts.put("inicio_chat_reservado_111.php", this::inicio);
        scripts.put("buscar_reservado_novas_111.php", this::novas);
        scripts.put("buscar_reservado_antigas_111.php", this::antigas);
        scripts.put("enviar_reservado_normal_111.php", req -> enviar(req, req.campo("id_destino"), "normal", ""));
        scripts.put("enviar_reservado_fone_111.php", req -> enviar(req, req.campo("id_destino"), "fone", req.campo("fone").trim()));
        scripts.put("enviar_reservado_imagem_111.php", this::enviarImagem);
        scripts.put("enviar_reservado_audio_111.php", this::enviarAudio);
        scripts.put("enviar_reservado_video_111.php", this::enviarVideo);
        scripts.put("excluir_reservado_111.php", this::excluirMensagem);
        scripts.put("excluir_conversa_111.php", this::excluirConversa);
        scripts.put("verificar_bloqueio_reservado_contato_111.php", this::verificarBloqueio);
        scripts.put("sair_reservado_111.php", this::sair);
    }

    private static boolean doPar(Map<String, String> m, String a, String b) {
        return m.get("id_cadastro").equals(a) && m.get("id_destino").equals(b)
                || m.get("id_cadastro").equals(b) && m.get("id_destino").equals(a);
    }

    private static long id(Map<String, String> m) {
        return Long.parseLong(m.get("id"));
    }

    /** The messages between me (id_cadastro) and id_destino, oldest first. */
    private List<Map<String, String>> par(Requisicao req) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> m : mensagens) {
            if (doPar(m, req.campo("id_cadastro").trim(), req.campo("id_destino").trim())) r.add(m);
        }
        return r;
    }

    /**
     * One row per conversation, the latest first: its last message (id, id_local = sender,
     * id_destino = recipient, mensagem, tipo, data) with the partner's profile.
     */
    private String conversas(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        Map<String, Map<String, String>> ultimas = new LinkedHashMap<>();
        for (Map<String, String> m : mensagens) {
            String outro = m.get("id_cadastro").equals(eu) ? m.get("id_destino")
                    : m.get("id_destino").equals(eu) ? m.get("id_cadastro") : null;
            if (outro != null) ultimas.put(outro, m);
        }
        List<Map<String, String>> linhas = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : ultimas.entrySet()) {
            Map<String, String> u = estado.usuarioPorId(e.getKey());
            if (u == null) continue;
            Map<String, String> m = e.getValue();
            Map<String, String> l = new LinkedHashMap<>();
            l.put("id", m.get("id"));
            l.put("id_local", m.get("id_cadastro"));
            l.put("id_destino", m.get("id_destino"));
            l.put("mensagem", m.get("mensagem"));
            l.put("tipo", m.get("tipo"));
            l.put("data", m.get("data"));
            l.put("reser", u.get("reser"));
            linhas.add(ScriptsContatos.perfil(l, u));
        }
        // Oldest first: the paging puts the latest first, also among rows of the same second.
        linhas.sort((x, y) -> Long.compare(id(x), id(y)));
        return ScriptsContatos.json(ScriptsContatos.pagina(linhas, "data", req));
    }

    private String excluirTodas(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        mensagens.removeIf(m -> m.get("id_cadastro").equals(eu) || m.get("id_destino").equals(eu));
        return Estado.resposta("ok");
    }

    /** The newest limit messages of the pair, newest first. */
    private String inicio(Requisicao req) {
        List<Map<String, String>> r = par(req);
        Collections.reverse(r);
        int limite = Integer.parseInt(req.campo("limit").trim());
        return ScriptsContatos.json(r.size() > limite ? r.subList(0, limite) : r);
    }

    /** The messages after id_maior, oldest first. */
    private String novas(Requisicao req) {
        long maior = Long.parseLong(req.campo("id_maior").trim());
        List<Map<String, String>> r = par(req);
        r.removeIf(m -> id(m) <= maior);
        return ScriptsContatos.json(r);
    }

    /** The limit messages before id, newest first. */
    private String antigas(Requisicao req) {
        long menor = Long.parseLong(req.campo("id").trim());
        List<Map<String, String>> r = par(req);
        r.removeIf(m -> id(m) >= menor);
        Collections.reverse(r);
        int limite = Integer.parseInt(req.campo("limit").trim());
        return ScriptsContatos.json(r.size() > limite ? r.subList(0, limite) : r);
    }

    /**
     * Stores a message from id_cadastro to destino. "bloqueado" when the recipient blocked me in
     * private chat, or turned private messages off and we are not contacts; otherwise the pair's
     * messages after id_maior (at least the one just stored), oldest first.
     */
    private String enviar(Requisicao req, String destino, String tipo, String link) {
        String eu = req.campo("id_cadastro").trim();
        destino = destino.trim();
        Map<String, String> u = estado.usuarioPorId(destino);
        if (u == null) return Estado.resposta("erro");
        Map<String, String> contato = ScriptsContatos.contato(estado, eu, destino);
        if (estado.bloqueios.contains("reservado:" + destino + ":" + eu)
                || "off".equals(u.get("reser")) && (contato == null || !contato.get("status").equals("ok"))) {
            return Estado.resposta("bloqueado");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(proximaMensagem++));
        m.put("id_cadastro", eu);
        m.put("id_destino", destino);
        m.put("mensagem", req.campo("mensagem").trim());
        m.put("data", Estado.agora());
        m.put("tipo", tipo);
        m.put("link_arquivo", link);
        mensagens.add(m);
        long maior = Long.parseLong(req.campo("id_maior").trim());
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> x : mensagens) {
            if (doPar(x, eu, destino) && id(x) > maior) r.add(x);
        }
        return ScriptsContatos.json(r);
    }

    /** Kept under the file's own name, which is the sender's copy (the crop in its image folder). */
    private String enviarImagem(Requisicao req) {
        Requisicao.Arquivo f = req.arquivo("file");
        if (f == null) return Estado.resposta("erro");
        String link = estado.guardarArquivoComo("imagens", f.nome, f.dados);
        return enviar(req, req.campo("id_destino"), "imagem", link);
    }

    /** Kept under nome_audio, the name of the sender's own recording. */
    private String enviarAudio(Requisicao req) {
        Requisicao.Arquivo f = req.arquivo("file");
        if (f == null) return Estado.resposta("erro");
        String link = estado.guardarArquivoComo("audios", req.campo("nome_audio").trim(), f.dados);
        return enviar(req, req.campo("id_destino"), "audio", link);
    }

    /**
     * Kept under nome_video (it carries the sender's local path, by which the sender's app finds
     * its own copy), its thumbnail file_img under the same name with ".png". The partner is destino.
     */
    private String enviarVideo(Requisicao req) {
        Requisicao.Arquivo f = req.arquivo("file");
        Requisicao.Arquivo img = req.arquivo("file_img");
        if (f == null || img == null) return Estado.resposta("erro");
        String nome = req.campo("nome_video").trim();
        String link = estado.guardarArquivoComo("videos", nome, f.dados);
        int ponto = nome.lastIndexOf('.');
        estado.guardarArquivoComo("videos", (ponto < 0 ? nome : nome.substring(0, ponto)) + ".png", img.dados);
        return enviar(req, req.campo("destino"), "video", link);
    }

    /** Deletes one of my messages to id_destino. */
    private String excluirMensagem(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        mensagens.removeIf(m -> m.get("id").equals(req.campo("id_mensagem").trim()) && m.get("id_cadastro").equals(eu)
                && m.get("id_destino").equals(req.campo("id_destino").trim()));
        return Estado.resposta("ok");
    }

    /** Deletes the pair's conversation, for both. */
    private String excluirConversa(Requisicao req) {
        mensagens.removeIf(m -> doPar(m, req.campo("id_cadastro").trim(), req.campo("id_destino").trim()));
        return Estado.resposta("ok");
    }

    /**
     * One row: id_teste = the partner, contato = the partner when we are contacts, bloqueado = the
     * partner when I blocked them in private chat (else JSON null). [] for an unknown user.
     */
    private String verificarBloqueio(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String outro = req.campo("id_destino").trim();
        if (estado.usuarioPorId(outro) == null) return "[]";
        Map<String, String> contato = ScriptsContatos.contato(estado, eu, outro);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id_teste", outro);
        r.put("contato", contato != null && contato.get("status").equals("ok") ? outro : null);
        r.put("bloqueado", estado.bloqueios.contains("reservado:" + eu + ":" + outro) ? outro : null);
        return ScriptsContatos.json(Collections.singletonList(r));
    }

    /**
     * Leaving a conversation (Diversas.SairChatReservado): the real server pushes "reservado_saiu"
     * to the partner's device (fcm_destino); the stand-in prints that push.
     */
    private String sair(Requisicao req) {
        System.out.println("[servidor] push to " + req.campo("fcm_destino") + ": {\"titulo\":\""
                + req.campo("id_cadastro").trim() + "\",\"tipo\":\"reservado_saiu\"}");
        return Estado.resposta("ok");
    }
}
