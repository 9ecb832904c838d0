// Stand-in for the camera-cloud SDK's camera bean (com.videogo.openapi.bean.EZCameraInfo), which is
// not served: a Parcelable record of one camera of the account.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZCameraInfo implements Parcelable {

	private String cameraId;
	private String cameraName;
	private String deviceSerial;
	private String deviceName;
	/** 1 = online */
	private int onlineStatus;
	/** 1 = shared with this account */
	private int shareStatus;

	public EZCameraInfo(String cameraId, String cameraName, String deviceSerial, int onlineStatus) {
		this.cameraId = cameraId;
		this.cameraName = cameraName;
		this.deviceSerial = deviceSerial;
		this.deviceName = cameraName;
		this.onlineStatus = onlineStatus;
	}

	public String getCameraId() {
		return cameraId;
	}

	public String getCameraName() {
		return cameraName;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public int getShareStatus() {
		return shareStatus;
	}

	public void setShareStatus(int shareStatus) {
		this.shareStatus = shareStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cameraId);
		dest.writeString(cameraName);
		dest.writeString(deviceSerial);
		dest.writeString(deviceName);
		dest.writeInt(onlineStatus);
		dest.writeInt(shareStatus);
	}

	public static final Parcelable.Creator<EZCameraInfo> CREATOR = new Parcelable.Creator<EZCameraInfo>() {
		@Override
		public EZCameraInfo createFromParcel(Parcel in) {
			EZCameraInfo c = new EZCameraInfo(in.readString(), in.readString(), in.readString(), 0);
			c.deviceName = in.readString();
			c.onlineStatus = in.readInt();
			c.shareStatus = in.readInt();
			return c;
		}

		@Override
		public EZCameraInfo[] newArray(int size) {
			return new EZCameraInfo[size];
		}
	};
}
