/*
 * Builds a timer scene request. The buffer size comes from the address and from each entry's
 * execute-time bytes. The constructor writes the header and the length-prefixed address.
 * setDevicePort, setDeviceType, setAnnexCodeTotal and setMessageData then fill the fixed slots and
 * the per-entry records. Each record is a type byte, a 4-byte self-counting length and the time
 * text. getMsg also prints every byte to standard output.
 */
package com.tordavia.home.comm.msg;

import com.tordavia.home.db.model.TimerSceneInfo;

import java.util.List;

public class TimerSceneSendReq extends MsgHeadReq {

	/**
	 * 37 is the 24-byte header, the 4-byte address length, port 4, type 4 and the one-byte entry
	 * count.
	 */
	private int size = 37;// 消息头部大小
	private int lenAddr;
	private int dataLen;
	private byte[] message;

	public TimerSceneSendReq(String addr, List<TimerSceneInfo> list) {
		byte[] byteAddr = addr.getBytes();
		lenAddr = byteAddr.length;
		// Each entry adds 5 bytes (type byte plus 4-byte length) on top of its time bytes.
		dataLen = list.size() * 5;
		for (int i = 0; i < list.size(); i++) {
			TimerSceneInfo info = list.get(i);
			byte[] dataTime = info.getExcuteTime().getBytes();
			dataLen = dataLen + dataTime.length;
		}
		message = new byte[size + lenAddr + dataLen];
		setHeadMsg((size + lenAddr + dataLen), 0x1117);

		byte[] byteAddrs = DataConvUtil.intToByteArray(lenAddr + 4);
		for (int i = 0; i < byteAddrs.length; i++) {
			message[i + 24] = byteAddrs[i];
		}

		for (int i = 0; i < byteAddr.length; i++) {
			message[i + 28] = byteAddr[i];
		}

	}

	private void setHeadMsg(int len, int commId) {
		setDefault(len, commId);
		byte[] msgHead = getMsgHead();
		for (int i = 0; i < msgHead.length; i++) {
			message[i] = msgHead[i];
		}
	}

	public void setDevicePort(int port) {
		byte[] bytePort = DataConvUtil.intToByteArray(port);
		for (int i = 0; i < bytePort.length; i++) {
			message[lenAddr + 28 + i] = bytePort[i];
		}
	}

	public void setDeviceType(int deviceType) {
		byte[] byteInt = DataConvUtil.intToByteArray(deviceType);
		for (int i = 0; i < byteInt.length; i++) {
			message[lenAddr + 32 + i] = byteInt[i];
		}
	}

	public void setAnnexCodeTotal(List<TimerSceneInfo> list) {
		// The count is cast to a byte, so only its low 8 bits are stored.
		message[lenAddr + 36] = (byte) list.size();
	}

	public void setMessageData(List<TimerSceneInfo> list) {
		int length = 0;
		for (int i = 1; i <= list.size(); i++) {
			TimerSceneInfo info = list.get(i - 1);
			// With times "0800" and "12:30", the first record has its type at lenAddr+37, length 8
			// at +38 and time at +42. The offset then advances by 9, so the second record starts
			// at +46.
			message[lenAddr + 37 + length] = (byte) info.getTimerSceneType();
			String time = info.getExcuteTime();
			byte[] byteTime = time.getBytes();
			// The stored length counts its own 4 bytes.
			byte[] lvTime = DataConvUtil.intToByteArray(byteTime.length + 4);
			for (int k = 0; k < lvTime.length; k++) {
				message[lenAddr + 38 + length + k] = lvTime[k];
			}
			for (int j = 0; j < byteTime.length; j++) {
				message[lenAddr + 42 + length + j] = byteTime[j];
			}
			length = length + byteTime.length + 5;
		}
	}


	public byte[] getMsg() {
		for (int i = 0; i < this.message.length; i++) {
			// Bytes are printed as signed decimals with no separators.
			System.out.print(message[i]);
		}
		return message;
	}

}
