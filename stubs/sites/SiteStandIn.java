// Stand-in for the two sites the app reads (they can't be reached here): HTTPS on 127.0.0.1:443 for
// both host names (stubs/hosts maps them), serving a catalog file with one title a line:
// list URL <TAB> detail URL <TAB> name <TAB> thumbnail URL <TAB> time text <TAB> description.
// A list URL shows its titles 10 to a page (?page=N, 1 when absent), a detail URL its title, and
// anything else is a 404. The key store is the one the JVM's trust store settings name.
package sites;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteStandIn {
    private static final int PAGE_SIZE = 10;

    public static HttpsServer start(Path catalog) throws Exception {
        final List<String[]> titles = new ArrayList<>();
        for (String line : Files.readAllLines(catalog)) {
            if (!line.isEmpty())
                titles.add(line.split("\t", -1));
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String url = "https://" + exchange.getRequestHeaders().getFirst("Host").replaceFirst(":443$", "")
                    + exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
            StringBuilder list = new StringBuilder();
            boolean isList = false;
            String detail = null;
            int index = 0;
            for (String[] t : titles) {
                if (t[0].equals(url)) {
                    isList = true;
                    if (index++ / PAGE_SIZE == page - 1)
                        list.append("<li><a href=\"").append(t[1]).append("\"><img src=\"").append(t[3])
                                .append("\"><p class=\"name\">").append(t[2]).append("</p><p class=\"released\">")
                                .append(t[4]).append("</p><p class=\"desc\">").append(t[5]).append("</p></a></li>");
                }
                if (t[1].equals(url))
                    detail = "<div class=\"anime_info_body\"><img src=\"" + t[3] + "\"><h1>" + t[2]
                            + "</h1><p class=\"description\">" + t[5] + "</p></div>";
            }
            String body = isList ? "<ul class=\"items\">" + list + "</ul>" : detail;
            byte[] bytes = (body == null ? "Not found" : "<html><body>" + body + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
