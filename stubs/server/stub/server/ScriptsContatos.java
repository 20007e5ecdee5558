package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts and contact requests, pokes and the user-level blocks of private chat, voice and video
 * calls. The replies are the
 * ones their callers parse: AlertaDialog.AlertaInfo / AlertaInfo_Reservado, Contatos_Activity and
 * its adapters, Cutucadas_Activity and Adapter_Cutucadas_RecicleView, Bloqueados_Reservados_Activity
 * and Adapter_Bloqueados_RecicleView, Adapter_Reservadas_RecicleView2.
 */
final class ScriptsContatos {

    /** Rows whose absent values the app reads as the text "null" (JSON null), so nulls are kept. */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Estado estado;
    /** One poke per pair of users, the latest: id_cadastro (who poked), id_destino, data. */
    private final List<Map<String, String>> cutucadas = new ArrayList<>();
    /** The date of each block of Estado.bloqueios, by its key. */
    private final Map<String, String> datasBloqueio = new HashMap<>();

    ScriptsContatos(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("retorno_verifica_contato_111.php", this::verificaContato);
        scripts.put("enviar_solicitacao_contato_111.php", this::enviarSolicitacao);
        scripts.put("aceitar_contato_111.php", this::aceitar);
        scripts.put("excluir_solicitacao_enviada_111.php", req -> excluir(req.campo("id_cadastro"), req.campo("id_destino"), "env"));
        scripts.put("excluir_solicitacao_recebida_111.php", req -> excluir(req.campo("id_destino"), req.campo("id_cadastro"), "env"));
        scripts.put("excluir_contato_111.php", req -> {
            excluir(req.campo("id_cadastro"), req.campo("id_destino"), "ok");
            return excluir(req.campo("id_destino"), req.campo("id_cadastro"), "ok");
        });
        scripts.put("retorno_contatos_111.php", this::contatos);
        scripts.put("retorno_solicitacoes_enviadas_111.php", req -> solicitacoes(req, "id_solicitante", "id_solicitado"));
        scripts.put("retorno_solicitacoes_recebidas_111.php", req -> solicitacoes(req, "id_solicitado", "id_solicitante"));
        scripts.put("cutucar_111.php", this::cutucar);
        scripts.put("excluir_cutuquei_111.php", this::excluirCutuquei);
        scripts.put("retorno_cutucadas_111.php", this::contaCutucadas);
        scripts.put("retorno_todas_cutucadas_111.php", req -> cutucadas(req, "id_destino", "id_cadastro"));
        scripts.put("retorno_todos_cutuquei_111.php", req -> cutucadas(req, "id_cadastro", "id_destino"));
        for (String tipo : Arrays.asList("reservado", "voz", "video")) {
            scripts.put("bloquear_" + tipo + "_111.php", req -> bloquear(req, tipo, true));
            scripts.put("desbloquear_" + tipo + "_111.php", req -> bloquear(req, tipo, false));
            scripts.put("bloqueados_" + tipo + "_111.php", req -> bloqueados(req, tipo));
        }
        scripts.put("retorno_id_bloqueados_reservado_111.php", this::idBloqueados);
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }

    /** The contact relation between two users, either way round, or null. */
    static Map<String, String> contato(Estado estado, String a, String b) {
        for (Map<String, String> c : estado.contatos) {
            if (c.get("id_solicitante").equals(a) && c.get("id_solicitado").equals(b)
                    || c.get("id_solicitante").equals(b) && c.get("id_solicitado").equals(a)) return c;
        }
        return null;
    }

    /**
     * Date-cursor paging: the rows whose campo is before the client's cursor ("data"), newest
     * first (rows of the same date: the later in the list first), at most "limit" rows.
     */
    static List<Map<String, String>> pagina(List<Map<String, String>> linhas, String campo, Requisicao req) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> l : linhas) {
            if (l.get(campo).compareTo(req.campo("data").trim()) < 0) r.add(l);
        }
        Collections.reverse(r);
        r.sort((x, y) -> y.get(campo).compareTo(x.get(campo)));
        int limite = Integer.parseInt(req.campo("limit").trim());
        return r.size() > limite ? r.subList(0, limite) : r;
    }

    /** A user's profile as the people lists read it. */
    static Map<String, String> perfil(Map<String, String> linha, Map<String, String> u) {
        for (String k : Arrays.asList("nick", "link_foto", "sexo", "interesse", "data_nas", "men_status", "status",
                "online", "data_online", "fcm")) {
            linha.put(k, u.get(k));
        }
        linha.put("reservado", u.get("reser"));
        return linha;
    }

    /**
     * The card's state: one row with the latest poke between the two (id_cadastro, id_destino,
     * data), their contact relation (id_solicitante, id_solicitado, status) and the profile's
     * online and call switches; each is JSON null when there is none. [] for an unknown user.
     */
    private String verificaContato(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String outro = req.campo("id_destino").trim();
        Map<String, String> u = estado.usuarioPorId(outro);
        if (u == null) return "[]";
        Map<String, String> p = cutucada(eu, outro);
        Map<String, String> c = contato(estado, eu, outro);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id_cadastro", p == null ? null : p.get("id_cadastro"));
        r.put("id_destino", p == null ? null : p.get("id_destino"));
        r.put("data", p == null ? null : p.get("data"));
        r.put("id_solicitante", c == null ? null : c.get("id_solicitante"));
        r.put("id_solicitado", c == null ? null : c.get("id_solicitado"));
        r.put("status", c == null ? null : c.get("status"));
        r.put("online", u.get("online"));
        r.put("chamada_voz", u.get("chamada_voz"));
        r.put("chamada_video", u.get("chamada_video"));
        return json(Collections.singletonList(r));
    }

    /** A request to id_destino, unless the two already have a relation. */
    private String enviarSolicitacao(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String outro = req.campo("id_destino").trim();
        if (estado.usuarioPorId(outro) == null) return Estado.resposta("erro");
        if (contato(estado, eu, outro) == null) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("id_solicitante", eu);
            c.put("id_solicitado", outro);
            c.put("status", "env");
            c.put("data_solicitacao", Estado.agora());
            estado.contatos.add(c);
        }
        return Estado.resposta("ok");
    }

    /** id_cadastro accepts the request id_destino sent. */
    private String aceitar(Requisicao req) {
        for (Map<String, String> c : estado.contatos) {
            if (c.get("id_solicitante").equals(req.campo("id_destino").trim())
                    && c.get("id_solicitado").equals(req.campo("id_cadastro").trim())) {
                c.put("status", "ok");
                return Estado.resposta("ok");
            }
        }
        return Estado.resposta("erro");
    }

    private String excluir(String solicitante, String solicitado, String status) {
        estado.contatos.removeIf(c -> c.get("id_solicitante").equals(solicitante.trim())
                && c.get("id_solicitado").equals(solicitado.trim()) && c.get("status").equals(status));
        return Estado.resposta("ok");
    }

    /** My contacts by data_online, with the blocks I put on each (the contact's id, or null). */
    private String contatos(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        List<Map<String, String>> linhas = new ArrayList<>();
        for (Map<String, String> c : estado.contatos) {
            String outro = c.get("id_solicitante").equals(eu) ? c.get("id_solicitado")
                    : c.get("id_solicitado").equals(eu) ? c.get("id_solicitante") : null;
            Map<String, String> u = outro == null ? null : estado.usuarioPorId(outro);
            if (u == null || !c.get("status").equals("ok")) continue;
            Map<String, String> l = new LinkedHashMap<>();
            l.put("id_solicitante", c.get("id_solicitante"));
            l.put("id_solicitado", c.get("id_solicitado"));
            l.put("fk_id_bloqueado", bloqueado("reservado", eu, outro));
            l.put("id_voz", bloqueado("voz", eu, outro));
            l.put("id_video", bloqueado("video", eu, outro));
            linhas.add(perfil(l, u));
        }
        return json(pagina(linhas, "data_online", req));
    }

    /** Pending requests I sent (eu = id_solicitante) or received (eu = id_solicitado). */
    private String solicitacoes(Requisicao req, String eu, String outro) {
        List<Map<String, String>> linhas = new ArrayList<>();
        for (Map<String, String> c : estado.contatos) {
            Map<String, String> u = estado.usuarioPorId(c.get(outro));
            if (u == null || !c.get("status").equals("env") || !c.get(eu).equals(req.campo("id_cadastro").trim())) continue;
            Map<String, String> l = new LinkedHashMap<>();
            l.put(outro, c.get(outro));
            l.put("data_solicitacao", c.get("data_solicitacao"));
            linhas.add(perfil(l, u));
        }
        return json(pagina(linhas, "data_solicitacao", req));
    }

    private Map<String, String> cutucada(String a, String b) {
        for (Map<String, String> p : cutucadas) {
            if (p.get("id_cadastro").equals(a) && p.get("id_destino").equals(b)
                    || p.get("id_cadastro").equals(b) && p.get("id_destino").equals(a)) return p;
        }
        return null;
    }

    /** A poke (or a poke back, which answers theirs) replaces the pair's earlier poke. */
    private String cutucar(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String outro = req.campo("id_destino").trim();
        if (estado.usuarioPorId(outro) == null) return Estado.resposta("erro");
        cutucadas.remove(cutucada(eu, outro));
        Map<String, String> p = new LinkedHashMap<>();
        p.put("id_cadastro", eu);
        p.put("id_destino", outro);
        p.put("data", req.campo("data").trim().isEmpty() ? Estado.agora() : req.campo("data").trim());
        cutucadas.add(p);
        return Estado.resposta("ok");
    }

    private String excluirCutuquei(Requisicao req) {
        cutucadas.removeIf(p -> p.get("id_cadastro").equals(req.campo("id_cadastro").trim())
                && p.get("id_destino").equals(req.campo("id_destino").trim()));
        return Estado.resposta("ok");
    }

    /** The counters: pokes I received and pokes I sent. */
    private String contaCutucadas(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        int recebidas = 0;
        int enviadas = 0;
        for (Map<String, String> p : cutucadas) {
            if (p.get("id_destino").equals(eu)) recebidas++;
            if (p.get("id_cadastro").equals(eu)) enviadas++;
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("cutucadas", String.valueOf(recebidas));
        r.put("cutuquei", String.valueOf(enviadas));
        return json(Collections.singletonList(r));
    }

    /** Pokes where I am the field eu, with the other user's profile. */
    private String cutucadas(Requisicao req, String eu, String outro) {
        List<Map<String, String>> linhas = new ArrayList<>();
        for (Map<String, String> p : cutucadas) {
            Map<String, String> u = estado.usuarioPorId(p.get(outro));
            if (u == null || !p.get(eu).equals(req.campo("id_cadastro").trim())) continue;
            Map<String, String> l = new LinkedHashMap<>();
            l.put(outro, p.get(outro));
            l.put("data", p.get("data"));
            linhas.add(perfil(l, u));
        }
        return json(pagina(linhas, "data", req));
    }

    /** The blocked id when quem blocked bloqueado for tipo, otherwise null. */
    private String bloqueado(String tipo, String quem, String bloqueado) {
        return estado.bloqueios.contains(tipo + ":" + quem + ":" + bloqueado) ? bloqueado : null;
    }

    private String bloquear(Requisicao req, String tipo, boolean bloquear) {
        String chave = tipo + ":" + req.campo("id_cadastro").trim() + ":" + req.campo("id_destino").trim();
        if (bloquear && estado.bloqueios.add(chave)) {
            datasBloqueio.put(chave, Estado.agora());
        } else if (!bloquear) {
            estado.bloqueios.remove(chave);
            datasBloqueio.remove(chave);
        }
        return Estado.resposta("ok");
    }

    /** The users I blocked for tipo, newest block first. */
    private String bloqueados(Requisicao req, String tipo) {
        String prefixo = tipo + ":" + req.campo("id_cadastro").trim() + ":";
        List<Map<String, String>> linhas = new ArrayList<>();
        for (String chave : estado.bloqueios) {
            Map<String, String> u = chave.startsWith(prefixo) ? estado.usuarioPorId(chave.substring(prefixo.length())) : null;
            if (u == null) continue;
            Map<String, String> l = new LinkedHashMap<>();
            l.put("fk_id_bloqueado", u.get("id_cadastro"));
            l.put("data", datasBloqueio.get(chave));
            linhas.add(perfil(l, u));
        }
        return json(pagina(linhas, "data", req));
    }

    /** Whether I blocked id_destino for private chat, voice and video calls. */
    private String idBloqueados(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String outro = req.campo("id_destino").trim();
        Map<String, String> r = new LinkedHashMap<>();
        r.put("fk_id_bloqueado", bloqueado("reservado", eu, outro));
        r.put("fk_id_bloqueado_voz", bloqueado("voz", eu, outro));
        r.put("fk_id_bloqueado_video", bloqueado("video", eu, outro));
        return json(Collections.singletonList(r));
    }
}
