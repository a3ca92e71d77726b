// Stand-in for the app's backend (the API that FutebolClient calls, push registration and team
// subscriptions, and the commons version check behind R.string.commons_avc_url): a small HTTP server
// on this machine that works from a JSON data file. Not the real service.
//
// It speaks plain HTTP/1.1 over a ServerSocket rather than com.sun.net.httpserver, because that
// server rewrites header names ("Content-type") and the commons HttpUtil accepts only the exact
// line "Content-Type: application/json".
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves, from the data file it is given (re-read whenever it changes):
 * <pre>
 * GET  /campeonatos                                   Result of campeonatos
 * GET  /partidas?campeonatos=1,2                      Result of the live partidas (em_andamento)
 * GET  /partidas/ultimas?campeonatos=1,2&amp;page=N       finished partidas, newest first, paged
 * GET  /partidas/proximas?campeonatos=1,2&amp;page=N      upcoming partidas, soonest first, paged
 * GET  /partidas/{id}                                 one partida
 * GET  /partidas/{id}/videos?page=N                   Result of the partida's videos, paged
 * GET  /equipes                                       Result of equipes
 * POST /push/register  (form: token, appId)           {"arn": ...}
 * POST /push/subscriptions?token=T&amp;app_id=A          body [{equipe_id, signed, arn}], answers [{status, data}]
 * GET  /produtos/produto                              the produto
 * GET  /produtos/operadoras                           list of operadoras
 * GET  /avc/{plataforma}/{app}/{versionCode}           version check (AvcVO)
 * </pre>
 * Without campeonatos (or with it empty) the partidas of every campeonato are listed. Pages hold
 * PAGE_SIZE items; a page past the last one answers 404. Every answer is
 * "Content-Type: application/json".
 * <p>
 * The data file (see data.json) is one object: "campeonatos", "equipes" (as the app's models have
 * them), "partidas" (PartidaItem's keys, but "campeonato", "equipe_mandante" and "equipe_visitante"
 * hold ids, "data" is ISO-8601, and "videos" is the partida's list of VideoItem objects; the server
 * expands the ids, writes "data" in São Paulo time and adds "videos_count"), "produto",
 * "operadoras", and "avc" (AvcVO's keys plus "version_code", the latest versionCode).
 */
public class BackendServer {

    static final int PAGE_SIZE = 10;

    private static final ZoneId SAO_PAULO = ZoneId.of("America/Sao_Paulo");

    /** Local time in São Paulo, the form TimestampDeserializer reads. */
    private static final DateTimeFormatter FORMATO_DATA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private final File dataFile;

    private final ServerSocket serverSocket;

    private final ExecutorService conexoes;

    private final Thread aceitador;

    private JsonObject dados;

    private FileTime lidoEm;

    private long lidoTamanho;

    /** token -> arn given by /push/register */
    private final Map<String, String> registros = new LinkedHashMap<>();

    /** token -> (equipe_id -> signed) given by /push/subscriptions */
    private final Map<String, Map<Integer, Boolean>> inscricoes = new LinkedHashMap<>();

    private BackendServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        conexoes = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-conexao");
            t.setDaemon(true);
            return t;
        });
        aceitador = new Thread(this::aceitar, "backend-" + port);
        aceitador.setDaemon(true);
    }

    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer server = new BackendServer(port, dataFile);
        server.aceitador.start();
        return server;
    }

    public void stop() {
        try {
            serverSocket.close();
            // the port is released only once the accepting thread has left accept()
            aceitador.join();
        } catch (IOException | InterruptedException e) {
        }
        conexoes.shutdownNow();
    }

    /** Arguments: the data file (default stubs/backend/data.json) and the port (default 8089). */
    public static void main(String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "stubs/backend/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        BackendServer server = start(port, file);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + " serving " + file.getAbsolutePath());
        server.aceitador.join();
    }

    /** What /push/register was sent: token -> arn. */
    public synchronized Map<String, String> getRegistros() {
        return new LinkedHashMap<>(registros);
    }

    /** What /push/subscriptions was sent: token -> (equipe_id -> signed). */
    public synchronized Map<String, Map<Integer, Boolean>> getInscricoes() {
        Map<String, Map<Integer, Boolean>> copia = new LinkedHashMap<>();
        for (Map.Entry<String, Map<Integer, Boolean>> e : inscricoes.entrySet()) {
            copia.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
        return copia;
    }

    // ---- HTTP ----

    private static class Pedido {
        String metodo;
        String caminho;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] corpo;
    }

    private static class Resposta {
        final int status;
        final JsonElement corpo;

        Resposta(int status, JsonElement corpo) {
            this.status = status;
            this.corpo = corpo;
        }
    }

    private void aceitar() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                conexoes.execute(() -> atender(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void atender(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String linha = lerLinha(in);
            if (linha == null || linha.isEmpty()) {
                return;
            }
            String[] partes = linha.split(" ");
            Pedido pedido = new Pedido();
            pedido.metodo = partes[0];
            String alvo = partes[1];
            int q = alvo.indexOf('?');
            pedido.caminho = q < 0 ? alvo : alvo.substring(0, q);
            if (q >= 0) {
                pedido.query = lerParametros(alvo.substring(q + 1));
            }
            String header;
            while ((header = lerLinha(in)) != null && !header.isEmpty()) {
                int i = header.indexOf(':');
                pedido.headers.put(header.substring(0, i).trim().toLowerCase(Locale.ROOT), header.substring(i + 1).trim());
            }
            int tamanho = Integer.parseInt(pedido.headers.getOrDefault("content-length", "0"));
            pedido.corpo = in.readNBytes(tamanho);

            Resposta resposta;
            try {
                resposta = responder(pedido);
            } catch (Exception e) {
                resposta = erro(500, String.valueOf(e));
            }
            System.out.println(pedido.metodo + " " + alvo + " -> " + resposta.status);

            byte[] corpo = ascii(gson.toJson(resposta.corpo)).getBytes(StandardCharsets.US_ASCII);
            String cabecalho = "HTTP/1.1 " + resposta.status + " " + razao(resposta.status) + "\r\n"
                    + "Content-Type: application/json\r\n"
                    + "Content-Length: " + corpo.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(cabecalho.getBytes(StandardCharsets.ISO_8859_1));
            out.write(corpo);
            out.flush();
        } catch (IOException e) {
            System.out.println("backend: " + e);
        }
    }

    /**
     * Writes every non-ASCII character as a JSON unicode escape, so a client reading the body in its
     * platform charset (HttpUtil does) still gets "crítica" or "Grêmio" right.
     */
    private static String ascii(String json) {
        StringBuilder saida = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                saida.append(c);
            } else {
                saida.append(String.format("\\u%04x", (int) c));
            }
        }
        return saida.toString();
    }

    private static String lerLinha(InputStream in) throws IOException {
        ByteArrayOutputStream linha = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                linha.write(b);
            }
        }
        if (b == -1 && linha.size() == 0) {
            return null;
        }
        return linha.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> lerParametros(String texto) {
        Map<String, String> parametros = new LinkedHashMap<>();
        for (String par : texto.split("&")) {
            if (par.isEmpty()) {
                continue;
            }
            int i = par.indexOf('=');
            String nome = i < 0 ? par : par.substring(0, i);
            String valor = i < 0 ? "" : par.substring(i + 1);
            parametros.put(URLDecoder.decode(nome, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
        return parametros;
    }

    private static String razao(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Internal Server Error";
        }
    }

    private static Resposta erro(int status, String detalhe) {
        JsonObject corpo = new JsonObject();
        corpo.addProperty("detail", detalhe);
        return new Resposta(status, corpo);
    }

    // ---- routes ----

    private synchronized Resposta responder(Pedido p) throws IOException {
        JsonObject dados = dados();
        String caminho = p.caminho.length() > 1 && p.caminho.endsWith("/")
                ? p.caminho.substring(0, p.caminho.length() - 1) : p.caminho;
        String[] seg = caminho.substring(1).split("/");
        for (int i = 0; i < seg.length; i++) {
            seg[i] = URLDecoder.decode(seg[i], StandardCharsets.UTF_8);
        }

        if (seg[0].equals("push") && seg.length == 2) {
            if (!p.metodo.equals("POST")) {
                return erro(405, "Método não permitido.");
            }
            if (seg[1].equals("register")) {
                return registrar(p);
            }
            if (seg[1].equals("subscriptions")) {
                return inscrever(p);
            }
            return erro(404, "Não encontrado.");
        }
        if (!p.metodo.equals("GET")) {
            return erro(405, "Método não permitido.");
        }

        switch (seg[0]) {
            case "campeonatos":
                if (seg.length == 1) {
                    return new Resposta(200, resultado(dados.getAsJsonArray("campeonatos")));
                }
                break;
            case "equipes":
                if (seg.length == 1) {
                    return new Resposta(200, resultado(dados.getAsJsonArray("equipes")));
                }
                break;
            case "partidas":
                return partidas(dados, seg, p);
            case "produtos":
                if (seg.length == 2 && seg[1].equals("produto")) {
                    return new Resposta(200, dados.get("produto"));
                }
                if (seg.length == 2 && seg[1].equals("operadoras")) {
                    return new Resposta(200, dados.get("operadoras"));
                }
                break;
            case "avc":
                if (seg.length == 4) {
                    return versao(dados, seg[2], Integer.parseInt(seg[3]));
                }
                break;
        }
        return erro(404, "Não encontrado.");
    }

    private Resposta partidas(JsonObject dados, String[] seg, Pedido p) {
        Map<Integer, JsonObject> campeonatos = porId(dados.getAsJsonArray("campeonatos"));
        Map<Integer, JsonObject> equipes = porId(dados.getAsJsonArray("equipes"));
        JsonArray todas = dados.getAsJsonArray("partidas");

        if (seg.length == 1 || seg[1].equals("ultimas") || seg[1].equals("proximas")) {
            if (seg.length > 2) {
                return erro(404, "Não encontrado.");
            }
            Set<Integer> filtro = filtro(p.query.get("campeonatos"));
            Instant agora = Instant.now();
            String lista = seg.length == 1 ? "andamento" : seg[1];
            List<JsonObject> escolhidas = new ArrayList<>();
            for (JsonElement e : todas) {
                JsonObject partida = e.getAsJsonObject();
                if (!filtro.isEmpty() && !filtro.contains(partida.get("campeonato").getAsInt())) {
                    continue;
                }
                boolean andamento = partida.has("em_andamento") && partida.get("em_andamento").getAsBoolean();
                Instant data = lerData(partida.get("data").getAsString());
                if ((lista.equals("andamento") && andamento)
                        || (lista.equals("ultimas") && !andamento && data.isBefore(agora))
                        || (lista.equals("proximas") && !andamento && data.isAfter(agora))) {
                    escolhidas.add(partida);
                }
            }
            Comparator<JsonObject> porData = Comparator.comparing(partida -> lerData(partida.get("data").getAsString()));
            escolhidas.sort(lista.equals("ultimas") ? porData.reversed() : porData);

            JsonArray saida = new JsonArray();
            for (JsonObject partida : escolhidas) {
                saida.add(partidaSaida(partida, campeonatos, equipes));
            }
            if (lista.equals("andamento")) {
                return new Resposta(200, resultado(saida));
            }
            return pagina(saida, p);
        }

        JsonObject partida = null;
        for (JsonElement e : todas) {
            if (e.getAsJsonObject().get("id").getAsString().equals(seg[1])) {
                partida = e.getAsJsonObject();
            }
        }
        if (partida == null) {
            return erro(404, "Não encontrado.");
        }
        if (seg.length == 2) {
            return new Resposta(200, partidaSaida(partida, campeonatos, equipes));
        }
        if (seg.length == 3 && seg[2].equals("videos")) {
            JsonArray videos = new JsonArray();
            if (partida.has("videos")) {
                for (JsonElement v : partida.getAsJsonArray("videos")) {
                    JsonObject video = v.getAsJsonObject().deepCopy();
                    if (video.has("data")) {
                        video.addProperty("data", formatarData(lerData(video.get("data").getAsString())));
                    }
                    videos.add(video);
                }
            }
            return pagina(videos, p);
        }
        return erro(404, "Não encontrado.");
    }

    /** The partida as the app reads it: campeonato and equipes expanded from their ids, videos counted. */
    private static JsonObject partidaSaida(JsonObject partida, Map<Integer, JsonObject> campeonatos, Map<Integer, JsonObject> equipes) {
        JsonObject saida = partida.deepCopy();
        saida.remove("videos");
        saida.add("campeonato", campeonatos.get(partida.get("campeonato").getAsInt()));
        saida.add("equipe_mandante", equipes.get(partida.get("equipe_mandante").getAsInt()));
        saida.add("equipe_visitante", equipes.get(partida.get("equipe_visitante").getAsInt()));
        saida.addProperty("data", formatarData(lerData(partida.get("data").getAsString())));
        saida.addProperty("videos_count", partida.has("videos") ? partida.getAsJsonArray("videos").size() : 0);
        if (!saida.has("transmissoes")) {
            saida.add("transmissoes", new JsonArray());
        }
        return saida;
    }

    private Resposta registrar(Pedido p) {
        Map<String, String> campos = lerParametros(new String(p.corpo, StandardCharsets.UTF_8).trim());
        String token = campos.get("token");
        if (token == null || token.isEmpty()) {
            return erro(400, "token obrigatório.");
        }
        String arn = "arn:push:" + token;
        registros.put(token, arn);
        JsonObject saida = new JsonObject();
        saida.addProperty("arn", arn);
        return new Resposta(200, saida);
    }

    private Resposta inscrever(Pedido p) {
        String token = p.query.get("token");
        if (token == null || token.isEmpty()) {
            return erro(400, "token obrigatório.");
        }
        Map<Integer, Boolean> doToken = inscricoes.computeIfAbsent(token, t -> new LinkedHashMap<>());
        JsonArray saida = new JsonArray();
        for (JsonElement e : JsonParser.parseString(new String(p.corpo, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject registro = e.getAsJsonObject();
            int equipeId = registro.get("equipe_id").getAsInt();
            boolean signed = registro.get("signed").getAsBoolean();
            doToken.put(equipeId, signed);

            JsonObject data = new JsonObject();
            data.addProperty("equipe_id", equipeId);
            data.addProperty("signed", signed);
            data.addProperty("arn", signed ? token + ":equipe-" + equipeId : "");
            JsonObject resposta = new JsonObject();
            resposta.addProperty("status", 200);
            resposta.add("data", data);
            saida.add(resposta);
        }
        return new Resposta(200, saida);
    }

    /** AvcVO: atualizado when the installed versionCode reaches the data's version_code. */
    private static Resposta versao(JsonObject dados, String app, int versionCode) {
        JsonObject avc = dados.getAsJsonObject("avc");
        JsonObject saida = avc.deepCopy();
        saida.remove("version_code");
        saida.addProperty("atualizado", versionCode >= avc.get("version_code").getAsInt());
        saida.addProperty("app", app);
        return new Resposta(200, saida);
    }

    // ---- helpers ----

    /** Re-reads the data file when its modification time or size changed. */
    private JsonObject dados() throws IOException {
        BasicFileAttributes atributos = Files.readAttributes(dataFile.toPath(), BasicFileAttributes.class);
        if (dados == null || !atributos.lastModifiedTime().equals(lidoEm) || atributos.size() != lidoTamanho) {
            try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
                dados = JsonParser.parseReader(reader).getAsJsonObject();
            }
            lidoEm = atributos.lastModifiedTime();
            lidoTamanho = atributos.size();
        }
        return dados;
    }

    private static Map<Integer, JsonObject> porId(JsonArray itens) {
        Map<Integer, JsonObject> mapa = new HashMap<>();
        for (JsonElement e : itens) {
            mapa.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        return mapa;
    }

    private static Set<Integer> filtro(String campeonatos) {
        Set<Integer> ids = new HashSet<>();
        if (campeonatos != null) {
            for (String id : campeonatos.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return ids;
    }

    /** ISO-8601 with an offset ("2030-05-01T16:00:00-03:00", "...Z"); without one, São Paulo time. */
    private static Instant lerData(String texto) {
        try {
            return OffsetDateTime.parse(texto).toInstant();
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(texto).atZone(SAO_PAULO).toInstant();
        }
    }

    private static String formatarData(Instant data) {
        return FORMATO_DATA.format(data.atZone(SAO_PAULO));
    }

    /** A single page holding every item. */
    private static JsonObject resultado(JsonArray itens) {
        JsonObject resultado = new JsonObject();
        resultado.addProperty("count", itens.size());
        resultado.add("next", null);
        resultado.add("previous", null);
        resultado.add("results", itens);
        return resultado;
    }

    /** Page "page" (from 1) of PAGE_SIZE items; next and previous link the neighbour pages, null at the ends. */
    private static Resposta pagina(JsonArray itens, Pedido p) {
        int page;
        try {
            page = Integer.parseInt(p.query.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return erro(404, "Página inválida.");
        }
        int inicio = (page - 1) * PAGE_SIZE;
        if (page < 1 || (page > 1 && inicio >= itens.size())) {
            return erro(404, "Página inválida.");
        }
        JsonArray results = new JsonArray();
        for (int i = inicio; i < Math.min(inicio + PAGE_SIZE, itens.size()); i++) {
            results.add(itens.get(i));
        }
        JsonObject resultado = new JsonObject();
        resultado.addProperty("count", itens.size());
        resultado.addProperty("next", inicio + PAGE_SIZE < itens.size() ? link(p, page + 1) : null);
        resultado.addProperty("previous", page > 1 ? link(p, page - 1) : null);
        resultado.add("results", results);
        return new Resposta(200, resultado);
    }

    private static String link(Pedido p, int page) {
        Map<String, String> query = new LinkedHashMap<>(p.query);
        query.put("page", String.valueOf(page));
        StringBuilder url = new StringBuilder("http://").append(p.headers.getOrDefault("host", "127.0.0.1")).append(p.caminho);
        String separador = "?";
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(separador).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            separador = "&";
        }
        return url.toString();
    }
}
