package com.syderix.youwu.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syderix.youwu.R;

public class ImgAddCollectButton extends LinearLayout  {

	private TextView txtView1;
	private ImageView imgView;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ImgAddCollectButton(Context context, AttributeSet attrs) {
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
		// The label fills the row's height and sits 2 pixels right of the image, with its text
		// centered vertically.
		param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		param.setMargins(2,0, 0,0);
		txtView1.setGravity(Gravity.CENTER_VERTICAL);
		txtView1.setLayoutParams(param);

		this.setClickable(true);
		this.setFocusable(true);
		this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		addView(imgView);
		addView(txtView1);
	}


	public void setImageResources(int resId){
		imgView.setImageResource(resId);
	}
	
	/**
	 * Passes the value to setBackgroundColor, which takes an ARGB color, so a color resource id
	 * must first be resolved to its color.
	 */
	public void setbkcolor(int resId){
		this.setBackgroundColor(resId);
	}
	
	public void setText(String text){
		txtView1.setText(text);
	}

	/**
	 * Takes a resolved color value, as TextView.setTextColor expects, not a resource id.
	 */
	public void setTextColor(int color){
		txtView1.setTextColor(color);
	}
	
	public void setTextSize(int size){
		txtView1.setTextSize(size);
	}
}
