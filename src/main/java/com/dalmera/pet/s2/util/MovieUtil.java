/*
 * Decrypts a movie from the folder built from three string resources into a private app file named
 * after the movie, and returns that file's absolute path. The static lastName links openMovie to
 * deleteLastFile. Opening records the name, and deleting removes that one file and clears the
 * name, so only the latest movie is tracked and a second delete does nothing.
 */
package com.dalmera.pet.s2.util;

import android.content.Context;

import com.dalmera.pet.s1.crypto.Crypto;
import com.dalmera.pet.s2.main2.eng.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * The movie counterpart of ImageUtil: a .mp4.rox from the movie folder is decrypted into app
 * storage for playing, and the last one opened is deleted again.
 */
public class MovieUtil {
	private static String lastName = null;

	public static String getSavePath(String _Name, Context _context) {
		return _context.getFilesDir().getAbsolutePath() + "/" + _Name + ".mp4";
	}

	public static String openMovie(String _Name, Context _context) {
		lastName = _Name;
		String sPath = _context.getString(R.string.movie_root_path)
				+ _context.getString(R.string.movie_app_path)
				+ _context.getString(R.string.movie_ver_path)
				+ _Name + ".mp4.rox";
		try {
			InputStream in = new FileInputStream(sPath);
			// MODE_PRIVATE replaces any earlier copy with the same name, and that file is the one
			// getSavePath points at.
			OutputStream outputStream = _context.openFileOutput(_Name + ".mp4", Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				buf = Crypto.decrypt(ByteBuffer.wrap(buf));
				outputStream.write(buf, 0, len);
			}
			in.close();
			outputStream.close();
		} catch (IOException e) {
			// Only IOException is caught here, and the save path is still returned after it, so a
			// caller gets a path whether or not the copy finished.
			e.printStackTrace();
		}
		return getSavePath(_Name, _context);
	}

	public static void deleteLastFile(Context _context) {
		if (lastName != null) {
			_context.deleteFile(lastName + ".mp4");
			lastName = null;
		}
	}
}
