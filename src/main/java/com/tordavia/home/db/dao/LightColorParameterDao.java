/*
 * Loads twelve light colors from LightColorParameterTable, and the brightness of one fixed color
 * value from ZigBeeGroupLightColorParameterTable, using the db handle from GBIHDBManager.
 */
package com.tordavia.home.db.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.Random;

public class LightColorParameterDao extends GBIHDBManager {

	public LightColorParameterDao(Context context) {
		super(context);
	}

	/**
	 * 获取数据库中列表颜色.
	 * 注：如果数据库中颜色少于12种，自动随机生成补齐12种，所以永远返回12种颜色值.
	 * @return
	 */
	public int[] getLightColorParameter() {
		Cursor cursor = null;
		int[] arrColorRgb = new int[12];
		int i = 0;
		try {
			String sql = "select ParameterValue from LightColorParameterTable order by LightColorID";
			cursor = db.rawQuery(sql,null);
			while (cursor.moveToNext()) {
				if(i < 12) {
					arrColorRgb[i] = cursor.getInt(0);
				}
				// i counts every row, not just the first twelve, so with more than twelve rows the
				// random fill below does not run.
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Random r = new Random();
		for(int j = i;j < 12;j++) {
			arrColorRgb[j] = r.nextInt();
			// Integer division followed by multiplying by 256 clears the low byte, and the +1 sets
			// it to 1. For example, 1000 / 256 = 3, and 3 * 256 + 1 = 769 (0x301).
			arrColorRgb[j] = arrColorRgb[j] / 256;
			arrColorRgb[j] = (arrColorRgb[j] * 256) + 1;
		}
		return arrColorRgb;
	}
	
	/**
	 * 获取全白色的亮度值.
	 * @return
	 */
	public int getLightColorBrightnessValue() {
		Cursor cursor = null;
		int BrightnessValue = 50;
		try {
			String sql = "select BrightnessValue from ZigBeeGroupLightColorParameterTable where ParameterValue = 4294967295";
			// The value is reset before the query, so a missing row or a failure returns 0, not
			// 50.
			BrightnessValue = 0;
			cursor = db.rawQuery(sql,null);
			if (cursor.moveToNext()) {
				BrightnessValue = cursor.getInt(0);
			}
		} catch (Exception e) {
			return BrightnessValue;
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return BrightnessValue;
	}
}
