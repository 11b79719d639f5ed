/*
 * Stand-in for the catalogue server: serves the catalogue of paid SMS
 * services per provider, "GET ...?provider=<id>" answers the file
 * <folder>/<id>.txt (UTF-8, "name|value|number|text|price" a line), 404
 * for an unknown provider. The emulator reaches it as its HTTP proxy
 * (-Dhttp.proxyHost/Port), so requests come as "GET http://host?query".
 * (com.sun.net.httpserver answers 404 to such a URI, as its path is empty.)
 * The body follows the headers after a delay, as over the phone's network.
 * Usage: CatalogServer [port [folder [delay ms]]], defaults 8089,
 * stubs/catalog and 0.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class CatalogServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "stubs/catalog");
        int delay = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        ServerSocket server = new ServerSocket(port, 50,
                InetAddress.getByName("127.0.0.1"));
        System.out.println("Catalog server on 127.0.0.1:" + port
                + ", data " + folder);
        while (true) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(5000);
                answer(socket, folder, delay);
            } catch (IOException | InterruptedException e) {
                System.out.println("Catalog error: " + e);
            }
        }
    }

    private static void answer(Socket socket, File folder, int delay)
            throws IOException, InterruptedException {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                socket.getInputStream(), "ISO-8859-1"));
        String line = in.readLine();
        String[] parts = line == null ? new String[0] : line.split(" ");
        String target = parts.length > 1 ? parts[1] : "";
        for (String h = line; h != null && !h.isEmpty(); h = in.readLine()) {
            // skip the headers
        }
        String id = null;
        int q = target.indexOf('?');
        for (String pair : q < 0 ? new String[0] : target.substring(q + 1).split("&")) {
            if (pair.startsWith("provider=")) {
                id = pair.substring(9);
            }
        }
        File file = new File(folder, id + ".txt");
        boolean known = id != null && id.matches("[A-Za-z0-9_-]+")
                && file.isFile();
        byte[] body = known ? Files.readAllBytes(file.toPath())
                : ("no provider " + id + "\n").getBytes("UTF-8");
        System.out.println("Catalog " + line + " -> " + (known ? 200 : 404));
        OutputStream out = socket.getOutputStream();
        out.write(((known ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found")
                + "\r\nContent-Type: text/plain; charset=UTF-8"
                + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.flush();
        Thread.sleep(delay);
        out.write(body);
        out.flush();
    }
}
