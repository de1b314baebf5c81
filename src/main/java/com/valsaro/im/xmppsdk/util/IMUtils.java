/*
 * Helpers for the IM layer: a clock shifted by a stored offset, SharedPreferences saving, reading
 * image bounds, string-to-stream conversion, file MD5 hashing and a lazily built shared Gson. The
 * only shared state is the offset, which getDeviceTime reads after setTimeOff stores it, and the
 * cached Gson, which getGson builds on first use and toJson reuses.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class IMUtils {

	/**
	 * In seconds: getDeviceTime multiplies it by 1000 before adding, so an offset of 30 moves the
	 * clock 30000 ms ahead.
	 */
	private static long sTimeOffset;
	private static Gson mGson;
	
	
	public static void setTimeOff(long off) {
		sTimeOffset = off;
		
	}
	
	public static long getDeviceTime() {
		long t = System.currentTimeMillis() + sTimeOffset * 1000;
		return t;
	}
	
	public static void apply(SharedPreferences.Editor editor) {
        // apply writes asynchronously and exists from API 9; older versions fall back to the
        // blocking commit.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
        	editor.apply();
        }else{
        	editor.commit();
        }
    }
	
	  /**
     * 手动读取图片的宽和高<br>
     * 只解码图片边界，并没有真正读取图片的内容。*/
    public static int[] getImageWidthAndHeight(String path){
    	int[] imageWidthHeight = new int[2]; 
    	try {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(path, options);
    		options.inJustDecodeBounds = false;
    		// When decoding fails, BitmapFactory sets the width to -1 instead of throwing, so the
    		// array can hold -1; null is returned only when an exception is caught.
    		int w = options.outWidth;
    		int h = options.outHeight;
    		imageWidthHeight[0] = w;
    		imageWidthHeight[1] = h;
    	} catch (Exception e) {
    		e.printStackTrace();
    		imageWidthHeight = null;
    	}
    	return imageWidthHeight;
    }
    
    public static InputStream StringToInputStream(String content, String code) {
		InputStream inputStream = null;
		try {
			// An unknown charset name is caught and yields null; closing a ByteArrayInputStream
			// has no effect, so the returned stream can still be read.
			inputStream = new ByteArrayInputStream(content.getBytes(code));
			inputStream.close();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return inputStream;
	}
    public static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        // Opened outside the try, so a missing file throws FileNotFoundException to the caller
        // instead of returning null.
        FileInputStream in = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            // Hex from BigInteger drops leading zeros, so a digest that starts with zero bits
            // gives fewer than 32 characters.
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
    
    public static Gson getGson() {
    	if (mGson == null) {
    		// Writes only @Expose fields, keeps nulls as explicit JSON nulls and leaves characters
    		// such as < and & unescaped.
    		mGson = new GsonBuilder()
					.serializeNulls().disableHtmlEscaping()
					.excludeFieldsWithoutExposeAnnotation()
					.create();
    	}
    	return mGson;
    }
    
    public static String toJson(Object obj) {
    	if (mGson == null) {
    		mGson = getGson();
    	}
    	return mGson.toJson(obj);
    }
}
