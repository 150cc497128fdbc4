package com.syvivel.wawaji;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/** Another user's phone on the game socket stand-in, logged in as the given uid. */
public class OtherPhone extends WebSocketClient {

    public OtherPhone(Host host, String uid) throws Exception {
        super(new URI(host.socket.url()));
        connectBlocking();
        send("{\"action\":\"login\",\"uid\":\"" + uid + "\"}");
    }

    /** Sends a room frame such as joinRoom, onkey or Cancel. */
    public void send(String action, String roomId) {
        send("{\"action\":\"" + action + "\",\"room_id\":\"" + roomId + "\",\"goods_id\":\"1\"}");
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
