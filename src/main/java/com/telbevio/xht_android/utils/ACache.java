/*
 * Stores strings and serialized objects as one file per key under the app's cache directory, each
 * file starting with an 8-byte expiry time in milliseconds. One instance exists per directory
 * path, kept in a static map. Writes and reads lock that instance, and an expired file is deleted
 * by the read that finds it.
 */
package com.telbevio.xht_android.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 文件缓存：每个 key 一个文件（缓存目录/ACache），文件头是过期时间，过期后读到 null。
 */
public class ACache {
	/**
	 * Keyed by absolute path, so repeated get calls share one instance and its lock.
	 */
	private static final Map<String, ACache> caches = new HashMap<String, ACache>();
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		ACache cache = caches.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			caches.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	/** 保存字符串，saveTime 为保存秒数 */
	public void put(String key, String value, int saveTime) {
		try {
			// A null value throws here and is only logged, which leaves any earlier entry in
			// place.
			write(key, value.getBytes("UTF-8"), saveTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存可序列化对象，saveTime 为保存秒数 */
	public void put(String key, Serializable value, int saveTime) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			oos.close();
			write(key, bos.toByteArray(), saveTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String s = getAsString(key);
		if (s == null) {
			return null;
		}
		try {
			return new JSONArray(s);
		} catch (Exception e) {
			return null;
		}
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			Object o = ois.readObject();
			ois.close();
			return o;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 清空全部缓存 */
	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private File file(String key) {
		try {
			// Encoding turns any key into a legal file name, e.g. "a/b" becomes "a%2Fb".
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private synchronized void write(String key, byte[] data, int saveTime) throws Exception {
		// Created again in case the directory has been removed since construction.
		dir.mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
		// The 1000L keeps the sum in long arithmetic; a saveTime of 3600 stores now + 3,600,000
		// ms.
		out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
		out.write(data);
		out.close();
	}

	private synchronized byte[] read(String key) {
		File f = file(key);
		if (!f.isFile()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			long expiry = in.readLong();
			// Everything after the 8-byte header is payload. A file shorter than the header fails
			// here and is treated as missing.
			byte[] data = new byte[(int) f.length() - 8];
			in.readFully(data);
			in.close();
			// The payload is read before the check, and an expired entry is removed so later reads
			// find no file.
			if (System.currentTimeMillis() > expiry) {
				f.delete();
				return null;
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
