/*
 * Finds the home server on the local network by multicast. requestServerInfo sends an 8-byte query
 * to the group and waits on the reply port for one answer. It decodes the device type and function
 * into the shared ReceiveStructReplyStructInfo instance and stores the sender's IP in
 * EngineConstants.serverIP. The outcome goes to the listener and to the return value (0 found, -1
 * not). Integers travel little-endian, packed by intToByte and read back by bytesToInt.
 */
package com.tordavia.home.homeengine;

import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.home.homeengine.model.QueryStructInfo;
import com.tordavia.home.homeengine.model.ReceiveStructReplyStructInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * 
 * 组播获得服务器ip
 * 
 */
public class LanServerInfoReceiver {
	public static final int AST_NAME_SERVICE_QUERY_PORT = 3333;
	public static final int AST_NAME_SERVICE_REPLY_PORT = 3334;
	
	final String TAG="UDP get server ip";
	public static final int MAX_MULTICAST_COUNT = 50;
	public static final int TimeOut = 5000;
	boolean isMulticastRes = false;

	public static String GROUP_IP = "224.1.0.0";
	LanServerInfoReceiverListener listener; 
	ReceiveStructReplyStructInfo m_ReceiveStructReplyStructInfo;
	/**
	 * Little-endian packing: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
	 */
	public byte[] intToByte(int n) {
		byte[] arr = new byte[4];
		arr[0] = (byte) (n & 0xFF);// 最低位
		arr[1] = (byte) ((n & 0xFF00) >> 8);
		arr[2] = (byte) ((n & 0xFF0000) >> 16);
		arr[3] = (byte) ((n & 0xFF000000) >> 24);// 最高位
		return arr;
	}
	/**
	 * Reverses intToByte starting at offset s; the masks remove the sign extension of negative
	 * bytes, and s+3 must lie inside b.
	 */
	public static int bytesToInt(byte[] b, int s) {   
		 int value = 0; 
		 value |= (b[s] & 0x000000FF); 
		 value |= ((b[s+1] << 8) & 0x0000FF00); 
		 value |= ((b[s+2] << 16) & 0x00FF0000); 
		 value |= ((b[s+3] << 24) & 0xFF000000); 
		 return value; 
		}

	public int requestServerInfo(final LanServerInfoReceiverListener listener) {
		int resultcode = -1;

		final QueryStructInfo m_queryStructInfo = QueryStructInfo.getInstance();

		byte[] byte_device_type, byte_device_function;
		byte_device_type = intToByte(m_queryStructInfo.device_type.value());
		byte_device_function = intToByte(m_queryStructInfo.device_function
				.ordinal());
		final byte[] data = new byte[byte_device_type.length
				+ byte_device_function.length];
		System.arraycopy(byte_device_type, 0, data, 0,
				byte_device_type.length);
		System.arraycopy(byte_device_function, 0, data,
				byte_device_type.length, byte_device_function.length);

		 MulticastSocket ms = null;
		 MulticastSocket msr = null;
		 InetAddress group=null;

		try {
			ms = new MulticastSocket();
			 group = InetAddress.getByName(GROUP_IP);

			 DatagramPacket pack = new DatagramPacket(data, data.length,
					group, AST_NAME_SERVICE_QUERY_PORT);
			 
			 m_ReceiveStructReplyStructInfo = ReceiveStructReplyStructInfo.getInstance();
			/**
			 * 注意监听端口要和回复端口一致,AST_NAME_SERVICE_REPLY_PORT
			 */
			 msr = new MulticastSocket(
					AST_NAME_SERVICE_REPLY_PORT);
			// The reply socket is bound and joined before the query goes out, so a quick answer is
			// not missed.
			msr.joinGroup(group);


			
			byte[] buff = new byte[1024];
			msr.setLoopbackMode(true);
			// receive waits at most TimeOut ms (5 s), then throws SocketTimeoutException, an
			// IOException, which the catch reports as UNKNOWN_SERVER.
			msr.setSoTimeout(TimeOut);
			DatagramPacket dp = new DatagramPacket(buff, buff.length);
			
			ms.send(pack);
			msr.receive(dp);
			// Reading offset 4 before the length check stays in bounds because buff is 1024 bytes
			// long; replies under 8 bytes, or with a function index outside the enum, are then
			// rejected.
			int functionIndex = bytesToInt(buff, 4);
			ReceiveStructReplyStructInfo.AST_Device_Function[] functions = ReceiveStructReplyStructInfo.AST_Device_Function.values();
			if (dp.getLength() < 8 || functionIndex < 0 || functionIndex >= functions.length) {
				listener.onError(LanServerInfoReceiveError.UNKNOWN_SERVER);
				return resultcode;
			}
			m_ReceiveStructReplyStructInfo.device_type = m_ReceiveStructReplyStructInfo.device_type.valueOf(bytesToInt(buff, 0));
			m_ReceiveStructReplyStructInfo.device_function = functions[functionIndex];
			EngineConstants.serverIP=dp.getAddress().toString().substring(1);
			listener.onReceive();
			resultcode = 0;
		} catch (IOException e) {
			listener.onError(LanServerInfoReceiveError.UNKNOWN_SERVER);
		} finally {
	        if(msr != null){
	            try {
	            	// A failed leaveGroup is ignored, so both sockets still get closed.
	            	msr.leaveGroup(group);
	            } catch (IOException ignore) {
	            }
	            msr.close();
	        }
	        if(ms != null){
	            ms.close();
	        }
		}

		return resultcode;
	}
}
