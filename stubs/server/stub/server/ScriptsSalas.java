package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The users' rooms, favourites, room reports, report notices, moderators and partner apps.
 * The replies are the ones their callers parse:
 * Novas_Salas_Activity, Salas_Favoritas_Activity, Criar_Salas_Activity, Adapter_Salas_Novas_RecicleView,
 * Chat_Activity, Denuncias_Activity, Moderadores_Activity, Parceiros_Activity and
 * Descricao_Parceiros_Activity. Rooms live in {@link Estado#salas}, reports in
 * {@link Estado#denuncias}. It also registers the stand-in for Google's reverse geocoding
 * ({@link Geocodificacao}), which Localidade_Activity asks for the state of its location.
 */
final class ScriptsSalas {

    private final Estado estado;
    /** Favourite rooms as "<id_cadastro>:<id_sala>". */
    private final Set<String> favoritos = new HashSet<>();
    /** Clicks on each partner app, by its package. */
    private final Map<String, Integer> cliques = new HashMap<>();
    private int proximaSala = 1;
    private String ultimaData = "";

    ScriptsSalas(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("retorno_salas_111.php", req -> pagina(req, null, null));
        scripts.put("retorno_salas_pesquisa_111.php", req -> pagina(req, req.campo("texto").trim().toLowerCase(), null));
        scripts.put("retorno_salas_favoritas_111.php", req -> pagina(req, null, req.campo("id_cadastro").trim()));
        scripts.put("confere_sala_111.php", this::confereSala);
        scripts.put("criar_sala_sem_foto_111.php", req -> criarSala(req, false));
        scripts.put("criar_sala_c_foto_111.php", req -> criarSala(req, true));
        scripts.put("excluir_sala_111.php", this::excluirSala);
        scripts.put("adicionar_favoritos_111.php", this::adicionarFavoritos);
        scripts.put("remover_favoritos_111.php", req -> Estado.resposta(favoritos.remove(favorito(req)) ? "ok" : "erro"));
        scripts.put("verificar_favoritos_111.php", req -> Estado.resposta(favoritos.contains(favorito(req)) ? "rem" : "add"));
        scripts.put("verificar_denuncia_sala_111.php", this::verificarDenuncia);
        scripts.put("denunciar_sala_111.php", this::denunciarSala);
        scripts.put("excluir_denuncia_sala_111.php", req -> Estado.resposta(denunciaSala(req, true) != null ? "1" : "0"));
        scripts.put("retorno_denuncias_111.php", this::retornoDenuncias);
        scripts.put("retorno_moderadores_111.php", this::retornoModeradores);
        scripts.put("retorno_parceiros_111.php", this::retornoParceiros);
        scripts.put("atualiza_cliques_111.php", this::atualizaCliques);
        new Geocodificacao().registrar(scripts);
    }

    /**
     * A room list page: rooms entered before the cursor "entrou" (the sentinel
     * "9999-99-99 99:99:99" first), the latest first, "limit" rows at most. texto keeps the rooms
     * whose name or description holds it; idFavoritos keeps that user's favourites. A room whose
     * creator is gone is not listed.
     */
    private String pagina(Requisicao req, String texto, String idFavoritos) {
        List<Map<String, String>> salas = new ArrayList<>(estado.salas);
        salas.sort(Comparator.comparing((Map<String, String> s) -> s.get("entrou")).reversed());
        String cursor = req.campo("entrou").trim();
        int limite = Integer.parseInt(req.campo("limit").trim());
        List<Map<String, String>> linhas = new ArrayList<>();
        for (Map<String, String> s : salas) {
            if (linhas.size() == limite) break;
            if (s.get("entrou").compareTo(cursor) >= 0) continue;
            if (texto != null && !(s.get("nome_sala") + " " + s.get("descricao")).toLowerCase().contains(texto)) continue;
            if (idFavoritos != null && !favoritos.contains(idFavoritos + ":" + s.get("id_sala"))) continue;
            Map<String, String> linha = linha(s);
            if (linha != null) linhas.add(linha);
        }
        return Estado.json(linhas);
    }

    /** The room row the lists read: the room and its creator's nick, sexo, interesse, link_foto, data_nas. */
    private Map<String, String> linha(Map<String, String> sala) {
        Map<String, String> u = estado.usuarioPorId(sala.get("id_criador"));
        if (u == null) return null;
        Map<String, String> r = new LinkedHashMap<>(sala);
        for (String campo : new String[] {"nick", "sexo", "interesse", "link_foto", "data_nas"}) {
            r.put(campo, u.get(campo));
        }
        return r;
    }

    private Map<String, String> salaDe(String idCriador) {
        for (Map<String, String> s : estado.salas) {
            if (s.get("id_criador").equals(idCriador.trim())) return s;
        }
        return null;
    }

    /** My room, to edit it: [] when I have none. */
    private String confereSala(Requisicao req) {
        List<Map<String, String>> linhas = new ArrayList<>();
        Map<String, String> sala = salaDe(req.campo("id_cadastro"));
        if (sala != null) linhas.add(linha(sala));
        return Estado.json(linhas);
    }

    /**
     * Creates the sender's room or, when it has one, edits it (Criar_Salas_Activity does both).
     * With a photo, the file part "file" becomes the icon; without, the room has none.
     */
    private String criarSala(Requisicao req, boolean comFoto) {
        String id = req.campo("id_cadastro").trim();
        Requisicao.Arquivo icone = req.arquivo("file");
        if (estado.usuarioPorId(id) == null || (comFoto && icone == null)) return Estado.serverResponse(false, "erro");
        Map<String, String> sala = salaDe(id);
        if (sala == null) {
            sala = new LinkedHashMap<>();
            sala.put("id", String.valueOf(proximaSala++));
            sala.put("id_sala", "Nova_" + id);
            sala.put("id_criador", id);
            sala.put("data", novaData());
            sala.put("entrou", sala.get("data"));
            estado.salas.add(sala);
        }
        sala.put("nome_sala", req.campo("nome").trim());
        sala.put("descricao", req.campo("descricao").trim());
        sala.put("com_imagem", req.campo("imagem_sim").trim());
        sala.put("link_icone", comFoto ? estado.guardarArquivo("icones_salas", "sala_" + id, icone.nome, icone.dados) : "0");
        return Estado.serverResponse(true, "ok");
    }

    /** Deletes the room of the creator id_cadastro (its own, or as the administrator), and its favourites. */
    private String excluirSala(Requisicao req) {
        Map<String, String> sala = salaDe(req.campo("id_cadastro"));
        if (sala == null) return Estado.resposta("erro");
        estado.salas.remove(sala);
        favoritos.removeIf(f -> f.endsWith(":" + sala.get("id_sala")));
        return Estado.resposta("ok");
    }

    private static String favorito(Requisicao req) {
        return req.campo("id_cadastro").trim() + ":" + req.campo("id_sala").trim();
    }

    /** "ok" = added, "add" = it already was a favourite. */
    private String adicionarFavoritos(Requisicao req) {
        if (estado.usuarioPorId(req.campo("id_cadastro")) == null) return Estado.resposta("erro");
        return Estado.resposta(favoritos.add(favorito(req)) ? "ok" : "add");
    }

    /** The sender's report on a room, removed from the list when apagar is true; null when none. */
    private Map<String, String> denunciaSala(Requisicao req, boolean apagar) {
        for (Iterator<Map<String, String>> it = estado.denuncias.iterator(); it.hasNext(); ) {
            Map<String, String> d = it.next();
            if (d.get("tipo").equals("sala") && d.get("id_denunciante").equals(req.campo("id_denunciante").trim())
                    && d.get("id_sala").equals(req.campo("id_sala").trim())) {
                if (apagar) it.remove();
                return d;
            }
        }
        return null;
    }

    /** Raw text: my report's category, or nothing when I have not reported the room. */
    private String verificarDenuncia(Requisicao req) {
        Map<String, String> d = denunciaSala(req, false);
        return d == null ? "" : d.get("denuncia");
    }

    /** Stores the report (replacing my earlier one) and the notice the room's creator reads. */
    private String denunciarSala(Requisicao req) {
        denunciaSala(req, true);
        Map<String, String> d = new LinkedHashMap<>();
        d.put("tipo", "sala");
        d.put("id_denunciante", req.campo("id_denunciante").trim());
        d.put("id_destino", req.campo("id_destino").trim());
        d.put("id_sala", req.campo("id_sala").trim());
        d.put("nome_sala", req.campo("nome_sala").trim());
        d.put("denuncia", req.campo("denuncia").trim());
        d.put("data", Estado.agora());
        d.put("mensagem", "Denúncia na sala " + d.get("nome_sala") + ": " + d.get("denuncia"));
        estado.denuncias.add(d);
        return Estado.resposta("1");
    }

    /** The notices of the reports on id_local, the latest first. */
    private String retornoDenuncias(Requisicao req) {
        List<Map<String, String>> linhas = new ArrayList<>();
        for (Map<String, String> d : estado.denuncias) {
            if (!d.get("id_destino").equals(req.campo("id_local").trim())) continue;
            Map<String, String> linha = new LinkedHashMap<>();
            linha.put("mensagem", d.get("mensagem"));
            linha.put("data", d.get("data"));
            linhas.add(0, linha);
        }
        return Estado.json(linhas);
    }

    /** The moderators of server.properties (as in the login reply), with their profiles. */
    private String retornoModeradores(Requisicao req) {
        List<Map<String, String>> linhas = new ArrayList<>();
        for (String id : estado.config("moderadores").split(",")) {
            Map<String, String> u = id.trim().isEmpty() ? null : estado.usuarioPorId(id);
            if (u == null) continue;
            Map<String, String> linha = new LinkedHashMap<>();
            for (String campo : new String[] {"id_cadastro", "nick", "link_foto", "sexo", "interesse", "data_nas", "reser", "fcm"}) {
                linha.put(campo, u.get(campo));
            }
            linha.put("data", u.get("data_online"));
            linhas.add(linha);
        }
        return Estado.json(linhas);
    }

    /**
     * The partner apps of server.properties (parceiro.1, parceiro.2 ...: name|description|package|
     * icon URL|banner URL) with their clicks, but the asking app itself (pacote).
     */
    private String retornoParceiros(Requisicao req) {
        List<Map<String, String>> linhas = new ArrayList<>();
        for (int n = 1; !estado.config("parceiro." + n).isEmpty(); n++) {
            String[] p = estado.config("parceiro." + n).split("\\|");
            if (p[2].trim().equals(req.campo("pacote").trim())) continue;
            Map<String, String> linha = new LinkedHashMap<>();
            linha.put("id", String.valueOf(n));
            linha.put("app", p[0].trim());
            linha.put("descricao", p[1].trim());
            linha.put("cliques", String.valueOf(cliques.getOrDefault(p[2].trim(), 0)));
            linha.put("pacote", p[2].trim());
            linha.put("link", p[3].trim());
            linha.put("link_painel", p[4].trim());
            linhas.add(linha);
        }
        return Estado.json(linhas);
    }

    private String atualizaCliques(Requisicao req) {
        cliques.merge(req.campo("pacote").trim(), 1, Integer::sum);
        return Estado.resposta("ok");
    }

    /** Now, but always after the last date given, so that no two rooms share a paging cursor. */
    private String novaData() {
        String data = Estado.agora();
        if (data.compareTo(ultimaData) <= 0) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                data = f.format(new Date(f.parse(ultimaData).getTime() + 1000));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        ultimaData = data;
        return data;
    }
}
