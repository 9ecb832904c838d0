package com.syderix.youwu.ezviz;

import android.app.Activity;

/**
 * Base of the camera set-up screens.
 */
public class RootActivity extends Activity {
}
