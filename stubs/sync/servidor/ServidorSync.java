/*
 * Stub sync server: stands in for the app's sync web service, which can't be had here. JDK alone,
 * on 127.0.0.1, serving the catalogue of a data file (stubs/sync/catalogo.tsv):
 *   GET /sincronizar/inicio/{key}       {"xghf": the original database key, encrypted with {key}}
 *   GET /sincronizar/{key}/{version}    {"fgbter": a new random database key encrypted with {key},
 *                                        "fecha_actualiza_bd": newest change (dd/MM/yyyy), and each
 *                                        table's count of rows changed after {version}}
 *   GET /{table path}/sincronizar/{version}   the rows of that table changed after {version}
 * Keys travel as base64 of {"iv","value","mac"}: AES-256-CBC with the key's bytes, PKCS7 padding,
 * mac the hex HMAC-SHA256 over the iv text and the value text; the plaintext is a serialized
 * string, s:LENGTH:"KEY";
 * Run: java stubs/sync/servidor/ServidorSync.java stubs/sync/catalogo.tsv PORT
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ServidorSync {
    /** The 13 tables that the app asks for. */
    public static final String[] TABLAS = {"filtros", "aireautomotriz", "aireindustrial", "combustible",
            "elemento", "panel", "sellado", "equivalencias", "equivalencias_marcas", "aplicaciones",
            "aplicaciones_tipos", "aplicaciones_marcas", "aplicaciones_vehiculos"};

    private final String claveOriginal;
    /** table -> rows; each row keeps its date under "fecha_actualiza". */
    private final Map<String, List<Map<String, String>>> filas = new LinkedHashMap<>();
    /** The paths asked for, in order. */
    public final List<String> peticiones = Collections.synchronizedList(new ArrayList<String>());
    /** Set by a test: that table's requests fail. */
    public volatile String tablaQueFalla;
    /** Set by a test: a table with one changed row is answered with that row alone, as an object. */
    public volatile boolean filaSolaComoObjeto;
    private HttpServer http;

    public ServidorSync(String archivo) throws IOException {
        String clave = null;
        for (String t : TABLAS) filas.put(t, new ArrayList<Map<String, String>>());
        for (String linea : Files.readAllLines(Paths.get(archivo), StandardCharsets.UTF_8)) {
            if (linea.isEmpty() || linea.startsWith("#")) continue;
            String[] campos = linea.split("\t", -1);
            if (campos[0].equals("clave_original")) {
                clave = campos[1];
                continue;
            }
            Map<String, String> fila = new LinkedHashMap<>();
            for (int i = 2; i < campos.length; i++) {
                int igual = campos[i].indexOf('=');
                fila.put(campos[i].substring(0, igual), campos[i].substring(igual + 1));
            }
            fila.put("fecha_actualiza", campos[1]);
            filas.get(campos[0]).add(fila);
        }
        claveOriginal = clave;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Gives the base address the app is to use. */
    public String iniciar(int puerto) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/", this::atender);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void detener() {
        http.stop(0);
    }

    private void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath().replaceAll("^/+", "");
        peticiones.add(ruta);
        String[] partes = ruta.split("/");
        String respuesta;
        int estado = 200;
        try {
            if (partes.length == 3 && partes[0].equals("sincronizar") && partes[1].equals("inicio")) {
                respuesta = "{\"xghf\":\"" + sobre(claveOriginal, partes[2]) + "\"}";
            } else if (partes.length == 3 && partes[0].equals("sincronizar")) {
                respuesta = resumen(partes[1], Integer.parseInt(partes[2]));
            } else if (partes.length >= 3 && partes[partes.length - 2].equals("sincronizar")) {
                String tabla = String.join("_", java.util.Arrays.copyOfRange(partes, 0, partes.length - 2));
                if (tabla.startsWith("filtros_")) tabla = tabla.substring("filtros_".length());
                if (!filas.containsKey(tabla) || tabla.equals(tablaQueFalla)) throw new IllegalArgumentException(tabla);
                List<Map<String, String>> cambiadas = cambiadas(tabla, Integer.parseInt(partes[partes.length - 1]));
                respuesta = filasJson(cambiadas);
                if (filaSolaComoObjeto && cambiadas.size() == 1) respuesta = respuesta.substring(1, respuesta.length() - 1);
            } else {
                throw new IllegalArgumentException(ruta);
            }
        } catch (Exception e) {
            estado = 404;
            respuesta = "{\"error\":\"" + texto(String.valueOf(e.getMessage())) + "\"}";
        }
        byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private String resumen(String clave, int version) throws Exception {
        StringBuilder json = new StringBuilder("{\"fgbter\":\"" + sobre(aleatoria(), clave) + "\"");
        String ultima = "00000000";
        for (String tabla : TABLAS) {
            json.append(",\"").append(tabla).append("\":").append(cambiadas(tabla, version).size());
            for (Map<String, String> fila : filas.get(tabla)) {
                if (fila.get("fecha_actualiza").compareTo(ultima) > 0) ultima = fila.get("fecha_actualiza");
            }
        }
        json.append(",\"fecha_actualiza_bd\":\"").append(ultima, 6, 8).append('/')
                .append(ultima, 4, 6).append('/').append(ultima, 0, 4).append("\"}");
        return json.toString();
    }

    private List<Map<String, String>> cambiadas(String tabla, int version) {
        List<Map<String, String>> resultado = new ArrayList<>();
        for (Map<String, String> fila : filas.get(tabla)) {
            if (Integer.parseInt(fila.get("fecha_actualiza")) > version) resultado.add(fila);
        }
        return resultado;
    }

    private static String filasJson(List<Map<String, String>> lista) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> fila : lista) {
            json.append(json.length() > 1 ? ",{" : "{");
            boolean primero = true;
            for (Map.Entry<String, String> campo : fila.entrySet()) {
                json.append(primero ? "" : ",").append('"').append(campo.getKey()).append("\":\"")
                        .append(texto(campo.getValue())).append('"');
                primero = false;
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static String texto(String valor) {
        return valor.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String aleatoria() {
        String letras = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        SecureRandom azar = new SecureRandom();
        StringBuilder clave = new StringBuilder();
        for (int i = 0; i < 32; i++) clave.append(letras.charAt(azar.nextInt(letras.length())));
        return clave.toString();
    }

    /** Encrypts the serialized secreto with clave into the base64 envelope the app reads. */
    static String sobre(String secreto, String clave) throws Exception {
        byte[] bytesClave = clave.getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytesClave, "AES"), new IvParameterSpec(iv));
        String serializado = "s:" + secreto.length() + ":\"" + secreto + "\";";
        String ivTexto = Base64.getEncoder().encodeToString(iv);
        String valor = Base64.getEncoder().encodeToString(aes.doFinal(serializado.getBytes(StandardCharsets.UTF_8)));
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec(bytesClave, "HmacSHA256"));
        hmac.update(ivTexto.getBytes(StandardCharsets.UTF_8));
        StringBuilder mac = new StringBuilder();
        for (byte b : hmac.doFinal(valor.getBytes(StandardCharsets.UTF_8))) mac.append(String.format("%02x", b));
        String json = "{\"iv\":\"" + ivTexto + "\",\"value\":\"" + valor + "\",\"mac\":\"" + mac + "\"}";
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        ServidorSync servidor = new ServidorSync(args.length > 0 ? args[0] : "stubs/sync/catalogo.tsv");
        System.out.println(servidor.iniciar(args.length > 1 ? Integer.parseInt(args[1]) : 8080));
    }
}
