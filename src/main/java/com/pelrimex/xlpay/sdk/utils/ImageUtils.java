/*
 * Converts images to and from Base64 text, and can write an image as a Java string field into a
 * file. bitmaptoString compresses a Bitmap to PNG and Base64-encodes it, and stringtoBitmap
 * reverses this. bitmapToFile chains the resource-id overload with writerFile, which appends a
 * field declaration built from the Base64 lines to a file on external storage.
 */
package com.pelrimex.xlpay.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * bitmap转换为String
	 * @param bitmap
	 * @return
	 */
	public static String bitmaptoString(Bitmap bitmap) {

		String string = null;

		ByteArrayOutputStream bStream = new ByteArrayOutputStream();

		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);

		byte[] bytes = bStream.toByteArray();

		// Base64.DEFAULT wraps output into lines of 76 characters, and writerFile relies on those
		// lines to split its string literal.
		string = Base64.encodeToString(bytes, Base64.DEFAULT);

		return string;

	}

	/**
	 * bitmap转换为String
	 * @param context
	 * @param id
	 * @return
	 */
	public static String bitmaptoString(Context context, int id) {
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), id);
		return bitmaptoString(bm);
	}

	/**
	 * String转换为bitmap
	 * @param string
	 * @return
	 */
	public static Bitmap stringtoBitmap(String string) {

		Bitmap bitmap = null;
		try {

			byte[] bitmapArray;

			// The decoder accepts the line breaks that DEFAULT encoding adds. Malformed input
			// throws, and the catch leaves the result null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);

			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,

			bitmapArray.length);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return bitmap;

	}

	/**
	 * 写文件
	 * @param field
	 * @param content
	 */
	public static void writerFile(String field, String content) {
		File outFile = new File(Environment.getExternalStorageDirectory()
				+ "/MyImage_bitmap.java");

		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/MyImage_temp.txt");

		try {
			// The content is first written to a temp file so it can be read back line by line.
			BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
			writer.write(content);

			writer.close();

			BufferedReader reader = new BufferedReader(new FileReader(tempFile));

			// Append mode lets repeated calls add one field after another to the same file.
			BufferedWriter writer1 = new BufferedWriter(new FileWriter(outFile,
					true));

			// Each line becomes a quoted piece followed by "+", and the trailing "\"\";" ends the
			// expression. With field f and lines AB and CD, the output is: public String f = "AB"+
			// "CD"+ "";
			writer1.write("public String " + field + " = ");
			String readString;

			while ((readString = reader.readLine()) != null) {
				writer1.write("\"");
				writer1.write(readString);
				writer1.write("\"");
				writer1.write("+");
				writer1.newLine();

				writer1.flush();
			}

			reader.close();

			tempFile.delete();

			writer1.write("\"\";");
			writer1.newLine();

			writer1.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 转换
	 * @param context
	 * @param field
	 * @param id
	 */
	public static void bitmapToFile(Context context, String field, int id) {

		String string = bitmaptoString(context, id);

		writerFile(field, string);

	}

}
