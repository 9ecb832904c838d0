/*
 * Draws a ring of twelve 30-degree colored sectors around the screen center, with a cleared hole
 * overlaid by a translucent gray disc. The center and radii come from the display size, not from
 * the view's bounds. Colors come from a 12-row table, which the constructor overwrites from
 * RingcolorActivity.arrColorRgb when that array is present. A down touch inside the ring is mapped
 * to a sector by comparing its slope with tan 30° and tan 60°. Tapping a new sector enlarges it
 * and sends its color, while tapping the highlighted one again sends zero color channels and
 * shrinks it back.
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
import com.syderix.youwu.RingcolorActivity;
import com.syderix.youwu.service.HomeService;

public class RingColor extends View {
	/**
	 * These are the tangents of 0°, 30° and 60°, used as slope boundaries between adjacent
	 * sectors.
	 */
	private static final double TAN_0 = 0.0;
	private static final double TAN_30 = 0.57735026918963;
	private static final double TAN_60 = 1.7320508075689;
	private PorterDuffXfermode mPorterDuffXfermode;
	private Paint PaintArc;
	private RectF arcRF0;
	private RectF arcRFchose;
	private int ScrHeight;
	private int ScrWidth;
	/**
	 * In each row, column 2 is red, column 1 green and column 0 blue, matching the setARGB call in
	 * onDraw. Column 3 is sent as the fourth byte without being drawn.
	 */
	private int arrColorRgb[][]={{77,255,97,1},{77,83,255,1},{100,23,97,1},{77,13,255,1},
								{12,255,181,1},{255,0,181,1},{255,159,181,1},
								{10,0,60,1},{100,250,34,1},{23,56,90,1},
								{87,255,1,1},{255,8,23,1}};	
	private int[] currentColorRgb = {255,255,255};//当前的颜色
		
	/**
	 * witchone is the sector index of the last accepted touch, or -1 before any touch. witchoneOld
	 * is the highlighted sector, reset to -1 when a second tap deselects it.
	 */
	private int witchone;
	private int witchoneOld;
	RingcolorActivity m_RingcolorActivity;
	
	public int getwitchone(){
		return witchone;
	}
	/**
	 * The method reads the first 12 ints of the array. Each int is unpacked into four 0–255 values
	 * in the byte order of DataConvUtil.intToByteArray, so the columns keep the meanings described
	 * on the table.
	 */
	private void setarrColorRgb(int[] allarrColorRgb){
		for(int i=0;i<12;i++)
		{
			byte[] allvaluearry = DataConvUtil.intToByteArray(allarrColorRgb[i]);
			for(int c=0;c<4;c++){
				arrColorRgb[i][c] =(allvaluearry[c]+256)%256;
			}
		}		
	}
    /**
     * Produces big-endian bytes, for example 0x11223344 becomes {0x11, 0x22, 0x33, 0x44}.
     */
    public  static byte[] intToBytes2(int value) 
    { 
        byte[] src = new byte[4];
        src[0] = (byte) ((value>>24) & 0xFF);
        src[1] = (byte) ((value>>16) & 0xFF);
        src[2] = (byte) ((value>>8) & 0xFF);  
        src[3] = (byte) (value & 0xFF);             
        return src;
    }

	public RingColor(Context context,AttributeSet ss) {
		super(context, ss);
		// The hosting context must be a RingcolorActivity; any other context makes this cast throw
		// ClassCastException.
		m_RingcolorActivity = (RingcolorActivity) context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;
		ScrWidth = dm.widthPixels;
		this.arcRF0 = new RectF();
		this.arcRFchose = new RectF();
		this.PaintArc = new Paint();
		mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR); 
		PaintArc.setAntiAlias(true);
		
		witchone = -1;
		witchoneOld=-1;
		if(m_RingcolorActivity.arrColorRgb!=null){
			setarrColorRgb(m_RingcolorActivity.arrColorRgb);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT); 
		// 画圆弧		
		float cirX = (float) (ScrWidth / 2); // 中心X横坐标	
		float cirY = (float) (ScrHeight / 2); // 中心Y纵坐标
		// For example, a screen 1000 px tall gives a ring radius of 200, a selected-sector radius
		// of 220 and a center disc radius of 100.
		float radius = (float) (ScrHeight / 5);
		float radiuschose = (float) (ScrHeight / 5+20);
		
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
			
		
		float CurrPer =0.0f;     
		float Percentage =30.0f; 
		
		// drawArc measures angles clockwise from the 3 o'clock direction, and each index takes the
		// next 30°. Index 11 therefore spans 0–30° and index 0 spans 330–360°, just above the
		// right horizontal, which matches the numbering chosen in onTouchEvent.
		for(int i=11;i>=0;i--){
			Percentage =30.0f;
			PaintArc.setARGB(255, arrColorRgb[i][2], arrColorRgb[i][1], arrColorRgb[i][0]);	
			// A sector is enlarged only if it was the last one touched and that touch did not
			// toggle the highlight off.
			if(i==witchone && (-1!=witchoneOld)){
				canvas.drawArc(arcRFchose, CurrPer, Percentage, true, PaintArc);
			}
			else{
				canvas.drawArc(arcRF0, CurrPer, Percentage, true, PaintArc);
			}
			CurrPer+=Percentage;
		}	
		// The CLEAR mode wipes the pixels inside the center disc. The mode is then reset, and the
		// same disc is repainted in gray at alpha 200.
		PaintArc.setXfermode(mPorterDuffXfermode); 
		canvas.drawCircle(cirX, cirY, radius/2, PaintArc);
		PaintArc.setXfermode(null); 
		PaintArc.setARGB(200, 57, 57, 57);	
		canvas.drawCircle(cirX, cirY, radius/2, PaintArc);
		
		

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		float cirX = (float) (ScrWidth / 2); // 中心X横坐标	
		float cirY = (float) (ScrHeight / 2); // 中心Y纵坐标
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:{
			float upx = event.getX();
			float upy= event.getY();
			// The y difference is inverted, so the slope is measured with y pointing up. A touch
			// 100 px right of and 100 px above the center has slope 1, which lies between TAN_30
			// and TAN_60 on the right side and selects sector 1.
			float Slope = (cirY - upy) / (upx -cirX); //斜率K=(y1-y0)/(x1-x0);	 
			double upRadius = Math.sqrt(Math.pow((upx-cirX),2)+Math.pow((cirY - upy),2));
			// A touch is accepted only strictly between ScrHeight/10 and ScrHeight/5 from the
			// center, which is from the hole edge to the ring edge; on a 1000 px screen that is
			// 100 to 200. Touches outside this band return false, so the view does not take the
			// gesture.
			if((upRadius>(ScrHeight/10))&&(upRadius<(ScrHeight/5))){
				if ((Slope>0&&Slope<TAN_30)||(Slope==TAN_0)) {
					if (upx>cirX) {
						witchone = 0;
					}
					else
					{						
						witchone = 6;
					}
				}
				else if((Slope>TAN_30&&Slope<TAN_60)||(Slope==TAN_30)){
					if (upx>cirX) {
						witchone = 1;
					}
					else
					{
						witchone = 7;
					}
					
				}
				else if((Slope>TAN_60)||(Slope==TAN_60)){
					if (upx>cirX) {
						witchone = 2;
					}
					else
					{
						witchone = 8;
					}
					
				}
				else if((Slope<0&&Slope>-TAN_30)||(Slope==-TAN_30)){					
					if (upx<cirX) {
						witchone = 5;
					}
					else
					{
						witchone = 11;
					}
				
				}
				else if((Slope<-TAN_30&&Slope>-TAN_60)||(Slope==-TAN_60)){
					if (upx<cirX) {
						witchone = 4;
					}
					else
					{
						witchone = 10;
					}
					
				}
				else if((Slope<-TAN_60)){
					if (upx<cirX) {
						witchone = 3;
					}
					else
					{
						witchone = 9;
					}
					
				}
				byte[] allvaluearry = new byte[4];
				// A second tap on the highlighted sector clears the highlight and keeps only byte
				// 3, with the three color bytes set to zero. Any other sector becomes highlighted
				// and sends all four of its table values.
				if(witchone==witchoneOld){		
					witchoneOld=-1;
					allvaluearry[3] =(byte) arrColorRgb[witchone][3];
					allvaluearry[2] =(byte)0;
					allvaluearry[1] =(byte)0;
					allvaluearry[0] = (byte)0;
				}
				else{		
					
					witchoneOld=witchone;
					allvaluearry[3] =(byte) arrColorRgb[witchone][3];
					allvaluearry[2] =(byte)arrColorRgb[witchone][2];
					allvaluearry[1] =(byte)arrColorRgb[witchone][1];
					allvaluearry[0] = (byte)arrColorRgb[witchone][0];
				}					
				// The packed value is stored in the activity's rgbnow and then sent for the
				// activity's m_device.
				m_RingcolorActivity.rgbnow = DataConvUtil.byteArrayToInt(allvaluearry);
				
				HomeService.homeControlEngine.RGBDimmingControl(m_RingcolorActivity.m_device, m_RingcolorActivity.rgbnow);
				// invalidate is needed so onDraw runs again and shows the new enlarged or normal
				// sector.
				invalidate();
				return true;
			}
			else
			{
				return false;
			}			
		}
		}
		// Actions other than down fall through to here. Because an accepted down returns true, the
		// later move and up events of that gesture still arrive and are ignored.
		return false;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}	
}
