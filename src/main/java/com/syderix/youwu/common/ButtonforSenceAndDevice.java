/*
 * Builds in code a vertical, horizontally centred layout with an image on top and a one-line text
 * label below, and makes it clickable and focusable on a fixed background drawable.
 * setImageResources stores the image id in rsid, which subclasses such as
 * ButtonforDevicelightSwitch read to switch images.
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
import com.syderix.youwu.util.Utils;

import java.util.Timer;

/** 场景和设备的布局每一项的样式 */
public class ButtonforSenceAndDevice extends LinearLayout {
	private int mCounter;
	Timer timer;
	protected int rsid;
	protected ImageView imgView;
	protected TextView txtView1;
	private boolean isMoved;
	private int mLastMotionX, mLastMotionY;
	private static final int TOUCH_SLOP = 20;
	private Runnable mshortPressRunnable, mLongPressRunnable;
	private boolean isReleased;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only delegates to LinearLayout's measuring.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ButtonforSenceAndDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		imgView = new ImageView(context);
		imgView.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 0, 0);
		// The image box is 80 high by 90 wide, both passed through Utils.dip2px.
		param.height = Utils.dip2px(context, 80);
		param.width = Utils.dip2px(context, 90);
		imgView.setLayoutParams(param);
		txtView1 = new TextView(context);
		txtView1.setTextSize(10);
		txtView1.setTextColor(getResources().getColor(R.color.black));
		// Placeholder label, shown until setText is called.
		txtView1.setText("ImgButton");
		txtView1.setSingleLine(true);
		// Long labels are cut to one line with an ellipsis in the middle.
		txtView1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		param2.setMargins(0, 0, 0, 0);
		txtView1.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		txtView1.setLayoutParams(param2);
		setClickable(true);
		setFocusable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		// Adding the image first places it above the text in the vertical layout.
		addView(imgView);
		addView(txtView1);
		this.setBackground(getResources().getDrawable(
				R.drawable.sence_and_device_bk));
	}

	public void setImageResources(int resId) {
		// rsid is kept so subclasses can compute the alternate image from it.
		rsid = resId;
		imgView.setImageResource(rsid);
	}

	/** 设置要显示的文本信息 */
	public void setText(String text) {
		txtView1.setText(text);
	}

	/** 设置文本颜色 */
	public void setTextColor(TextView txtView, int color) {
		// Colours whichever TextView is passed, which need not be this button's label.
		txtView.setTextColor(color);
	}

	/** 设置文本大小 */
	public void setTextSize(int size) {
		// The size goes through TextView.setTextSize(float), so it is in scaled pixels.
		txtView1.setTextSize(size);
	}
}
