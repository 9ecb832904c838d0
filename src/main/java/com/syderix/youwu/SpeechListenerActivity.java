/*
 * Runs one voice-command session. onCreate builds and configures the recognizer, onResume starts
 * listening, and the listener callbacks update two status texts and a level image while speech
 * comes in. When the final result arrives, matchword picks a room by substring, then picks the
 * scene whose name or alias gives the longest substring match, runs it and passes it to
 * intentDispatcher. intentDispatcher looks up one linked device through the scene and device DAOs
 * and picks a control screen by device type code. mResumed and isFinishing guard both delayed
 * restarts, and finish releases the recognizer.
 */
package com.syderix.youwu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvabex.log.Log;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.SceneDeviceAssociate;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SuperSence;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.JsonParser;
import com.syderix.youwu.service.HomeService;

import java.util.List;

/**
 * Listens for one utterance, picks a room and scene from the final text, runs the scene, opens the
 * matching device screen and finishes 2 s later. After an error or a failed match it listens again
 * 2 s later, so it keeps looping until a match or cancel; a restart that comes due while paused or
 * finishing is dropped, and onResume listens again.
 */
@SuppressLint("NewApi")
public class SpeechListenerActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Error code checked in onError. Because it is not 20006, the plain description is shown first
	 * and then overwritten by the speeker_no_data tip.
	 */
	private static final int NO_DATA = 10118;
	// 语音识别对象
	private SpeechRecognizer mIat;
	private TextView m_speech_listener_activity_text1;
	private TextView m_speech_listener_activity_text2;
	private ImageView m_speech_listener_activity_imageView;
	private Button m_speech_listener_exit;
	/**
	 * Holds the latest non-empty partial text from onResult. It is reset at each onBeginOfSpeech
	 * and passed to matchword on the last result.
	 */
	private String textlast;
	// Set between onResume and onPause. A 2 s restart that comes due outside it does not listen.
	private boolean mResumed;

	@Override
	protected void onPause() {
		// Cleared before stopping so that a 2 s restart still queued in a Handler returns without
		// listening.
		mResumed = false;
		mIat.stopListening();
		super.onPause();
	}

	/**
	 * 参数设置
	 */
	public void setParam() {

		// 设置听写引擎
		mIat.setParameter("domain", "iat");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin");

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "4000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", "1000");

		mIat.setParameter("asr_ptt", "0");// 设置标点符号,设置为"0"返回结果无标点
		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory().getPath() + "/iflytek/wavaudio.pcm");

	}
	/**
	 * Only a nonzero init code changes the UI, switching the level image to speech_button_0. A
	 * zero code leaves everything as it is.
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != 0) {
				m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_0));
			}
		}
	};

	// 听写监听器
	private RecognizerListener recognizerListener = new RecognizerListener() {
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			showTip("开始说话");
			// Cleared so that an attempt whose results are all empty is matched against an empty
			// string, not against text from an earlier attempt in the loop.
			textlast="";
		}

		// Every error greys the image and schedules a restart. Error 20006 only skips the
		// plain-description tip.
		public void onError(SpeechError error) {
			// Tips：
			// 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
			if (error.getErrorCode() != 20006)
				showTip(error.getPlainDescription(true));
			if (error.getErrorCode() == NO_DATA)
				showTip(getString(R.string.speeker_no_data));
			m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_disable));
			 // 延迟2秒重新开始听写
			 new Handler().postDelayed(new Runnable() {
			 public void run() {
			 if (!mResumed || isFinishing()) return;
			 // A nonzero return code is only shown as a tip here.
			 int ret = mIat.startListening(recognizerListener);
			 if (ret != 0) {
			 showTip("听写失败,错误码：" + ret);
			 } else {
			 showTip("开始");}
			 }
			 }, 2000);
		}

		public void onEndOfSpeech() {
			showTip("正在处理");
			m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_disable));
		}

		@SuppressLint("NewApi")
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each non-empty chunk replaces textlast rather than appending to it. With chunks
			// "打开客厅" then "", the text matched is "打开客厅".
			String text = JsonParser.parseIatResult(results.getResultString());
			if(!text.isEmpty())
			textlast = text;
			
			if (isLast) {
				Log.d("","'");
				showTip("最后结果：" + textlast);
				matchword(textlast);
			}
			
		}

		// Rooms are tried in list order, and the first whose name occurs in the text wins. With
		// rooms 客厅 then 卧室, "卧室开灯" picks 卧室. With no room name present, Constants.CURRENT_ROOM is
		// used.
		private void matchword(String textlast) {
			Room roommatch = null;
			List<Room> rooms = HomeService.homeControlEngine.rooms;
			for(Room room:rooms)
			{
				String roomname = room.name;
				if(textlast.contains(roomname))
				{
					roommatch = room;
					break;
				}
			}
			if(roommatch ==null )
				roommatch = Constants.CURRENT_ROOM;
			SenceAdvance Scenematch = null;
			// Length of the longest name or alias matched so far. A candidate must be strictly
			// longer, so on a tie the scene earlier in sceneandSetList is kept. For "打开客厅灯光", a
			// name "灯光" (2) loses to an alias "客厅灯光" (4).
			int max_size_word = 0;
			// 在场景名称和别名中选取最长的匹配
			for(SuperSence tempscene:roommatch.sceneandSetList)
			{
				// Only SenceAdvance entries are considered. Other SuperSence kinds in the list are
				// skipped.
				if (tempscene instanceof SenceAdvance) {
					SenceAdvance tempsceneAdvance = (SenceAdvance) tempscene;
					String allmatch = tempsceneAdvance.m_sence.getSceneAlias();
					if(textlast.contains(tempsceneAdvance.m_sence.getCtrlOrLnglnkDevName()))
					{
						if(tempsceneAdvance.m_sence.getCtrlOrLnglnkDevName().length()>max_size_word)
						{
							max_size_word = tempsceneAdvance.m_sence.getCtrlOrLnglnkDevName().length();
							Scenematch = tempsceneAdvance;
						}
						// When a scene's own name occurs in the text, its aliases are not checked,
						// even if one of them is longer.
						continue;
					}
					if(allmatch.length()<1)continue;
					// Aliases are kept as one ';'-separated string. "开灯;亮灯" gives two candidates.
					// An empty string is skipped by the check above.
					String[] sArray=allmatch.split(";");
					for(int i=0;i<sArray.length;i++)
					{
						if(textlast.contains(sArray[i]) && sArray[i].length()>max_size_word)
						{
							max_size_word = sArray[i].length();
							Scenematch = tempsceneAdvance;
						}
					}
				}
			}
			if(Scenematch!=null)
			{
				showTip("\""+textlast+"\"","执行场景"+Scenematch.m_sence.getCtrlOrLnglnkDevName());
				// The scene is executed before its device screen is opened.
				Scenematch.excuteScene();
				intentDispatcher(Scenematch);
			}
			else{
				showTip("\""+textlast+"\"","无法搜索到");
				// With no scene matched, the session listens again after 2 s through the same
				// guard as the error path.
				new Handler().postDelayed(new Runnable() {
					public void run() {
					if (!mResumed || isFinishing()) return;
					int ret = mIat.startListening(recognizerListener);
					if (ret != 0) {
					showTip("听写失败,错误码：" + ret);
					} else {
					showTip("开始");}
					}
					}, 2000);
			}
		}

		 protected void intentDispatcher(SenceAdvance scene) {
			// The DAO is closed right after reading the association, before any device lookup.
			SenceDao senceDao = new SenceDao(SpeechListenerActivity.this);
			SceneDeviceAssociate temp_SceneDeviceAssociate = senceDao.associateDev(scene.m_sence.getSceneID());
			senceDao.closeDB();
			// With no associated device, no screen is opened, but finish is still scheduled below.
			if (temp_SceneDeviceAssociate != null) {
				DeviceAdvance devcice;
				// A role of -1 means look the device up by ID. Otherwise the first device with
				// that role is used. If no device is found the method returns before scheduling
				// finish, so the activity stays open without listening.
				if (temp_SceneDeviceAssociate.getDeviceRole() == -1) {
					devcice = new DeviceAdvance();
					devcice.m_device = DeviceDao.getDevicebyID(temp_SceneDeviceAssociate.getDeviceID());
					if (devcice.m_device == null) {
					return;
					}
					devcice.deviceAppAttr = DeviceAdvance.checkDeviceAppAttr(devcice.m_device);
				} else {
					devcice = new DeviceAdvance();
					devcice.m_device = DeviceDao.getDevicebyFristDeviceRole(temp_SceneDeviceAssociate.getDeviceRole());
					if (devcice.m_device == null) {
					return;
					}
					devcice.deviceAppAttr = DeviceAdvance.checkDeviceAppAttr(devcice.m_device);
				}
				// 按设备类型打开对应的控制界面
				if (devcice.m_device.getDeviceType() == 4689 || devcice.m_device.getDeviceType() == 12881
						|| devcice.m_device.getDeviceType() == 33361) {
					// The colour types are tested before the dimming ranges (bounds inclusive), so they
					// open this screen. Keep that order. Some screens get m_device and others the
					// whole DeviceAdvance, each under its own key.
					Intent intent = new Intent(SpeechListenerActivity.this, RingcolorActivity.class);
					intent.putExtra("DEVICE_THREE_STATE_PASS_DATE", devcice.m_device);
					startActivity(intent);
				} else if (devcice.m_device.getDeviceType() == 3
						|| devcice.m_device.getDeviceType() == 257
						|| devcice.m_device.getDeviceType() == 13136
						|| devcice.m_device.getDeviceType() == 4944
						|| devcice.m_device.getDeviceType() == 33616
						|| (devcice.m_device.getDeviceType() >= 12880 && devcice.m_device
								.getDeviceType() <= 12953)
						|| (devcice.m_device.getDeviceType() >= 4688 && devcice.m_device
								.getDeviceType() <= 4761)
						|| (devcice.m_device.getDeviceType() >= 33360 && devcice.m_device
								.getDeviceType() <= 33433)) {
					Intent intent = new Intent(SpeechListenerActivity.this, DeviceDimmingActivity.class);
					intent.putExtra("DEMMING_STATE_PASS_DATE", devcice.m_device);
					startActivity(intent);
				} else if (devcice.m_device.getDeviceType() == 4101
						|| devcice.m_device.getDeviceType() == 20481
						|| devcice.m_device.getDeviceType() == 32772) {
					Intent intent = new Intent(SpeechListenerActivity.this, DeviceThreeStateActivity.class);
					intent.putExtra("DEVICE_THREE_STATE_PASS_DATE", devcice);
					startActivity(intent);
				} else if (devcice.m_device.getDeviceType() == 4097) {
					// Type 4097 chooses its screen by getCtrlOrLnglnkDevType: 0 opens the remote
					// screen and 1 the air conditioner screen. Any other value opens nothing, but
					// the activity still finishes.
					if (devcice.m_device.getCtrlOrLnglnkDevType() == 0) {
						Intent intent = new Intent(SpeechListenerActivity.this, RemoteActivity.class);
						intent.putExtra("DEVICE_REMOTE_PASS_DATE", devcice);
						startActivity(intent);
					} else if (devcice.m_device.getCtrlOrLnglnkDevType() == 1) {
						Intent intent = new Intent(SpeechListenerActivity.this, DeviceAirConditionerActivity.class);
						intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE", devcice);
						startActivity(intent);
					}
				} else if (devcice.m_device.getDeviceType() == 28929) {
					Intent intent = new Intent(SpeechListenerActivity.this, MusicActivity.class);
					intent.putExtra("UPNP_PASS_DATE", devcice.m_device);
					startActivity(intent);
				}
			}
			// Reached whenever neither device lookup returned null, including types that open no
			// screen.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					SpeechListenerActivity.this.finish();
				}
			}, 2000);
		}

		public void onVolumeChanged(int volume) {
			// Sets both texts to a single space, so earlier tips disappear once level updates
			// arrive.
			showTip(" "," ");
			// Volume maps to five images: 1–3 shows 40, 4–7 shows 60, 8–11 shows 80, 12 and up
			// shows 100, and 0 or below shows 20. For example, volume 9 shows speech_button_80.
			if(volume>0 && volume<4)
				m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_40));
			else if(volume>=4 && volume<8)
				m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_60));
			else if(volume>=8 && volume<12)
				m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_80));
			else if(volume>=12)
				m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_100));
			else
				m_speech_listener_activity_imageView.setBackground(getResources().getDrawable(R.drawable.speech_button_20));
			
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	@Override
	protected void onResume() {
		mResumed = true;
		// Runs on every resume, including the first one after onCreate, so a paused session
		// restarts from scratch.
		int ret = mIat.startListening(recognizerListener);
		if (ret != 0) {
			showTip("听写失败,错误码：" + ret);
		} else {
			showTip("开始");
		}
		super.onResume();
	}

	private void showTip(String tip) {
			m_speech_listener_activity_text1.setText(tip);
	}

	/**
	 * Only this form writes the second text, which matchword uses to show the outcome under the
	 * recognized phrase.
	 */
	private void showTip(String tip,String tip2) {
		m_speech_listener_activity_text1.setText(tip);
		m_speech_listener_activity_text2.setText(tip2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech_listener);
		m_speech_listener_activity_text1 = (TextView) findViewById(R.id.speech_listener_activity_text1);
		m_speech_listener_activity_text2 = (TextView) findViewById(R.id.speech_listener_activity_text2);
		m_speech_listener_activity_imageView = (ImageView) findViewById(R.id.speech_listener_activity_imageView);
		m_speech_listener_exit = (Button) findViewById(R.id.speech_listener_activity_cancle);
		m_speech_listener_exit.setOnClickListener(this);
		m_speech_listener_activity_imageView.setOnClickListener(this);
		// Created and configured here, before onResume can call startListening.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		setParam();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.speech_listener_activity_imageView:
			m_speech_listener_activity_imageView
			.setBackground(getResources().getDrawable(R.drawable.speech_button_disable));
			// Stops capture but keeps the activity open. The listener callbacks decide what
			// follows.
			mIat.stopListening();
			break;
		case R.id.speech_listener_activity_cancle:
			mIat.stopListening();
			finish();
			break;
		default:
			break;
		}

	}

	// 点取消退出
	@Override
	public void finish() {
		// Overridden so that the cancel button and the delayed finish after dispatch both stop,
		// cancel and destroy the recognizer before the activity closes.
		mIat.stopListening();
		mIat.cancel();
		mIat.destroy();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
