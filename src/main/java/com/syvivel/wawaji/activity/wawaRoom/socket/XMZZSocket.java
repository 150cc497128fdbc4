/*
 * Keeps one shared WebSocket client for the app and turns server replies into callback calls.
 * createSocket hands out a lazily built singleton, openSocket fetches a token over HTTP, and
 * initWebSocket connects with that token and sends a login once the connection opens. Each text
 * frame is posted through mHandler, split into code, action, data and msg, and routed by
 * onSocketMessage to the home, room or customer-service callback currently set. The first
 * successful login reply starts the heartbeat, guarded by AppConfig.HEARTBEAT, which
 * closeWebSocket resets. Outgoing room and game commands are JSON objects with an action field,
 * all passed through sendMsg.
 */
package com.syvivel.wawaji.activity.wawaRoom.socket;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.receiver.ConnectivityReceiver;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.LoginUtil;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class XMZZSocket {

	/**
	 * Receives the raw JSON text posted by onMessage and pulls out action, data, msg and code
	 * before dispatch, so the callbacks run on the thread this Handler is bound to rather than on
	 * the socket's reading thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message = msg.obj.toString();
			String action = JsonUtil.getString(message, "action");
			String datastr = JsonUtil.getString(message, "data");
			String error = JsonUtil.getString(message, "msg");
			int code = JsonUtil.getInt(message, "code");
			onSocketMessage(code, action, datastr, error);
		}
	};

	/**
	 * Shared instance handed out by createSocket; every screen that sets a callback or sends a
	 * command talks to this one object.
	 */
	static XMZZSocket instance;
	/**
	 * Built eagerly here; closeWebSocket cancels it and sets it to null, and sendBeatData then
	 * makes a new one, because a cancelled Timer cannot schedule again.
	 */
	private Timer timer = new Timer();
	private TimerTask task;

	/**
	 * Only one listener of each kind is held, so a setter call replaces whatever screen was
	 * registered before.
	 */
	SocktMsgCallback msgCallback;
	SocktHomeCallback homeCallback;
	SocktServiceCallback serviceCallback;

	public static XMZZSocket createSocket() {
		if (instance == null)
			instance = new XMZZSocket();
		return instance;
	}

	/**
	 * Sends {"action":"heartbeat"} right away and then every 50 000 ms. The task is built only
	 * when none is held. closeWebSocket nulls both the task and the timer and sets HEARTBEAT again,
	 * so that the next login rebuilds them.
	 */
	private void sendBeatData() {
		if (timer == null)
			timer = new Timer();
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					JSONObject data = new JSONObject();
					data.put("action", "heartbeat");
					if (socketClient == null)
						L.e("XMZZSocket-->sendMsg：mWsClient==null");
					else {
						try {
							L.e("XMZZSocket-->Heartbeat" + data);
							socketClient.send(data.toJSONString());
						} catch (WebsocketNotConnectedException e) {
							L.e("XMZZSocket-->WebsocketNotConnectedException：");
						}
					}
				}
			};
		}

		timer.schedule(task, 0, 50 * 1000); // 立即启动任务，每50s执行一次
	}

	// 取消游戏
	public void cancelGame(String room_id, String goods_id) {
		JSONObject data = new JSONObject();
		data.put("action", "Cancel");
		data.put("room_id", room_id);
		data.put("goods_id", goods_id);
		sendMsg(data.toJSONString());
	}

	// 聊天消息
	public void chat(String room_id, String content) {
		JSONObject data = new JSONObject();
		data.put("action", "chat");
		data.put("room_id", room_id);
		data.put("content", content);
		sendMsg(data.toJSONString());
	}

	/**
	 * 发送客服消息
	 * 
	 * @param content
	 */
	public void chatMessage(String from_uid, String content) {
		JSONObject data = new JSONObject();
		data.put("action", "CustomerChat");
		data.put("from_uid", from_uid);
		data.put("content", content);
		data.put("to_customer", "to_customer");
		sendMsg(data.toJSONString());

	}

	public void closeWebSocket() {
		// close() makes the client run onClose, which reopens the socket when the network is up
		// and a uid is still saved.
		if (socketClient != null) {
			socketClient.close();
			L.e("XMZZSocket-->closeWebSocket");
		}
		if (task != null) {
			task.cancel();
			task = null;
		}

		if (timer != null) {
			// The task is cancelled first, then the timer is purged and cancelled, and both
			// references are cleared so the next heartbeat start builds fresh objects.
			timer.purge();
			timer.cancel(); // 退出timer
			timer = null;
		}
		// Re-arms the guard so the next login reply on a new connection starts the heartbeat
		// again.
		AppConfig.HEARTBEAT = true;
	}

	/**
	 * Null until the first initWebSocket and replaced by each later call; sendMsg and the
	 * heartbeat check it for null before sending.
	 */
	WebSocketClient socketClient;

	/**
	 * Fetches a socket token for the uid, saves it as SocketToken and opens the socket. Used when
	 * the main screen is up after a login and by the reconnect in onClose. A socket that is still
	 * open, as after a logout and a new login, only logs in again.
	 */
	public void openSocket(String uid) {
		if (socketClient != null && socketClient.isOpen()) {
			sendLogin(uid);
			return;
		}
		HttpRequest.getToken(uid, new MyCallBack() {
			@Override
			public void ok(String data) {
				// A null or empty token ends the attempt here: no socket is opened and nothing is
				// retried.
				if (data != null && !data.equals("")) {
					SharedPreferencesUtil.getInstance().save("SocketToken", data);
					// createSocket returns this same singleton, so the connection is built on the
					// shared instance.
					XMZZSocket.createSocket().initWebSocket();
				}
			}
		});
	}

	public void initWebSocket() {
		String wsurl = AppConfig.SOCKET_URL + "?token="
				+ SharedPreferencesUtil.getInstance().getSave("SocketToken");
		// 日志中不输出token
		L.e("XMZZSocket-->wsurl:" + wsurl.split("\\?")[0]);
		URI uri = null;
		// On a malformed URI the method logs and returns before creating a client, which leaves
		// any earlier socketClient untouched.
		try {
			uri = new URI(wsurl);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
			return;
		}

		socketClient = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				// No-delay sends small frames at once, and a lost-connection timeout of 0 turns
				// off the library's own ping check, leaving the 50-second app heartbeat as the
				// only keepalive.
				socketClient.setTcpNoDelay(true);
				socketClient.setConnectionLostTimeout(0);
				L.e("XMZZSocket-->onSocketConn");
				// Logs in with the uid held by App, not with the uid passed to openSocket.
				sendLogin(App.getInstance().getUid());
			}

			@Override
			public void onMessage(String message) {
				L.e("XMZZSocket-->onMessage：" + message);
				Message msg = mHandler.obtainMessage();
				msg.obj = message;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onError(Exception ex) {
				L.e("XMZZSocket-->OnError：" + ex.getMessage());
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				L.e("XMZZSocket-->onClose：" + code + "--" + reason);
				// The connection is reopened only when the network is available and a non-empty
				// uid is saved; the new attempt goes through openSocket and so fetches a fresh
				// token.
				if (ConnectivityReceiver.isNetworkAvailable()) {
					L.e("XMZZSocket-->SharedPreferencesUtil.getInstance().readUid()："
							+ SharedPreferencesUtil.getInstance().readUid());
					if (SharedPreferencesUtil.getInstance().readUid() != null
							&& !SharedPreferencesUtil.getInstance().readUid().equals("")) {
						openSocket(SharedPreferencesUtil.getInstance().readUid());
					}
				}
			}

			@Override
			public void onWebsocketPong(WebSocket conn, Framedata f) {
				super.onWebsocketPong(conn, f);
			}

		};
		socketClient.connect();
	}

	// 投币
	public void insertCoin(String room_id, String goods_id) {
		JSONObject data = new JSONObject();
		data.put("action", "InsertCoin");
		data.put("room_id", room_id);
		data.put("goods_id", goods_id);
		sendMsg(data.toJSONString());
	}

	public void joinRoom(String room_id) {
		JSONObject data = new JSONObject();
		data.put("action", "joinRoom");
		data.put("room_id", room_id);
		sendMsg(data.toJSONString());
	}

	// 解析
	public void onSocketMessage(int code, String action, String data, String error) {
		// Any non-zero code goes to msgCallback.onError with its action and msg and is never
		// dispatched by action; code 1025 also triggers LoginUtil.logout.
		if (code != 0) {
			if (msgCallback != null)
				msgCallback.onError(code, action, error);

			if (code == 1025) {// 登陆到其他设备
				LoginUtil.logout("alreadyloginin");
			}

			return;
		}

		// Actions not listed here fall to the default branch and are ignored.
		switch (action) {
		case "login":
			// Only the first login reply after startup or after closeWebSocket schedules the
			// heartbeat; later logins on the same connection skip it.
			if (AppConfig.HEARTBEAT) {
				sendBeatData(); // 心跳包
				AppConfig.HEARTBEAT = false;
			}

			L.e("XMZZSocket-->login", data);
			if (homeCallback != null)
				homeCallback.onHomeMsg(data);

			break;
		case "heartbeat":
			L.e("XMZZSocket-->heartbeat", data);
			break;
		case "onJoinRoom":
			L.e("XMZZSocket-->joinRoom", data);
			if (msgCallback != null)
				msgCallback.onJoinRoom(data);
			break;
		case "realTime":
			L.e("XMZZSocket-->realTime", data);
			if (msgCallback != null)
				msgCallback.realTime(data);
			break;
		case "onChat":
			L.e("XMZZSocket-->chat", data);
			if (msgCallback != null)
				msgCallback.onChat(data);
			break;
		case "queue":
			L.e("XMZZSocket-->queue", data);
			if (msgCallback != null)
				msgCallback.queue(data);
			break;

		case "unQueue":
			L.e("XMZZSocket-->unQueue", data);
			if (msgCallback != null)
				msgCallback.unQueue(data);
			break;

		case "toYour":
			L.e("XMZZSocket-->toYour", data);
			if (msgCallback != null)
				msgCallback.toYour(data);
			break;
		case "gameReady":
			L.e("XMZZSocket-->gameReady", data);
			if (msgCallback != null)
				msgCallback.gameReady(data);
			break;
		case "InsertCoin":
			L.e("XMZZSocket-->InsertCoin", data);
			if (msgCallback != null)
				msgCallback.InsertCoin(data);
			break;

		case "Cancel":
			L.e("XMZZSocket-->Cancel", data);
			if (msgCallback != null)
				msgCallback.Cancel(data);
			break;

		case "gameContinue":
			L.e("XMZZSocket-->gameContinue", data);
			if (msgCallback != null)
				msgCallback.gameContinue(data);
			break;

		// Customer-service replies go to serviceCallback, "login" replies go to homeCallback, and
		// every other handled action goes to msgCallback.
		case "to_customer":
			L.e("XMZZSocket-->to_customer", data);
			if (serviceCallback != null)
				serviceCallback.to_customer(data);
			L.e("XMZZSocket-->heartbeat", data);
			break;
		default:
			break;
		}

	}

	public void queue(String room_id, String goods_id) {
		JSONObject data = new JSONObject();
		data.put("action", "queue");
		data.put("room_id", room_id);
		data.put("goods_id", goods_id);
		sendMsg(data.toJSONString());
	}

	// 退出房间
	public void quitRoom(String room_id, String goods_id) {
		JSONObject data = new JSONObject();
		data.put("action", "QuitRoom");
		data.put("room_id", room_id);
		data.put("goods_id", goods_id);
		sendMsg(data.toJSONString());
	}

	// 登录
	public void sendLogin(String uid) {
		JSONObject data = new JSONObject();
		data.put("action", "login");
		data.put("uid", uid);
		sendMsg(data.toJSONString());
	}

	/**
	 * When no client exists, the message is only logged; any exception from send is caught and
	 * logged. Either way the message is dropped, with no queue or retry.
	 */
	public void sendMsg(String msg) {
		if (socketClient == null) {
			L.e("XMZZSocket-->sendMsg：mWsClient==null");
		} else {
			try {
				socketClient.send(msg);
				L.e("XMZZSocket-->sendMsg：" + msg);
			} catch (Exception e) {
				L.e("XMZZSocket-->sendMsg-->Exception：" + e.getMessage());
			}
		}
	}

	public void setmHomeCallback(SocktHomeCallback mHomeCallback) {
		this.homeCallback = mHomeCallback;
	}

	public void setmMsgCallback(SocktMsgCallback mMsgCallback) {
		this.msgCallback = mMsgCallback;
	}

	public void setmServiceCallback(SocktServiceCallback mServiceCallback) {
		this.serviceCallback = mServiceCallback;
	}

	/**
	 * Sends the "onkey" action with the room and goods ids.
	 */
	public void start(String room_id, String goods_id) {
		JSONObject data = new JSONObject();
		data.put("action", "onkey");
		data.put("room_id", room_id);
		data.put("goods_id", goods_id);
		sendMsg(data.toJSONString());
	}

	// 发送游戏操作指令
	public void startGame(String room_id, String cmd) {
		// The command is nested as its own object, for example
		// {"action":"StartGame","room_id":"7","data":{"cmd":"x"}}.
		JSONObject data = new JSONObject();
		data.put("action", "StartGame");
		data.put("room_id", room_id);
		JSONObject cmd_data = new JSONObject();
		cmd_data.put("cmd", cmd);
		data.put("data", cmd_data);
		sendMsg(data.toJSONString());
	}

	public void unQueue(String room_id, String goods_id) {
		JSONObject data = new JSONObject();
		data.put("action", "unQueue");
		data.put("room_id", room_id);
		data.put("goods_id", goods_id);
		sendMsg(data.toJSONString());
	}

	public interface SocktHomeCallback { // 回调接口
		void onHomeMsg(String data);
	}

	/**
	 * onError receives every reply with a non-zero code, whatever its action.
	 */
	public interface SocktMsgCallback { // 回调接口
		void gameReady(String data);

		void gameContinue(String data);

		void Cancel(String data);

		void InsertCoin(String data);

		void realTime(String data);

		void onChat(String data);

		void queue(String data);

		void unQueue(String data);

		void toYour(String data);

		void onError(int code, String action, String error);

		void onJoinRoom(String data);
	}

	public interface SocktServiceCallback { // 回调接口
		void to_customer(String data);
	}

}
