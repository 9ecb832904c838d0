/*
 * Binds a supplied MediaPlayer to a SurfaceView. The constructor registers this object as the
 * surface holder's callback. When the surface is created, surfaceCreated attaches the display,
 * selects the music audio stream, and registers this object as the player's prepared, buffering,
 * completion and error listener. playUrl loads and starts a URL at the position stored through
 * setPgroess. onPrepared hides the supplied progress bar, and surfaceDestroyed stops playback if
 * it is running.
 */
package com.syderix.youwu.common;

import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Player implements OnBufferingUpdateListener, OnCompletionListener,
        OnPreparedListener, OnErrorListener, SurfaceHolder.Callback {
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public Canvas canvas;
    /**
     * The start position in milliseconds for the next playUrl, since MediaPlayer.seekTo takes
     * milliseconds. It is cleared after one use, so setPgroess(5000) makes only the next URL start
     * at 5 s and later URLs start at 0.
     */
    private int pgroess;

	public void setPgroess(int pgroess) {
		this.pgroess = pgroess;
	}

	private android.widget.ProgressBar pbar;

    public Player(SurfaceView surfaceView,MediaPlayer mediaPlayer,
    		android.widget.ProgressBar pbar) 
    {
        this.surfaceHolder = surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder
                .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.mediaPlayer=mediaPlayer;
        this.pbar=pbar;
    }
   public SurfaceHolder getSurfaceHolder(){
	   return surfaceHolder;
   }
   public void play()
   {
	   this.mediaPlayer.start();
   }
    /**
     * A null URL does nothing. reset comes first because the MediaPlayer state machine accepts
     * setDataSource only in the idle state. The synchronous prepare blocks the calling thread
     * until the media is ready, and any failure from these calls propagates to the caller as an
     * exception.
     */
    public  void playUrl(String videoUrl)throws Exception
    {
    	if(videoUrl!=null)   {
    		mediaPlayer.reset();
    		mediaPlayer.setDataSource(videoUrl);
    		mediaPlayer.prepare();
    		mediaPlayer.seekTo(pgroess);
    		mediaPlayer.start();
    		pgroess=0;
    	}
    }
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		 Log.e("onCompletion", " on Completion");
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("surfaceChanged", " surface  Changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 // The display and listeners are attached only here, so a playUrl call made before the
		 // surface exists runs without them. Any exception from these calls is logged and not
		 // rethrown.
		 try {
			 mediaPlayer.setDisplay(surfaceHolder);
			 mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	         mediaPlayer.setOnPreparedListener(this);
	         mediaPlayer.setOnBufferingUpdateListener(this);
	         mediaPlayer.setOnCompletionListener(this);
	         mediaPlayer.setOnErrorListener(this);
	     } catch (Exception e) {
	          Log.e("mediaPlayer", "error", e);
		}
		 Log.e("mediaPlayer", "surface created");
	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("surfaceDestroyed", "surface Destroyed");
        // stop is called only while the player is playing; otherwise the player is left in its
        // current state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        	mediaPlayer.stop();
        }

	}
   public Canvas getCanvas(){
	   return canvas;
   }
	@Override
	public void onPrepared(MediaPlayer mp) {
		   Log.e("onPrepared", "on Prepared");
		   // pbar is the progress bar given to the constructor, and this call removes it from the
		   // layout.
		   pbar.setVisibility(View.GONE);
	}


	
	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
        System.out.println("error.");
        // Returning true marks the error as handled, so MediaPlayer does not follow it with a call
        // to onCompletion.
        return true;
	}
	

	
}
