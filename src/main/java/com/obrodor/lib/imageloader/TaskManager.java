/*
 * Starts at most one load task per url, choosing its kind and executor from the url's scheme.
 * Tasks are remembered through weak references. load can then skip a url whose task is still
 * pending or running, and cancelAll can flag every live task.
 */
package com.obrodor.lib.imageloader;

import android.net.Uri;
import android.os.Handler;

import com.obrodor.lib.imageloader.task.ContactPhotoTask;
import com.obrodor.lib.imageloader.task.LocalFileImageTask;
import com.obrodor.lib.imageloader.task.NetworkImageTask;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 图片加载任务管理器。
 */
public class TaskManager {
    final static String TAG = "TaskManager";
    Handler handler;
    private final ThreadPoolExecutor networkExecutor;
    private final ThreadPoolExecutor localExecutor;
    /**
     * Entries are never removed; a collected or done task simply stops counting as running.
     */
    private final ConcurrentHashMap<String, WeakReference<ImageLoadTask>> runningTasks;

    public TaskManager(Handler handler) {
        this.handler = handler;
        networkExecutor = ExecutorFactory.getNetworkExecutor();
        localExecutor = ExecutorFactory.getLocalExecutor();
        runningTasks = new ConcurrentHashMap<>();
    }

    /**
     * 判断该url的Bitmap是否正在加载。
     * @param url
     * @return
     */
    private boolean isRunning(String url) {
        if (!runningTasks.containsKey(url)) {
            return false;
        } else {
            ImageLoadTask task = runningTasks.get(url).get();
            return (task != null && !task.isDone());
        }
    }

    public void load(String url, int width, int height) {
        if (isRunning(url)) {
            return;
        }

        ImageLoadTask task = null;
        // A url with no scheme, such as a plain path, loads locally. photo with host contact loads
        // on the network executor, and any other photo host starts nothing. http and https use the
        // cached file if present and otherwise download. Other schemes go to SchemeTaskFactory,
        // which may return null.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        //本地url
        if (scheme == null) {
            task = new LocalFileImageTask(handler, url, width, height);
            localExecutor.execute(task);
        } else if (scheme.equals("photo")) {
            if (uri.getHost().equals("contact")) {
                task = new ContactPhotoTask(handler, url);
                networkExecutor.execute(task);
            }
        } else if (scheme.equals("http") || scheme.equals("https")) {
            if (ImageFiles.isCached(url)) {
                task = new LocalFileImageTask(handler, url, width, height);
                localExecutor.execute(task);
            } else {
                // 离线模式
                ImageLoader manager = ImageLoader.getInstance();
                // Since shouldForceFetch returns false, a download is skipped only in offline mode
                // for a url in the loader's pending urls. Offline with the url pending starts no
                // task; online always fetches.
                if (!manager.isOfflineMode() || !manager.getPendingUrls().contains(url) || shouldForceFetch()) {
                    task = new NetworkImageTask(handler, url, width, height);
                    networkExecutor.execute(task);
                }

            }
        } else {
            task = SchemeTaskFactory.createTask(scheme, handler, url);
            if (task != null) networkExecutor.execute(task);
        }
        // Only a started task is recorded, so a url that started nothing is tried again on the
        // next load.
        if (task != null) {
            runningTasks.put(url, new WeakReference<ImageLoadTask>(task));
        }

    }

    private static boolean shouldForceFetch() {
        return false;
    }

    public void cancelAll() {
        Collection<WeakReference<ImageLoadTask>> values = runningTasks.values();
        for (WeakReference<ImageLoadTask> ref : values) {
            ImageLoadTask task = ref.get();
            if (task != null) {
                // Entries stay in the map. A cancelled task not yet run still counts as running
                // until the executor runs it, so load skips its url until then.
                task.cancel();
            }
        }
    }

}
