// Stand-in for the outside data servers the app reads, as one local HTTPS server on 127.0.0.1:443:
// the app catalogue CDN (https://cdn.example/appslg.json, served from the cdn.example/ folder next to this
// file), the icon hosts the app puts before the catalogue's icon paths (app-icons.example,
// shortcut-icons.example, assets.example: the same folder) and the channel-icon API
// (https://channels.tv-icons.example/<channel>, answered from channel-icons.json; an unknown channel gets
// 404). The run points these host names at
// 127.0.0.1 (-Djdk.net.hosts.file=stubs/standin/servers/hosts) and trusts target/standin-servers.jks
// (-Djavax.net.ssl.trustStore), which also holds this server's key.
package standin.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {

    /**
     * Starts the server once per JVM (the flag is a system property, so Robolectric sandboxes share it).
     * Data files are read from stubs/standin/servers under user.dir.
     */
    public static synchronized void start() {
        if (System.getProperty("standin.servers.started") != null) {
            return;
        }
        try {
            Path dir = Paths.get(System.getProperty("user.dir"), "stubs", "standin", "servers");
            JsonObject icons = JsonParser.parseString(Files.readString(dir.resolve("channel-icons.json"))).getAsJsonObject();

            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", exchange -> {
                String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
                String path = exchange.getRequestURI().getPath();
                byte[] body = null;
                if (host.equals("channels.tv-icons.example")) {
                    JsonElement entry = icons.get(path.substring(1));
                    if (entry != null) {
                        body = entry.toString().getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    Path file = dir.resolve("cdn.example" + path);
                    if (Files.isRegularFile(file)) {
                        body = Files.readAllBytes(file);
                    }
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
            System.setProperty("standin.servers.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
