/*
 * Opens the control screen for the device linked to a scene, for the room sub-pages that extend
 * this class. intentDispatcher gets the scene's device association from SenceDao and resolves it
 * to a device through DeviceDao. It then picks an activity by the device's type code and passes
 * the device in an intent extra. If there is no association or no device, or if no branch matches,
 * nothing opens.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;

import com.tordavia.home.db.dao.DeviceDao;
import com.tordavia.home.db.dao.SenceDao;
import com.tordavia.home.db.model.SceneDeviceAssociate;
import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.tordavia.home.homeengine.model.SenceAdvance;

public class RoomSubItemBaseFragment extends Fragment {
	AlertDialog.Builder comfirmBuilder;

	protected void intentDispatcher(SenceAdvance scene) {
		SenceDao senceDao = new SenceDao(getActivity());
		SceneDeviceAssociate temp_SceneDeviceAssociate = senceDao.associateDev(scene.m_sence.getSceneID());
		// The database is closed right after this single lookup; the device queries below go
		// through DeviceDao's static methods instead.
		senceDao.closeDB();
		if (temp_SceneDeviceAssociate != null) {
			DeviceAdvance devcice;
			// Role -1 means look up by device ID; any other role takes the first device with that
			// role. If no device is found, nothing opens.
			if (temp_SceneDeviceAssociate.getDeviceRole() == -1) {
				devcice = new DeviceAdvance();
				devcice.m_device = DeviceDao.getDevicebyID(temp_SceneDeviceAssociate.getDeviceID());
				if (devcice.m_device == null) {
					return;
				}
				// deviceAppAttr is taken from the loaded device and travels with the DeviceAdvance
				// to the screens that receive the whole object.
				devcice.deviceAppAttr = DeviceAdvance.checkDeviceAppAttr(devcice.m_device);
			} else {
				devcice = new DeviceAdvance();
				devcice.m_device = DeviceDao.getDevicebyFristDeviceRole(temp_SceneDeviceAssociate.getDeviceRole());
				if (devcice.m_device == null) {
					return;
				}
				devcice.deviceAppAttr = DeviceAdvance.checkDeviceAppAttr(devcice.m_device);
			}
			// First match wins. 4689, 12881 and 33361 also fall in the ranges below, so they must be
			// checked first to reach RingcolorActivity.
			if (devcice.m_device.getDeviceType() == 4689 || devcice.m_device.getDeviceType() == 12881
					|| devcice.m_device.getDeviceType() == 33361) {
				Intent intent = new Intent(getActivity(), RingcolorActivity.class);
				// This extra carries only m_device, under the same key the three-state branch
				// below uses for the whole DeviceAdvance, so the two receivers read different
				// types from one key.
				intent.putExtra("DEVICE_THREE_STATE_PASS_DATE", devcice.m_device);
				startActivity(intent);
			} else if (devcice.m_device.getDeviceType() == 3 || devcice.m_device.getDeviceType() == 0x0101
					|| devcice.m_device.getDeviceType() == 13136 || devcice.m_device.getDeviceType() == 4944
					|| devcice.m_device.getDeviceType() == 33616
					|| (devcice.m_device.getDeviceType() >= 12880 && devcice.m_device.getDeviceType() <= 12953)
					|| (devcice.m_device.getDeviceType() >= 4688 && devcice.m_device.getDeviceType() <= 4761)
					|| (devcice.m_device.getDeviceType() >= 33360 && devcice.m_device.getDeviceType() <= 33433)) {
				// For example, type 12900 lies in 12880 to 12953 and is not one of the three codes
				// above, so it opens DeviceDimmingActivity.
				Intent intent = new Intent(getActivity(), DeviceDimmingActivity.class);
				intent.putExtra("DEMMING_STATE_PASS_DATE", devcice.m_device);
				startActivity(intent);
			} else if (devcice.m_device.getDeviceType() == 4101 || devcice.m_device.getDeviceType() == 20481
					|| devcice.m_device.getDeviceType() == 32772) {
				Intent intent = new Intent(getActivity(), DeviceThreeStateActivity.class);
				intent.putExtra("DEVICE_THREE_STATE_PASS_DATE", devcice);
				startActivity(intent);
			} else if (devcice.m_device.getDeviceType() == 4097 || devcice.m_device.getDeviceType() == 0x080010
					|| devcice.m_device.getDeviceType() == 8192) {
				// For these types, the control-or-linked device type picks the screen: 0 opens
				// RemoteActivity, 1 opens DeviceAirConditionerActivity, and any other value opens
				// nothing.
				if (devcice.m_device.getCtrlOrLnglnkDevType() == 0) {
					Intent intent = new Intent(getActivity(), RemoteActivity.class);
					intent.putExtra("DEVICE_REMOTE_PASS_DATE", devcice);
					startActivity(intent);
				} else if (devcice.m_device.getCtrlOrLnglnkDevType() == 1) {
					Intent intent = new Intent(getActivity(), DeviceAirConditionerActivity.class);
					intent.putExtra("DEVICE_AIR_CONDITIONER_PASS_DATE", devcice);
					startActivity(intent);
				}
			} else if (devcice.m_device.getDeviceType() == 0x7101 || devcice.m_device.getDeviceType() == 0x7102) {
				Intent intent = new Intent(getActivity(), MusicActivity.class);
				intent.putExtra("UPNP_PASS_DATE", devcice.m_device);
				startActivity(intent);
			} else if (devcice.m_device.getDeviceType() == 0x7103) {
				// Unlike every other branch, this intent carries no device extra.
				Intent intent = new Intent(getActivity(), MovieActivity2.class);
				startActivity(intent);
			}
		}

	}
}
