/*
 * Shows and controls playback on one remote media device, chosen by the Device passed in the
 * starting intent. Buttons, the two seek bars and the hardware volume keys send commands through
 * mediaServerEngine. Each command goes to the device's role number when that is positive,
 * otherwise to its address string. Engine replies arrive in onMessageReceive, which maps each
 * message type to a private code and posts it to the handler. The handler updates mediaPlayState
 * or requests follow-up loads, and mediaPlayState's change callbacks (playStateChange,
 * curTimeChange, volChange and the rest) refresh the views. The handler and the engine listener
 * exist only between onResume and onPause.
 */
package com.syderix.youwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordavia.home.db.model.Device;
import com.tordavia.media.MessageEventArg;
import com.tordavia.media.model.DeviceState;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.State;
import com.tordavia.media.model.Subtitle;
import com.tordavia.media.model.Track;
import com.tordavia.media.model.UPNPDevice;
import com.syderix.youwu.model.MediaPlayState;
import com.syderix.youwu.model.MediaPlayStateChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MediaPlayStateActivity extends BaseMediaActivity implements MediaPlayStateChangeListener{

	private final static String TAG="MediaPlayStateActivity";
	
	/**
	 * Private codes that onMessageReceive puts in Message.what and the handler switches on; each
	 * code stands for one engine message type.
	 */
	private final static int	MEDIA_STATE_CONTINUE=12;
	private final static int MEDIA_STATE_MUTE=13;
	private final static int MEDIA_STATE_STOP_PLAYLIST=14;
	private final static int MEDIA_STATE_STOP_PLAY=15;
	private final static int MEDIA_STATE_VOL=16;
	private final static int MEDIA_STATE_SET_TRACK=17;
	private final static int MEDIA_STATE_SET_SUBTITLE=18;
	private final static int MEDIA_STATE_SEEK=19;
	private final static int MEDIA_STATE_PREV=20;
	private final static int MEDIA_STATE_PLAY_LIST_SUC=21;
	private final static int MEDIA_STATE_PAUSE=22;
	private final static int MEDIA_STATE_NEXT=23;
	private final static int MEDIA_STATE_LOAD_TRACK=24;
	private final static int MEDIA_STATE_LOAD_SUBTITLE=25;
	private final static int MEDIA_STATE_UPDATE_PROGRAM_INFO=26;
	private final static int MEDIA_STATE_SET_PROGRAM=27;
	private final static int MEDIA_STATE_LOAD_DEVICE_STATE=28;
	private final static int MEDIA_STATE_LOAD_DEVICE_LIST=29;
	@ViewInject(id=R.id.imgBtnPause) ImageButton imgBtnPause;
	@ViewInject(id=R.id.imgBtnPlayNext) ImageButton imgBtnPlayNext;
	@ViewInject(id=R.id.imgBtnPre) ImageButton imgBtnPre;
	@ViewInject(id=R.id.imgBtnStop) ImageButton imgBtnStop;
	@ViewInject(id=R.id.imgBtnVolPlus) ImageButton imgBtnVolPlus;
	@ViewInject(id=R.id.imgBtnVolMinus) ImageButton imgBtnVolMinus;
	
	@ViewInject(id=R.id.seekBarPlayProcess) SeekBar seekBarPlayProcess;
	@ViewInject(id=R.id.seekBarVol) SeekBar seekBarVol;
	
	@ViewInject(id=R.id.txtViewPlayInfo) TextView txtViewPlayInfo;
	@ViewInject(id=R.id.txtViewPlayTime) TextView txtViewPlayTime;
	@ViewInject(id=R.id.txtViewPlayTitle) TextView txtViewPlayTitle;
	
	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	/**
	 * This activity registers itself as the change listener in onCreate, so view updates happen in
	 * the listener callbacks below rather than in the handler.
	 */
	MediaPlayState mediaPlayState=new MediaPlayState();
	/**
	 * Target device read from the intent. Every command site checks a positive role first, then a
	 * non-empty address; with neither, the target string passed to the engine stays null.
	 */
	Device deviceRoleOraddress;

	/**
	 * Created in onResume on the main thread, so it runs engine replies on the main looper, where
	 * touching views and mediaPlayState is allowed.
	 */
	static class MediaPlayStateActivity_Handler extends Handler{
		
		public MediaPlayStateActivity m_MediaPlayStateActivity;
		
		MediaPlayStateActivity_Handler(MediaPlayStateActivity m_MediaPlayStateActivity)
		{
			super();
			this.m_MediaPlayStateActivity=m_MediaPlayStateActivity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			boolean is_seek_run=false;
			
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			case MEDIA_STATE_CONTINUE:
				m_MediaPlayStateActivity.mediaPlayState.setPlayState(State.Playing);
				break;
			case MEDIA_STATE_PAUSE:
				m_MediaPlayStateActivity.mediaPlayState.setPlayState(State.Paused);
				break;
			case MEDIA_STATE_MUTE:
				// Boolean.parseBoolean yields true only for "true" in any letter case; any other
				// payload text sets mute to false.
				m_MediaPlayStateActivity.mediaPlayState.setMute(Boolean.parseBoolean(msg.obj.toString()));
				break;
			case MEDIA_STATE_STOP_PLAY:
			case MEDIA_STATE_STOP_PLAYLIST:
				m_MediaPlayStateActivity.mediaPlayState.setPlayState(State.Stopped);
				break;
			case MEDIA_STATE_VOL:
				// The payload's string form must be a decimal integer, or Integer.parseInt throws
				// out of handleMessage.
				m_MediaPlayStateActivity.mediaPlayState.setVol(Integer.parseInt(msg.obj.toString()));
				break;
			case MEDIA_STATE_SET_TRACK:
				m_MediaPlayStateActivity.mediaPlayState.setCurTrack(Integer.parseInt(msg.obj.toString()));
				break;
			case MEDIA_STATE_SET_SUBTITLE:
				m_MediaPlayStateActivity.mediaPlayState.setCurSubtitle(Integer.parseInt(msg.obj.toString()));
				break;
			case MEDIA_STATE_SEEK:
				m_MediaPlayStateActivity.mediaPlayState.setCurTimeString(msg.obj.toString());
				break;
				
			// After a track change, the current program is reloaded from the same target so the
			// title and info refresh; with neither role nor address, no reload is made but the
			// time still resets.
			case MEDIA_STATE_PREV:
			case MEDIA_STATE_NEXT:
					if(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceRole()>0)
					{
						m_MediaPlayStateActivity.mediaServerEngine.loadCurrentPlay(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceRole()+"");
					}
					else
					{
				if(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceAddr()!=null&&!m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceAddr().isEmpty())
				{
					m_MediaPlayStateActivity.mediaServerEngine.loadCurrentPlay(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceAddr());
				}
					}
				// Shows the new track starting at zero until the next device state arrives.
				m_MediaPlayStateActivity.mediaPlayState.setCurTimeString("00:00:00");
				break;
			case MEDIA_STATE_LOAD_TRACK:
				m_MediaPlayStateActivity.initTrack((List<Track>)msg.obj);
				break;
			case MEDIA_STATE_LOAD_SUBTITLE:
				m_MediaPlayStateActivity.initSubtitle((List<Subtitle>)msg.obj);
				break;
			case MEDIA_STATE_UPDATE_PROGRAM_INFO:
				m_MediaPlayStateActivity.mediaPlayState.updateProgramInfo((Program)msg.obj);
				break;
			case MEDIA_STATE_SET_PROGRAM:
				// A null program means nothing is loaded on the device, so the views are cleared
				// instead of set.
				if(msg.obj==null)
				m_MediaPlayStateActivity.clearAllViewState();
				else
					m_MediaPlayStateActivity.mediaPlayState.setCurProgram((Program)msg.obj);
				break;
			case MEDIA_STATE_LOAD_DEVICE_STATE:
				if(is_seek_run==false)
					m_MediaPlayStateActivity.mediaPlayState.updateState((DeviceState)msg.obj);
				break;
			// Looks for the target among the reported UPNPDevice entries. When the target has an
			// address, it matches on the address equalling the entry id. Otherwise it parses the
			// id as a long, casts it to int and compares it to the role, e.g. id "7" matches role
			// 7. Non-numeric ids are logged and skipped.
			case MEDIA_STATE_LOAD_DEVICE_LIST:
				// Only an ArrayList payload is scanned; any other object leaves this case without
				// effect.
				if(msg.obj instanceof ArrayList<?>)
				{
					List<Object> UPNPDevicearry=(List<Object> )msg.obj;
					boolean isfindDeviceRole=false;
					for(Object tempupnp:UPNPDevicearry)
					{
						if(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceAddr()!=null&&!m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceAddr().isEmpty()&&m_MediaPlayStateActivity.deviceRoleOraddress.
								getDeviceAddr().equals(((UPNPDevice)tempupnp).getId()))
						{
							isfindDeviceRole=true;
							break;
						
					}
					else
						{
						try {
							if(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceRole()==(int)Long.parseLong(((UPNPDevice)tempupnp).getId()))
								{
								isfindDeviceRole=true;
								break;
								}
						} catch (NumberFormatException e) {
							Log.d("MusicActivity", e.getMessage());
						}
						}
						
					}
					
					// Only when the target is present does it ask for the current program and then
					// the device state, both from the same role-or-address target.
					if(isfindDeviceRole)
					{
						if(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceRole()>0)
						{m_MediaPlayStateActivity.mediaServerEngine.loadCurrentPlay(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceRole()+"");
						m_MediaPlayStateActivity.mediaServerEngine.loadDeviceState(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceRole()+"");
						}
						else
						{
							m_MediaPlayStateActivity.mediaServerEngine.loadCurrentPlay(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceAddr());
							m_MediaPlayStateActivity.mediaServerEngine.loadDeviceState(m_MediaPlayStateActivity.deviceRoleOraddress.getDeviceAddr());
						}
					}
				}
				break;
			default:
				break;
				
			}
			
			
		}
	}
	
	private MediaPlayStateActivity_Handler handler=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_play_state);
		mediaPlayState.setStateChangeListener(this);
		super.findView();
		// The starting intent must carry a serializable Device under this key; every command and
		// handler case dereferences it.
		deviceRoleOraddress=(Device)this.getIntent().getSerializableExtra("MUSIC_PASS_DATE_TO_SATE");
		
		
		//top
		RelativeLayout relativeLayoutTop=(RelativeLayout)this.findViewById(R.id.relativeLayoutTop) ;
		ImageButton imgBtnBack=(ImageButton) relativeLayoutTop.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback=(TextView) relativeLayoutTop.findViewById(R.id.txtwithback);
		txtwithback.setText(this.getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		
		TextView txtViewcenter=(TextView) relativeLayoutTop.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		
		
		setListener();
		// The volume bar runs 0..99 and stands for volume 1..100: volChange writes vol-1 and the
		// bar's release handler sends progress+1, so volume 50 shows as progress 49.
		seekBarVol.setMax(100-1);
		
		// image
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer( new RoundedBitmapDisplayer(5))
		.build();
		
		imageLoader=ImageLoader.getInstance();
	}

	/**
	 * Stores the subtitle list delivered by a loadSubTitle reply.
	 */
	protected void initSubtitle(List<Subtitle> subtitles) {
		
		mediaPlayState.setSubtitleList(subtitles);
		
	}
	/**
	 * Stores the track list delivered by a loadTrack reply.
	 */
	protected void initTrack(List<Track> tracks){
		
		mediaPlayState.setTrackList(tracks);
		
	}
	
	/**
	 * The target is resolved before the switch, and super.onClick runs first so the base activity
	 * sees every click.
	 */
	@Override
	public void onClick(View v) {
		String tempcurrentUPNPDeviceRoleordeviceAdress=null;
		if(deviceRoleOraddress.getDeviceRole()>0)
		{
			tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceRole()+"";
		}
		else if(deviceRoleOraddress.getDeviceAddr()!=null&&!deviceRoleOraddress.getDeviceAddr().isEmpty())
		{
			tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceAddr();
		}
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.imgBtnBack:
		case R.id.txtwithback:	
			onBackPressed();
			break;
		case R.id.imgBtnPause:
			// Toggles from the cached state: Playing sends pause, Paused sends continue, and any
			// other state sends nothing.
			if(mediaPlayState.getPlayState()==State.Playing)
				mediaServerEngine.pausePlay(tempcurrentUPNPDeviceRoleordeviceAdress);
			else if(mediaPlayState.getPlayState()==State.Paused)
				mediaServerEngine.continuePlay(tempcurrentUPNPDeviceRoleordeviceAdress);
			break;
		case R.id.imgBtnPlayNext:
			mediaServerEngine.next(tempcurrentUPNPDeviceRoleordeviceAdress);
			break;
		case R.id.imgBtnPre:
			mediaServerEngine.prev(tempcurrentUPNPDeviceRoleordeviceAdress);
			break;
		case R.id.imgBtnVolMinus:
			// Steps by one inside 1..100: at volume 1 minus does nothing, and at 100 plus does
			// nothing.
			if(mediaPlayState.getVol()>1)
				mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress, mediaPlayState.getVol()-1);
			break;
		case R.id.imgBtnVolPlus:
			if(mediaPlayState.getVol()<100)
				mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress, mediaPlayState.getVol()+1);
			break;
		case R.id.imgBtnStop:
			mediaServerEngine.stopPlayList(tempcurrentUPNPDeviceRoleordeviceAdress);
			// Closes right after sending the stop command, without waiting for the reply.
			this.finish();
			break;
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imgBtnPre.setOnClickListener(this);
		imgBtnStop.setOnClickListener(this);
		imgBtnPause.setOnClickListener(this);
		imgBtnPlayNext.setOnClickListener(this);
		imgBtnVolMinus.setOnClickListener(this);
		imgBtnVolPlus.setOnClickListener(this);
		// Seeks only when the user releases the thumb, so dragging does not flood the device with
		// seek commands.
		seekBarPlayProcess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int time=0;
				String tempcurrentUPNPDeviceRoleordeviceAdress=null;
				if(deviceRoleOraddress.getDeviceRole()>0)
				{
					tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceRole()+"";
				}
				else if(deviceRoleOraddress.getDeviceAddr()!=null&&!deviceRoleOraddress.getDeviceAddr().isEmpty())
				{
					tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceAddr();
				}
				synchronized (seekBarPlayProcess) {
					 time=seekBarPlayProcess.getProgress();
					 
				}
				
				seekBarPlayProcess.setProgress(time);
				// progress is in seconds; format as HH:mm:ss
				int progress=time*1/1;
				int hour=progress/3600;
				progress=progress%3600;
				int min=progress/60;
				progress=progress%60;
				int sec=progress;
				String seekTime= String.format("%02d",hour) 
						+ ":"+String.format("%02d",min)
						+ ":"+String.format("%02d",sec);
				System.out.println(seekTime);
				
				mediaServerEngine.seek(tempcurrentUPNPDeviceRoleordeviceAdress,seekTime);
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		seekBarVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				String tempcurrentUPNPDeviceRoleordeviceAdress=null;
				if(deviceRoleOraddress.getDeviceRole()>0)
				{
					tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceRole()+"";
				}
				else if(deviceRoleOraddress.getDeviceAddr()!=null&&!deviceRoleOraddress.getDeviceAddr().isEmpty())
				{
					tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceAddr();
				}
				// Adds one to map bar positions 0..99 onto volume 1..100.
				mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress, seekBar.getProgress()+1);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaching the listener and dropping queued messages means no reply touches the views
		// while the activity is paused.
		this.mediaServerEngine.setMsListener(null);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is created before the listener is registered, so any reply reaching
		// onMessageReceive finds a handler to post to.
		handler = new MediaPlayStateActivity_Handler(this);
		this.mediaServerEngine.setMsListener(this);
	}

	@Override
	protected void onConnected() {
		
	}

	@Override
	public void programChange(Program program) {
		// Only music programs set the title and the placeholder image options, but every program
		// triggers an info load, whose reply comes back as MEDIA_STATE_UPDATE_PROGRAM_INFO.
		if(program instanceof MusicProgram){			
			MusicProgram program_new = (MusicProgram) program;
			txtViewPlayTitle.setText(program.getTitle());
			
			options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.music_default)
			.showImageForEmptyUri(R.drawable.music_default)
			.showImageOnFail(R.drawable.music_default)
			.cacheInMemory(false)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5))
			.build();
		}
		mediaServerEngine.loadProgramInfoWithProgram(program);
	}

	@Override
	public void playStateChange(State playState) {
		
		// The button shows the action it will take: Paused shows play and Playing shows pause;
		// other states leave the icon as it was.
		if(playState==State.Paused)
			imgBtnPause.setImageResource(R.drawable.media_state_play_selector);
		else if(playState==State.Playing)
			imgBtnPause.setImageResource(R.drawable.media_state_pause_selector);
	}

	@Override
	public void totalTimeChange(String totalTimeString) {
		// The argument is ignored: both times are read back from mediaPlayState as
		// "current/total". The bar's maximum is the total in the same seconds unit the seek
		// handler formats.
		txtViewPlayTime.setText(mediaPlayState.getCurTimeString()+"/"+mediaPlayState.getTotalTimeString());
		seekBarPlayProcess.setMax(mediaPlayState.getTotalTime());
		
		Log.d(TAG, "setMax " + mediaPlayState.getTotalTime());
		
	}

	@Override
	public void curTimeChange(String curTimeString) {
		txtViewPlayTime.setText(mediaPlayState.getCurTimeString()+"/"+mediaPlayState.getTotalTimeString());
		// The maximum is reset before the progress so a new position is not clamped to a shorter
		// maximum left over from an earlier program.
		seekBarPlayProcess.setMax(mediaPlayState.getTotalTime());
		seekBarPlayProcess.setProgress(mediaPlayState.getCurTime());
		
		Log.d(TAG, "setProgress " + mediaPlayState.getCurTime());
	}

	@Override
	public void muteChange(boolean mute) {
		
	}

	@Override
	public void curSubtitleChange(int curSubtitle) {
		
	}

	@Override
	public void curTrackChange(int curTrack) {
		
	}

	@Override
	public void volChange(int vol) {
		// Volume 1..100 maps to bar positions 0..99; volume 1 gives position 0.
		seekBarVol.setProgress(vol-1);
	}

	@Override
	public void programInfoUpdate(Program obj) {
		if(obj instanceof MusicProgram){
			MusicProgram mp = (MusicProgram)obj;
			String albumLabel = getString(R.string.media_album);
			String  album= mp.getAlbum();
			String singerLabel="    "+getString(R.string.media_singer);
			String artist=mp.getArtist();
			String   styleLabel= "    "+ getString(R.string.media_style);
			String genre=mp.getGenre();
			String   ageLabel= "    "+ getString(R.string.media_age);
			String year=mp.getYear();
			
			// Builds one line of four "label: value" pairs separated by four spaces. A null field
			// appears as the text "null" through string concatenation.
			txtViewPlayInfo.setText(albumLabel + ": "+album+singerLabel+": "+artist+styleLabel+": "+genre+ageLabel+": "+year);
		}
		
	}

	@Override
	public void onMessageReceive(MessageEventArg arg) {
		
		// The payload is attached before the switch so every case can post the same Message.
		// Message types without a case post nothing.
		Message msg=Message.obtain();
		msg.obj=arg.messageBound.getObject();
		switch (arg.messageBound.getMessageType())
		{
		case continuePlay:
			// A continue reply carries no needed payload, so an empty message is posted and the
			// obtained one is not sent.
			handler.sendEmptyMessage(MEDIA_STATE_CONTINUE);
			break;
		case deviceMute:
			msg.what=MEDIA_STATE_MUTE;
			handler.sendMessage(msg);
			break;
		case pausePlay:
			msg.what=MEDIA_STATE_PAUSE;
			handler.sendMessage(msg);
			break;
		case playList:
			msg.what=MEDIA_STATE_PLAY_LIST_SUC;
			handler.sendMessage(msg);
			break;
		case stopPlay:
			msg.what=MEDIA_STATE_STOP_PLAY;
			handler.sendMessage(msg);
			break;
		case stopPlayList:
			msg.what=MEDIA_STATE_STOP_PLAYLIST;
			handler.sendMessage(msg);
			break;
		case loadTrack:
			msg.what=MEDIA_STATE_LOAD_TRACK;
			handler.sendMessage(msg);
			break;
		case next:
			msg.what=MEDIA_STATE_NEXT;
			handler.sendMessage(msg);
			break;
		case loadSubTitle:
			msg.what=MEDIA_STATE_LOAD_SUBTITLE;
			handler.sendMessage(msg);
			break;
		case prev:
			msg.what=MEDIA_STATE_PREV;
			handler.sendMessage(msg);
			break;
		case seek:
			msg.what=MEDIA_STATE_SEEK;
			handler.sendMessage(msg);
			break;
		case setTrack:
			msg.what=MEDIA_STATE_SET_TRACK;
			handler.sendMessage(msg);
			break;
		case setSubTitle:
			msg.what=MEDIA_STATE_SET_SUBTITLE;
			handler.sendMessage(msg);
			break;
		case setVol:
			msg.what=MEDIA_STATE_VOL;
			handler.sendMessage(msg);
			break;
		case loadProgramInfoWithProgram:
			msg.what=MEDIA_STATE_UPDATE_PROGRAM_INFO;
			handler.sendMessage(msg);
			break;
		case loadCurrentPlay:
			msg.what=MEDIA_STATE_SET_PROGRAM;
			handler.sendMessage(msg);
			break;
		case loadDeviceState:
			msg.what=MEDIA_STATE_LOAD_DEVICE_STATE;
			handler.sendMessage(msg);
			break;
		case loadDeviceList:
			msg.what=MEDIA_STATE_LOAD_DEVICE_LIST;
			handler.sendMessage(msg);
			break;
		}
	}
	
	private void clearAllViewState(){
	}
	
	
	/**
	 * The volume keys are always consumed, even at the limits, so they steer the device volume
	 * instead of the phone's. Other keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 加大音量
		boolean handled = false;
		String tempcurrentUPNPDeviceRoleordeviceAdress=null;
		if(deviceRoleOraddress.getDeviceRole()>0)
		{
			tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceRole()+"";
		}
		else if(deviceRoleOraddress.getDeviceAddr()!=null&&!deviceRoleOraddress.getDeviceAddr().isEmpty())
		{
			tempcurrentUPNPDeviceRoleordeviceAdress=deviceRoleOraddress.getDeviceAddr();
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			handled = true;
			if(mediaPlayState.getVol()<100)
				mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress, Math.min(100, mediaPlayState.getVol()+3));
			break;

		// 减小音量
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			handled = true;
			if(mediaPlayState.getVol()>1)
				mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress, Math.max(1, mediaPlayState.getVol()-3));
			break;
		}

		return handled
				|| super.onKeyDown(keyCode, event);
	}
	
}
