/*
 * Coordinates loading images into lazy-load image views. load first tries the memory cache. On a
 * miss it registers the view under the url, calls preLoad and asks TaskManager for a task, whose
 * result returns as a MSG_LOAD_DONE message on this loader's handler. deliver offers the bitmap to
 * every view still registered for that url, caches it if any view accepted it and recycles it
 * otherwise. Views are held weakly, and each registration lasts for one delivery.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.obrodor.lib.imageloader.widget.BaseLazyLoadImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 图片加载管理器。
 *
 * 该类实现了以下功能:
 * 1、内存和文件缓存管理
 * 2、图片和视图对应管理
 * 3、图片加载
 *
 *
 */
public class ImageLoader implements Handler.Callback {
    public final static int MSG_LOAD_DONE = 1000;
    private static ImageLoader instance;
	private HashSet<String> pendingUrls = new HashSet<String>();
	private boolean offlineMode = false;
	private MemoryCache memoryCache;
	private HashMap<String ,HashSet<WeakReference<BaseLazyLoadImageView>>> viewsByUrl;
	/**
	 * Built without a looper argument, so messages are handled on the looper of the thread that
	 * first calls getInstance.
	 */
	Handler handler;
	TaskManager taskManager;

	public synchronized static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public MemoryCache getMemoryCache() {
		return memoryCache;
	}

	private ImageLoader() {
		memoryCache = MemoryCache.getInstance();
		viewsByUrl = new HashMap<>();
		handler = new Handler(this);
		taskManager = new TaskManager(handler);
		init();
	}

	private void init() {

	}

	public void setOfflineMode(boolean offline) {
		offlineMode = offline;
	}

    /**
     * 注册视图对象，关联之后加载完成以后按照对应图片路径设置图片属性。
     * @param view
     * @param url
     */
	public void registerView(BaseLazyLoadImageView view, String url) {
		// A view is kept once per url, by identity. Cleared references seen before a match are
		// pruned.
		synchronized (viewsByUrl) {
			if (viewsByUrl.containsKey(url)) {
				HashSet<WeakReference<BaseLazyLoadImageView>> views = viewsByUrl
						.get(url);
				boolean exsits = false;

				Iterator<WeakReference<BaseLazyLoadImageView>> iterator = views
						.iterator();
				while (iterator.hasNext()) {
					WeakReference<BaseLazyLoadImageView> ref = iterator.next();
					BaseLazyLoadImageView value = ref.get();
					if (value == null) {
						iterator.remove();
					} else {
						if (view == value) {
							exsits = true;
							break;
						}
					}
				}

				if (!exsits) {
					views.add(new WeakReference<BaseLazyLoadImageView>(view));
				}

				return;
			} else {
				HashSet<WeakReference<BaseLazyLoadImageView>> views = new HashSet<>();
				views.add(new WeakReference<BaseLazyLoadImageView>(view));
				viewsByUrl.put(url, views);
				return;
			}
		}
	}

    /**
     * 加载图片。
     * @param view
     * @param url
     */
	public void load(BaseLazyLoadImageView view, String url) {
		// A memory-cache hit sets the bitmap at once and registers nothing, so no task starts.
		if (showCached(view, url)) return;
		registerView(view, url);
        view.preLoad();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative and become 0, and the view must already have
		// layout params. A 0 width or height, when it reaches calculateInSampleSize, leaves the
		// sample size at 1.
		int width = layoutParams.width < 0 ? 0
				: layoutParams.width;
		int height = layoutParams.height < 0 ? 0
				: layoutParams.height;
		taskManager.load(url, width, height);
	}

	private boolean showCached(BaseLazyLoadImageView view, String url) {
		// load from memory cache
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap, url);
			return true;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_DONE:
			deliver(msg);
			return true;
		}
		return false;
	}

	private void deliver(Message msg) {
		Bitmap bmp = (Bitmap) msg.obj;
		if (bmp != null && !bmp.isRecycled()) {
			String url = msg.getData().getString("url");
			boolean loaded = false;
			synchronized (viewsByUrl) {
				if (viewsByUrl.containsKey(url)) {
					HashSet<WeakReference<BaseLazyLoadImageView>> set = viewsByUrl
							.get(url);
					Iterator<WeakReference<BaseLazyLoadImageView>> iterator = set
							.iterator();
					BaseLazyLoadImageView view;
					while (iterator.hasNext()) {
						view = iterator.next().get();
						if (view != null) {
							// loaded turns true if any one view accepts. For example, with two
							// views where one declines, the bitmap is still cached.
							if (view.onLoadComplete(bmp, url)) {
								loaded = true;
							}
						}
						// Every reference is dropped after the offer, so a view must call load
						// again to get a later image for the url.
						iterator.remove();
					}
				}
			}

			if (loaded) {
				memoryCache.putBitmap(url, bmp);
			} else {
				// No view accepted it, so it is neither cached nor kept here and is recycled.
				bmp.recycle();
			}
		}
	}

	/**
	 * Cancels live tasks, empties and recycles the memory cache and drops every view registration.
	 * Bitmaps a view is currently showing may be recycled too.
	 */
	public void clear() {
		pendingUrls.clear();
		memoryCache.clearAll();
		taskManager.cancelAll();
		viewsByUrl.clear();
	}

	public void onLowMemory() {
		Log.e("ImageLoader", "onLowMemory");
	}

	public HashSet<String> getPendingUrls() {
		return pendingUrls;
	}

	public boolean isOfflineMode() {
		return offlineMode;
	}
}
