/*
 * Builds a titled column holding a camera preview surface, a text field and a confirm button, and
 * ends with a result taken either from a decoded frame or from the typed text. The camera is
 * opened in onResume, only with camera permission, and released in onPause. The preview starts
 * once both a camera and a surface holder exist; these arrive in either order, so both onResume
 * and surfaceCreated call startPreview. Frames are requested one at a time with a one-shot
 * callback, and each is decoded on a new thread whose answer is posted back to the main thread,
 * which then either finishes or asks for the next frame.
 */
package com.syderix.youwu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syderix.youwu.util.Utils;

/**
 * Reads a QR code from the camera's preview frames, or takes the code typed by the user. Returns
 * RESULT_OK with extra "result": the code read or typed, or "input_qrcode" when the user confirms
 * an empty field (the caller then asks for the code itself). Extra "title" sets the heading.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		View.OnClickListener {
	public static final String INPUT_QRCODE = "input_qrcode";

	/**
	 * Decode answers are posted through this handler so that they run on the main thread, where
	 * the camera, the done flag and the views are used.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SurfaceView preview;
	private SurfaceHolder holder;
	private EditText code;
	private Camera camera;
	/**
	 * True from the start of a frame's decode until its answer has been handled on the main
	 * thread, so at most one frame is decoded at a time.
	 */
	private volatile boolean decoding;
	/**
	 * Set by the first finishWith; after that, frames and further results are ignored.
	 */
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String t = getIntent().getStringExtra("title");
		LinearLayout body = Utils.titledColumn(this, t != null ? t : getString(R.string.scan_title_txt));

		preview = new SurfaceView(this);
		body.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		preview.getHolder().addCallback(this);

		code = new EditText(this);
		code.setHint(R.string.input_qr_number);
		code.setSingleLine(true);
		body.addView(code);

		Button ok = new Button(this);
		ok.setText(R.string.confirm);
		ok.setOnClickListener(this);
		body.addView(ok);
		setContentView(body);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a field holding only spaces counts as empty and returns INPUT_QRCODE.
		String text = code.getText().toString().trim();
		finishWith(text.isEmpty() ? INPUT_QRCODE : text);
	}

	private void finishWith(String result) {
		// A decode answer can arrive after the user has confirmed, or the reverse; without this
		// guard the result would be set and finish called a second time.
		if (done)
			return;
		done = true;
		setResult(RESULT_OK, new Intent().putExtra("result", result));
		finish();
	}

	/** The text of a QR code in a camera frame (NV21 / YUV 4:2:0: luminance first), or null. */
	static String decodeFrame(byte[] yuv, int width, int height) {
		try {
			// Only the luminance plane is used: in NV21 the first width*height bytes are the Y
			// values, so the source covers the whole frame from (0,0) without mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width,
					height, false);
			Result r = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return r.getText();
		} catch (ReaderException | IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			return; // typing only
		try {
			// If the camera cannot be opened, the exception leaves camera null and startPreview
			// does nothing; the field and button still work.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is removed before the camera is stopped and released, and camera is
			// nulled so that a decode answer still in flight does not request a frame from the
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		// Both of its callers end up here, and whichever of them comes second starts the preview.
		if (camera == null || holder == null)
			return;
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// One-shot, so one frame is delivered per request; a failed decode requests the next
			// one, which paces capture to the decoder.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// On failure there is no preview and no frames, but typing still works.
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Frames that arrive while a decode is running, or after a result has been taken, are
		// dropped.
		if (decoding || done || data == null)
			return;
		// The preview size is read here from the camera that produced the frame and is passed to
		// the worker thread as final locals.
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int w = size.width, h = size.height;
		decoding = true;
		new Thread(new Runnable() {
			public void run() {
				final String text = decodeFrame(data, w, h);
				handler.post(new Runnable() {
					public void run() {
						// Cleared before the next frame is requested, so the frame that request
						// brings is accepted.
						decoding = false;
						// A text ends the screen; otherwise a new frame is requested only while
						// the camera is still open.
						if (text != null)
							finishWith(text);
						else if (camera != null)
							camera.setOneShotPreviewCallback(CaptureActivity.this);
					}
				});
			}
		}).start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		holder = h;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		// Until a new surface is created, startPreview does nothing.
		holder = null;
	}
}
