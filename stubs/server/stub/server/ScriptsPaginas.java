package stub.server;

import java.util.Map;

/**
 * Web pages users link to in their messages, for the link preview (Preview_Chat: Volley GET of the
 * URL, Jsoup reads og:title / og:description / og:image) and the in-app browser (WebView_Activity).
 * Each page is served at its name under any host and path, e.g. http://app.example/paginas/bolo.html.
 */
final class ScriptsPaginas {

    private final Estado estado;

    ScriptsPaginas(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        // the picture is the stand-in's own default photo, which it serves under its name
        scripts.put("bolo.html", req -> pagina("Bolo de cenoura", "Receita com cobertura de chocolate", estado.config("perfil_sem_foto")));
    }

    private static String pagina(String titulo, String descricao, String imagem) {
        return "<!DOCTYPE html><html><head><title>" + titulo + "</title>"
                + "<meta property=\"og:title\" content=\"" + titulo + "\">"
                + "<meta property=\"og:description\" content=\"" + descricao + "\">"
                + "<meta property=\"og:image\" content=\"" + imagem + "\">"
                + "</head><body><h1>" + titulo + "</h1><p>" + descricao + "</p></body></html>";
    }
}
