/*
 * Process-wide static connection settings: LAN and remote server addresses and ports, the UDP
 * lookup server, the current credentials and login flags. RemoteServerInfoReceiver reads the UDP
 * server and credentials from here and writes remoteIP and Keybye.
 */
package com.tordavia.home.homeengine.comm;

public class EngineConstants {

    // 局域网服务器IP地址
    public static String serverIP;
    public static String Key;
    public static byte[] Keybye;
    // 局域网服务其端口号
    public static final int serverPort = 60000;
    // 远程服务器的ip地址，需要通过对指定的UDP服务器请求返回
    public static String remoteIP;

    // 远程服务器的端口号
    public static final int remotePort = 50000;

    // 当前用户名
    public static String currentUserName;
    // 当前用户密码
    public static String currentUserpasswd;
    // 从登录界面值是否已经连接成功一次，
    public static boolean isLogInokonce;
    // 当前是否在家里
    public static boolean isInHome;
    // UDP服务器的IP地址
    public static String udpServerIP = "udp.server.example";
    // UDP服务器端口号
    public static final int udpServerPort = 61000;
    public static boolean IpFlag;

}
