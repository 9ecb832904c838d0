/*
 * Builds, in code, a vertical button with an image above a one-line label, centered horizontally
 * on a transparent background. The setters change the image, text or text size after construction.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syderix.youwu.R;

public class Imagebuttonforairclean extends LinearLayout  {

	protected TextView txtView1;
	protected int rsid;
	protected ImageView imgView;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public Imagebuttonforairclean(Context context, AttributeSet attrs) {
		super(context, attrs);

		imgView=new ImageView(context);	
		imgView.setPadding(0, 0, 0, 0);
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 0, 0);
		imgView.setLayoutParams(param);

		txtView1=new TextView(context);
		txtView1.setTextSize(10);
		txtView1.setTextColor(getResources().getColor(R.color.black));
		txtView1.setText("ImgButton");
		txtView1.setSingleLine(true);
		txtView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);		
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		// The label is a fixed 100 pixels tall and spans the full width; longer text stays on one
		// line and is cut in the middle with an ellipsis.
		param = new LayoutParams(LayoutParams.MATCH_PARENT,100);
		param.setMargins(0, 0,0, 0);
		txtView1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		txtView1.setLayoutParams(param);

		this.setClickable(true);
		this.setFocusable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		addView(imgView);
		addView(txtView1);
		this.setBackground(getResources().getDrawable(R.color.transparent));
	}


	public void setImageResources(int resId){
		// Keeps the last resource id passed in; rsid stays 0 until this is first called.
		rsid=resId;
		imgView.setImageResource(rsid);
	}

	public void setText(String text){
		txtView1.setText(text);
	}

	/**
	 * Colors whichever TextView is passed in, which need not be this button's own label.
	 */
	public void setTextColor(TextView txtView,int color){
    	txtView.setTextColor(color);
    }
    public void setTextSize(int size){
    	txtView1.setTextSize(size);
    }
}
