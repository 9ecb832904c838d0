/*
 * Callback for each FtpDownloadState sent by FTPDownload's worker thread.
 */
package com.tordavia.home.homeengine.ftp;

public interface OnDownloadStateChange {
	public void onDownloadStateChange(FtpDownloadState ftpDownloadState);
}
