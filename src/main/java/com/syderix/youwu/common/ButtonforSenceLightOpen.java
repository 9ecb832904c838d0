/*
 * Builds in code a vertical, centred layout with an image above a one-line text label and makes it
 * clickable and focusable on the image_button_for_light background. Its code matches
 * ButtonforSenceLightClose line for line. setImageResources stores the id in rsid and displays it,
 * and setText and setTextSize act on the label.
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

public class ButtonforSenceLightOpen extends LinearLayout {
public ButtonforSenceLightOpen(Context context, AttributeSet attrs) {
	    super(context,attrs);
		    // The image and text fields are declared below but have no initialisers, so these
		    // constructor assignments are what they hold.
		    imgView=new ImageView(context);
		    imgView.setPadding(0, 0, 0, 0);
		    // The image keeps its natural size, unlike ButtonforSenceAndDevice's fixed box.
		    LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		    param.setMargins(0, 0, 0, 0);
		    imgView.setLayoutParams(param);
		    txtView1=new TextView(context);
		    txtView1.setTextSize(15);
		    txtView1.setTextColor(getResources().getColor(R.color.black));
		    txtView1.setText("ImgButton");
		    txtView1.setSingleLine(true);
		    txtView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		    // CENTER centres the children both vertically and horizontally.
		    this.setGravity(Gravity.CENTER);
		    LinearLayout.LayoutParams param2=new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            100);
		    param2.setMargins(0, 0, 0, 0);
		    txtView1.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		    txtView1.setLayoutParams(param2);
		    setClickable(true);
		    setFocusable(true);
		    this.setOrientation(LinearLayout.VERTICAL);
		    // Adding the image first places it above the text.
		    addView(imgView);
		    addView(txtView1);
		    this.setBackground(getResources().getDrawable(R.drawable.image_button_for_light));
	}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    protected ImageView imgView;
    protected TextView txtView1;
    protected int rsid;
    //设置图像
    public void setImageResources(int resId)
    {
        rsid= resId;
        imgView.setImageResource(rsid);
    }
    //设置要显示的文本信息
    public void setText(String text)
    {
        txtView1.setText(text);
    }
    //设置文本颜色
    public void setTextColor(TextView txtView,int color)
    {
    	// Colours whichever TextView is passed, not only this button's label.
    	txtView.setTextColor(color);
    }
    //设置文本大小
    public void setTextSize(int size)
    {
    	// The size goes through TextView.setTextSize(float), so it is in scaled pixels.
    	txtView1.setTextSize(size);
    }
}
