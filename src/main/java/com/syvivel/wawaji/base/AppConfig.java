/*
 * Global static settings read at run time; HttpUtil rewrites matching request hosts to HOST.
 */
package com.syvivel.wawaji.base;

/**
 * 全局开关和服务器地址
 */
public class AppConfig {
    //心跳只启动一次; 进入房间的点击闸门; 调试
    public static boolean HEARTBEAT = true, WaWaRoom = true, APPDEBUG = false;
    //测试时可改为本地替身服务
    public static String HOST = "https://www.dollmachine.example";
    public static String SOCKET_URL = "wss://socket.example:9501";
}
