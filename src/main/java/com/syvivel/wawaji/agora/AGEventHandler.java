/*
 * Callbacks for channel events: join success, remote user joined or offline, first video decoded.
 */
package com.syvivel.wawaji.agora;

public interface AGEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);
    void onUserOffline(int uid, int reason);
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    void onUserJoined(int uid, int elapsed);

}
