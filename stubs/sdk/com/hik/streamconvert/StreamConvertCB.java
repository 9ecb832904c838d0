// Stand-in for the camera SDK's stream converter callback holder (com.hik.streamconvert), which is
// not served: only the callback interface that receives recorded stream data.
package com.hik.streamconvert;

public class StreamConvertCB {

	public interface OutputDataCB {
		void onOutputData(byte[] data, int length, int type, byte[] header);
	}
}
