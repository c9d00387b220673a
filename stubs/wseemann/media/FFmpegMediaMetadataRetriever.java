/*
 * Stand-in for the FFmpeg-based metadata retriever (its native libraries cannot load on a JVM).
 * It hands every call on to android.media.MediaMetadataRetriever.
 */
package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class FFmpegMediaMetadataRetriever {
	private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	/** A local path, or an http(s) address. */
	public void setDataSource(String path) throws IllegalArgumentException {
		if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
			retriever.setDataSource(path, new HashMap<String, String>());
		} else {
			retriever.setDataSource(path);
		}
	}

	public Bitmap getFrameAtTime() {
		return retriever.getFrameAtTime();
	}

	public Bitmap getFrameAtTime(long timeUs, int option) {
		return retriever.getFrameAtTime(timeUs, option);
	}

	public void release() {
		try {
			retriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
