/*
 * Builds a clickable vertical button with an image over a one-line label, and declines new touches
 * while SlidingMenu.isOpenlate is true. Layout inflation uses the two-argument constructor. The
 * three-argument one also sets explicit child sizes and takes the label color from a resource.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syderix.youwu.model.SlidingMenu;

public class ImgTextButton extends LinearLayout  {

	private TextView txtView1;
	private ImageView imgView;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// Ignore presses while the sliding menu is open
	public boolean onTouchEvent(android.view.MotionEvent event) {  
		// Masking drops the pointer-index bits before the action is compared.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {  
		case MotionEvent.ACTION_DOWN:  
			// Returning false for the down event leaves the gesture unhandled, so while the flag
			// is set no later events of that gesture and no click reach this view.
			if(SlidingMenu.isOpenlate){
				return false;
			}
		}  
		return super.onTouchEvent(event);  
	}; 
	public ImgTextButton(Context context, AttributeSet attrs,int color) {
		super(context, attrs);
		imgView=new ImageView(context);	
		imgView.setPadding(0, 0, 0, 0);
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 0, 0);
		imgView.setLayoutParams(param);

		txtView1=new TextView(context);
		txtView1.setTextSize(10);
		// color is a resource id, resolved here through getResources().getColor.
		txtView1.setTextColor(getResources().getColor(color));
		txtView1.setText("ImgButton");
		txtView1.setSingleLine(true);
		txtView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);		
		param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 8, 0);
		txtView1.setGravity(Gravity.CENTER_HORIZONTAL);
		txtView1.setLayoutParams(param);

		this.setClickable(true);
		this.setFocusable(true);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		addView(imgView);
		addView(txtView1);
	}


	/**
	 * Children get LinearLayout's default vertical params, full width and wrap-content height, and
	 * the label keeps the default TextView color.
	 */
	public ImgTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		imgView=new ImageView(context);	 
		txtView1=new TextView(context);
		txtView1.setTextSize(10);
		txtView1.setText("ImgButton");
		txtView1.setSingleLine(true);
		txtView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);		
		txtView1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setClickable(true);
		this.setFocusable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		addView(imgView);
		addView(txtView1);
	}
	public void setImageResources(int resId){
		imgView.setImageResource(resId);
	}
	
	public void setText(String text){
		txtView1.setText(text);
	}
	/**
	 * Colors whichever TextView is passed in; the button's own label is private, so outside
	 * callers cannot pass it.
	 */
	public void setTextColor(TextView txtView,int color){
    	txtView.setTextColor(color);
    }
    public void setTextSize(int size){
    	txtView1.setTextSize(size);
    }
}
