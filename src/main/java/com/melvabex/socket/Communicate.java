/*
 * Keeps one TCP connection served by a send thread and a receive thread. connect opens the socket
 * and starts both threads; sendMsg queues byte arrays that the send thread writes in order; the
 * receive thread reads chunks and hands them to the message listener, optionally through a
 * MessageCombin that cuts the stream into whole messages. Both loops run only while isConnect
 * holds, so any state other than Connected stops them. closeSocket and endSocket interrupt the
 * threads and release the socket, and endSocket also blocks later connects.
 */
package com.melvabex.socket;

import android.annotation.SuppressLint;
import android.util.Log;

import com.melvabex.socket.exception.OutOfLengthException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class Communicate {

	protected final static String TAG = "Communicate";
	/**
	 * Milliseconds that socket.connect waits before failing with an IOException.
	 */
	private int TimeOut = 5000;// 连接超时时间

	private Socket socket;
	private DataInputStream inFromServer;
	private DataOutputStream outToServer;

	private OnConnectStateChangeListener onStateChangeListener;
	private OnReceiveMessageListenner onReceiveMessageListener;

	private Thread sendThread;
	private Thread receiveThread;

	// The send thread polls without the lock.
	private Queue<byte[]> sendQueue = new ConcurrentLinkedQueue<byte[]>();
	/**
	 * Held around each add in sendMsg, so adds from several callers are serialized together with
	 * their debug logging.
	 */
	private ReentrantLock sendQueueLock = new ReentrantLock();

	private MessageCombin messageCombin;

	/**
	 * 连接过程<br>
	 * * 1. 连接到对方； <br>
	 * * 2. 启动发送线程,循环从发送队列中取出消息并且执行发送消息操作; <br>
	 * * 3. 启动接收线程，循环从Socket的流中阻塞式接收消息；<br>
	 * 
	 * @return 连接成功返回true
	 */
	public boolean connect(String romteIP, int port) {

		// A connection is tried from any state but EndConnect, including the initial null state;
		// after endSocket this returns false without trying.
		if (getConnectState() != ConnectState.EndConnect) {
			try {
				setConnectState(ConnectState.Connecting);
				// 1. 连接到对方；
				socket = new Socket();
				SocketAddress socketAddr = new InetSocketAddress(romteIP, port);
				// Blocks up to TimeOut milliseconds; a timeout, a refusal or an unresolvable host
				// arrives as an IOException and falls through to the cleanup below.
				socket.connect(socketAddr, TimeOut);

				inFromServer = new DataInputStream(socket.getInputStream());
				outToServer = new DataOutputStream(socket.getOutputStream());
				// The state must be Connected before the threads start, because both loops run
				// only while isConnect is true and would otherwise exit at once.
				setConnectState(ConnectState.Connected);
				// 2. 启动发送线程,循环从发送队列中取出消息并且执行发送消息操作
				sendThread = new Thread(sendRun);
				sendThread.start();
				// 启动接收线程
				receiveThread = new Thread(receiveRun);
				receiveThread.start();

				return true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.e(TAG, "Connect to server error, IllegalArgumentException:"
						+ e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Connect to server error, IOException:"
						+ e.getMessage());
			}

			// Reached only on failure: the state becomes DisConnect and the connection references
			// are cleared, so a later connect starts from nothing.
			setConnectState(ConnectState.DisConnect);
			socket = null;
			inFromServer = null;
			outToServer = null;
			receiveThread = null;
			sendThread = null;
		}
		return false;
	}

	/**
	 * * 发送消息,如果与服务器成功 * 连接,则将消息<br>
	 * * 添加到发送消息队列中（sendQueue）,否则不添加.<br>
	 * 
	 * @param msg
	 *            消息
	 */
	@SuppressLint("NewApi")
	public void sendMsg(byte msg[]) {
		// A message sent while not connected is dropped without notice.
		if (isConnect()) {
			sendQueueLock.lock();
			sendQueue.add(msg);
			Log.d(TAG, "sendMsg" + new String(msg, Charset.forName("UTF-8")));
			sendQueueLock.unlock();
		}
	}
	
    public void sendMsg(String msg){
        if (isConnect()) {
        	sendQueueLock.lock();
            // getBytes uses the platform default charset, not UTF-8.
            sendQueue.add(msg.getBytes());
            Log.d(TAG, "sendMsg:" + msg);
            sendQueueLock.unlock();
        }
    }

	Runnable sendRun = new Runnable() {
		public void run() {
			Log.d(TAG, "Start run sendRun");
			try {
				// Writes queued arrays one at a time in queue order, sleeping 50 ms after each
				// write and 100 ms when the queue is empty, so ten queued messages take at least
				// 500 ms to drain.
				while (isConnect()) {
					if (!sendQueue.isEmpty()) {
						byte[] bs = sendQueue.poll();
						outToServer.write(bs);
						Thread.sleep(50);
					} else {
						Thread.sleep(100);
					}
				}
			} catch (IOException e) {
				Log.e(TAG, "SendRun, IOException:" + e.getMessage());
				// Any failure ends the loop and marks the connection DisConnect, which also stops
				// the receive loop through isConnect.
				setConnectState(ConnectState.DisConnect);
				e.printStackTrace();
			} catch (InterruptedException e) {
				Log.e(TAG, "SendRun, Thread sleep error");
				setConnectState(ConnectState.DisConnect);
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "SendRun, " + e.getMessage());
				setConnectState(ConnectState.DisConnect);
				e.printStackTrace();
			}

			Log.d(TAG, "End run sendRun");
		}
	};

	Runnable receiveRun = new Runnable() {

		public void run() {
			Log.d(TAG, "Start run receiveRun");
			int zeroLenCount = 0;
			byte[] tempbs = new byte[1024];
			while (isConnect()) {
				try {
					// Blocks until data arrives and fills at most 1024 bytes, so a longer message
					// arrives in several chunks.
					int len = inFromServer.read(tempbs);
					if (len > 0) {
						zeroLenCount = 0;
						// The read buffer is reused on the next read, so each chunk is copied into
						// its own array before it is handed on.
						byte[] bs = new byte[len];
						System.arraycopy(tempbs, 0, bs, 0, len);

						Log.d(TAG, "Receive message, len=" + len);
						if (onReceiveMessageListener != null) {
							if (messageCombin == null) {
								onReceiveMessageListener.onReceiveMessage(bs);
							} else {
								messageCombin.addData(bs);
								// One chunk may complete several messages, so popping repeats
								// while hasMessage reports a complete one; partial data stays in
								// the combiner for the next chunk.
								while (messageCombin.hasMessage() > 0) {
									onReceiveMessageListener
											.onReceiveMessage(messageCombin
													.popAMessage());
								}
							}
						}

					} else {
						// read returns -1 at end of stream; after more than ten such reads in a
						// row, about 110 ms at 10 ms each, the state becomes DisConnect and the
						// loop ends.
						Log.d(TAG, "Read data len=0");
						Thread.sleep(10);
						zeroLenCount++;
						if (zeroLenCount > 10) {
							Log.d(TAG, "读取数据异常,主动与服务器的连接断开");
							setConnectState(ConnectState.DisConnect);
						}
					}
				} catch (InterruptedException e) {
					Log.e(TAG, "ReceiveRun, Thread sleep error");
					e.printStackTrace();
					setConnectState(ConnectState.DisConnect);
				} catch (SocketException se) {
					Log.e(TAG, "ReceiveRun, SocketException:" + se.getMessage());
					se.printStackTrace();
					setConnectState(ConnectState.DisConnect);
				} catch (IOException e) {
					Log.e(TAG, "ReceiveRun, IOException:" + e.getMessage());
					e.printStackTrace();
					setConnectState(ConnectState.DisConnect);
				} catch (OutOfLengthException e) {
					Log.e(TAG, "ReceiveRun, OutOfLengthException clear messageCombin:" + e.getMessage());
					e.printStackTrace();
					// On overflow all data buffered in the combiner is discarded, and reading goes
					// on over the same connection.
					messageCombin.clear();
				}
			}
			Log.d(TAG, "End run receiveRun");
		}
	};

	/**
	 * * 关闭连接，关闭发送线程以及接收线程.<br>
	 * * 清空连接参数，以及与连接相关的线程引用.<br>
	 */
	public void closeSocket() {
		// No state is set here; the loops stop because socket becomes null, and a thread
		// interrupted in its sleep sets DisConnect itself.
		try {
			if(receiveThread!=null){
				// An interrupt wakes a sleeping thread; a thread blocked in read is released when
				// the socket is closed below.
				receiveThread.interrupt();
			}
			if(sendThread!=null){
				sendThread.interrupt();
			}

			// The streams and socket are closed whenever a socket exists, and the references are
			// set to null either way.
			if (socket != null) {
				if (inFromServer != null) {
					inFromServer.close();
				}
				if (outToServer != null) {
					outToServer.close();
				}
				if (socket != null) {
					socket.close();
				}
				if (sendQueue != null) {
					sendQueue.clear();
				}
			}
			sendThread = null;
			receiveThread = null;
			inFromServer = null;
			outToServer = null;
			socket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * * 结束整个Socket，包括连接、发送线程、接收线程<br>
	 */
	public void endSocket() {

		try {
			// Setting EndConnect first stops both loops and keeps connect from reconnecting
			// afterwards.
			setConnectState(ConnectState.EndConnect);
			if(receiveThread!=null){
				receiveThread.interrupt();
			}
			if(sendThread!=null){
				sendThread.interrupt();
			}

			if (inFromServer != null) {
				inFromServer.close();
			}
			if (outToServer != null) {
				outToServer.close();
			}
			if (socket != null) {
				socket.close();
			}
			if (sendQueue != null) {
				sendQueue.clear();
			}
			sendThread = null;
			receiveThread = null;
			inFromServer = null;
			outToServer = null;
			socket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnect() {
		// All three must hold, so setting any state other than Connected stops both worker loops
		// even while the socket is still open.
		return socket != null && socket.isConnected() && connectState == ConnectState.Connected;
	}

	/**
	 * volatile, so a state written by one thread, such as the receive thread on failure, is seen
	 * in the other threads' loop checks.
	 */
	private volatile ConnectState connectState;
	public ConnectState getConnectState() {
		return connectState;
	}

	public void setConnectState(ConnectState connectState) {
		this.connectState = connectState;
		// The listener runs on whichever thread changes the state, including the send and receive
		// threads.
		if(onStateChangeListener!=null){
			onStateChangeListener.onStateChange(this.connectState);
		}
	}

	public void setOnStateChangeListener(
			OnConnectStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	public void setOnReceiveMessageListener(
			OnReceiveMessageListenner onReceiveMessageListener) {
		this.onReceiveMessageListener = onReceiveMessageListener;
	}

	public void setMessageCombin(MessageCombin messageCombin) {
		this.messageCombin = messageCombin;
	}



}
