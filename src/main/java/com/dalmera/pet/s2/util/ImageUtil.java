/*
 * Decrypts a ".JPG.rox" image, found under a folder path built from three string resources, into
 * app-private storage and returns the local copy's path. openImage writes name + ".JPG" through
 * openFileOutput, which getSavePath and deleteLastFile also assume.
 */
package com.dalmera.pet.s2.util;

import android.content.Context;

import com.dalmera.pet.s1.crypto.Crypto;
import com.dalmera.pet.s2.main2.eng.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ImageUtil {
	/**
	 * openFileOutput stores files in getFilesDir, so for "cat" this gives filesDir + "/cat.JPG".
	 */
	public static String getSavePath(String _Name, Context _context){
		StringBuilder savePath = new StringBuilder();
		savePath.append(_context.getFilesDir().getAbsolutePath());
		savePath.append("/");
		savePath.append(_Name);
		savePath.append(".JPG");
		return savePath.toString();
	}
	public static String openImage(String _Name, Context _context) {
		InputStream in;
		try {
			StringBuilder sPrePath = new StringBuilder();
			sPrePath.append(_context.getString(R.string.movie_root_path));
			sPrePath.append(_context.getString(R.string.movie_app_path));
			sPrePath.append(_context.getString(R.string.movie_ver_path));
			String sPath = sPrePath.toString();
			
			StringBuilder sb = new StringBuilder(sPath);
			sb.append(_Name);
			sb.append(".JPG.rox");
			sPath = sb.toString();
			in = new FileInputStream(sPath);

			StringBuilder savePath = new StringBuilder();
			savePath.append(_Name);
			savePath.append(".JPG");
			OutputStream outputStream = _context.openFileOutput(
					savePath.toString(), Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int len;
			// Decrypt the encrypted .rox file chunk by chunk into app storage
			while ((len = in.read(buf)) > 0) {
				ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
				// Each chunk is decrypted in turn; only the first len bytes of the result are
				// written.
				buf = Crypto.decrypt(byteBuffer);
				outputStream.write(buf, 0, len);
			}
			in.close();
			outputStream.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// Returned even when opening or reading failed, so the file may not exist.
		return getSavePath(_Name, _context);
	}

	public static void deleteLastFile(Context _context, ArrayList<String> _saveData) {
		int iCnt = _saveData.size();
		for(int i = 0; i < iCnt; ++i){
			// String.valueOf turns a null entry into the name "null.JPG".
			StringBuilder sb = new StringBuilder(String.valueOf(_saveData.get(i)));
			sb.append(".JPG");
			_context.deleteFile(sb.toString());
		}
		
	}
}
