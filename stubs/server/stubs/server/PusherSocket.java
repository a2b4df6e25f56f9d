// Stand-in for the app's Pusher server, for local runs and tests: a hand-written websocket on
// 127.0.0.1 that speaks just enough of the Pusher protocol (connect, subscribe, ping) to push events.
package stubs.server;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

final class PusherSocket {
    private final ServerSocket server = new ServerSocket();
    private final Set<Conn> connections = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<Conn>> channels = new ConcurrentHashMap<>();
    private final Thread acceptor;

    PusherSocket(int port) throws IOException {
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = daemon(() -> {
            try {
                while (true) {
                    Conn c = new Conn(server.accept());
                    connections.add(c);
                    daemon(c::run);
                }
            } catch (IOException closed) { /* stopped */ }
        });
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-pusher");
        t.setDaemon(true);
        t.start();
        return t;
    }

    int port() { return server.getLocalPort(); }

    /** Sends the event to every socket subscribed to the channel; data goes as a JSON string. */
    void broadcast(String channel, String event, String data) {
        String msg = "{\"event\":" + new JsonPrimitive(event) + ",\"channel\":" + new JsonPrimitive(channel) + ",\"data\":" + new JsonPrimitive(data) + "}";
        for (Conn c : channels.getOrDefault(channel, Collections.emptySet())) c.send(msg);
    }

    /** Returns once the port is free: a socket closed while accept() blocks lets go only when that thread ends. */
    void close() {
        try { server.close(); } catch (IOException ignored) { }
        for (Conn c : connections) c.close();
        try { acceptor.join(5_000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private final class Conn {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        void run() {
            try {
                if (!handshake()) return;
                // The socket_id is the same fixed value for every connection; Pusher gives each
                // connection its own.
                send("{\"event\":\"pusher:connection_established\",\"data\":\"{\\\"socket_id\\\":\\\"123.456\\\",\\\"activity_timeout\\\":120}\"}");
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                while (true) {
                    int b0 = read(), b1 = read(), opcode = b0 & 0x0F;
                    long len = b1 & 0x7F;
                    if (len >= 126) {
                        int bytes = len == 126 ? 2 : 8;
                        len = 0;
                        for (int i = 0; i < bytes; i++) len = (len << 8) | read();
                    }
                    byte[] mask = new byte[4], payload = new byte[(int) len];
                    // Unmasked client frames are read as they come; the WebSocket protocol
                    // requires a server to close a connection whose client frames are not masked.
                    if ((b1 & 0x80) != 0) in.readFully(mask);
                    in.readFully(payload);
                    for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                    if (opcode == 0x8) { frame(0x8, payload); return; }   // close: answer and end
                    if (opcode == 0x9) { frame(0xA, payload); continue; } // ping: pong
                    if (opcode != 0x1 && opcode != 0x0) continue;           // text and continuation only
                    message.write(payload);
                    if ((b0 & 0x80) != 0) {
                        onMessage(new String(message.toByteArray(), StandardCharsets.UTF_8));
                        message.reset();
                    }
                }
            } catch (Exception e) {
                // connection gone or not understood: drop it
            } finally {
                close();
            }
        }

        /**
         * Only a Sec-WebSocket-Key header is looked for; the request method and the Upgrade and
         * version headers are not checked as the WebSocket protocol asks.
         */
        private boolean handshake() throws Exception {
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) head.append((char) read());
            String key = null;
            for (String line : head.toString().split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return false;
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        private void onMessage(String text) {
            JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
            String event = msg.has("event") ? msg.get("event").getAsString() : "";
            JsonElement data = msg.get("data");
            if (data != null && data.isJsonPrimitive()) data = JsonParser.parseString(data.getAsString());
            String channel = data != null && data.isJsonObject() && data.getAsJsonObject().has("channel")
                    ? data.getAsJsonObject().get("channel").getAsString() : null;
            // pusher:unsubscribe is not handled, so a connection stays in its channels until it
            // closes, unlike Pusher, which drops the subscription.
            if (event.equals("pusher:ping")) {
                send("{\"event\":\"pusher:pong\",\"data\":\"{}\"}");
            } else if (event.equals("pusher:subscribe") && channel != null) {
                // Any channel is joined without an auth check, unlike Pusher, which needs an auth
                // signature to join private- and presence- channels.
                channels.computeIfAbsent(channel, k -> ConcurrentHashMap.newKeySet()).add(this);
                send("{\"event\":\"pusher_internal:subscription_succeeded\",\"channel\":" + new JsonPrimitive(channel) + ",\"data\":\"{}\"}");
            }
        }

        void send(String text) {
            try {
                frame(0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        /** Writes one final, unmasked frame. */
        private synchronized void frame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            int n = payload.length, lenBytes = n < 126 ? 0 : n < 65536 ? 2 : 8;
            f.write(lenBytes == 0 ? n : lenBytes == 2 ? 126 : 127);
            for (int i = lenBytes - 1; i >= 0; i--) f.write(i >= 4 ? 0 : n >>> (8 * i));
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }

        void close() {
            connections.remove(this);
            for (Set<Conn> subs : channels.values()) subs.remove(this);
            try { socket.close(); } catch (IOException ignored) { }
        }

        private int read() throws IOException { return in.readUnsignedByte(); }
    }
}
