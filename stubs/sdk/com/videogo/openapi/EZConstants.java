// Stand-in for the camera-cloud SDK's constants (com.videogo.openapi.EZConstants), which is not
// served: video levels, PTZ commands and actions.
package com.videogo.openapi;

public class EZConstants {

	public enum EZVideoLevel {
		VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2);

		private final int level;

		EZVideoLevel(int level) {
			this.level = level;
		}

		public int getVideoLevel() {
			return level;
		}
	}

	public enum EZPTZCommand {
		EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown
	}

	public enum EZPTZAction {
		EZPTZActionSTART, EZPTZActionSTOP
	}
}
