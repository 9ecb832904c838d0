/*
 * Shows movie programs as list rows with titles, type, director, cast and a poster, and opens a
 * detail dialog from each row's detail icon. When a bound row's program has not been requested,
 * the first three such binds ask MovieServerEngine to load its info directly. Later ones append
 * its pid to a queue that callers read through getMsgQueue. Posters load asynchronously through
 * Universal Image Loader, and the poster view's tag records which URL the row currently wants.
 */
package com.syderix.youwu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavia.gpzmovieengine.MovieServerEngine;
import com.tordavia.gpzmovieengine.model.Program;
import com.syderix.youwu.R;
import com.syderix.youwu.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter2 extends BaseAdapter{
	private List<Program> list ;
	/**
	 * Pids waiting for loadMovieInfo. getView drops the oldest entry before adding, so getView
	 * alone never lets the queue exceed five entries.
	 */
	private List<String> queue=new ArrayList<String>();
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Counts binds of programs not yet requested over the adapter's whole life. It is never reset
	 * here, so only the first three ever go straight to the engine.
	 */
	private int Countinit=0;
	public MovieAdapter2(Context context,List<Program> list){
		mContext=context;
		this.list=list;
		initImgLoader();
	}
	
	private void initImgLoader() {
		imageLoader =ImageLoader.getInstance();
	    imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // movie_bg is shown while an image loads, for an empty URI and on failure; loaded bitmaps
        // are cached in memory and on disc.
        options =new DisplayImageOptions.Builder().showStubImage(R.drawable.movie_bg)
        .showImageForEmptyUri(R.drawable.movie_bg)
        .showImageOnFail(R.drawable.movie_bg)
        .cacheInMemory().cacheOnDisc()
        .displayer(new RoundedBitmapDisplayer(20))
        .displayer(new FadeInBitmapDisplayer(300))
        .build();	
    }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<String> getMsgQueue(){
		return queue;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView==null){
			viewHolder =new ViewHolder() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_movie, null) ;
			viewHolder.title1 = (TextView)convertView.findViewById(R.id.title1) ;
			viewHolder.title2 = (TextView)convertView.findViewById(R.id.title2) ;
			viewHolder.director=(TextView)convertView.findViewById(R.id.director);
			viewHolder.type=(TextView)convertView.findViewById(R.id.type);
			viewHolder.actor=(TextView)convertView.findViewById(R.id.actor);
			viewHolder.detail=(ImageView)convertView.findViewById(R.id.detail);
			convertView.setTag(viewHolder) ;
		}else{
			viewHolder = (ViewHolder)convertView.getTag() ;
		}
		final ImageView pic = (ImageView)convertView.findViewById(R.id.pic) ;
		// A new handler on each bind captures this position, so a recycled row's icon opens the
		// program that row now shows.
		viewHolder.detail.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				View view=LayoutInflater.from(mContext).inflate(R.layout.dialog_movieinfo, null);
				ImageView pic1=(ImageView)view.findViewById(R.id.pic1);
				ImageView pic2=(ImageView)view.findViewById(R.id.pic2);
				TextView diretor=(TextView)view.findViewById(R.id.director);
				TextView actor=(TextView)view.findViewById(R.id.actor);
				TextView body=(TextView)view.findViewById(R.id.body);
				Program program=list.get(position);
				// With a poster URL, pic1 loads it and pic2 is hidden; without one, pic2 is shown
				// and pic1 keeps its layout default.
				if(program.getAPic()!=null){
					imageLoader.displayImage(program.getAPic(), pic1, options);
					pic2.setVisibility(View.GONE);
				}
				else {
					pic2.setVisibility(View.VISIBLE);
				}
				diretor.setText("导演:  "+program.getDirector());
				actor.setText("演员:  "+program.getCasts());
				body.setText(program.getSummary());
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				AlertDialog mdialog = builder.create();
				mdialog.setCanceledOnTouchOutside(true);
				// Content is set after show() because an AlertDialog installs its own layout when
				// it is first shown, which would replace a view set earlier. The window is then
				// sized to 350 by 570, both passed through Utils.dip2px.
				mdialog.show();
				mdialog.getWindow().setContentView(view);
				mdialog.getWindow().setLayout(Utils.dip2px(mContext, 350),Utils.dip2px(mContext, 570));
			}
		});
		// Dropping the head when more than four entries are queued, before any add below, caps the
		// queue at five. For example, five entries become four, and the add then makes five again.
		if(queue.size()>4){
			queue.remove(0);
		}
        // Example: the first three unrequested binds make Countinit 1, 2 and 3 and call the
        // engine; the fourth makes it 4 and goes to the queue. A row that is bound again while
        // still unrequested counts again.
        if(list.get(position).isRequest()==false){
        	Countinit++;
        	if(Countinit<4){
        		MovieServerEngine.getInstance().loadMovieInfo(list.get(position).getPid());
        	}
        	else {
        		queue.add(list.get(position).getPid());
        	}	
        }
    	viewHolder.title1.setText(list.get(position).getTitle()) ;
        if(list.get(position).getOrigin()!=null){
        	viewHolder.title2.setText(list.get(position).getOrigin());
        }
        else {
			viewHolder.title2.setText("");
		}
        // Each label keeps its resource prefix even when the field is null, so a recycled row
        // never shows the previous movie's value.
        if(list.get(position).getType()!=null){
        	viewHolder.type.setText(mContext.getResources().getString(R.string.movie_type)+list.get(position).getType());
        }
        else {
			viewHolder.type.setText(R.string.movie_type);
		}
        if(list.get(position).getDirector()!=null){
        	viewHolder.director.setText(mContext.getResources().getString(R.string.movie_director)+list.get(position).getDirector());
        }
        else {
			viewHolder.director.setText(R.string.movie_director);
		}
        if(list.get(position).getCasts()!=null){
        	viewHolder.actor.setText(mContext.getResources().getString(R.string.movie_actor)+list.get(position).getCasts());
        }
        else {
			viewHolder.actor.setText(R.string.movie_actor);
		}
        // A null or empty URL skips loading and shows movie_bg directly. Otherwise movie_bg is
        // shown until the bitmap for this row's URL completes, and failures leave movie_bg.
        if(!TextUtils.isEmpty(list.get(position).getAPic())){	
        	pic.setTag(list.get(position).getAPic());
        	pic.setImageResource(R.drawable.movie_bg);
        	imageLoader.loadImage(list.get(position).getAPic(), options, new ImageLoadingListener() {	
    			@Override
    			public void onLoadingStarted(String imageUri, View view) {}	
    			@Override
    			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}	
    			@Override
    			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    				// A recycled row may have been bound to another URL by the time this load
    				// finishes. Comparing against the current tag drops such stale bitmaps.
    				if(imageUri!=null && imageUri.equals(pic.getTag())){
    					pic.setImageBitmap(loadedImage);
    				}
    			}	
    			@Override
    			public void onLoadingCancelled(String imageUri, View view) {}
    		});
		}
        else {
			pic.setTag(null);
			pic.setImageResource(R.drawable.movie_bg);
		}
        return convertView;
	}
	
    static class ViewHolder {
        TextView title1;
        TextView title2 ;
        TextView director ;
        TextView type ;
        TextView actor ;
        ImageView detail;
    }

}
