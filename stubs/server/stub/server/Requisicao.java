package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the stand-in: the query, form (x-www-form-urlencoded, UTF-8) and multipart text
 * fields, the multipart file parts and the caller's address.
 */
public final class Requisicao {

    /** A multipart file part: the file name the client gave and its bytes. */
    public static final class Arquivo {
        public final String nome;
        public final byte[] dados;

        Arquivo(String nome, byte[] dados) {
            this.nome = nome;
            this.dados = dados;
        }
    }

    private final Map<String, String> campos = new LinkedHashMap<>();
    private final Map<String, Arquivo> arquivos = new LinkedHashMap<>();
    public String ipRemoto;

    /** A text field, "" when it was not sent (as PHP's empty value). */
    public String campo(String nome) {
        String valor = campos.get(nome);
        return valor == null ? "" : valor;
    }

    /** A file part, null when it was not sent. */
    public Arquivo arquivo(String nome) {
        return arquivos.get(nome);
    }

    static Requisicao ler(HttpExchange ex) throws IOException {
        Requisicao req = new Requisicao();
        req.ipRemoto = ex.getRemoteAddress().getAddress().getHostAddress();
        lerUrlEncoded(ex.getRequestURI().getRawQuery(), req.campos);
        byte[] corpo = lerTudo(ex.getRequestBody());
        String tipo = ex.getRequestHeaders().getFirst("Content-Type");
        if (tipo != null && tipo.startsWith("application/x-www-form-urlencoded")) {
            lerUrlEncoded(new String(corpo, StandardCharsets.UTF_8), req.campos);
        } else if (tipo != null && tipo.startsWith("multipart/form-data")) {
            req.lerMultipart(corpo, tipo);
        }
        return req;
    }

    private static void lerUrlEncoded(String s, Map<String, String> campos) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String par : s.split("&")) {
            int igual = par.indexOf('=');
            String k = igual < 0 ? par : par.substring(0, igual);
            String v = igual < 0 ? "" : par.substring(igual + 1);
            // Field names are only URL-decoded here, so a name such as "a.b" or "a[]" stays a key
            // exactly as sent, and a repeated name keeps its last value. PHP instead turns dots
            // and spaces in names into underscores and builds arrays from bracketed names.
            campos.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private void lerMultipart(byte[] corpo, String tipo) {
        String fronteira = tipo.substring(tipo.indexOf("boundary=") + 9).replace("\"", "");
        String tudo = new String(corpo, StandardCharsets.ISO_8859_1);   // keeps every byte
        for (String parte : tudo.split("--" + Pattern.quote(fronteira))) {
            int fimCabecalho = parte.indexOf("\r\n\r\n");
            if (fimCabecalho < 0) continue;
            String cabecalho = parte.substring(0, fimCabecalho);
            String conteudo = parte.substring(fimCabecalho + 4);
            if (conteudo.endsWith("\r\n")) conteudo = conteudo.substring(0, conteudo.length() - 2);
            Matcher n = NAME.matcher(cabecalho);
            if (!n.find()) continue;
            byte[] bytes = conteudo.getBytes(StandardCharsets.ISO_8859_1);
            Matcher f = FILENAME.matcher(cabecalho);
            if (f.find()) {
                // A file part keeps only the client's file name and its bytes. PHP's $_FILES entry
                // also gives the type, size, temporary path and error code.
                arquivos.put(n.group(1), new Arquivo(f.group(1), bytes));
            } else {
                campos.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] lerTudo(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }

    /** For the console: the fields, and each file part as name=filename(bytes). */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(campos.toString());
        for (Map.Entry<String, Arquivo> a : arquivos.entrySet()) {
            s.append(' ').append(a.getKey()).append('=').append(a.getValue().nome)
                    .append('(').append(a.getValue().dados.length).append(" bytes)");
        }
        return s.toString();
    }
}
