/*
 * Reads images packed into one binary bundle found on the classpath under res/raw. Each image is
 * stored as a 4-byte big-endian length followed by that many bytes of encoded image data. Callers
 * address an image by the byte offset of its length field. The overloads without a file name use
 * the default bundle. Every method returns null when reading fails.
 */
package com.pelrimex.xlpay.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 全局图片加载工具类
 */
public class DrawableUtil {

	/**
	 * 读取单个图片数据
	 * @param app
	 * @param pos
	 * @return
	 */
	public static Drawable getDrawable(Context app, int pos) {
		return getDrawable(app, "new_design.bin", pos);
	}

	/**
	 * 读取单个图片数据
	 * @param app
	 * @param pos
	 * @return
	 */
	public static Bitmap getBitmap(Context app, int pos) {
		return getBitmap(app, "new_design.bin", pos);
	}

	/**
	 * 读取单个图片数据
	 * @param app
	 * @param binfile
	 * @param pos
	 * @return
	 */
	public static Drawable getDrawable(Context app, String binfile, int pos) {
		byte[] buffer = null;
		try {
			InputStream in = app.getClassLoader().getResourceAsStream(
					"res/raw/" + binfile);
			in.skip(pos);
			// 4字节大端长度，后接图片数据
			int size = (in.read() & 0xff) << 24;
			size = size | (in.read() & 0xff) << 16;
			size = size | (in.read() & 0xff) << 8;
			size = size | (in.read() & 0xff);
			buffer = new byte[size];
			// readFully either fills all size bytes or throws EOFException, and the catch below
			// turns that into a null return.
			new DataInputStream(in).readFully(buffer, 0, buffer.length);
			in.close();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
		Bitmap bmp = Bytes2Bimap(buffer);
		return new BitmapDrawable(bmp);
	}

	/**
	 * 读取单个图片数据
	 * @param app
	 * @param binfile
	 * @param pos
	 * @return
	 */
	public static Bitmap getBitmap(Context app, String binfile, int pos) {
		byte[] buffer = null;
		try {
			InputStream in = app.getClassLoader().getResourceAsStream(
					"res/raw/" + binfile);
			in.skip(pos);
			// 4字节大端长度，后接图片数据
			int size = (in.read() & 0xff) << 24;
			size = size | (in.read() & 0xff) << 16;
			size = size | (in.read() & 0xff) << 8;
			size = size | (in.read() & 0xff);
			buffer = new byte[size];
			new DataInputStream(in).readFully(buffer, 0, buffer.length);
			in.close();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
		Bitmap bmp = Bytes2Bimap(buffer);
		return bmp;
	}

	private static Bitmap Bytes2Bimap(byte[] b) {
		// An empty buffer returns null without decoding. decodeByteArray also returns null for
		// bytes it cannot decode.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
}
