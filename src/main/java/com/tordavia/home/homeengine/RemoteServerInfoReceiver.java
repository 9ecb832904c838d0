/*
 * Sends one UDP request carrying the current user name and password from EngineConstants to the
 * configured UDP server, reads a single reply and parses it as a LongDisBindRsp. A result code of
 * 0 stores the device key and the trimmed remote IP back into EngineConstants, then calls the
 * listener's onReceive. Any other code, and any exception, goes to onError with UNKNOWN_SERVER.
 */
package com.tordavia.home.homeengine;

import android.util.Log;

import com.melvabex.socket.UDPClient;
import com.tordavia.home.comm.msg.LongDisBindReq;
import com.tordavia.home.comm.msg.LongDisBindRsp;
import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.UserInfoBean;

import java.net.SocketException;

/**
 * 广域网获取远程服务器的IP地址，端口等信息接收类
 */
public class RemoteServerInfoReceiver {

    final String TAG = "UDP get server ip";
    RemoteServerInfoReceiverListener listener;

    /**
     * Returns -1 only when an exception was thrown; a reply with a non-zero result code still
     * returns 0 after onError. Both listener callbacks run on the calling thread before this
     * method returns.
     */
    public int requestServerInfo(UserInfoBean info,RemoteServerInfoReceiverListener listener) {
        int result = 0;
        this.listener = listener; 
        UDPClient udpClient = null;
        try {
            udpClient = new UDPClient();
            Log.i(TAG ,"Try to get server ip from " + EngineConstants.udpServerIP + " and port " + EngineConstants.udpServerPort);
            // 获取IP地址网络请求
            LongDisBindReq longDisBindReq = new LongDisBindReq(2, EngineConstants.currentUserName,
                    EngineConstants.currentUserpasswd);
            byte[] reqBuffer = longDisBindReq.getMsg();// 要发送过去的请求包
            udpClient.sendMsg(EngineConstants.udpServerIP, EngineConstants.udpServerPort, reqBuffer);
            byte[] bufferRec = udpClient.receiveMsg();// 等待接收回复消息
            LongDisBindRsp longDisBindRsp = new LongDisBindRsp(bufferRec);
            int resultCode = longDisBindRsp.getResultCode();// 服务器按他们自己协议的回复码
            if (resultCode == 0) {// 获取远程ip，端口成功
                String ip = longDisBindRsp.getDevicIP().trim();
                // Key and IP are stored before onReceive, so the listener can already read them
                // from EngineConstants. An exception thrown by onReceive lands in the catch below,
                // which adds an onError call and a -1 result.
                EngineConstants.Keybye= longDisBindRsp.getDeviceKey();
                //记录一下远程IP
                EngineConstants.remoteIP = new String(ip);
                //通知监听器
                listener.onReceive(info);
                Log.i(TAG, "Receive remote ip " + EngineConstants.remoteIP);
            }else{
                Log.i(TAG, "Can not get remote from UDP server");
                listener.onError(RemoteServerInfoReceiveError.UNKNOWN_SERVER);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            result = -1;
            listener.onError(RemoteServerInfoReceiveError.UNKNOWN_SERVER);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
            listener.onError(RemoteServerInfoReceiveError.UNKNOWN_SERVER);
        } finally {
            if (udpClient != null) {
                udpClient.close();
            }
        }
        return result;
    }

}
