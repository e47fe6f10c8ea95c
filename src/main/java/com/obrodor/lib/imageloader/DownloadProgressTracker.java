/*
 * Holds the latest download progress per url for the whole process, as the fraction of bytes
 * received that NetworkFetcher writes while saving an image.
 */
package com.obrodor.lib.imageloader;

import java.util.HashMap;

/**
 * 下载进度跟踪器，该类全局可见，在需要获取下载信息的地方，可以获取相关下载信息。
 */
public class DownloadProgressTracker {
	private static DownloadProgressTracker instance;

	private final HashMap<String, Float> progressByUrl = new HashMap<String, Float>();

	private DownloadProgressTracker() {}

	public synchronized static DownloadProgressTracker getInstance() {
		if (null == instance) {
			instance = new DownloadProgressTracker();
		}
		return instance;
	}

	public void setProgress(String url, float progress) {
		if (url != null) {
			progressByUrl.put(url, progress);
		}
	}

	/**
	 * An unknown url reads as 0, including one whose content length was never known.
	 */
	public float getProgress(String url) {
		Float value = progressByUrl.get(url);
		if (value == null) {
			return 0;
		}
		return value.floatValue();
	}

}
