/*
 * Third step: decodes the unlock event carried by the status notice from step two and asks for the
 * owner name tied to that unlock. The unlock type picks a label from unlock_method_arry. The
 * unlock ID, together with the lock's role or device ID, selects an existing
 * DeviceInfoAssociateScene. If one is found, its owner name is shown as plain text; otherwise an
 * edit box appears, and tapping setting_layout1 offers stored owner names to fill it. Next
 * forwards either the existing association or the typed name, together with the notice, to
 * SettingSubDoorLockLoad4Activity.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.comm.msg.StatusNoticeRsp;
import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.DeviceInfoAssociateSceneDao;
import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.DeviceInfoAssociateScene;

import java.util.List;

public class SettingSubDoorLockLoad3Activity extends Activity implements
		OnClickListener {
	StatusNoticeRsp m_StatusNoticeRsp;
	/**
	 * Non-null only when onCreate found an association for this lock and unlock ID; onClick uses
	 * it to decide which extra to send.
	 */
	DeviceInfoAssociateScene deviceInfoAssociateScene;
	TextView text1;
	TextView text2;
	EditText EditText1;
	RelativeLayout setting_layout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock_load3);
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources()
				.getString(R.string.load_lock_guid));

		Button lock_load_next = (Button) findViewById(R.id.lock_load_next);
		lock_load_next.setOnClickListener(this);

		setting_layout1 = (RelativeLayout) findViewById(R.id.setting_layout1);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		EditText1 = (EditText) findViewById(R.id.EditText1);

		m_StatusNoticeRsp = (StatusNoticeRsp) getIntent().getSerializableExtra(
				"SETTINGSUBDOORLOCK_PASS_DATE2");
		// These defaults remain when the matching code is absent from the notice.
		int unlock_type = 1;
		int unlock_ID = 0;
		// attach codes are pairs: 4098 is followed by the unlock type, 4097 by the unlock ID
		Integer[] idandoper = m_StatusNoticeRsp.getAttachCode();
		// Stops at length - 1 so idandoper[j] stays in range, and an empty array skips the loop. A
		// later pair overwrites an earlier one; for example, {4098, 34, 4097, 7} gives unlock_type
		// 34 and unlock_ID 7.
		for (int i = 0; i < idandoper.length - 1; i++) {
			int j = i + 1;
			if (idandoper[i] == 4098) {
				unlock_type = idandoper[j];
			} else if (idandoper[i] == 4097) {
				unlock_ID = idandoper[j];
			}
		}
		String[] unlock_method_arry = getResources().getStringArray(
				R.array.unlock_method_arry);
		// Types 33 to 35 map to array indices 0 to 2, so type 34 shows the second entry; any other
		// type leaves text2 as the layout set it.
		if (unlock_type >= 33 && unlock_type <= 35)
		{
			text2.setText(unlock_method_arry[unlock_type - 33]);
		}
		// The port is concatenated into a string because findByAddrAndPort takes it in that form.
		Device Devicelock = DeviceDao.findByAddrAndPort(
				m_StatusNoticeRsp.getDeviceAddr(), "" + m_StatusNoticeRsp.getDevicePort());
		if (Devicelock != null) {
			// A role other than -1 makes the lookup go by role; -1 falls back to the device's own
			// ID.
			if (Devicelock.getDeviceRole() != -1) {
				deviceInfoAssociateScene = DeviceInfoAssociateSceneDao
						.findListByRole(Devicelock.getDeviceRole(), unlock_ID);
			} else {
				deviceInfoAssociateScene = DeviceInfoAssociateSceneDao
						.findListByDeviceID(Devicelock.getDeviceID(), unlock_ID);
			}
		}
		// If the lock is missing from the device table, the association also stays null and the
		// screen falls through to manual entry.
		if (deviceInfoAssociateScene != null) {
			text1.setText(deviceInfoAssociateScene.getOwnerName());
		} else {
			EditText1.setVisibility(View.VISIBLE);// 编辑输入框
			text1.setVisibility(View.GONE);
			setting_layout1.setOnClickListener(this);// 从数据库种读取userowenr供选择，或者用户自己编辑
		}
		ExitActivitys.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback: {
			onBackPressed();
			break;
		}
		case R.id.setting_layout1: {
			List<String> OwnerName = DeviceInfoAssociateSceneDao
					.findALLOwnerName();
			// With no stored owner names, tapping does nothing and the user must type a name.
			if (OwnerName.size() > 0) {
				final String OwnerNamearry[] = new String[OwnerName.size()];
				OwnerName.toArray(OwnerNamearry);
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.user_owner_sel))
						.setItems(OwnerNamearry,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The picked name only fills the edit box, so the user can
										// still change it before pressing next.
										EditText1.setText(OwnerNamearry[which]);
									}
								}).show();
			}
			break;
		}
		case R.id.lock_load_next:
			Intent intent = new Intent(SettingSubDoorLockLoad3Activity.this,
					SettingSubDoorLockLoad4Activity.class);
			Bundle bundle = new Bundle();
			// Step four tells the two cases apart by which key is present:
			// SETTINGSUBDOORLOCK_PASS_DATE1 for an existing association,
			// SETTINGSUBDOORLOCK_PASS_DATE3 for a new owner name, which may be empty.
			if (deviceInfoAssociateScene != null) {
				bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE1",
						deviceInfoAssociateScene);
			} else {
				bundle.putString("SETTINGSUBDOORLOCK_PASS_DATE3", EditText1
						.getText().toString());
			}
			bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE2",
					m_StatusNoticeRsp);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
