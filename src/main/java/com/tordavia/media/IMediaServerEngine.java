package com.tordavia.media;

import com.melvabex.socket.Server;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ProgramType;
import com.tordavia.media.model.UPNPDevice;

/**
 * All playback and tracker calls need a connection set up through init first.
 */
public interface IMediaServerEngine {

	/**
	 * 初始化引擎
	 * @param server 数据服务器连接
	 */
	void init(Server server);

	/**
	 * 重新连接
	 */
	void reconnect();


	/**
	 * 
	 * 断开数据服务器连接
	 */
	void disConnect();
	
	/**
	 * 是否已连接
	 * @return
	 */
	boolean isConnected();

	/**
	 * 设置目标设备状态更新间隔
	 * @param millis 
	 */
	void setDeviceTrackerDelay(int millis);

	/**
	 * 设置当前播放追踪间隔
	 * @param millis 
	 */
	void setCurPlayTrackerDelay(int millis);

	/**
	 * 设置设备列表更新间隔
	 * @param millis 
	 */
	void setDeviceListTrackerrDelay(int millis);

	/**
	 * 获取当前播放追踪间隔
	 * @return
	 */
	int getCurPlayTrackerDelay();

	/**
	 * 获取设备列表更新间隔
	 * @return
	 */
	int getDeviceListTrackerrDelay();


	/**
	 * 获取目标设备状态
	 */
	void loadDeviceState(String pin);
	
	/**
	 * 获取设备列表
	 */
	void loadDeviceList();
	
	/**
	 * 获取播放状态
	 */
	void loadCurrentPlay(String pin);
	

	/**
	 * 开始获取设备列表
	 */
	void startToLoadDeviceList();

	/**
	 * 停止获取设备列表
	 */
	void stopToLoadDeviceList();

	/**
	 * 开始获取设备状态
	 */
	void startToLoadDeviceState();

	/**
	 * 停止获取设备状态
	 */
	void stopToLoadDeviceState();


	/**
	 * 获取媒体文件根夹
	 */
	void loadRootArticel();

	/**
	 * One overload takes an extra index argument; the other loads by program only.
	 */
	void loadArticel(ArticleProgram ap, int indexs);

	void loadArticel(ArticleProgram prg);

	/**
	 * 获取媒体文件内容
	 */
	void loadProgramInfoWithProgram(Program prg);

	/**
	 * 取消播放
	 */
	void  prgRemove(String pin);
	void  repeatCurrent();

	/**
	 * 存储空间被设置
	 */
	void storeset(boolean remove);

	/**
	 * 存储空间被检查
	 */
	void  storecheck();

	
	/**
	 * 上传完成
	 */
	void uploadfinish(String fileName);
	/**
	 * One overload takes only the file name; the other adds name, id and path.
	 */
	void uploadfinish(String name, int id, String fileName, String filePath);

	/**
	 * 上传请求
	 */
	void  uploadreq(String inFilePath, Long inSize);

	/**
	 * 获取媒体文件内容
	 */
	void loadProgramInfo(String programId);
	
	/**
	 * 同时作用一组数据
	 */
	void playList(String[] ids, String target, boolean shuffle);
	/**
	 * 清空列表
	 */
	void clrlist();
	
	/**
	 * 删除列表
	 */
	void  delList(String id);
	
	/**
	 * 同时作用一组数据
	 */
	void playList(String[] ids, boolean shuffle);
	
	/**
	 * 停止播放列表
	 */
	void stopPlayList(String programId);
	
	/**
	 * 制定新列表
	 */
	void makeList(String[] ids, String listName, ProgramType clrprevlist);
	

	/**
	 * 播放
	 */
	void playArticle(String pin);

	/**
	 * 停止播放
	 */
	void stopPlay(String pin);

	/**
	 * 暂停播放
	 */
	void pausePlay(String pin);

	/**
	 * 继续播放
	 */
	void continuePlay(String pin);

	/**
	 * 切换到上一首
	 */
	void prev(String pin);

	/**
	 * 切换到下一首
	 */
	void next(String pin);

	/**
	 * 快进至
	 */
	void seek(String pin, String value);

	/**
	 * 设置音量
	 */
	void setVol(String pin, int newVol);

	/**
	 * 设置静音
	 */
	void deviceMute(String pin, boolean isMuted);

	/**
	 * 音轨
	 */
	void setTrack(String pin, String value);

	/**
	 * 字幕
	 */
	void setSubTitle(String pin, String value);

	/**
	 * 设置播放设备
	 * @param target
	 */
	void setDevice(UPNPDevice target);

	/**
	 * 获取播放设备
	 * @return
	 */
	UPNPDevice getDevice();

	/**
	 * 获取字幕和音轨
	 */
	void loadSubTitle();
	/**
	 * Subtitles and audio tracks load through separate calls.
	 */
	void loadTrack();
	
}
