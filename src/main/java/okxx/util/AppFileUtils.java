/*
 * Reads and writes whole UTF-8 text files in the app's private internal files directory through
 * Context, closing each stream in a finally block with CloseUtils. writeFile reports success as a
 * boolean, and readFile returns "" on any failure.
 */
package okxx.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AppFileUtils {
	public static boolean writeFile(Context context, String filename, String content) {
		if (content == null || TextUtils.isEmpty(filename) || TextUtils.isEmpty(content))
			return false;

		FileOutputStream output = null;
		boolean writeResult = false;

		try {
			// MODE_PRIVATE replaces any existing file of this name rather than appending to it, so
			// each write leaves only the new content.
			output = context.openFileOutput(filename, Context.MODE_PRIVATE);
			output.write(content.getBytes("utf-8"));
			output.flush();
			writeResult = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			okxx.http.CloseUtils.close(output);
		}

		return writeResult;
	}

	public static String readFile(Context context, String filename) {
		// A missing context, a missing file or any read error all give "", so callers treat "" as
		// nothing stored.
		if (context == null || TextUtils.isEmpty(filename))
			return "";

		FileInputStream input = null;

		try {
			input = context.openFileInput(filename);

			final int readSize = 512;
			byte[] readContent = new byte[readSize];
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			int readCount = 0;

			/* 读取文件内容 */
			while ((readCount = input.read(readContent)) > -1) {
				result.write(readContent, 0, readCount);
			} // end of while

			return result.toString("utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			okxx.http.CloseUtils.close(input);
		}

		return "";
	}
}
