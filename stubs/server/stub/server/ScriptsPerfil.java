package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile likes and dislikes, profile comments and their replies, the rankings computed from the
 * likes, and the administrator's remove-photo and delete-account (edit_user is in
 * ScriptsConta). The replies are the ones their callers parse: AlertaDialog (the user cards),
 * Top_Likes_Activity and Adapter_Top_Like_RecicleView, Likes_Activity, Comentarios_Perfil_Activity
 * and Adapter_Comentarios_Perfil_RecicleView, Diversas.
 *
 * <p>One vote per (voter, profile), tipo_like "1" like or "0" dislike; a new vote replaces the old
 * one. One comment per (author, profile): commenting again edits it and drops its reply. The app
 * reads a JSON null as "none" (no vote, no comment, no reply), so rows keep their null values.
 */
final class ScriptsPerfil {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Estado estado;
    /** "<voter>:<profile>" -> id_cadastro (voter), id_destino (profile), tipo, tipo_like, data. */
    private final Map<String, Map<String, String>> votos = new LinkedHashMap<>();
    /** id, id_cadastro (author), id_destino (profile), comentario, resposta, data_comentario, data_resposta. */
    private final List<Map<String, String>> comentarios = new ArrayList<>();
    private int proximoComentario = 1;

    ScriptsPerfil(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("retorno_likes_verifica_111.php", this::likesVerifica);
        scripts.put("like_perfil_111.php", req -> votar(req, "1"));
        scripts.put("dislike_perfil_111.php", req -> votar(req, "0"));
        scripts.put("excluir_like_perfil_111.php", req -> excluirVoto(req, "1"));
        scripts.put("excluir_deslike_perfil_111.php", req -> excluirVoto(req, "0"));
        scripts.put("retorno_likes_111.php", req -> json(Arrays.asList(contadores(req.campo("id_cadastro").trim()))));
        scripts.put("retorno_todos_likes_comentarios_111.php", this::todosLikesComentarios);
        scripts.put("comentar_perfil_111.php", this::comentar);
        scripts.put("responder_perfil_111.php", this::responder);
        scripts.put("retorno_comentario_perfil_111.php", this::comentariosPerfil);
        scripts.put("retorno_meu_comentario_perfil_111.php", this::meuComentario);
        scripts.put("excluir_comentario_111.php", this::excluirComentario);
        scripts.put("retorno_top_likes_111.php", req -> ranking(req, null));
        scripts.put("retorno_perfil_top_111.php", req -> ranking(req, req.campo("texto").trim().toLowerCase()));
        scripts.put("retorno_meus_likes_111.php", this::meusLikes);
        scripts.put("retorno_top_meu_perfil_111.php", this::meuPerfil);
        scripts.put("atualiza_sem_foto_111.php", this::atualizaSemFoto);
        scripts.put("atualiza_erro_foto_111.php", this::atualizaErroFoto);
        scripts.put("excluir_conta_em_desacordo_111.php", this::excluirConta);
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }

    /** Rows with a date under the key older than the cursor, newest first, at most limit. */
    static List<Map<String, Object>> pagina(List<Map<String, Object>> linhas, String chave, String cursor, String limit) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> l : linhas) {
            if (((String) l.get(chave)).compareTo(cursor.trim()) < 0) r.add(l);
        }
        r.sort((a, b) -> ((String) b.get(chave)).compareTo((String) a.get(chave)));
        return r.subList(0, Math.min(r.size(), Integer.parseInt(limit.trim())));
    }

    /** The user fields every list row carries. */
    static Map<String, Object> usuario(Map<String, String> u) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("nick", u.get("nick"));
        r.put("link_foto", u.get("link_foto"));
        r.put("data_nas", u.get("data_nas"));
        r.put("sexo", u.get("sexo"));
        r.put("interesse", u.get("interesse"));
        r.put("men_status", u.get("men_status"));
        r.put("status", u.get("status"));
        r.put("reservado", u.get("reser"));
        r.put("fcm", u.get("fcm"));
        return r;
    }

    private Map<String, Object> contadores(String perfil) {
        int likes = 0;
        int deslikes = 0;
        for (Map<String, String> v : votos.values()) {
            if (!v.get("id_destino").equals(perfil)) continue;
            if (v.get("tipo_like").equals("1")) likes++; else deslikes++;
        }
        int total = 0;
        for (Map<String, String> c : comentarios) {
            if (c.get("id_destino").equals(perfil)) total++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("likes", String.valueOf(likes));
        m.put("deslikes", String.valueOf(deslikes));
        m.put("comentarios", String.valueOf(total));
        return m;
    }

    private String tipoLike(String eu, String perfil) {
        Map<String, String> v = votos.get(eu + ":" + perfil);
        return v == null ? null : v.get("tipo_like");
    }

    private Map<String, String> comentarioDe(String autor, String perfil) {
        for (Map<String, String> c : comentarios) {
            if (c.get("id_cadastro").equals(autor) && c.get("id_destino").equals(perfil)) return c;
        }
        return null;
    }

    /** The card's counters and my vote on that profile. */
    private String likesVerifica(Requisicao req) {
        String perfil = req.campo("id_destino").trim();
        Map<String, Object> m = contadores(perfil);
        m.put("tipo_like", tipoLike(req.campo("id_cadastro").trim(), perfil));
        return json(Arrays.asList(m));
    }

    private String votar(Requisicao req, String tipoLike) {
        String eu = req.campo("id_cadastro").trim();
        String perfil = req.campo("id_destino").trim();
        if (estado.usuarioPorId(perfil) == null) return json(new ArrayList<>());
        Map<String, String> v = new LinkedHashMap<>();
        v.put("id_cadastro", eu);
        v.put("id_destino", perfil);
        v.put("tipo", req.campo("tipo").trim());
        v.put("tipo_like", tipoLike);
        v.put("data", Estado.agora());
        votos.remove(eu + ":" + perfil);
        votos.put(eu + ":" + perfil, v);
        return json(Arrays.asList(contadores(perfil)));
    }

    /** Takes my vote back when it is of that kind. */
    private String excluirVoto(Requisicao req, String tipoLike) {
        String chave = req.campo("id_cadastro").trim() + ":" + req.campo("id_destino").trim();
        if (tipoLike.equals(tipoLike(req.campo("id_cadastro").trim(), req.campo("id_destino").trim()))) votos.remove(chave);
        return json(Arrays.asList(contadores(req.campo("id_destino").trim())));
    }

    /** Likes_Activity: one row per user who voted on or commented my profile, by the latest date. */
    private String todosLikesComentarios(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        Map<String, Map<String, Object>> porUsuario = new LinkedHashMap<>();
        for (Map<String, String> v : votos.values()) {
            if (!v.get("id_destino").equals(eu)) continue;
            Map<String, Object> r = linhaInteracao(porUsuario, v.get("id_cadastro"), v.get("data"));
            r.put("tipo", v.get("tipo"));
            r.put("tipo_like", v.get("tipo_like"));
        }
        for (Map<String, String> c : comentarios) {
            if (c.get("id_destino").equals(eu)) linhaInteracao(porUsuario, c.get("id_cadastro"), c.get("data_comentario")).put("cont_comentario", "1");
        }
        List<Map<String, Object>> linhas = new ArrayList<>(porUsuario.values());
        return json(pagina(linhas, "data", req.campo("data"), req.campo("limit")));
    }

    private Map<String, Object> linhaInteracao(Map<String, Map<String, Object>> porUsuario, String id, String data) {
        Map<String, Object> r = porUsuario.get(id);
        if (r == null) {
            r = usuario(estado.usuarioPorId(id));
            r.put("id_cadastro", id);
            r.put("data", data);
            r.put("tipo", null);
            r.put("tipo_like", null);
            r.put("cont_comentario", null);
            porUsuario.put(id, r);
        } else if (data.compareTo((String) r.get("data")) > 0) {
            r.put("data", data);
        }
        return r;
    }

    /** "bloqueado" when the profile's owner blocked me from private chat; success is the counters array. */
    private String comentar(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String perfil = req.campo("id_destino").trim();
        String texto = req.campo("comentario").trim();
        if (estado.bloqueios.contains("reservado:" + perfil + ":" + eu)) return Estado.resposta("bloqueado");
        if (texto.isEmpty() || estado.usuarioPorId(perfil) == null) return Estado.resposta("erro");
        Map<String, String> c = comentarioDe(eu, perfil);
        if (c == null) {
            c = new LinkedHashMap<>();
            c.put("id", String.valueOf(proximoComentario++));
            c.put("id_cadastro", eu);
            c.put("id_destino", perfil);
            comentarios.add(c);
        }
        c.put("comentario", texto);
        c.put("resposta", null);
        c.put("data_comentario", Estado.agora());
        c.put("data_resposta", null);
        return json(Arrays.asList(contadores(perfil)));
    }

    /** The profile's owner answers a comment: "bloqueado" when its author blocked the owner; success carries only the date. */
    private String responder(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String autor = req.campo("id_destino").trim();
        if (estado.bloqueios.contains("reservado:" + autor + ":" + eu)) return Estado.resposta("bloqueado");
        for (Map<String, String> c : comentarios) {
            if (c.get("id").equals(req.campo("id").trim()) && c.get("id_destino").equals(eu)
                    && !req.campo("resposta").trim().isEmpty()) {
                c.put("resposta", req.campo("resposta").trim());
                c.put("data_resposta", Estado.agora());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("data", c.get("data_resposta"));
                return json(m);
            }
        }
        return Estado.resposta("erro");
    }

    private Map<String, Object> linhaComentario(Map<String, String> c) {
        Map<String, Object> r = usuario(estado.usuarioPorId(c.get("id_cadastro")));
        r.put("id", c.get("id"));
        r.put("id_cadastro", c.get("id_cadastro"));
        r.put("comentario", c.get("comentario"));
        r.put("resposta", c.get("resposta"));
        r.put("data_comentario", c.get("data_comentario"));
        r.put("data_resposta", c.get("data_resposta"));
        // The lock on a comment: its author is blocked from the owner's private chat.
        boolean bloqueado = estado.bloqueios.contains("reservado:" + c.get("id_destino") + ":" + c.get("id_cadastro"));
        r.put("fk_id_bloqueado", bloqueado ? c.get("id_cadastro") : null);
        return r;
    }

    private String comentariosPerfil(Requisicao req) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (int i = comentarios.size() - 1; i >= 0; i--) {
            if (comentarios.get(i).get("id_destino").equals(req.campo("id_destino").trim())) linhas.add(linhaComentario(comentarios.get(i)));
        }
        return json(pagina(linhas, "data_comentario", req.campo("data_comentario"), req.campo("limit")));
    }

    private String meuComentario(Requisicao req) {
        Map<String, String> c = comentarioDe(req.campo("id_cadastro").trim(), req.campo("id_destino").trim());
        return json(c == null ? new ArrayList<>() : Arrays.asList(linhaComentario(c)));
    }

    /** By the profile's owner or the comment's author (the app sends the owner and the comment id). */
    private String excluirComentario(Requisicao req) {
        for (Map<String, String> c : comentarios) {
            if (c.get("id").equals(req.campo("id").trim()) && c.get("id_destino").equals(req.campo("id_destino").trim())) {
                comentarios.remove(c);
                return Estado.resposta("ok");
            }
        }
        return Estado.resposta("erro");
    }

    /** A ranking row: the profile, its counters, and the viewer's vote, comment and its reply. */
    private Map<String, Object> linhaRanking(Map<String, String> u, String eu, String dataLike) {
        String id = u.get("id_cadastro");
        Map<String, Object> r = usuario(u);
        Map<String, Object> c = contadores(id);
        Map<String, String> meu = comentarioDe(eu, id);
        r.put("id", id);
        r.put("likes", c.get("likes"));
        r.put("deslikes", c.get("deslikes"));
        r.put("comentarios", c.get("comentarios"));
        r.put("tipo_like", tipoLike(eu, id));
        r.put("data_cadastro", u.get("data_cadastro"));
        r.put("data_like", dataLike);
        r.put("comentario", meu == null ? null : meu.get("comentario"));
        r.put("resposta", meu == null ? null : meu.get("resposta"));
        return r;
    }

    /** The date of a profile's latest like, or of its sign-up when it has none. */
    private String ultimoLike(Map<String, String> u) {
        String data = u.get("data_cadastro");
        for (Map<String, String> v : votos.values()) {
            if (v.get("id_destino").equals(u.get("id_cadastro")) && v.get("tipo_like").equals("1") && v.get("data").compareTo(data) > 0) {
                data = v.get("data");
            }
        }
        return data;
    }

    /**
     * Every profile not deleted (or those whose nick holds the searched text), the most recently
     * liked first: the cursor data_like is the date of the profile's latest like.
     */
    private String ranking(Requisicao req, String texto) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (int i = estado.usuarios.size() - 1; i >= 0; i--) {
            Map<String, String> u = estado.usuarios.get(i);
            if (u.get("status").equals("exc") || (texto != null && !u.get("nick").toLowerCase().contains(texto))) continue;
            linhas.add(linhaRanking(u, req.campo("id_cadastro").trim(), ultimoLike(u)));
        }
        return json(pagina(linhas, "data_like", req.campo("data_like"), req.campo("limit")));
    }

    /** The profiles I liked, by the date of my like. */
    private String meusLikes(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, String> v : votos.values()) {
            Map<String, String> u = estado.usuarioPorId(v.get("id_destino"));
            if (v.get("id_cadastro").equals(eu) && v.get("tipo_like").equals("1") && !u.get("status").equals("exc")) {
                linhas.add(0, linhaRanking(u, eu, v.get("data")));
            }
        }
        return json(pagina(linhas, "data_like", req.campo("data_like"), req.campo("limit")));
    }

    private String meuPerfil(Requisicao req) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        return json(u == null ? new ArrayList<>() : Arrays.asList(linhaRanking(u, u.get("id_cadastro"), ultimoLike(u))));
    }

    /** The super-administrator is the account with id "1". */
    private Map<String, String> alvoDoAdministrador(Requisicao req) {
        return req.campo("id_cadastro").trim().equals("1") ? estado.usuarioPorId(req.campo("id_destino")) : null;
    }

    /** Diversas.Atualiza_Sem_Foto: the administrator puts the default photo back on a profile. */
    private String atualizaSemFoto(Requisicao req) {
        Map<String, String> u = alvoDoAdministrador(req);
        if (u == null) return Estado.resposta("erro");
        u.put("link_foto", estado.config("perfil_sem_foto"));
        return Estado.resposta("ok");
    }

    /** No caller in the app: a user whose photo cannot be loaded gets the default one back. */
    private String atualizaErroFoto(Requisicao req) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        if (u == null) return Estado.resposta("erro");
        u.put("link_foto", estado.config("perfil_sem_foto"));
        return Estado.resposta("ok");
    }

    /** Diversas.Excluir_Conta: the administrator deletes an account, which the app shows as status "exc". */
    private String excluirConta(Requisicao req) {
        Map<String, String> u = alvoDoAdministrador(req);
        if (u == null) return Estado.resposta("erro");
        u.put("status", "exc");
        return Estado.resposta("ok");
    }
}
