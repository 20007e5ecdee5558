package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts with their images, post likes and dislikes, post comments and their replies. The
 * replies are the ones their callers parse: Publicar_Activity,
 * Postagem_Activity and Adapter_Postagem_RecicleView, Likes_Postagens_Activity,
 * Comentarios_Postagem_Activity and Adapter_Comentarios_Postagem_RecicleView.
 *
 * <p>As for profiles (ScriptsPerfil): one vote per (voter, post), one comment per (author, post)
 * that commenting again edits, and JSON null for "none". The feeds page on data_like_postagem,
 * which is the post's date.
 */
final class ScriptsPostagens {

    private final Estado estado;
    /** id, id_cadastro (author), link_postagem, tipo_postagem, descricao, data_postagem. */
    private final List<Map<String, String>> postagens = new ArrayList<>();
    /** "<voter>:<post>" -> id_cadastro (voter), id_postagem, tipo_like, data. */
    private final Map<String, Map<String, String>> votos = new LinkedHashMap<>();
    /** id, id_cadastro (author), id_postagem, id_destino (post's author), comentario, resposta, data_comentario, data_resposta. */
    private final List<Map<String, String>> comentarios = new ArrayList<>();
    private int proximaPostagem = 1;
    private int proximoComentario = 1;

    ScriptsPostagens(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("publicar_111.php", this::publicar);
        scripts.put("retorno_postagens_111.php", req -> feed(req, null, null));
        scripts.put("retorno_minhas_postagens_111.php", req -> feed(req, req.campo("id_cadastro").trim(), null));
        scripts.put("retorno_outras_postagens_111.php", req -> feed(req, req.campo("id_busca").trim(), null));
        scripts.put("retorno_perfil_postagem_111.php", req -> feed(req, null, req.campo("texto").trim().toLowerCase()));
        scripts.put("retorno_unica_postagem_111.php", this::unicaPostagem);
        scripts.put("excluir_postagem_111.php", this::excluirPostagem);
        scripts.put("like_post_111.php", req -> votar(req, "1"));
        scripts.put("dislike_post_111.php", req -> votar(req, "0"));
        scripts.put("excluir_like_post_111.php", req -> excluirVoto(req, "1"));
        scripts.put("excluir_deslike_post_111.php", req -> excluirVoto(req, "0"));
        scripts.put("retorno_likes_postagem_111.php", this::likesPostagem);
        scripts.put("retorno_todos_likes_postagem_111.php", this::todosLikesPostagem);
        scripts.put("comentar_postagem_111.php", this::comentar);
        scripts.put("responder_postagem_111.php", this::responder);
        scripts.put("retorno_comentario_postagem_111.php", this::comentariosPostagem);
        scripts.put("retorno_meu_comentario_postagem_111.php", this::meuComentario);
        scripts.put("excluir_comentario_postagem_111.php", this::excluirComentario);
    }

    private Map<String, String> postagem(String id) {
        for (Map<String, String> p : postagens) {
            if (p.get("id").equals(id.trim())) return p;
        }
        return null;
    }

    /** Retrofit multipart (ApiConfig.Postagem): the image as part "file", the caption, tipo and the author. */
    private String publicar(Requisicao req) {
        Requisicao.Arquivo imagem = req.arquivo("file");
        String legenda = req.campo("legenda").trim();
        String autor = req.campo("id_cadastro").trim();
        if (estado.usuarioPorId(autor) == null || (imagem == null && legenda.isEmpty())) return Estado.serverResponse(false, "erro");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("id", String.valueOf(proximaPostagem++));
        p.put("id_cadastro", autor);
        p.put("link_postagem", imagem == null ? "" : estado.guardarArquivo("imagens_postagens", "postagem_" + autor, imagem.nome, imagem.dados));
        p.put("tipo_postagem", req.campo("tipo").trim());
        p.put("descricao", legenda);
        p.put("data_postagem", Estado.agora());
        postagens.add(p);
        return Estado.serverResponse(true, "ok");
    }

    private Map<String, Object> contadores(String id) {
        int likes = 0;
        int deslikes = 0;
        for (Map<String, String> v : votos.values()) {
            if (!v.get("id_postagem").equals(id)) continue;
            if (v.get("tipo_like").equals("1")) likes++; else deslikes++;
        }
        int total = 0;
        for (Map<String, String> c : comentarios) {
            if (c.get("id_postagem").equals(id)) total++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("likes_postagem", String.valueOf(likes));
        m.put("dislikes_postagem", String.valueOf(deslikes));
        m.put("cont_comentarios", String.valueOf(total));
        return m;
    }

    private Map<String, String> comentarioDe(String autor, String id) {
        for (Map<String, String> c : comentarios) {
            if (c.get("id_cadastro").equals(autor) && c.get("id_postagem").equals(id)) return c;
        }
        return null;
    }

    /** A feed row: the post, its author, its counters, and the viewer's vote, comment and its reply. */
    private Map<String, Object> linha(Map<String, String> p, String eu) {
        Map<String, Object> r = ScriptsPerfil.usuario(estado.usuarioPorId(p.get("id_cadastro")));
        Map<String, String> v = votos.get(eu + ":" + p.get("id"));
        Map<String, String> meu = comentarioDe(eu, p.get("id"));
        r.putAll(p);
        r.putAll(contadores(p.get("id")));
        r.put("tipo_like_postagem", v == null ? null : v.get("tipo_like"));
        r.put("data_like_postagem", p.get("data_postagem"));
        r.put("comentario_postagem", meu == null ? null : meu.get("comentario"));
        r.put("resposta_postagem", meu == null ? null : meu.get("resposta"));
        return r;
    }

    /** All posts, one author's, or those whose author's nick holds the text; newest first, paged. */
    private String feed(Requisicao req, String autor, String texto) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (int i = postagens.size() - 1; i >= 0; i--) {
            Map<String, String> p = postagens.get(i);
            Map<String, String> u = estado.usuarioPorId(p.get("id_cadastro"));
            if (u.get("status").equals("exc") || (autor != null && !autor.equals(p.get("id_cadastro")))
                    || (texto != null && !u.get("nick").toLowerCase().contains(texto))) continue;
            linhas.add(linha(p, req.campo("id_cadastro").trim()));
        }
        return ScriptsPerfil.json(ScriptsPerfil.pagina(linhas, "data_like_postagem", req.campo("data_like"), req.campo("limit")));
    }

    private String unicaPostagem(Requisicao req) {
        Map<String, String> p = postagem(req.campo("id_postagem"));
        return ScriptsPerfil.json(p == null ? new ArrayList<>() : Arrays.asList(linha(p, req.campo("id_cadastro").trim())));
    }

    /** The app sends the post's author (its own posts, or any post for the administrator). */
    private String excluirPostagem(Requisicao req) {
        Map<String, String> p = postagem(req.campo("id_postagem"));
        if (p == null || !p.get("id_cadastro").equals(req.campo("id_cadastro").trim())) return Estado.resposta("erro");
        postagens.remove(p);
        votos.values().removeIf(v -> v.get("id_postagem").equals(p.get("id")));
        comentarios.removeIf(c -> c.get("id_postagem").equals(p.get("id")));
        return Estado.resposta("ok");
    }

    private String votar(Requisicao req, String tipoLike) {
        String eu = req.campo("id_cadastro").trim();
        Map<String, String> p = postagem(req.campo("id_postagem"));
        if (p == null) return ScriptsPerfil.json(new ArrayList<>());
        Map<String, String> v = new LinkedHashMap<>();
        v.put("id_cadastro", eu);
        v.put("id_postagem", p.get("id"));
        v.put("tipo_like", tipoLike);
        v.put("data", Estado.agora());
        votos.remove(eu + ":" + p.get("id"));
        votos.put(eu + ":" + p.get("id"), v);
        return ScriptsPerfil.json(Arrays.asList(contadores(p.get("id"))));
    }

    /** Takes my vote back when it is of that kind. */
    private String excluirVoto(Requisicao req, String tipoLike) {
        String id = req.campo("id_postagem").trim();
        String chave = req.campo("id_cadastro").trim() + ":" + id;
        if (votos.containsKey(chave) && votos.get(chave).get("tipo_like").equals(tipoLike)) votos.remove(chave);
        return ScriptsPerfil.json(Arrays.asList(contadores(id)));
    }

    /** Totals over my posts. */
    private String likesPostagem(Requisicao req) {
        int likes = 0;
        int deslikes = 0;
        for (Map<String, String> v : votos.values()) {
            if (!postagem(v.get("id_postagem")).get("id_cadastro").equals(req.campo("id_cadastro").trim())) continue;
            if (v.get("tipo_like").equals("1")) likes++; else deslikes++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("likes_postagem", String.valueOf(likes));
        m.put("dislikes_postagem", String.valueOf(deslikes));
        return ScriptsPerfil.json(Arrays.asList(m));
    }

    /** One row per vote on my posts, newest first. */
    private String todosLikesPostagem(Requisicao req) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, String> v : votos.values()) {
            Map<String, String> p = postagem(v.get("id_postagem"));
            if (!p.get("id_cadastro").equals(req.campo("id_cadastro").trim())) continue;
            Map<String, Object> r = ScriptsPerfil.usuario(estado.usuarioPorId(v.get("id_cadastro")));
            r.put("id_cadastro", v.get("id_cadastro"));
            r.put("data", v.get("data"));
            r.put("tipo_like_postagem", v.get("tipo_like"));
            r.put("cont_comentario", comentarioDe(v.get("id_cadastro"), p.get("id")) == null ? null : "1");
            r.put("id_postagem", p.get("id"));
            r.put("link_postagem", p.get("link_postagem"));
            linhas.add(0, r);
        }
        return ScriptsPerfil.json(ScriptsPerfil.pagina(linhas, "data", req.campo("data"), req.campo("limit")));
    }

    /** "bloqueado" when the post's author blocked me from private chat; success is the counters array. */
    private String comentar(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        Map<String, String> p = postagem(req.campo("id_postagem"));
        String texto = req.campo("comentario").trim();
        if (p != null && estado.bloqueios.contains("reservado:" + p.get("id_cadastro") + ":" + eu)) return Estado.resposta("bloqueado");
        if (p == null || texto.isEmpty()) return Estado.resposta("erro");
        Map<String, String> c = comentarioDe(eu, p.get("id"));
        if (c == null) {
            c = new LinkedHashMap<>();
            c.put("id", String.valueOf(proximoComentario++));
            c.put("id_cadastro", eu);
            c.put("id_postagem", p.get("id"));
            c.put("id_destino", p.get("id_cadastro"));
            comentarios.add(c);
        }
        c.put("comentario", texto);
        c.put("resposta", null);
        c.put("data_comentario", Estado.agora());
        c.put("data_resposta", null);
        return ScriptsPerfil.json(Arrays.asList(contadores(p.get("id"))));
    }

    /** The post's author answers a comment (id_postagem holds the comment's id); success carries only the date. */
    private String responder(Requisicao req) {
        String eu = req.campo("id_cadastro").trim();
        String autor = req.campo("id_destino").trim();
        if (estado.bloqueios.contains("reservado:" + autor + ":" + eu)) return Estado.resposta("bloqueado");
        for (Map<String, String> c : comentarios) {
            if (c.get("id").equals(req.campo("id_postagem").trim()) && c.get("id_destino").equals(eu)
                    && !req.campo("resposta").trim().isEmpty()) {
                c.put("resposta", req.campo("resposta").trim());
                c.put("data_resposta", Estado.agora());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("data", c.get("data_resposta"));
                return ScriptsPerfil.json(m);
            }
        }
        return Estado.resposta("erro");
    }

    private Map<String, Object> linhaComentario(Map<String, String> c) {
        Map<String, Object> r = ScriptsPerfil.usuario(estado.usuarioPorId(c.get("id_cadastro")));
        r.put("id", c.get("id"));
        r.put("id_cadastro", c.get("id_cadastro"));
        r.put("comentario_postagem", c.get("comentario"));
        r.put("resposta_postagem", c.get("resposta"));
        r.put("data_comentario", c.get("data_comentario"));
        r.put("data_resposta", c.get("data_resposta"));
        boolean bloqueado = estado.bloqueios.contains("reservado:" + c.get("id_destino") + ":" + c.get("id_cadastro"));
        r.put("fk_id_bloqueado", bloqueado ? c.get("id_cadastro") : null);
        r.put("link_postagem", postagem(c.get("id_postagem")).get("link_postagem"));
        r.put("id_local", c.get("id_cadastro"));
        r.put("id_destino", c.get("id_destino"));
        return r;
    }

    private String comentariosPostagem(Requisicao req) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (int i = comentarios.size() - 1; i >= 0; i--) {
            if (comentarios.get(i).get("id_postagem").equals(req.campo("id_postagem").trim())) linhas.add(linhaComentario(comentarios.get(i)));
        }
        return ScriptsPerfil.json(ScriptsPerfil.pagina(linhas, "data_comentario", req.campo("data_comentario"), req.campo("limit")));
    }

    private String meuComentario(Requisicao req) {
        Map<String, String> c = comentarioDe(req.campo("id_cadastro").trim(), req.campo("id_postagem").trim());
        return ScriptsPerfil.json(c == null ? new ArrayList<>() : Arrays.asList(linhaComentario(c)));
    }

    /** id_postagem holds the comment's id; id_local and id_destino are its author and the post's. */
    private String excluirComentario(Requisicao req) {
        for (Map<String, String> c : comentarios) {
            if (c.get("id").equals(req.campo("id_postagem").trim()) && c.get("id_cadastro").equals(req.campo("id_local").trim())
                    && c.get("id_destino").equals(req.campo("id_destino").trim())) {
                comentarios.remove(c);
                return Estado.resposta("ok");
            }
        }
        return Estado.resposta("erro");
    }
}
