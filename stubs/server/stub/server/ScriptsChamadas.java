package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Call scripts: whether a call may be placed (PlaceCallVozActivity,
 * PlaceCallVideoActivity) and the caller's nick and photo (IncomingCallScreen*Activity's missed-call
 * notice, SinchService's incoming call). The calls themselves go through the Sinch stand-in.
 */
final class ScriptsChamadas {

    private final Estado estado;

    ScriptsChamadas(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("url_ligacao_voz_111.php", req -> ligacao(req, "voz"));
        scripts.put("url_ligacao_video_111.php", req -> ligacao(req, "video"));
        scripts.put("url_chamada_perdida_111.php", this::chamadaPerdida);
    }

    /**
     * id_cadastro calls id_destino: "ok" when the callee accepts this kind of call (chamada_voz /
     * chamada_video "1") and has not blocked the caller for it, else "bloqueado"; "erro" for an
     * unknown callee.
     */
    private String ligacao(Requisicao req, String tipo) {
        Map<String, String> destino = estado.usuarioPorId(req.campo("id_destino"));
        if (destino == null) return Estado.resposta("erro");
        boolean aceita = "1".equals(destino.get("chamada_" + tipo));
        boolean bloqueado = estado.bloqueios.contains(tipo + ":" + destino.get("id_cadastro") + ":" + req.campo("id_cadastro").trim());
        return Estado.resposta(aceita && !bloqueado ? "ok" : "bloqueado");
    }

    /** The caller's nick and photo by id: one row, or [] for an unknown id. */
    private String chamadaPerdida(Requisicao req) {
        List<Map<String, String>> linhas = new ArrayList<>();
        Map<String, String> u = estado.usuarioPorId(req.campo("id_destino"));
        if (u != null) {
            Map<String, String> linha = new LinkedHashMap<>();
            linha.put("nick", u.get("nick"));
            linha.put("link_foto", u.get("link_foto"));
            linhas.add(linha);
        }
        return Estado.json(linhas);
    }
}
