/*
 * Base for screens that use the shared media-server engine. On each resume it registers itself as
 * the engine's listener. Connection callbacks become handler messages, so the hooks and toasts run
 * on the main thread, and a connect failure also finishes the screen. Article loading asks for one
 * page at a time: loadSomeArticle requests the next page of the first unfinished task and returns.
 * Each loadArticel reply calls it again until every task is fully loaded, and then
 * onArticleLoadComplete runs.
 */
package com.syderix.youwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tordavia.media.IMediaServerEngineListener;
import com.tordavia.media.MediaServerConnectState;
import com.tordavia.media.MediaServerEngine;
import com.tordavia.media.MessageEventArg;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MovieProgram;
import com.tordavia.media.model.Program;
import com.syderix.youwu.model.ArticleProgramTask;

import java.util.ArrayList;
import java.util.List;

public class BaseMediaActivity extends BaseActivity implements IMediaServerEngineListener{
	/**
	 * Hides the inherited TAG, so this class logs under one fixed name whatever the subclass is.
	 */
	private static final String TAG = "BaseMediaActivity";

	protected static final int MEDIA_CONNECTION_CONNECTING = 0;

	protected static final int MEDIA_CONNECTION_CONNECTED = 1;

	protected static final int MEDIA_CONNECTION_DISCONNECTED = 3;

	protected static final int MEDIA_CONNECTION_CONNOT_FIND_SERVER = 4;

	protected static final int MEDIA_CONNECTION_CONNECT_FAIL = 5;

	protected static final int MEDIA_SHOW_ARTICLE = 0x0a;

	protected static final int MEDIA_STATE_LOAD_DEVICE_STATE = 0x0b;

	protected static final int MEDIA_DELAY_SHOW_ARTICLE = 0x0c;

	protected MediaServerEngine mediaServerEngine;

	/**
	 * One task per program; each load call clears it, which drops the progress of any earlier
	 * load.
	 */
	List<ArticleProgramTask> taskList = new ArrayList<ArticleProgramTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mediaServerEngine = MediaServerEngine.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on every resume, so engine callbacks go to this screen.
		mediaServerEngine.setMsListener(BaseMediaActivity.this);
	}

	
	
	/**
	 * Created with no explicit looper while the activity is being built, so messages are handled
	 * on the main thread.
	 */
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MEDIA_CONNECTION_CONNECTED :
					Log.d(TAG, "MEDIA_CONNECTION_CONNECTED");
					onConnected();
					break;

				case MEDIA_CONNECTION_DISCONNECTED :
					Log.d(TAG, "MEDIA_CONNECTION_DISCONNECTED");
					onDisconnected();
					Toast.makeText(BaseMediaActivity.this,
							getString(R.string.media_error_disconnect),
							Toast.LENGTH_SHORT).show();
					break;

				case MEDIA_CONNECTION_CONNECTING :
					Log.d(TAG, "MEDIA_CONNECTION_CONNECTING");
					onConnecting();
					break;
				case MEDIA_CONNECTION_CONNOT_FIND_SERVER :
					Log.d(TAG, "MEDIA_CONNECTION_CONNOT_FIND_SERVER");
					onConnnectFail(MediaServerConnectState.CannotFindServer);
					Toast.makeText(BaseMediaActivity.this,
							getString(R.string.media_error_cannot_find_server),
							Toast.LENGTH_SHORT).show();
					break;
				case MEDIA_CONNECTION_CONNECT_FAIL :
					Log.d(TAG, "MEDIA_CONNECTION_CONNECT_FAIL");
					onConnnectFail(MediaServerConnectState.ConnectFail);
					Toast.makeText(BaseMediaActivity.this,
							getString(R.string.media_error_connect_fail),
							Toast.LENGTH_SHORT).show();

					// Only a connect failure closes the screen; the other failures just notify the
					// hooks and show a toast.
					finish();
					break;
			}
		}

	};
	
	protected  void onConnected()
	{
		
	}
	
	protected void onConnnectFail(MediaServerConnectState state)
	{
		
	}
	
	protected void onDisconnected()
	{
		
	}
	
	protected void onConnecting()
	{
		
	}
	
	public void loadArticle(ArticleProgram... programs)
	{
		taskList.clear();
		for(ArticleProgram program : programs)
		{
			// Clears earlier results and starts paging at index 0, so every task is loaded from
			// scratch.
			program.setCount(-1);
			program.setSubProgram(null);
			ArticleProgramTask task = new ArticleProgramTask();
			task.setProgram(program);
			task.setCurrentLoadingIndex(0);
			taskList.add(task);
		}
		loadSomeArticle();
	}
	
	public void loadSomeArticle()
	{
		// Trace: with task A fully loaded and task B not, A is only logged, and B gets one page
		// request before the method returns. The reply then calls this method again.
		for (ArticleProgramTask task : taskList)
		{
			if (task.checkIsLoadAll())
			{
				Log.i(TAG, task.getProgram().getPid() + " 加载完毕. total size"
								+ "=" + task.getProgram().getSubProgram().size());
			} else
			{
				mediaServerEngine.loadArticel(task.getProgram(),task.getNextPage());
				
				Log.i(TAG, task.getProgram().getPid() +" 继续加载. ");
				
				// The sub-program list is null until a first page arrives, so the size log is
				// skipped.
				if(task.getProgram().getSubProgram() == null)
				{
					return;
				}
				Log.i(TAG, "current size"+ "=" + task.getProgram().getSubProgram().size());
				return;
			}
		}
		Log.d(TAG, "所有数据加载完毕");
		// Also reached at once when taskList is empty, for example when no programs were passed.
		onArticleLoadComplete();
	}
	
	public void onArticleLoadComplete()
	{
		
	}

	@Override
	public void onConnectStateChange(MediaServerConnectState state) {
		// Turns the engine's state into a message code so the work moves onto the handler.
		switch (state)
		{
		case CannotFindServer:
			handler.sendEmptyMessage(MEDIA_CONNECTION_CONNOT_FIND_SERVER);
			break;
		case ConnectFail:
			handler.sendEmptyMessage(MEDIA_CONNECTION_CONNECT_FAIL);
			break;
		case Connected:
			handler.sendEmptyMessage(MEDIA_CONNECTION_CONNECTED);
			break;
		case Connecting:
			handler.sendEmptyMessage(MEDIA_CONNECTION_CONNECTING);
			break;
		case DisConnect:
			handler.sendEmptyMessage(MEDIA_CONNECTION_DISCONNECTED);
			break;
		default:
			break;
		
		}
		
	}

	@Override
	public void onMessageReceive(MessageEventArg arg) {
		// Only loadArticel replies continue paging; other message types are ignored.
		switch (arg.messageBound.getMessageType())
		{
			case loadArticel :
				onArticelBack((ArticleProgram)arg.messageBound.getObject());
				break;

			default :
				break;
		}
		
	}
	
	/**
	 * The reply object is not read; progress is taken from the tasks in taskList.
	 */
	private void  onArticelBack(ArticleProgram object)
	{
		loadSomeArticle();
	}
	
	/**
	 * Resets the tasks like loadArticle, but sends only one request here; later replies still go
	 * through onArticelBack to loadSomeArticle, which continues with every task.
	 */
	protected void loadMovieArticle(ArticleProgram...programs)
	{
		taskList.clear();
		for(ArticleProgram program : programs)
		{
			program.setCount(-1);
			program.setSubProgram(null);
			ArticleProgramTask task = new ArticleProgramTask();
			task.setProgram(program);
			task.setCurrentLoadingIndex(0);
			taskList.add(task);
		}
		
		// only the first task is started here
		for (ArticleProgramTask task : taskList)
		{
			if (task.checkIsLoadAll())
			{

			} else
			{
				mediaServerEngine.loadArticel(task.getProgram(),
						task.getNextPage());
			}
			// Logged whether or not a request was just sent.
			if (task.getProgram().getSubProgram() != null)
			{
				Log.d(TAG,
						"current size" + "=" + task.getProgram().getSubProgram().size());
			}
			return;
		}
		// Reached only when no programs were passed, since the loop above returns on its first
		// task.
		onArticleLoadComplete();
	}
	
	protected void loadMovieInfo(ArticleProgram articlepair)
	{
		// Clears the shared static movie list before one request is sent per sub-program.
		MovieProgram.movieprogram.clear();
		for (Program p : articlepair.getSubProgram())
		{
			mediaServerEngine.loadMovieArticel(p);
		}
		// Called right after the requests are sent, without waiting for any reply in this class.
		onArticleInfoLoadComlete();
	}
	
	public void onArticleInfoLoadComlete()
	{
		
	}

	
}
