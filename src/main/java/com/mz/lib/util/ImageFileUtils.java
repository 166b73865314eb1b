package com.mz.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFileUtils {

	/**
	 * Downloads the image at url into file (replacing its content) and decodes it. Returns null
	 * when the file is not a decodable image. Blocks: the network is read on the calling thread.
	 */
	public static Bitmap downloadBitmap(String url, File file, Context context) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			connection.disconnect();
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
