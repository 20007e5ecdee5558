package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * The stand-in's memory: its configuration (server.properties), the users and the stored files.
 * A row is a map whose keys are the names the app uses on the wire. Every script runs while
 * holding this object's lock (Servidor).
 */
public final class Estado {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Properties config;
    final List<Map<String, String>> usuarios = new ArrayList<>();
    /**
     * User-level blocks, shared by the private-chat, contact and call scripts:
     * "<tipo>:<id of who blocked>:<id of who is blocked>", tipo = reservado | voz | video.
     */
    final Set<String> bloqueios = new HashSet<>();
    /**
     * The users' own rooms, one per creator (ScriptsSalas): id, id_sala ("Nova_" + id_criador),
     * nome_sala, id_criador, descricao, link_icone ("0" = none), data, com_imagem ("sim"/"nao"),
     * entrou (the date the room was last entered, the room lists' paging cursor).
     */
    final List<Map<String, String>> salas = new ArrayList<>();
    /**
     * Reports of every kind, shared by the report scripts: tipo ("sala", ...), id_denunciante,
     * id_destino (who is reported), denuncia (the category), data, and mensagem, the notice the
     * reported user reads in Denuncias_Activity (retorno_denuncias).
     */
    final List<Map<String, String>> denuncias = new ArrayList<>();
    /**
     * Contact relations, shared by the contact and private-chat scripts: id_solicitante (who asked),
     * id_solicitado, status ("env" = request pending, "ok" = contacts), data_solicitacao.
     */
    final List<Map<String, String>> contatos = new ArrayList<>();
    /**
     * The rooms' messages, written by the room sends (ScriptsChat) and read by every list of a
     * room's messages and media: id, nome_sala, id_cadastro (sender), tipo, mensagem, destino,
     * reservado, fala_para, link_arquivo, data, and the sender's nick, link_foto, sexo,
     * interesse, men_status, data_nas, reser and fcm as the send carried them.
     */
    final List<Map<String, String>> mensagensSala = new ArrayList<>();
    private final Map<String, byte[]> arquivos = new HashMap<>();
    private int proximoArquivo = 1;

    public Estado(Properties config) throws IOException {
        this.config = config;
        String padrao = config("perfil_sem_foto");
        arquivos.put(padrao.substring(padrao.lastIndexOf('/') + 1), fotoPadrao());
        arquivos.put("pagina.html", pagina(padrao).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The partner apps' icon and banner (parceiro.N: name|description|package|icon|banner), each a plain picture.
        for (int n = 1; !config("parceiro." + n).isEmpty(); n++) {
            String[] p = config("parceiro." + n).split("\\|");
            for (int i = 3; i < p.length; i++) arquivos.put(p[i].substring(p[i].lastIndexOf('/') + 1), imagemLisa(new Color(Color.HSBtoRGB(n * 0.3f, 0.6f, 0.8f))));
        }
    }

    /** A web page a message may link to (any host of the stand-in, …/pagina.html), with the tags a link preview reads. */
    private static String pagina(String imagem) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Praia do Forte</title>"
                + "<meta property=\"og:title\" content=\"Praia do Forte\">"
                + "<meta property=\"og:description\" content=\"Areia branca e mar calmo\">"
                + "<meta property=\"og:image\" content=\"" + imagem + "\">"
                + "<meta property=\"og:url\" content=\"http://host.example/pagina.html\">"
                + "</head><body><h1>Praia do Forte</h1><p>Areia branca e mar calmo.</p></body></html>";
    }

    /** stubs/server/server.properties, or the file named by -Dstub.server.config. */
    public static Properties carregarConfiguracao() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("stub.server.config", "stubs/server/server.properties"))) {
            p.load(in);
        }
        return p;
    }

    String config(String chave) {
        return config.getProperty(chave, "").trim();
    }

    /** A grey head-and-shoulders picture, the default profile photo. */
    private static byte[] fotoPadrao() throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(0x999999));
        g.fillOval(30, 14, 36, 36);
        g.fillOval(14, 56, 68, 60);
        g.dispose();
        return bytes(img, "jpg");
    }

    /** A 96 x 96 PNG of one colour. */
    private static byte[] imagemLisa(Color cor) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(cor);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return bytes(img, "png");
    }

    private static byte[] bytes(BufferedImage img, String formato) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, formato, out);
        return out.toByteArray();
    }

    byte[] arquivo(String nome) {
        synchronized (this) {
            return arquivos.get(nome);
        }
    }

    /** Keeps an upload under a new name (prefix_n.ext) and returns the URL it is served at. */
    String guardarArquivo(String pasta, String prefixo, String nomeOriginal, byte[] dados) {
        int ponto = nomeOriginal.lastIndexOf('.');
        String nome = prefixo + "_" + proximoArquivo++ + (ponto < 0 ? "" : nomeOriginal.substring(ponto));
        arquivos.put(nome, dados);
        return config("url_arquivos") + pasta + "/" + nome;
    }

    /** Keeps an upload under the name given (the app finds its own copy by it) and returns its URL. */
    String guardarArquivoComo(String pasta, String nome, byte[] dados) {
        arquivos.put(nome, dados);
        return config("url_arquivos") + pasta + "/" + nome;
    }

    /** A video's thumbnail, where every reader looks for it: the video's name with ".png". */
    void guardarMiniatura(String urlVideo, byte[] dados) {
        String nome = urlVideo.substring(urlVideo.lastIndexOf('/') + 1);
        arquivos.put(nome.substring(0, nome.lastIndexOf('.') < 0 ? nome.length() : nome.lastIndexOf('.')) + ".png", dados);
    }

    Map<String, String> usuarioPorId(String id) {
        return usuarioPor("id_cadastro", id.trim());
    }

    /** Nick and e-mail are compared ignoring case. */
    Map<String, String> usuarioPor(String campo, String valor) {
        for (Map<String, String> u : usuarios) {
            if (u.get(campo).equalsIgnoreCase(valor)) return u;
        }
        return null;
    }

    static String agora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** {"resposta": token}, the reply most scripts give. */
    static String resposta(String token) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("resposta", token);
        return json(m);
    }

    /** The reply Gson reads into the app's ServerResponse (Retrofit scripts). */
    static String serverResponse(boolean success, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        return json(m);
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }
}
