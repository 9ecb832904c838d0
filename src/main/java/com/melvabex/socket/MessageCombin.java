package com.melvabex.socket;

import com.melvabex.socket.exception.OutOfLengthException;

/**
 * 消息组合器<br>
 * 把Socket流中多次接收到的byte数组组合成一个整体的消息存放进一个大byte数组pools，
 * 客户端通过比对协议来获取pools中的各个消息（Message）
 *
 */
public abstract class MessageCombin {
	//存放合拼后的byte数组
	protected byte[] pools;
	//当前消息索引位置
	protected int curIndex;
	//当前已拼接的数据长度
	protected int curLen;
	//池子最大字节数
	private final int maxSize = 1024000;

	public MessageCombin(){
		pools = new byte[maxSize];
		curIndex = 0;
		curLen = 0;
		
	}
	
	
	
	/**
	 * 把本次读取的byte添加进数据数组<br>
	 * 如果添加后超出池子最大字节数，则抛出OutOfLengthException
	 * @param bs
	 * @throws OutOfLengthException 
	 */
	public void addData(byte[] bs) throws OutOfLengthException{

		// When the chunk does not fit behind the pending bytes, they move to the front first, so
		// the room before curIndex is reused under a continuous stream.
		if(curIndex+curLen+bs.length>maxSize && curIndex>0){
			System.arraycopy(pools, curIndex, pools, 0, curLen);
			curIndex = 0;
		}
		if(curIndex+curLen+bs.length>maxSize){
			throw new OutOfLengthException();
		}else{
			System.arraycopy(bs, 0, pools, curIndex+curLen, bs.length);
			curLen += bs.length;
		}
	}

	/**
	 * 判断数据中是否存在一个消息，如果存在则返回消息总长度，不存在返回0
	 */
	protected abstract int hasMessage();

	/**
	 * 从数据中分配出一个消息，如果消息不完整，则返回Null
	 * @return 消息byte数组
	 */
	protected abstract byte[] pop();

	/**
	 * 取出数组中第一个消息，修改属性
	 * @return 数组
	 */
	public byte[] popAMessage(){
		byte[] bs = pop();
		if(bs!=null){
			curIndex += bs.length;
			curLen -= bs.length; 
		}
		// Once every byte is consumed, both indexes restart at 0, so the full 1024000 bytes can be
		// used again.
		if(curLen==0){
			clear();
		}
		return bs;
	}
	
	/**
	 * 重置索引位置与数据长度
	 */
	public void clear(){
		curLen = 0;
		curIndex = 0;
	}
	/**
	 * 从当前消息索引位置开始获取数据数组
	 * @param pos 未使用
	 * @param len 获取长度
	 * @return null 如果获取的长度大于当前数据长度
	 */
	public byte[] getByteArray(int pos,int len){
		byte[] bs = null;
		if(len<=curLen){
			bs = new byte[len];
			System.arraycopy(pools, curIndex, bs, 0, len);
		}
		return bs;
	}
}
