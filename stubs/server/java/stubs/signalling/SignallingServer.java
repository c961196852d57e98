/*
 * Stand-in for the video-call library's signalling server: a WebSocket server speaking the JSON protocol
 * of com.galrinex.sdk.api.signaling. Rooms of two keyed by the lower-cased code, a callback for every
 * request with a call_id, relay of descriptions, candidates, restarts, mute state, chat and video fitting to the
 * other party, room lock, recording, ping, and API auth: api_auth_request answers a fresh token, api_auth
 * checks the signature = hex HMAC-SHA256 of that token keyed with the client secret (system property
 * galrinex.client.secret, or the constructor argument).
 */
package stubs.signalling;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignallingServer extends WebSocketServer {

    private static final String ROOM_LOCKED = "room_locked";
    private static final String ROOM_LIMIT_REACHED = "room_limit_reached";

    private static class Room {
        final String code;
        final List<Party> parties = new ArrayList<>();
        final List<String> recordingIds = new ArrayList<>();
        boolean locked;

        Room(String code) {
            this.code = code;
        }
    }

    private static class Party {
        final WebSocket socket;
        final String id;
        Room room;
        int partyOrder;
        String authToken;

        Party(WebSocket socket, String id) {
            this.socket = socket;
            this.id = id;
        }
    }

    private final String secret;
    private final Map<String, Room> rooms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final CountDownLatch started = new CountDownLatch(1);
    private int lastId;
    /*
     * Java-WebSocket 1.6.0's server can leave a message queued on a connection with no write pending:
     * a call's replies to its join were seen written only when stop() queued the close behind them.
     * Every 50 ms a connection that still holds queued messages is asked to write them.
     */
    private final Timer flusher = new Timer("signalling-flush", true);

    public SignallingServer(int port, String secret) {
        super(new InetSocketAddress(port));
        this.secret = secret;
        setReuseAddr(true);
    }

    public static SignallingServer start(int port) {
        return start(port, System.getProperty("galrinex.client.secret"));
    }

    public static SignallingServer start(int port, String secret) {
        SignallingServer server = new SignallingServer(port, secret);
        server.start();
        try {
            server.started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    public int port() {
        return getPort();
    }

    @Override
    public void stop() {
        flusher.cancel();
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) {
        SignallingServer server = start(Integer.parseInt(args[0]));
        System.out.println("Signalling server on ws://localhost:" + server.port() + "/");
    }

    @Override
    public void onStart() {
        flusher.schedule(new TimerTask() {
            @Override
            public void run() {
                for (WebSocket socket : getConnections()) {
                    if (socket.hasBufferedData()) {
                        onWriteDemand(socket);
                    }
                }
            }
        }, 50, 50);
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket socket, ClientHandshake handshake) {
        socket.setAttachment(new Party(socket, "peer-" + (++lastId)));
    }

    @Override
    public synchronized void onClose(WebSocket socket, int code, String reason, boolean remote) {
        leave(socket.<Party>getAttachment());
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
        ex.printStackTrace();
        // Without a socket the server itself failed (e.g. the port is taken): start() stops waiting.
        if (socket == null) {
            started.countDown();
        }
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        Party party = socket.getAttachment();
        JsonObject message = new JsonParser().parse(text).getAsJsonObject();
        JsonElement callId = message.get("call_id");
        Room room = party.room;
        switch (message.get("type").getAsString()) {
            case "api_auth_request":
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                party.authToken = hex(bytes);
                callback(party, callId, new JsonPrimitive(party.authToken), null);
                break;
            case "api_auth":
                boolean signed = secret != null && !secret.isEmpty() && party.authToken != null
                        && sign(party.authToken).equals(message.get("signature").getAsString());
                callback(party, callId, null, signed ? null : "invalid_credentials");
                break;
            case "join":
                join(party, message.get("code").getAsString().toLowerCase(Locale.ROOT), callId);
                break;
            case "get_status":
                if (room == null) {
                    callback(party, callId, null, "not_in_call");
                } else {
                    JsonObject status = new JsonObject();
                    status.addProperty("id", party.id);
                    status.addProperty("code", room.code);
                    status.addProperty("reconnectionTimeout", 50);
                    callback(party, callId, status, null);
                }
                break;
            case "ping":
                send(party, message("pong"));
                break;
            case "new_description":
            case "new_ice_candidate":
            case "restart":
            case "restart_ready":
                relay(party, message);
                break;
            case "set_mute_state":
                message.addProperty("channel", party.id);
                relay(party, message);
                break;
            case "set-video-fitting-mode":
                message.addProperty("type", "set_video_fitting_mode");
                message.addProperty("channel", party.id);
                relay(party, message);
                break;
            case "message":
                message.addProperty("from", party.id);
                message.addProperty("partyOrder", party.partyOrder);
                relay(party, message);
                break;
            case "lock_room":
            case "unlock_room":
                if (room != null) {
                    room.locked = message.get("type").getAsString().equals("lock_room");
                    for (Party each : room.parties) {
                        send(each, message(room.locked ? "room_locked" : "room_unlocked"));
                    }
                }
                break;
            case "start_recording":
                if (room == null) {
                    callback(party, callId, null, "not_in_call");
                } else if (room.recordingIds.contains(party.id)) {
                    callback(party, callId, null, "already_recording");
                } else {
                    room.recordingIds.add(party.id);
                    callback(party, callId, new JsonPrimitive(room.code + "-" + party.id + "-" + System.currentTimeMillis()), null);
                    recordingInfo(room);
                }
                break;
            case "stop_recording":
                if (room == null || !room.recordingIds.remove(party.id)) {
                    callback(party, callId, null, "not_recording");
                } else {
                    callback(party, callId, null, null);
                    recordingInfo(room);
                }
                break;
            case "hangup":
                callback(party, callId, null, null);
                leave(party);
                break;
            default:
                break;
        }
    }

    private void join(Party party, String code, JsonElement callId) {
        if (party.room != null) {
            callback(party, callId, null, "repeat_join_attempted");
            return;
        }
        Room room = rooms.get(code);
        if (room == null) {
            room = new Room(code);
            rooms.put(code, room);
        }
        if (room.locked || room.parties.size() == 2) {
            String reason = room.locked ? ROOM_LOCKED : ROOM_LIMIT_REACHED;
            JsonObject busy = message("busy");
            busy.addProperty("reason", reason);
            send(party, busy);
            callback(party, callId, null, reason);
            return;
        }
        Party other = room.parties.isEmpty() ? null : room.parties.get(0);
        party.partyOrder = other != null && other.partyOrder == 1 ? 2 : 1;
        party.room = room;
        room.parties.add(party);

        JsonObject result = new JsonObject();
        result.addProperty("type", other == null ? "waiting" : "joined");
        result.addProperty("partyOrder", party.partyOrder);
        result.addProperty("code", code);
        callback(party, callId, result, null);
        if (other != null) {
            send(party, found("callee_found", other));
            JsonObject joined = found("caller_joined", party);
            joined.addProperty("separated", false);
            send(other, joined);
        }
    }

    private void leave(Party party) {
        Room room = party.room;
        if (room == null) {
            return;
        }
        party.room = null;
        room.parties.remove(party);
        room.recordingIds.remove(party.id);
        if (room.parties.isEmpty()) {
            rooms.remove(room.code);
        }
        for (Party each : room.parties) {
            send(each, message("end"));
        }
    }

    private JsonObject found(String type, Party about) {
        JsonObject message = message(type);
        message.addProperty("id", about.id);
        message.add("ice_servers", new JsonArray());
        message.addProperty("partyOrder", about.partyOrder);
        return message;
    }

    private void recordingInfo(Room room) {
        JsonObject info = message("recording_info");
        JsonArray ids = new JsonArray();
        for (String id : room.recordingIds) {
            ids.add(id);
        }
        info.add("recordingIds", ids);
        for (Party each : room.parties) {
            send(each, info);
        }
    }

    private void relay(Party from, JsonObject message) {
        if (from.room != null) {
            for (Party each : from.room.parties) {
                if (each != from) {
                    send(each, message);
                }
            }
        }
    }

    private void callback(Party party, JsonElement callId, JsonElement result, String error) {
        JsonObject callback = message("callback");
        callback.add("call_id", callId);
        if (result != null) {
            callback.add("result", result);
        }
        if (error != null) {
            JsonObject code = new JsonObject();
            code.addProperty("code", error);
            callback.add("error", code);
        }
        send(party, callback);
    }

    private static JsonObject message(String type) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        return message;
    }

    private static void send(Party party, JsonObject message) {
        if (party.socket.isOpen()) {
            party.socket.send(message.toString());
        }
    }

    private String sign(String token) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(token.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
