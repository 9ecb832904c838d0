/*
 * Shows a remote movie's details and lets the user control its playback (pause, stop, seek,
 * volume, audio track, subtitle) through the MovieServerEngine singleton. On creation the activity
 * registers itself as the MovieActivity2 callback and asks the engine for the current movie,
 * subtitle list and track list. The engine's answers arrive through the Rsp* callbacks, which
 * store the data in fields and post messages to a Handler that updates the views. User actions go
 * the other way, as engine calls such as setplaystate, setMovieProgress and setVol. Device-state
 * updates overwrite the controls' appearance with whatever the device reports.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordavia.gpzmovieengine.MovieServerEngine;
import com.tordavia.gpzmovieengine.model.DeviceState;
import com.tordavia.gpzmovieengine.model.Program;
import com.tordavia.gpzmovieengine.model.Subtitle;
import com.tordavia.gpzmovieengine.model.Track;
import com.syderix.youwu.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for its own views and the callback that receives engine
 * responses.
 */
public class MoviePlayCtrlActivity extends Activity implements View.OnClickListener, MovieActivity2.Callback {

    /**
     * Shared image loader and display options used when the program poster is shown in the
     * MSG_PROGRAMINFO branch.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private Context mContext;
    private ImageView imgview;
    private TextView title, oldname, score, type, location, time, style,
            director, actor, content;
    private ImageButton curplay_ctrl, stop, pauseorstar;
    private SeekBar seek_movie, seek_vol;
    private ImageButton imgBtnBack;
    private TextView txtViewcenter, txtwithback;
    private Button track, subtitle;
    /**
     * Latest program and device state written by the callbacks and read by the handler and click
     * logic; mState stays null until the first device report.
     */
    private Program mProgram;
    private DeviceState mState;
    private List<Track> tlist = new ArrayList<Track>();
    private List<Subtitle> slist = new ArrayList<Subtitle>();
    /**
     * Language labels built from the last track and subtitle lists; array position is the index
     * sent to the engine and matched against the device's current track or subtitle.
     */
    private String[] strtrack;
    private String[] strsubtitle;
    /**
     * Message codes posted by the callbacks to mhandler.
     */
    private static final int MSG_PROGRAMINFO = 0;
    private static final int MSG_DEVIESTATE = 1;
    private static final int MSG_DEVICETRACK = 2;
    private static final int MSG_DEVICESUBTITLE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, because engine responses may post handler messages
        // that write to them; the image options must also exist before program info arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_playctrl);
        mContext = this;
        initTitleView();
        initView();
        initImgLoader();
        initData();
    }

    private void initData() {
        // Registers this activity for engine responses; onDestroy clears it again.
        MovieActivity2.setProgramInfoLisenter(this);
        // The program id passed in by the launching screen selects which movie's info is requested
        // first.
        String pid = getIntent().getStringExtra("pid");
        MovieServerEngine.getInstance().loadCurPlayMovieInfo(pid);
        MovieServerEngine.getInstance().loadListSubtitle();
        MovieServerEngine.getInstance().loadListTrack();
    }

    private void initImgLoader() {
        imageLoader = ImageLoader.getInstance();
        // Initialises the global ImageLoader with default settings for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Every missing, empty or failed poster falls back to the movie_bg drawable, and loaded
        // images are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.movie_bg)
                .showImageForEmptyUri(R.drawable.movie_bg)
                .showImageOnFail(R.drawable.movie_bg)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback registered in initData, which is set through a static method, so it
        // no longer points at this finished activity.
        MovieActivity2.setProgramInfoLisenter(null);
    }

    /**
     * Sets up the shared title bar: a back button plus its label, both of which close the screen,
     * and a white centred title.
     */
    private void initTitleView() {
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        txtwithback = (TextView) findViewById(R.id.txtwithback);
        txtwithback.setText(getResources().getString(R.string.back));

        txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtViewcenter.setText(R.string.play_ctrl);
        txtViewcenter.setTextColor(getResources().getColor(R.color.white));
        imgBtnBack.setOnClickListener(this);
        txtwithback.setOnClickListener(this);
    }

    private void initView() {
        imgview = (ImageView) findViewById(R.id.imgview);
        title = (TextView) findViewById(R.id.title);
        oldname = (TextView) findViewById(R.id.oldname);
        score = (TextView) findViewById(R.id.score);
        type = (TextView) findViewById(R.id.type);
        location = (TextView) findViewById(R.id.location);
        time = (TextView) findViewById(R.id.time);
        style = (TextView) findViewById(R.id.style);
        director = (TextView) findViewById(R.id.director);
        actor = (TextView) findViewById(R.id.actor);
        content = (TextView) findViewById(R.id.content);

        curplay_ctrl = (ImageButton) findViewById(R.id.curplay_ctrl);
        stop = (ImageButton) findViewById(R.id.stop);
        seek_movie = (SeekBar) findViewById(R.id.seek_movie);
        seek_vol = (SeekBar) findViewById(R.id.seek_vol);

        // One listener serves both seek bars and tells them apart by view id.
        seek_movie.setOnSeekBarChangeListener(seeklis);
        seek_vol.setOnSeekBarChangeListener(seeklis);
        track = (Button) findViewById(R.id.track);
        subtitle = (Button) findViewById(R.id.subtitle);
        pauseorstar = (ImageButton) findViewById(R.id.pauseorstar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnBack:
            case R.id.txtwithback:
                this.finish();
                break;
            case R.id.pauseorstar:
                // Without a device state the current play state is unknown, so the toggle does
                // nothing.
                if (mState != null) {
                    // The icon is switched at once, before the device confirms; the next
                    // MSG_DEVIESTATE resets it from the reported state.
                    if (mState.getSTATE().equals("playing")) {
                        pauseorstar.setImageResource(R.drawable.media_state_play);
                        MovieServerEngine.getInstance().setplaystate("pause");
                    } else {
                        MovieServerEngine.getInstance().setplaystate("play");
                        pauseorstar.setImageResource(R.drawable.media_state_pause);
                    }

                }
                break;
            case R.id.stop:
                MovieServerEngine.getInstance().setplaystate("stop");
                this.finish();
                break;
            case R.id.track:
                // The dialog opens only after RspTrack has built a non-empty label array.
                if (strtrack != null && strtrack.length > 0) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.set_track)
                            .setItems(strtrack, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The chosen row index is sent as a string, e.g. the third
                                    // language in the list sends "2".
                                    MovieServerEngine.getInstance().setTrack("" + which);
                                }
                            }).show();
                }
                break;
            case R.id.subtitle:
                if (strsubtitle != null && strsubtitle.length > 0) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.set_subtitle)
                            .setItems(strsubtitle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    MovieServerEngine.getInstance().setSubtitle("" + which);
                                }
                            }).show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Copies each track's language, in list order, so dialog row i corresponds to track i.
     */
    private void TrackDialogItem(List<Track> list) {
        strtrack = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strtrack[i] = list.get(i).getLanguage();
        }
    }

    /**
     * Same mapping as TrackDialogItem, for subtitles.
     */
    private void SubtitlDialogItem(List<Subtitle> list) {
        strsubtitle = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strsubtitle[i] = list.get(i).getLanguage();
        }
    }

    /**
     * Only acts when the user releases a bar, so dragging sends a single request rather than one
     * per step.
     */
    private SeekBar.OnSeekBarChangeListener seeklis = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            switch (arg0.getId()) {
                case R.id.seek_movie:
                    // no device state received yet, so the duration is unknown
                    if (mState == null) {
                        break;
                    }
                    // The duration is converted to seconds to turn the 0–100 bar position into an
                    // absolute time.
                    String DURATION = mState.getDURATION();
                    int module = Utils.hour2Second(DURATION);
                    // Multiplies before dividing so integer truncation happens once at the end: a
                    // duration converting to 6000 seconds with progress 50 gives 50 * 6000 / 100 =
                    // 3000 seconds, converted back with second2Hour.
                    int module_second = arg0.getProgress() * module / 100;
                    MovieServerEngine.getInstance().setMovieProgress(Utils.second2Hour(module_second));
                    break;
                case R.id.seek_vol:
                    // Volume is sent as the raw bar progress, so the bar's range is the volume
                    // scale the engine receives.
                    MovieServerEngine.getInstance().setVol("" + arg0.getProgress());
                    break;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        }
    };

    /**
     * Created without an explicit looper, so it runs messages on the thread that constructed the
     * activity, where views may be changed; the callbacks only store data and post here.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRAMINFO:
                    // Fills each text view with a localized label prefix followed by the program
                    // field.
                    title.setText(mProgram.getTitle());
                    oldname.setText(getString(R.string.movie_oldname)
                            + mProgram.getOrigin());
                    type.setText(getString(R.string.movie_type)
                            + mProgram.getType());
                    location.setText(getString(R.string.movie_location)
                            + mProgram.getLocation());
                    score.setText(getString(R.string.movie_score)
                            + mProgram.getRate());
                    time.setText(getString(R.string.movie_year)
                            + mProgram.getYear());
                    style.setText(getString(R.string.movie_style)
                            + mProgram.getGenre());
                    director.setText(getString(R.string.movie_director)
                            + mProgram.getDirector());
                    actor.setText(getString(R.string.movie_actor)
                            + mProgram.getCasts());
                    content.setText(mProgram.getSummary());
                    // An empty poster URL is skipped, leaving the view's current image in place.
                    if (!TextUtils.isEmpty(mProgram.getAPic())) {
                        ImageLoader.getInstance().displayImage(
                                mProgram.getAPic(), imgview, options);
                    }
                    break;
                case MSG_DEVIESTATE:
                    // Position and duration are both needed to compute the bar percentage.
                    if (mState.getDURATION() != null
                            && mState.getPOS() != null) {
                        //根据返回的总时长与当前播放进度计算进度百分比
                        String totalDuration = mState.getDURATION();
                        int module = Utils.hour2Second(totalDuration);
                        String currentTime = mState.getPOS();
                        int cureen = Utils.hour2Second(currentTime);
                        // Float division keeps the fraction: a position of 1500 seconds in a
                        // 6000-second movie gives 0.25, shown as progress 25.
                        float a = (float) cureen / module;
                        int postion = (int) (a * 100);
                        seek_movie.setProgress(postion);
                    }
                    if (mState.getVOL() != null) {
                        // The device reports volume as a numeric string, applied directly as the
                        // volume bar progress.
                        seek_vol.setProgress(Integer.parseInt(mState.getVOL()));
                    }
                    // The current subtitle and track labels are shown only once the matching label
                    // array exists and the reported index falls below its length.
                    if (strsubtitle != null && mState.getCUR_SUBTITLE() < strsubtitle.length) {
                        subtitle.setText(strsubtitle[mState.getCUR_SUBTITLE()]);
                    }
                    if (strtrack != null && mState.getCUR_TRACK() < strtrack.length) {
                        track.setText(strtrack[mState.getCUR_TRACK()]);
                    }
                    // Shows the pause icon while playing and the play icon otherwise, matching
                    // what a tap on the toggle would do.
                    if (mState.getSTATE().equals("playing")) {
                        pauseorstar.setImageResource(R.drawable.media_state_pause);
                    } else {
                        pauseorstar.setImageResource(R.drawable.media_state_play);
                    }
                    break;
            }
        }
    };

    /**
     * Stores the program and defers all view work to the handler.
     */
    @Override
    public void RspProgramInfo(Program program) {
        mProgram = program;
        mhandler.sendEmptyMessage(MSG_PROGRAMINFO);
    }

    /**
     * Each device report replaces the previous state and triggers a full refresh of the controls.
     */
    @Override
    public void RspDeviceInfo(DeviceState state) {
        mState = state;
        mhandler.sendEmptyMessage(MSG_DEVIESTATE);
    }

    /**
     * The string received here is compared with and passed on as a program id.
     */
    @Override
    public void RspCurPlay(String json) {
        if (!TextUtils.isEmpty(json)) {
            if (mProgram != null) {
                // A different id means the device switched movies, so info, subtitles and tracks
                // are all reloaded; the same id changes nothing.
                if (!mProgram.getPid().equals(json)) {
                    MovieServerEngine.getInstance().loadCurPlayMovieInfo(json);
                    MovieServerEngine.getInstance().loadListSubtitle();
                    MovieServerEngine.getInstance().loadListTrack();
                }
            } else {
                // With no program shown yet, only the movie info is requested.
                MovieServerEngine.getInstance().loadCurPlayMovieInfo(json);
            }
        }
    }

    /**
     * Replaces the stored track list and rebuilds the dialog labels before posting the update
     * message.
     */
    @Override
    public void RspTrack(List<Track> tlist) {
        this.tlist.clear();
        this.tlist = tlist;
        TrackDialogItem(tlist);
        mhandler.sendEmptyMessage(MSG_DEVICETRACK);
    }

    /**
     * Same as RspTrack, for the subtitle list and its labels.
     */
    @Override
    public void RspSubtitle(List<Subtitle> subtitles) {
        slist.clear();
        slist = subtitles;
        SubtitlDialogItem(slist);
        mhandler.sendEmptyMessage(MSG_DEVICESUBTITLE);
    }
}
