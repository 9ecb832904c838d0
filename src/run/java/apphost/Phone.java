package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The phone's own apps that the app asks for: the gallery (ACTION_PICK) and the camera
 * (ACTION_IMAGE_CAPTURE) give the picture stubs/photo.png, the crop (com.android.camera.action.CROP)
 * crops what it is given to the asked aspect and size; and the media store's songs, the audio files
 * on the emulated memory card.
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

	/** The media store (authority "media"): each query lists the audio files on the memory card. */
	public static class Songs extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE });
			try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
				files.filter(p -> p.getFileName().toString().matches("(?i).+\\.(mp3|wav|flac|ogg|m4a|aac)")).sorted().forEach(p -> {
					File f = p.toFile();
					String name = f.getName();
					// a file with no tags: titled by its name, the album is its folder
					c.addRow(new Object[] { c.getCount() + 1, name.substring(0, name.lastIndexOf('.')), name,
							f.getParentFile().getName(), MediaStore.UNKNOWN_STRING, f.getPath(), 0, f.length() });
				});
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
