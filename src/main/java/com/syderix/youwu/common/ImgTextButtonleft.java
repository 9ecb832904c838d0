/*
 * A horizontal row, built entirely in code, holding an image and a single-line white label. The
 * image has a top margin and the label a small left and top offset, and the row is clickable and
 * focusable. Touch handling refuses a new press while SlidingMenu.isOpenlate is set; otherwise the
 * press takes the normal LinearLayout path. The public setters only forward an image resource,
 * text or size to the two child views.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syderix.youwu.R;
import com.syderix.youwu.model.SlidingMenu;
import com.syderix.youwu.util.Utils;

public class ImgTextButtonleft extends LinearLayout {
	
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private ImageView imgView;

    private TextView txtView1;

    /**
     * Returning false for the down event means this view does not take that gesture, so Android
     * does not deliver its later move and up events here.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	boolean isdo = false;

        // Masking with ACTION_MASK strips the pointer index bits, so pointer down and up events of
        // a multi-touch gesture still match their base action or fall to default.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
            	if(SlidingMenu.isOpenlate){
            		isdo = false; 
            		break;
            	}
            	// menu closed: handle the press normally
            default:
            	isdo = super.onTouchEvent(event);
            	break;
        }
        return isdo;
    }
    
    
	public ImgTextButtonleft(Context context, AttributeSet attrs) {
        super(context, attrs);

        imgView = new ImageView(context);
        LayoutParams param = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, Utils.dip2px(context, 10), 0, 0);
        imgView.setLayoutParams(param);

        txtView1 = new TextView(context);
        txtView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        txtView1.setTextColor(getResources().getColor(R.color.white));
        txtView1.setText("ImgButtonleft");
        txtView1.setSingleLine(true);
        // A label too long for one line is shortened in the middle, keeping its start and end
        // visible.
        txtView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        txtView1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutParams param2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        param2.setMargins(7,3,0,0);
        txtView1.setLayoutParams(param2);
        setClickable(true);
        setFocusable(true);
        this.setOrientation(HORIZONTAL);
        addView(imgView);
        addView(txtView1);

    }
    public void setImageResources(int imgint){
    	imgView.setImageResource(imgint);
    }

    public void setText(String str){
    	txtView1.setText(str);
    }

    /**
     * The color is applied to whichever TextView is passed in, which need not be this row's label.
     */
    public void setTextColor(TextView view, int googColor) {
        view.setTextColor(googColor);
    }

    /**
     * TextView.setTextSize(float) reads the number as scaled pixels (sp), while the constructor
     * sets 18 in dip units.
     */
    public void setTextSize(int dip) {
        txtView1.setTextSize(dip);
    }
}
