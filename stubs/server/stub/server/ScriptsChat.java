package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Room chat scripts: a room's messages by kind with id-cursor
 * paging, the room sends (text, phone, image, audio, video), the room's and each user's image and
 * video galleries with their deletions, entries and exits, who is online,
 * room bans with their end dates, and reports of users and files. The replies are the ones their
 * callers parse: Chat_Activity, Adapter_Enviar_Mensagens, CustomAdapter_Mensagens_RecicleView,
 * Online_Activity, Bloqueados_Activity, Denuncias_Na_Sala_Activity and Diversas.
 */
final class ScriptsChat {

    private static final String[] TIPOS = {"normal", "homem", "mulher", "texto", "img", "video"};
    /** Message fields a send stores as it came: the sender's snapshot and the addressing. */
    private static final String[] CAMPOS = {"nome_sala", "id_cadastro", "tipo", "mensagem", "destino", "reservado",
            "fala_para", "nick", "link_foto", "sexo", "interesse", "men_status", "data_nas", "reser"};

    /** The galleries' page size: fewer rows end their paging. */
    private static final int PAGINA = 30;
    /** A file reported by this many users leaves the galleries and lists (inferred). */
    private static final int LIMITE_DENUNCIAS = 3;

    private final Estado estado;
    /** Who is in which room, by user id: id_sala and the entry date data. */
    private final Map<String, Map<String, String>> presenca = new LinkedHashMap<>();
    /** Room bans: id_cadastro (moderator), id_bloqueado, id_sala (a room or "todas"), data, data_fim. */
    private final List<Map<String, String>> bans = new ArrayList<>();
    /** Reports of users (one per reporter and user) and of files (one per reporter and message). */
    private final List<Map<String, String>> denuncias = new ArrayList<>();
    private final List<Map<String, String>> denunciasArquivo = new ArrayList<>();
    private int proximaMensagem = 1;
    private int proximaDenuncia = 1;

    ScriptsChat(Estado estado) {
        this.estado = estado;
    }

    void registrar(Map<String, Servidor.Script> scripts) {
        scripts.put("url_verificar_bloqueio_111.php", req -> Estado.resposta(banido(req.campo("id_cadastro"), req.campo("nome_sala")) ? "bloqueado" : "ok"));
        for (String tipo : TIPOS) {
            scripts.put("url_inicio_" + tipo + "_111.php", req -> lista(req, tipo, Long.MAX_VALUE, req.campo("limit")));
            scripts.put("buscar_antigas_" + tipo + "_111.php", req -> lista(req, tipo, numero(req.campo("id")), req.campo("limit")));
            scripts.put("buscar_novas_" + tipo + "_111.php", req -> novas(req, tipo));
        }
        scripts.put("url_entrou_111.php", this::entrou);
        scripts.put("atualiza_entrou_111.php", this::entrou);
        scripts.put("sair_chat_111.php", this::sairChat);
        for (String sala : new String[] {"local", "novas"}) {
            scripts.put("enviar_mensagem_" + sala + "_111.php", req -> enviar(req, null, null));
            scripts.put("enviar_imagem_" + sala + "_111.php", req -> enviar(req, "imagens", "imagem"));
            scripts.put("enviar_audio_" + sala + "_111.php", req -> enviar(req, "audios", "audio"));
            scripts.put("enviar_video_" + sala + "_111.php", req -> enviar(req, "videos", "video"));
        }
        scripts.put("excluir_mensagem_111.php", this::excluirMensagem);
        scripts.put("retorno_online_111.php", this::online);
        scripts.put("entrar_online_111.php", req -> marcarOnline(req, "on"));
        scripts.put("sair_online_111.php", req -> marcarOnline(req, "off"));
        scripts.put("verificar_denuncia_111.php", req -> texto(denuncia(denuncias, "id_destino", req.campo("id_denunciante"), req.campo("id_destino"))));
        scripts.put("denunciar_111.php", req -> denunciar(req, denuncias, "id_destino"));
        scripts.put("excluir_denuncia_111.php", req -> excluirDenuncia(req, denuncias, "id_destino"));
        scripts.put("verificar_denuncia_arquivo_111.php", req -> texto(denuncia(denunciasArquivo, "id_mensagem", req.campo("id_denunciante"), req.campo("id_mensagem"))));
        scripts.put("denunciar_arquivo_111.php", req -> denunciar(req, denunciasArquivo, "id_mensagem"));
        scripts.put("excluir_denuncia_arquivo_111.php", req -> excluirDenuncia(req, denunciasArquivo, "id_mensagem"));
        scripts.put("denuncias_na_sala_111.php", this::denunciasNaSala);
        scripts.put("bloquear_111.php", req -> bloquear(req, req.campo("id_sala").trim()));
        scripts.put("bloquear_todas_111.php", req -> bloquear(req, "todas"));
        scripts.put("desbloquear_111.php", this::desbloquear);
        scripts.put("retorno_bloqueados_111.php", req -> bloqueados(req, true));
        scripts.put("retorno_bloqueados_sala_111.php", req -> bloqueados(req, false));
        for (String[] m : new String[][] {{"imagens", "imagem"}, {"videos", "video"}}) {
            scripts.put("retorno_galeria_" + m[0] + "_111.php", req -> galeria(req, m[1], Long.MAX_VALUE));
            scripts.put("retorno_galeria_" + m[0] + "_antigas_111.php", req -> galeria(req, m[1], numero(req.campo("id"))));
        }
        scripts.put("retorno_imagens_111.php", req -> doUsuario(req, "imagem", Long.MAX_VALUE));
        scripts.put("retorno_imagens_antigas_111.php", req -> doUsuario(req, "imagem", numero(req.campo("id"))));
        scripts.put("retorno_videos_111.php", req -> doUsuario(req, "video", Long.MAX_VALUE));
        scripts.put("retorno_videos_antigos_111.php", req -> doUsuario(req, "video", numero(req.campo("id"))));
        scripts.put("excluir_imagem_111.php", req -> excluirMidia(req, "imagem"));
        scripts.put("excluir_video_111.php", req -> excluirMidia(req, "video"));
    }

    private static long numero(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    /** The rows a room's kind shows: img = images, video = videos, texto = no media, mulher/homem = by the sender's sex. */
    private static boolean doTipo(Map<String, String> m, String tipo) {
        switch (tipo) {
            case "img": return m.get("tipo").equals("imagem");
            case "video": return m.get("tipo").equals("video");
            case "texto": return m.get("tipo").equals("normal") || m.get("tipo").equals("fone");
            case "mulher": return m.get("sexo").equals("2");
            case "homem": return m.get("sexo").equals("1");
            default: return true;
        }
    }

    /** The room's messages that user may read: a private one only by its sender and addressee. */
    private List<Map<String, String>> daSala(Requisicao req, String tipo) {
        String id = req.campo("id_cadastro").trim();
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> m : estado.mensagensSala) {
            if (m.get("nome_sala").equals(req.campo("nome_sala").trim()) && doTipo(m, tipo)
                    && (!m.get("reservado").equals("sim") || m.get("id_cadastro").equals(id) || m.get("destino").equals(id))) {
                r.add(linha(m));
            }
        }
        return r;
    }

    /** A message as the lists send it, with the sender's profile state (status). */
    private Map<String, String> linha(Map<String, String> m) {
        Map<String, String> l = new LinkedHashMap<>(m);
        Map<String, String> u = estado.usuarioPorId(m.get("id_cadastro"));
        l.put("status", u == null ? "exc" : u.get("status"));
        return l;
    }

    /** url_inicio (newest first) and buscar_antigas (older than id, newest first): at most limit rows. */
    private String lista(Requisicao req, String tipo, long antesDe, String limit) {
        List<Map<String, String>> r = new ArrayList<>();
        List<Map<String, String>> todas = daSala(req, tipo);
        for (int i = todas.size() - 1; i >= 0 && r.size() < numero(limit); i--) {
            if (numero(todas.get(i).get("id")) < antesDe) r.add(todas.get(i));
        }
        return Estado.json(r);
    }

    /** buscar_novas: the rows after id_maior, oldest first. */
    private String novas(Requisicao req, String tipo) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> m : daSala(req, tipo)) {
            if (numero(m.get("id")) > numero(req.campo("id_maior"))) r.add(m);
        }
        return Estado.json(r);
    }

    /** url_entrou (and atualiza_entrou, no caller): I am in this room since now. */
    private String entrou(Requisicao req) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("id_sala", req.campo("nome_sala").trim());
        p.put("data", Estado.agora());
        presenca.put(req.campo("id_cadastro").trim(), p);
        return Estado.resposta("ok");
    }

    /** Diversas.SairBatePapo: nome_sala, id_cadastro, aviso. */
    private String sairChat(Requisicao req) {
        Map<String, String> p = presenca.get(req.campo("id_cadastro").trim());
        if (p != null && p.get("id_sala").equals(req.campo("nome_sala").trim())) presenca.remove(req.campo("id_cadastro").trim());
        return Estado.resposta("ok");
    }

    /** Who is in the room id_sala, with their profiles. */
    private String online(Requisicao req) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> p : presenca.entrySet()) {
            Map<String, String> u = estado.usuarioPorId(p.getKey());
            if (u == null || !p.getValue().get("id_sala").equals(req.campo("id_sala").trim())) continue;
            Map<String, String> l = new LinkedHashMap<>();
            for (String c : new String[] {"id_cadastro", "nick", "link_foto", "sexo", "interesse", "data_nas", "men_status", "status", "reser", "fcm"}) {
                l.put(c, u.get(c));
            }
            l.put("data", p.getValue().get("data"));
            r.add(l);
        }
        return Estado.json(r);
    }

    /** Diversas.EntrarOnline / SairOnline: the user's online field. */
    private String marcarOnline(Requisicao req, String online) {
        Map<String, String> u = estado.usuarioPorId(req.campo("id_cadastro"));
        if (u == null) return Estado.resposta("erro");
        u.put("online", online);
        u.put("data_online", Estado.agora());
        return Estado.resposta("ok");
    }

    /**
     * The room sends. A banned sender gets "bloqueado"; otherwise the message is stored (a media
     * send stores its file part "file", a video also its thumbnail "file_img") and the reply is
     * what buscar_novas would give after id_maior, the new message included.
     */
    private String enviar(Requisicao req, String pasta, String tipo) {
        if (estado.usuarioPorId(req.campo("id_cadastro")) == null) return Estado.resposta("erro");
        if (banido(req.campo("id_cadastro"), req.campo("nome_sala"))) return Estado.resposta("bloqueado");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(proximaMensagem++));
        for (String c : CAMPOS) m.put(c, req.campo(c).trim());
        m.put("fcm", req.campo("fcm_local").trim());
        m.put("data", Estado.agora());
        // a phone card shows its number from link_arquivo
        m.put("link_arquivo", req.campo("fone").trim());
        if (tipo != null) {
            Requisicao.Arquivo a = req.arquivo("file");
            if (a == null) return Estado.resposta("erro");
            m.put("tipo", tipo);
            // a voice message or video under nome_audio / nome_video, by which the sender's row finds its own copy
            String nome = req.campo("nome_" + tipo).trim();
            m.put("link_arquivo", nome.isEmpty() ? estado.guardarArquivo(pasta, tipo, a.nome, a.dados) : estado.guardarArquivoComo(pasta, nome, a.dados));
            if (req.arquivo("file_img") != null) estado.guardarMiniatura(m.get("link_arquivo"), req.arquivo("file_img").dados);
        }
        estado.mensagensSala.add(m);
        return novas(req, "normal");
    }

    /** Deletes message id_mensagem of author id_cadastro in room id_sala. */
    private String excluirMensagem(Requisicao req) {
        for (Iterator<Map<String, String>> it = estado.mensagensSala.iterator(); it.hasNext(); ) {
            Map<String, String> m = it.next();
            if (m.get("id").equals(req.campo("id_mensagem").trim()) && m.get("nome_sala").equals(req.campo("id_sala").trim())
                    && m.get("id_cadastro").equals(req.campo("id_cadastro").trim())) {
                it.remove();
                return Estado.resposta("ok");
            }
        }
        return Estado.resposta("erro");
    }

    /**
     * The media of a room the galleries and lists show, newest first, older than antesDe, one page
     * (30): messages of that tipo in room sala that viewer may read (a private one only by its
     * sender and addressee), less those reported by LIMITE_DENUNCIAS or more users (inferred).
     */
    private List<Map<String, String>> midias(String sala, String tipo, String viewer, long antesDe, Predicate<Map<String, String>> filtro) {
        List<Map<String, String>> r = new ArrayList<>();
        for (int i = estado.mensagensSala.size() - 1; i >= 0 && r.size() < PAGINA; i--) {
            Map<String, String> m = estado.mensagensSala.get(i);
            int denunciada = 0;
            for (Map<String, String> d : denunciasArquivo) if (d.get("id_mensagem").equals(m.get("id"))) denunciada++;
            if (m.get("nome_sala").equals(sala.trim()) && m.get("tipo").equals(tipo) && numero(m.get("id")) < antesDe
                    && denunciada < LIMITE_DENUNCIAS && filtro.test(m)
                    && (!m.get("reservado").equals("sim") || m.get("id_cadastro").equals(viewer.trim()) || m.get("destino").equals(viewer.trim()))) {
                r.add(m);
            }
        }
        return r;
    }

    /**
     * retorno_galeria_imagens / _videos (and _antigas, id = the smallest id shown): the room id_sala's
     * images or videos as Lista_Galeria_*_Activity reads them, of the senders of sex sexo ("3" = all),
     * with the sender's profile as it is now.
     */
    private String galeria(Requisicao req, String tipo, long antesDe) {
        List<Map<String, String>> r = new ArrayList<>();
        String sexo = req.campo("sexo").trim();
        for (Map<String, String> m : midias(req.campo("id_sala"), tipo, req.campo("id_cadastro"), antesDe, x -> sexo.equals("3") || x.get("sexo").equals(sexo))) {
            Map<String, String> u = estado.usuarioPorId(m.get("id_cadastro"));
            Map<String, String> l = new LinkedHashMap<>();
            l.put("id", m.get("id"));
            l.put("fk_id_cadastro", m.get("id_cadastro"));
            for (String c : new String[] {"nick", "link_foto", "reser", "fcm"}) l.put(c, u == null ? m.get(c) : u.get(c));
            l.put("status", u == null ? "exc" : u.get("status"));
            l.put("link_arquivo", m.get("link_arquivo"));
            l.put("data", m.get("data"));
            r.add(l);
        }
        return Estado.json(r);
    }

    /** retorno_imagens / retorno_videos (and the older pages): user id_cadastro's images or videos in room nome_sala, seen by id_local. */
    private String doUsuario(Requisicao req, String tipo, long antesDe) {
        List<Map<String, String>> r = new ArrayList<>();
        String dono = req.campo("id_cadastro").trim();
        for (Map<String, String> m : midias(req.campo("nome_sala"), tipo, req.campo("id_local"), antesDe, x -> x.get("id_cadastro").equals(dono))) {
            Map<String, String> l = new LinkedHashMap<>();
            for (String c : new String[] {"id", "id_cadastro", "link_arquivo", "data"}) l.put(c, m.get(c));
            r.add(l);
        }
        return Estado.json(r);
    }

    /**
     * excluir_imagem / excluir_video: message id_mensagem of owner id_cadastro in room id_sala. A video's
     * deleter (id_teste) must be its owner or a moderator; the image's callers do not say who deletes.
     */
    private String excluirMidia(Requisicao req, String tipo) {
        String quem = req.campo("id_teste").trim();
        if (!quem.isEmpty() && !quem.equals(req.campo("id_cadastro").trim())
                && !java.util.Arrays.asList(estado.config("moderadores").split("\\s*,\\s*")).contains(quem)) {
            return Estado.resposta("erro");
        }
        for (Iterator<Map<String, String>> it = estado.mensagensSala.iterator(); it.hasNext(); ) {
            Map<String, String> m = it.next();
            if (m.get("id").equals(req.campo("id_mensagem").trim()) && m.get("tipo").equals(tipo)
                    && m.get("nome_sala").equals(req.campo("id_sala").trim()) && m.get("id_cadastro").equals(req.campo("id_cadastro").trim())) {
                it.remove();
                return Estado.resposta("ok");
            }
        }
        return Estado.resposta("erro");
    }

    /** R-TXT: the text of my report, or nothing. */
    private static String texto(Map<String, String> denuncia) {
        return denuncia == null ? "" : denuncia.get("denuncia");
    }

    private static Map<String, String> denuncia(List<Map<String, String>> lista, String chave, String idDenunciante, String valor) {
        for (Map<String, String> d : lista) {
            if (d.get("id_denunciante").equals(idDenunciante.trim()) && d.get(chave).equals(valor.trim())) return d;
        }
        return null;
    }

    /** denunciar / denunciar_arquivo: keeps every field sent, one report per reporter and chave. */
    private String denunciar(Requisicao req, List<Map<String, String>> lista, String chave) {
        if (req.campo("denuncia").trim().isEmpty()) return Estado.resposta("erro");
        lista.remove(denuncia(lista, chave, req.campo("id_denunciante"), req.campo(chave)));
        Map<String, String> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(proximaDenuncia++));
        for (String c : new String[] {"id_denunciante", "id_destino", "id_mensagem", "link", "tipo", "denuncia", "fcm_destino"}) {
            d.put(c, req.campo(c).trim());
        }
        d.put("id_sala", req.campo("nome_sala").trim());
        d.put("data", Estado.agora());
        lista.add(d);
        return Estado.resposta("1");
    }

    private String excluirDenuncia(Requisicao req, List<Map<String, String>> lista, String chave) {
        Map<String, String> d = denuncia(lista, chave, req.campo("id_denunciante"), req.campo(chave));
        if (d == null) return Estado.resposta("erro");
        lista.remove(d);
        return Estado.resposta("1");
    }

    /** The user reports made in room id_sala, with reporter and reported user. */
    private String denunciasNaSala(Requisicao req) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> d : denuncias) {
            Map<String, String> de = estado.usuarioPorId(d.get("id_denunciante"));
            Map<String, String> para = estado.usuarioPorId(d.get("id_destino"));
            if (de == null || para == null || !d.get("id_sala").equals(req.campo("id_sala").trim())) continue;
            Map<String, String> l = new LinkedHashMap<>();
            l.put("id", d.get("id"));
            l.put("id_denunciante", d.get("id_denunciante"));
            l.put("id_destino", d.get("id_destino"));
            l.put("nick", de.get("nick"));
            l.put("nick_d", para.get("nick"));
            l.put("link_foto", de.get("link_foto"));
            l.put("link_d", para.get("link_foto"));
            l.put("denuncia", d.get("denuncia"));
            l.put("data", d.get("data"));
            l.put("fcm_local", de.get("fcm"));
            l.put("fcm_destino", para.get("fcm"));
            r.add(l);
        }
        Collections.reverse(r);
        return Estado.json(r);
    }

    /** Bans still running, of the room itself or of every room. */
    private List<Map<String, String>> bansAtivos(String sala) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> b : bans) {
            if (b.get("data_fim").compareTo(Estado.agora()) > 0 && (b.get("id_sala").equals(sala.trim()) || b.get("id_sala").equals("todas"))) r.add(b);
        }
        return r;
    }

    private boolean banido(String id, String sala) {
        for (Map<String, String> b : bansAtivos(sala)) {
            if (b.get("id_bloqueado").equals(id.trim())) return true;
        }
        return false;
    }

    /** bloquear / bloquear_todas: dias days (1 when not sent) from now; the user leaves the room. */
    private String bloquear(Requisicao req, String sala) {
        String id = req.campo("id_destino").trim();
        if (estado.usuarioPorId(id) == null || sala.isEmpty()) return Estado.resposta("erro");
        int dias = (int) Math.max(1, numero(req.campo("dias")));
        Map<String, String> b = new LinkedHashMap<>();
        b.put("id_cadastro", req.campo("id_cadastro").trim());
        b.put("id_bloqueado", id);
        b.put("id_sala", sala);
        b.put("data", Estado.agora());
        b.put("data_fim", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + dias * 86_400_000L)));
        bans.add(b);
        Map<String, String> p = presenca.get(id);
        if (p != null && (sala.equals("todas") || p.get("id_sala").equals(sala))) presenca.remove(id);
        return Estado.resposta("ok");
    }

    /** desbloquear: lifts the user's running bans of room id_sala and of every room. */
    private String desbloquear(Requisicao req) {
        List<Map<String, String>> ativos = new ArrayList<>();
        for (Map<String, String> b : bansAtivos(req.campo("id_sala"))) {
            if (b.get("id_bloqueado").equals(req.campo("id_bloqueado").trim())) ativos.add(b);
        }
        if (ativos.isEmpty()) return Estado.resposta("erro");
        bans.removeAll(ativos);
        return Estado.resposta("ok");
    }

    /**
     * retorno_bloqueados (meus: the bans id_cadastro made) and retorno_bloqueados_sala (every
     * ban), of room id_sala or every room; data is the ban's end ("Até:").
     */
    private String bloqueados(Requisicao req, boolean meus) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> b : bansAtivos(req.campo("id_sala"))) {
            Map<String, String> u = estado.usuarioPorId(b.get("id_bloqueado"));
            if (u == null || (meus && !b.get("id_cadastro").equals(req.campo("id_cadastro").trim()))) continue;
            Map<String, String> l = new LinkedHashMap<>();
            l.put("id_bloqueado", b.get("id_bloqueado"));
            for (String c : new String[] {"nick", "link_foto", "sexo", "interesse", "data_nas", "fcm"}) l.put(c, u.get(c));
            l.put("data", b.get("data_fim"));
            r.add(l);
        }
        return Estado.json(r);
    }
}
