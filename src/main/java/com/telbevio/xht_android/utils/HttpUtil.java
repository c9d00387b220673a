/*
 * Performs blocking HTTP GET, form POST, multipart upload and file download. Every request goes
 * through open, which escapes the URL and sets timeouts. Most requests read their answer through
 * read, which returns a UTF-8 body only for 2xx codes. Any exception is printed and turned into
 * null, and finally always disconnects the connection.
 */
package com.telbevio.xht_android.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 网络请求工具：全部同步执行（调用方在子线程里调用），失败时返回 null。
 */
public class HttpUtil {
	/**
	 * Connect waits up to 10 s and reading up to 30 s; both values are in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * Characters that encode keeps as they are; every other character is percent-encoded.
	 */
	private static final String LEGAL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~!$&'()*+,;=:@/?";
	/**
	 * Used both to recognise existing escapes in either case and to write new ones; indexes 0 to
	 * 15 give upper-case digits.
	 */
	private static final String HEX = "0123456789ABCDEFabcdef";

	/** GET 请求，返回内容 */
	public static String getConnect(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** POST 表单请求，返回内容 */
	public static String postConnect(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair p : params) {
				// Pairs are joined as name=value&name=value; a null value still sends its name
				// with an empty value.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					body.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 字符串转 JSONObject，为空或格式不对时返回 null */
	public static JSONObject jsonToObj(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Text that is a JSON array rather than an object also fails here and yields null.
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	/** 上传图片，返回服务器保存的图片地址 */
	public static String uploadImage(String url, String filePath) {
		JSONObject obj = jsonToObj(upload(url, null, filePath, "image/jpeg"));
		// A missing or empty url field counts as failure.
		if (obj == null || obj.optString("url", "").length() == 0) {
			return null;
		}
		return obj.optString("url");
	}

	/** 上传视频(type 1)或音频(type 2)，返回服务器的 json */
	public static String httpUpload(String url, Map<String, String> params, String filePath, int type) {
		// Any type other than 1 or 2 is sent as generic binary.
		String mime = type == 1 ? "video/mp4" : type == 2 ? "audio/mp4" : "application/octet-stream";
		return upload(url, params, filePath, mime);
	}

	/** 下载文件到 SD 卡，返回本地路径 */
	public static String downLoadFile(String fileUrl) {
		HttpURLConnection conn = null;
		try {
			String name = new URL(encode(fileUrl)).getPath();
			// The last path segment names the file, e.g. report%20v2.pdf is saved as report
			// v2.pdf; a URL ending in / falls back to download.
			name = URLDecoder.decode(name.substring(name.lastIndexOf('/') + 1), "UTF-8");
			if (name.length() == 0) {
				name = "download";
			}
			File file = new File(Environment.getExternalStorageDirectory(), "Xiaohuitong/" + name);
			file.getParentFile().mkdirs();
			conn = open(fileUrl);
			// A non-2xx answer returns before the output file is opened.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// An existing file with the same name is overwritten.
			OutputStream out = new FileOutputStream(file);
			copy(in, out);
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** multipart/form-data 上传：表单字段加一个文件（字段名 file） */
	private static String upload(String url, Map<String, String> params, String filePath, String mime) {
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			if (!file.isFile()) {
				return null;
			}
			String boundary = "----xht" + System.currentTimeMillis();
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					sb.append("--").append(boundary).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n");
					sb.append(e.getValue()).append("\r\n");
				}
			}
			// The file part always comes last, under the field name file, after any text fields.
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n");
			sb.append("Content-Type: ").append(mime).append("\r\n\r\n");
			out.write(sb.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/** 返回 2xx 时的内容，否则 null */
	private static String read(HttpURLConnection conn) throws IOException {
		// getResponseCode waits for the server's answer; 3xx, 4xx and 5xx codes all yield null.
		if (conn.getResponseCode() / 100 != 2) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		return out.toString("UTF-8");
	}

	/** 只编码网址里不合法的字符（中文、空格等），已有的 %XX 保持不变 */
	static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// A % is kept only when two hex digits follow it, so "%41" passes unchanged while a
			// lone "%" becomes "%25".
			if (LEGAL.indexOf(c) >= 0 || (c == '%' && i + 2 < url.length()
					&& HEX.indexOf(url.charAt(i + 1)) >= 0 && HEX.indexOf(url.charAt(i + 2)) >= 0)) {
				sb.append(c);
			} else {
				int end = i + 1;
				// A surrogate pair is encoded as one unit so its four UTF-8 bytes stay intact.
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					// The mask removes sign extension: byte -28 shifted right by 4 gives -2, and
					// -2 & 0xF is 14, which is written as E.
					sb.append('%').append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
				}
				// Moves to the last consumed char so that the loop's increment lands just after
				// it.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1; neither stream is closed here.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
