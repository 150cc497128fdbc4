package com.syvivel.wawaji.standin;

// Stand-in for the game socket server that runs the claw machines (XMZZSocket's peer), for tests:
// login, rooms, queue, coins, grab results and the customer-service echo, on 127.0.0.1.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SocketStandIn extends WebSocketServer {

    private final BackendStandIn mBackend;
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private final Map<String, Room> mRooms = new HashMap<>();
    private final Map<String, WebSocket> mByUid = new HashMap<>();
    private final Timer mTimer = new Timer(true);
    private boolean mNextCatch;
    private int mMsgId;

    // 每个连接的用户与所在房间
    private static class Conn {
        String uid;
        String room;
    }

    private static class Room {
        final LinkedHashSet<WebSocket> members = new LinkedHashSet<>();
        final LinkedList<WebSocket> queue = new LinkedList<>();
        WebSocket player; // 占机的人（准备中或游戏中），null 为空闲
        boolean playing;  // 已投币、未下爪
        String goodsId;
        TimerTask deadline; // 准备/结果 10 秒不投币放掉机器，投币后 30 秒自动下爪
    }

    public SocketStandIn(BackendStandIn backend) {
        super(new InetSocketAddress("127.0.0.1", freePort()));
        mBackend = backend;
        setReuseAddr(true);
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return getPort();
    }

    public String url() {
        return "ws://127.0.0.1:" + port();
    }

    public void startAndWait() {
        start();
        try {
            mStarted.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stopServer() {
        mTimer.cancel();
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // 下一次下爪是否抓中（只作用一次），默认不中
    public synchronized void setNextCatch(boolean caught) {
        mNextCatch = caught;
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        Conn c = new Conn();
        String res = handshake.getResourceDescriptor();
        int i = res.indexOf("token=");
        if (i >= 0) {
            int end = res.indexOf('&', i);
            c.uid = mBackend.uidForSocketToken(res.substring(i + 6, end < 0 ? res.length() : end));
        }
        conn.setAttachment(c);
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Conn c = conn.getAttachment();
        if (c == null)
            return;
        leave(conn);
        if (c.uid != null && mByUid.get(c.uid) == conn)
            mByUid.remove(c.uid);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        JSONObject in = JSONObject.parseObject(message);
        Conn c = conn.getAttachment();
        String action = in.getString("action");
        String roomId = in.getString("room_id");
        Room room = roomId == null ? null : room(roomId);
        if (room != null && in.getString("goods_id") != null)
            room.goodsId = in.getString("goods_id");
        switch (action == null ? "" : action) {
            case "login": {
                if (c.uid == null)
                    c.uid = in.getString("uid");
                WebSocket old = mByUid.put(c.uid, conn);
                if (old != null && old != conn)
                    send(old, "login", 1025, "账号在其他地方登录", "");
                send(conn, "login", 0, "ok", mBackend.catches(null));
                break;
            }
            case "heartbeat":
                send(conn, "heartbeat", 0, "ok", "");
                break;
            case "joinRoom": {
                if (c.room != null && !c.room.equals(roomId))
                    leave(conn);
                c.room = roomId;
                room.members.add(conn);
                JSONObject data = new JSONObject();
                data.put("message", nick(c.uid) + "进入房间");
                toRoom(room, "onJoinRoom", data);
                toRoom(room, "realTime", realTime(room));
                break;
            }
            case "chat": {
                JSONObject data = new JSONObject();
                data.put("nickname", nick(c.uid));
                data.put("content", in.getString("content"));
                toRoom(room, "onChat", data);
                break;
            }
            case "queue":
                if (room.player != conn && !room.queue.contains(conn))
                    room.queue.add(conn);
                send(conn, "queue", 0, "ok", "");
                toRoom(room, "realTime", realTime(room));
                break;
            case "unQueue":
                room.queue.remove(conn);
                send(conn, "unQueue", 0, "ok", "");
                toRoom(room, "realTime", realTime(room));
                break;
            case "onkey":
                if (room.player == null && room.queue.isEmpty()) {
                    room.player = conn;
                    send(conn, "gameReady", 0, "ok", "9");
                    arm(room, 10000, false);
                } else {
                    if (room.player != conn && !room.queue.contains(conn))
                        room.queue.add(conn);
                    send(conn, "queue", 0, "ok", "");
                }
                toRoom(room, "realTime", realTime(room));
                break;
            case "InsertCoin": {
                if (room.player != null && room.player != conn) {
                    send(conn, "InsertCoin", 1, "机器使用中", "");
                    break;
                }
                if (!mBackend.takeCoins(c.uid, mBackend.roomPrice(roomId))) {
                    send(conn, "InsertCoin", 1018, "余额不足", "");
                    if (room.player == conn) {
                        release(room); // 币不够，让出机器
                        toRoom(room, "realTime", realTime(room));
                    }
                    break;
                }
                room.queue.remove(conn);
                room.player = conn;
                room.playing = true;
                JSONObject data = new JSONObject();
                data.put("coin", mBackend.coins(c.uid));
                send(conn, "InsertCoin", 0, "ok", data);
                toRoom(room, "realTime", realTime(room));
                arm(room, 30000, true);
                break;
            }
            case "StartGame": {
                JSONObject cmd = in.getJSONObject("data");
                if (cmd != null && "grab".equals(cmd.getString("cmd")) && room.player == conn && room.playing)
                    grab(room);
                break;
            }
            case "Cancel":
                send(conn, "Cancel", 0, "ok", "");
                room.queue.remove(conn);
                if (room.player == conn)
                    release(room);
                toRoom(room, "realTime", realTime(room));
                break;
            case "QuitRoom":
                leave(conn);
                break;
            case "CustomerChat": {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                JSONObject msg = new JSONObject();
                msg.put("id", ++mMsgId);
                msg.put("to_uid", in.getString("from_uid"));
                msg.put("from_uid", "0");
                msg.put("content", "客服已收到：" + in.getString("content"));
                msg.put("updated_at", now);
                msg.put("is_admin", 1);
                msg.put("avatar", "");
                msg.put("name", "客服");
                msg.put("created_at", now);
                send(conn, "to_customer", 0, "ok", msg);
                break;
            }
            default:
                break;
        }
    }

    private Room room(String id) {
        Room r = mRooms.get(id);
        if (r == null) {
            r = new Room();
            mRooms.put(id, r);
        }
        return r;
    }

    // 离开房间：出队、释放机器，通知房间里剩下的人
    private void leave(WebSocket conn) {
        Conn c = conn.getAttachment();
        if (c.room == null)
            return;
        Room room = room(c.room);
        c.room = null;
        room.members.remove(conn);
        room.queue.remove(conn);
        if (room.player == conn)
            release(room);
        toRoom(room, "realTime", realTime(room));
    }

    // 下爪：这一局记到后台，告诉玩家结果，等他继续投币
    private void grab(Room room) {
        room.playing = false;
        String result = mNextCatch ? "1" : "0";
        mNextCatch = false;
        mBackend.round(((Conn) room.player.getAttachment()).uid, room.goodsId, result.equals("1"));
        JSONObject data = new JSONObject();
        data.put("timer", 9);
        data.put("catch_result", result);
        send(room.player, "gameContinue", 0, "ok", data);
        arm(room, 10000, false);
    }

    // 当前玩家结束，排在最前的人收到 toYour
    private void release(Room room) {
        room.player = room.queue.poll();
        room.playing = false;
        if (room.deadline != null)
            room.deadline.cancel();
        room.deadline = null;
        if (room.player != null) {
            send(room.player, "toYour", 0, "ok", "9");
            arm(room, 10000, false);
        }
    }

    private void arm(final Room room, long ms, final boolean grab) {
        if (room.deadline != null)
            room.deadline.cancel();
        room.deadline = new TimerTask() {
            @Override
            public void run() {
                synchronized (SocketStandIn.this) {
                    if (room.deadline != this)
                        return;
                    if (grab) {
                        grab(room);
                    } else {
                        release(room);
                        toRoom(room, "realTime", realTime(room));
                    }
                }
            }
        };
        mTimer.schedule(room.deadline, ms);
    }

    private JSONObject realTime(Room room) {
        JSONObject data = new JSONObject();
        data.put("machine_status", room.player == null ? 0 : 1);
        data.put("queue_user_count", room.queue.size());
        JSONArray users = new JSONArray();
        for (WebSocket m : room.members) {
            JSONObject u = new JSONObject();
            u.put("id", ((Conn) m.getAttachment()).uid);
            u.put("avatar", "");
            users.add(u);
        }
        data.put("users", users);
        if (room.player == null) {
            data.put("onkey_user", "0");
        } else {
            JSONObject p = new JSONObject();
            p.put("nickname", nick(((Conn) room.player.getAttachment()).uid));
            p.put("avatar", "");
            data.put("onkey_user", p);
        }
        return data;
    }

    private void toRoom(Room room, String action, Object data) {
        for (WebSocket m : room.members)
            send(m, action, 0, "ok", data);
    }

    private void send(WebSocket conn, String action, int code, String msg, Object data) {
        if (!conn.isOpen())
            return;
        JSONObject out = new JSONObject();
        out.put("action", action);
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data);
        conn.send(out.toJSONString());
    }

    private static String nick(String uid) {
        return "玩家" + uid;
    }
}
