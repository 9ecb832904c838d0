/*
 * Draws a ring of twelve 30-degree coloured wedges around the screen centre with a white inner
 * disc, and turns taps into colour or on/off choices. Colours come from a DAO at construction;
 * slots beyond the stored count get random colours on each redraw until the first touch clears
 * refreshRgb. A tap on a wedge selects it and draws it enlarged, and a second tap on the same
 * wedge deselects it. A tap on the disc toggles the light state. Each tap stores a packed colour
 * in rgbnow for getRgb and notifies the OnDownActionListener. Geometry uses the screen size from
 * DisplayMetrics, not the view's own size.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.tordavia.home.comm.msg.DataConvUtil;
import com.tordavia.home.db.dao.ZigBeeGroupLightColorParameterTableDao;

import java.util.Random;

public class BulbRingColor extends View {
	private RectF arcRF0;
	private RectF arcRFchose;
	private Paint PaintArc;
	private int ScrHeight;
	private int ScrWidth;
	private int rgblength;// 保存的颜色中有效的颜色个数

	/**
	 * Tangents of 0, 30 and 60 degrees, used to sort a touch's slope into a 30-degree band.
	 */
	private static final double TAN_0 = 0.0;
	private static final double TAN_60 = 1.7320508075689;
	private static final double TAN_30 = 0.57735026918963;
	private OnDownActionListener mDown = null;
	private boolean mSwitchState;
	private boolean lighton = false;
	private Random random = new Random();
	/**
	 * witchone is the wedge last hit, or -1; witchoneOld is the selected wedge, set back to -1
	 * when the same wedge is tapped twice.
	 */
	private int witchone, witchoneOld;// witch one touching
	private int rgbnow;// witch color now
	public boolean refreshRgb = true;// if refresh colors

	/**
	 * One row per wedge: onDraw uses column 2 as red, 1 as green and 0 as blue, and column 3 is
	 * the fourth byte packed into rgbnow. The array is static, so every instance shares it.
	 */
	private static int[][] arrColorRgb = { { 0x4d, 0xff, 0x61, 1 },
			{ 0x4d, 0x53, 0xff, 1 }, { 0x64, 0x17, 0x61, 1 },
			{ 0x4d, 0x0d, 0xff, 1 }, { 0x0c, 0xff, 0xb5, 1 },
			{ 0xff, 0x00, 0xb5, 1 }, { 0xff, 0x9f, 0xb5, 1 },
			{ 0x0a, 0x00, 0x3c, 1 }, { 0x64, 0xfa, 0x22, 1 },
			{ 0x17, 0x38, 0x5a, 1 }, { 0x57, 0xff, 0x01, 1 },
			{ 0xff, 0x08, 0x17, 1 } };
	private static int[] mDBarrColorRgb;
	/**
	 * Row 0 (black) is packed when the light is switched off, and row 1 (white) when it is
	 * switched on.
	 */
	private static int[][] arrColorOnOffRgb = { { 0x00, 0x00, 0x00, 1 },
			{ 0xff, 0xff, 0xff, 1 } };

	public int getwitchone() {
		return witchone;
	}

	/**
	 * The screen size is read once here. Selection starts at -1, and stored colours overwrite the
	 * static table only when the DAO returns non-null.
	 */
	public BulbRingColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;
		ScrWidth = dm.widthPixels;
		arcRF0 = new RectF();
		arcRFchose = new RectF();
		PaintArc = new Paint();
		PaintArc.setAntiAlias(true);
		witchone = -1;
		witchoneOld = witchone;
		ZigBeeGroupLightColorParameterTableDao dao = new ZigBeeGroupLightColorParameterTableDao();
		mDBarrColorRgb = dao.getLightColorParameter();
		rgblength = dao.getLightColorCount();
		if (mDBarrColorRgb != null) {
			setarrColorRgb(mDBarrColorRgb);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		PaintArc.setStyle(Paint.Style.FILL);
		// Example on a 1920-pixel-high screen: the ring radius is 384, a selected wedge is drawn
		// at 404, and the inner disc has radius 192.
		float cirX = (float) (ScrWidth / 2);
		float cirY = (float) (ScrHeight / 2);
		float radius = (float) (ScrHeight / 5);
		float radiuschose = (float) (ScrHeight / 5 + 20);
		float fwSweep = 360.0f / 12.0f;
		float arcLeft = cirX - radius;
		float arcTop = cirY - radius;
		float arcRight = cirX + radius;
		float arcBottom = cirY + radius;
		arcRF0.set(arcLeft, arcTop, arcRight, arcBottom);

		float arcLeftchose = cirX - radiuschose;
		float arcTopchose = cirY - radiuschose;
		float arcRightchose = cirX + radiuschose;
		float arcBottomchose = cirY + radiuschose;
		arcRFchose.set(arcLeftchose, arcTopchose, arcRightchose, arcBottomchose);

		// twelve 30-degree segments, starting at 0 degrees
		float Percentage = fwSweep;
		// Drawing starts at 0 degrees and runs i from 11 down to 0, so wedge i spans clockwise
		// angles (11-i)*30 to (12-i)*30. Wedge 0 therefore lands at 330 to 360, just above the
		// right horizontal, matching the touch mapping.
		float CurrPer = Percentage - 30.0f;
		for (int i = 11; i >= 0; i--) {
			// While refreshRgb is true, slots at or beyond rgblength get new components from 0 to
			// 254 on every redraw.
			if (refreshRgb && i >= rgblength) {
				arrColorRgb[i][2] = random.nextInt(255);
				arrColorRgb[i][1] = random.nextInt(255);
				arrColorRgb[i][0] = random.nextInt(255);
			}
			PaintArc.setARGB(255, arrColorRgb[i][2], arrColorRgb[i][1],
					arrColorRgb[i][0]);
			// The selected wedge is drawn with the larger rectangle only while witchoneOld is not
			// -1, so a deselected wedge drops back to the normal radius.
			if (i == witchone && -1 != witchoneOld) {
				canvas.drawArc(arcRFchose, CurrPer, Percentage, true, PaintArc);
			} else {
				canvas.drawArc(arcRF0, CurrPer, Percentage, true, PaintArc);
			}
			CurrPer += Percentage;
		}
		// 在圆心画一个小圆圈，注意这次使用CLEAR方式
		PaintArc.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));// 重叠擦掉
		// The disc radius, radius/2, equals ScrHeight/10, which is the same bound onTouchEvent
		// uses to tell a disc tap from a ring tap.
		canvas.drawCircle(cirX, cirY, radius / 2, PaintArc);
		PaintArc.setXfermode(null);
		PaintArc.setARGB(255, 255, 255, 255);// 圈圈内部填白色
		canvas.drawCircle(cirX, cirY, radius / 2, PaintArc);
		// draw light on/off round indicate
		if (lighton) {
			// When the light is on, a 10-pixel blue outline is drawn around the white disc.
			PaintArc.setARGB(255, 0x26, 0x9d, 0xc1);
			PaintArc.setStyle(Paint.Style.STROKE);// 描边
			PaintArc.setStrokeWidth(10);
			canvas.drawCircle(cirX, cirY, radius / 2, PaintArc);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float cirX = (float) (ScrWidth / 2);
		float cirY = (float) (ScrHeight / 2);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			byte[] allvaluearry = new byte[4];
			// The first press stops random recolouring, so the colours the user sees stay fixed.
			refreshRgb = false;// down event will no longer refresh all the
								// colors
			float upx = event.getX();
			float upy = event.getY();
			// Y is flipped, so a positive slope means up-right or down-left of centre.
			float Slope = (cirY - upy) / (upx - cirX);
			double upRadius = Math.sqrt(Math.pow((upx - cirX), 2)
					+ Math.pow((cirY - upy), 2));
			// Ring taps must lie strictly between ScrHeight/10 and ScrHeight/5 from the centre,
			// for example 192 to 384 pixels on a 1920-high screen. A tap exactly on either bound
			// matches neither branch and returns false.
			if (upRadius > (ScrHeight / 10) && upRadius < (ScrHeight / 5)) {
				lighton = false;// touch on bulb ring color area
				// Wedge i covers counterclockwise angles i*30 to (i+1)*30 from the right
				// horizontal. The slope picks the 30-degree band, and the side of centre picks the
				// half. For example, a positive slope below tan 30 gives 0 on the right and 6 on
				// the left.
				if ((Slope > TAN_0 && Slope < TAN_30) || (Slope == TAN_0)) {
					if (upx > cirX)
						witchone = 0;
					else
						witchone = 6;
				} else if ((Slope > TAN_30 && Slope < TAN_60)
						|| (Slope == TAN_30)) {
					if (upx > cirX)
						witchone = 1;
					else
						witchone = 7;
				} else if ((Slope > TAN_60) || (Slope == TAN_60)) {
					if (upx > cirX)
						witchone = 2;
					else
						witchone = 8;
				} else if ((Slope < TAN_0 && Slope > -TAN_30)
						|| (Slope == -TAN_30)) {
					if (upx < cirX)
						witchone = 5;
					else
						witchone = 11;
				} else if ((Slope < -TAN_30 && Slope > -TAN_60)
						|| (Slope == -TAN_60)) {
					if (upx < cirX)
						witchone = 4;
					else
						witchone = 10;
				} else if (Slope < -TAN_60) {
					if (upx < cirX)
						witchone = 3;
					else
						witchone = 9;
				}
				// A repeat tap deselects and reports false, leaving the byte array unfilled. A new
				// wedge becomes the selection, its four components are packed, and true is
				// reported.
				if (witchone == witchoneOld) {
					witchoneOld = -1;
					mSwitchState = false;
				} else {
					witchoneOld = witchone;
					allvaluearry[3] = (byte) arrColorRgb[witchone][3];
					allvaluearry[2] = (byte) arrColorRgb[witchone][2];
					allvaluearry[1] = (byte) arrColorRgb[witchone][1];
					allvaluearry[0] = (byte) arrColorRgb[witchone][0];
					mSwitchState = true;
				}
				rgbnow = DataConvUtil.byteArrayToInt(allvaluearry);
				if (null != mDown) {
					mDown.OnBulbDown(mSwitchState);
				}
				this.invalidate();
				return true;
			} else if (upRadius < (ScrHeight / 10)) {
				witchone = -1;// touch on circle area
				witchoneOld = -1;
				if (null != mDown) {
					if (lighton) {
						lighton = false;
						allvaluearry[3] = (byte) arrColorOnOffRgb[0][3];
						allvaluearry[2] = (byte) arrColorOnOffRgb[0][2];
						allvaluearry[1] = (byte) arrColorOnOffRgb[0][1];
						allvaluearry[0] = (byte) arrColorOnOffRgb[0][0];
						rgbnow = DataConvUtil.byteArrayToInt(allvaluearry);
						mDown.OnLightDown(lighton);
					} else {
						lighton = true;
						allvaluearry[3] = (byte) arrColorOnOffRgb[1][3];
						allvaluearry[2] = (byte) arrColorOnOffRgb[1][2];
						allvaluearry[1] = (byte) arrColorOnOffRgb[1][1];
						allvaluearry[0] = (byte) arrColorOnOffRgb[1][0];
						rgbnow = DataConvUtil.byteArrayToInt(allvaluearry);
						mDown.OnLightDown(lighton);
					}
				}
				this.invalidate();// 重绘;
				return true;
			}
		}
		// Returning false for non-press actions and for taps outside both areas means the view
		// does not claim the gesture.
		return false;
	}

	/** 返回当前点击的颜色值 */
	public int getRgb() {
		// Returns the colour packed at the last tap; it is not updated by redraws.
		return rgbnow;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setOnDownActionListener(OnDownActionListener onDownActionListener) {
		// Only one listener is kept; a later call replaces the earlier one.
		mDown = onDownActionListener;
	}

	/** 当前灯的状态改变触发的回掉事件 */
	public interface OnDownActionListener {
		/** 当前色环灯的状态发生改变 */
		public void OnBulbDown(boolean isOn);

		/** 开关灯时触发 */
		public void OnLightDown(boolean isOn);
	}

	/** 设置要使用的颜色 */
	private void setarrColorRgb(int[] value) {
		byte[] src;
		int i, j;
		// value must hold at least twelve ints. Each int is split into four bytes by
		// DataConvUtil.intToByteArray.
		for (i = 0; i < 12; i++) {
			src = DataConvUtil.intToByteArray(value[i]);
			for (j = 0; j < 4; j++) {
				// Adding 256 and taking the remainder turns a signed byte into 0 to 255; for
				// example, -1 becomes 255.
				arrColorRgb[i][j] = (((int) src[j] + 256) % 256);
			}
		}
		Random r = new Random();
		for (j = i; j < 12; j++) {
			for (int k = 0; k < 4; k++) {
				arrColorRgb[j][k] = r.nextInt(255);
			}
		}
	}
}
