package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The phone's own apps that the app asks for: the gallery (ACTION_PICK) and the camera
 * (ACTION_IMAGE_CAPTURE) give the picture stubs/photo.png, the crop (com.android.camera.action.CROP)
 * crops what it is given to the asked aspect and size.
 */
public class Phone {
	static final Path PHOTO = Paths.get("stubs", "photo.png");

	/** Answers a request the app made to another app, as that app would; false if none answers it. */
	static boolean answer(Activity asker, Intent asked) {
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent result = null;
		try {
			if (Intent.ACTION_PICK.equals(asked.getAction())) {
				result = new Intent().setData(Uri.fromFile(PHOTO.toAbsolutePath().toFile()));
			} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
				Files.copy(PHOTO, Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
			} else if ("com.android.camera.action.CROP".equals(asked.getAction())) {
				Bitmap in;
				try (InputStream s = asker.getContentResolver().openInputStream(asked.getData())) {
					in = BitmapFactory.decodeStream(s);
				}
				int ax = asked.getIntExtra("aspectX", in.getWidth()), ay = asked.getIntExtra("aspectY", in.getHeight());
				int w = Math.min(in.getWidth(), in.getHeight() * ax / ay), h = w * ay / ax;
				Bitmap crop = Bitmap.createScaledBitmap(Bitmap.createBitmap(in, (in.getWidth() - w) / 2, (in.getHeight() - h) / 2, w, h),
						asked.getIntExtra("outputX", w), asked.getIntExtra("outputY", h), true);
				try (OutputStream o = new FileOutputStream(out.getPath())) {
					crop.compress(Bitmap.CompressFormat.JPEG, 90, o);
				}
				result = new Intent().setData(out);
			} else
				return false;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, result);
		return true;
	}
}
