/*
 * Downloads one file from an FTP server on a new thread, reporting each step as an
 * FtpDownloadState to the given OnDownloadStateChange. Server, path and login come from fields set
 * by setFTPInfo or parselStrElem, which must run first; the thread reads those fields when it
 * runs, not when downloadFile is called. The worker connects, logs in, empties the local file, and
 * picks active or passive mode from EngineConstants.isInHome. It then retrieves the file, and its
 * finally block closes the stream and disconnects. Callbacks arrive on the worker thread.
 */
package com.tordavia.home.homeengine.ftp;

import android.util.Log;

import com.tordavia.home.homeengine.comm.EngineConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class FTPDownload {

	final String TAG = getClass().getName();
	public static final String GBK_ENCODING = "GBK";
	public static final String UTF8_ENCODING = "UTF-8";
	/**
	 * Passed through downloadFile's fileType to FTPClient.setFileType; they equal commons-net's
	 * FTP.ASCII_FILE_TYPE and FTP.BINARY_FILE_TYPE.
	 */
	public static final int ASCII_FILE_TYPE = 0;
	public static final int BINARY_FILE_TYPE = 2;
	        final int          BUFFER_SIZE        = 2 * 1024;
	String remoteIP;
	String remoteDir;
	String remoteFile;
	int port;
	String account;
	String password;

	public void setFTPInfo(String remoteIP, String remoteDir,
			String remoteFile, int port, String account, String password) {
		this.remoteIP = remoteIP;
		this.remoteDir = remoteDir;
		this.remoteFile = remoteFile;
		this.port = port;
		this.account = account;
		this.password = password;
	}

	public void downloadFile(final String localFile, final int fileType,
			final OnDownloadStateChange onDownloadStateChange) {
		Log.d(this.getClass().toString(), "localFile=" + localFile
				+ " fileType=" + fileType);
		Thread thread = new Thread(new Runnable() {
			// Last state sent; the catch block reads it to pick the failure state.
			FtpDownloadState state;

			// Every state change calls the listener, so onDownloadStateChange must not be null.
			public void setFtpDownloadState(FtpDownloadState state) {
				this.state = state;
				onDownloadStateChange.onDownloadStateChange(state);
			}

			@Override
			public void run() {
				FileOutputStream output = null;
				FTPClient ftp = new FTPClient();
				try {
					setFtpDownloadState(FtpDownloadState.CONNECTING_TO_SERVER);
					ftp.connect(remoteIP, port);
					setFtpDownloadState(FtpDownloadState.CONNECTED);
					setFtpDownloadState(FtpDownloadState.LOG_ING);
					if (!ftp.login(account, password)) {
						// The finally block still runs after this return, so the disconnect states
						// follow LOG_FAILD.
						setFtpDownloadState(FtpDownloadState.LOG_FAILD);
						return;
					}
					setFtpDownloadState(FtpDownloadState.LOG_ED);
					File localfile = new File(localFile);
					if (localfile.exists()) {
						boolean flag = localfile.delete();
						Log.d(TAG, "File exist, delete it ->>" + flag);
					}
					localfile.createNewFile();
					output = new FileOutputStream(localFile);
					// setup
					ftp.setBufferSize(BUFFER_SIZE);
					ftp.setFileType(fileType);
					// Active mode has the server open the data connection back to this device;
					// passive mode has the client open it.
					if (EngineConstants.isInHome) {
						// LAN
						ftp.enterLocalActiveMode();						
					} else {
						// WAN
						ftp.enterLocalPassiveMode();
					}
					setFtpDownloadState(FtpDownloadState.DOWNLOAD_START);
					ftp.changeWorkingDirectory(remoteDir);
					// The boolean result picks DOWNLOAD_END or DOWNLOAD_FAILD, so a failed
					// transfer needs no exception to be reported.
					if (ftp.retrieveFile(remoteFile, output)) {
						setFtpDownloadState(FtpDownloadState.DOWNLOAD_END);
					} else {
						setFtpDownloadState(FtpDownloadState.DOWNLOAD_FAILD);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The failure state follows the last state reached. CONNECTING_TO_SERVER gives
					// CONNECT_FAILD, LOG_ING gives LOG_FAILD, and LOG_ED and DOWNLOAD_START give
					// DOWNLOAD_FAILD. An exception in any other state sends no failure state.
					if (state == FtpDownloadState.CONNECTING_TO_SERVER) {
						setFtpDownloadState(FtpDownloadState.CONNECT_FAILD);
					} else if (state == FtpDownloadState.LOG_ING) {
						setFtpDownloadState(FtpDownloadState.LOG_FAILD);
					} else if (state == FtpDownloadState.LOG_ED || state == FtpDownloadState.DOWNLOAD_START) {
						setFtpDownloadState(FtpDownloadState.DOWNLOAD_FAILD);
					}
				} finally {
					setFtpDownloadState(FtpDownloadState.DISCONNECT_ING);
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						if (ftp != null && ftp.isConnected()) {
							ftp.disconnect();
						}
					} catch (Exception ioe) {
						ioe.printStackTrace();
						setFtpDownloadState(FtpDownloadState.DISCONNECT_FAILD);
						// Ends the worker thread with this exception, so DISCONNECT_ED is not sent
						// after DISCONNECT_FAILD.
						throw new RuntimeException("Close FTP connection error!", ioe);
					}
					setFtpDownloadState(FtpDownloadState.DISCONNECT_ED);
				}
			}
		});
		thread.setName("FtpDownloadThread");
		thread.start();
	}

	public boolean parselStrElem(String firStr) {
		boolean _flag = false;
		System.out.println(firStr);
		if (firStr.startsWith("ftp://")) {
			firStr = firStr.substring(6);
			account = firStr.substring(0, firStr.indexOf(':'));
			password = firStr.substring(firStr.indexOf(':') + 1, firStr.indexOf('@'));
			remoteIP = firStr.substring(firStr.indexOf('@') + 1, firStr.lastIndexOf(':'));
			firStr = firStr.substring(firStr.lastIndexOf(':') + 1);
			port = Integer.parseInt(firStr.substring(0, firStr.indexOf('/')));
			remoteDir = firStr.substring(firStr.indexOf('/'), firStr.lastIndexOf('/'));
			remoteFile = firStr.substring(firStr.lastIndexOf('/') + 1);
			_flag = true;
		}
		return _flag;
	}
}
