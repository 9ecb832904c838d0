package com.syderix.youwu.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syderix.youwu.R;

public class ImgMusicSelectButton extends LinearLayout  {

	private TextView txtView1;
	private ImageView imgView;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ImgMusicSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		imgView=new ImageView(context);	
		imgView.setPadding(0, 0, 0, 0);
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 0, 0);
		imgView.setLayoutParams(param);

		txtView1=new TextView(context);
		txtView1.setTextSize(15);
		txtView1.setTextColor(getResources().getColor(R.color.black));
		txtView1.setText("ImgButtonleft");
		txtView1.setSingleLine(true);
		txtView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);		
		param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		// 2 pixels of space separate the label from the image; the label fills the row's height
		// with its text centered vertically.
		param.setMargins(2,0, 0,0);
		txtView1.setGravity(Gravity.CENTER_VERTICAL);
		txtView1.setLayoutParams(param);

		this.setClickable(true);
		this.setFocusable(true);
		// Centering only horizontally sets this row apart from ImgAddCollectButton, which aligns
		// its row left and centers it vertically.
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		addView(imgView);
		addView(txtView1);
	}


	public void setImageResources(int resId){
		imgView.setImageResource(resId);
	}
	
	/**
	 * setBackgroundColor reads the argument as an ARGB color, so a resource id must first be
	 * resolved to its color.
	 */
	public void setbkcolor(int resId){
		this.setBackgroundColor(resId);
	}
	
	public void setText(String text){
		txtView1.setText(text);
	}

	public void setTextColor(int color){
		txtView1.setTextColor(color);
	}
	
	public void setTextSize(int size){
		txtView1.setTextSize(size);
	}
}
