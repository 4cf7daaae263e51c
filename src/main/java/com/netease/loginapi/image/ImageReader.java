/*
 * Keeps bitmaps in a memory cache keyed by image id, loads missing ones on background tasks, and
 * binds the results to Views or BitmapSetter targets. read returns a cached bitmap or starts a
 * DownloadTask. jobFrom also shows a default image and records the target under the image id, so
 * that DownloadTask.into can bind every waiting target when the load ends. DownloadTask tries the
 * memory cache, a res resource, a local file, the disk cache path and then a remote fetch, moves a
 * downloaded file into the disk cache and can run a per-id callable. The static sRunningURIs list
 * stops a second task from starting for a uri that is already loading. Targets and read listeners
 * are held through weak references whose queue belongs to sRefCleaner.
 */
package com.netease.loginapi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.loginapi.annotation.Logout;
import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;
import com.netease.loginapi.image.cache.memory.impl.BaseLimitedBitmapCache;
import com.netease.loginapi.image.impl.LocalImageLoader;
import com.netease.loginapi.image.impl.RemoteImageLoader;
import com.netease.loginapi.util.BackgroundTask;
import com.netease.loginapi.util.Files;
import com.netease.loginapi.util.Trace;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p/>
 * 支持多线程读取图片
 * <p/>
 * {@link #read(TaskInput)} 从内存缓存读取，未命中时启动下载并返回null。 {@link
 * #jobFrom(Object, TaskInput)} 将读取到的 {@link Bitmap} 绑定到目标对象上。
 */
@Logout(4)
public class ImageReader {

    /**
     * 串进串出
     */
    public static final int FIFO = 1;

    /**
     * 并发执行
     */
    public static final int CONCURRENT = 2;

    public static String TAG = "ImageReader";

    /**
     * Static, so it is shared by every ImageReader instance. A uri is added in onPreExecute and
     * removed in onTaskDone, and read and jobFrom start no task while the uri is listed.
     */
    public static CopyOnWriteArrayList<String> sRunningURIs = new CopyOnWriteArrayList<String>();

    /**
     * Static list of started tasks, walked by abortAll to stop each one; onTaskDone removes a task
     * when it ends or is cancelled.
     */
    public static List<DownloadTask> sRunningTasks = new ArrayList<DownloadTask>();

    /**
     * Image id to the weak references of the targets still waiting for it. recordEmployer fills it
     * and DownloadTask.into takes out the whole set when that id finishes.
     */
    public HashMap<String, HashSet<ObjectReference>> sEmployersRecord = new HashMap<String, HashSet<ObjectReference>>();

    /**
     * Reverse of sEmployersRecord: each waiting target maps to the id it last asked for, so asking
     * for a new id first detaches the target from the old id's set.
     */
    public HashMap<ObjectReference, String> sEmployerTaskMap = new HashMap<ObjectReference, String>();

    /**
     * Non-null results of TaskInput.callable, keyed by image id and shared by all tasks with that
     * id; entries stay until removeCallableResult, clearCallableResult or destory.
     */
    public HashMap<String, Object> sCallableResult = new HashMap<String, Object>();

    /**
     * Copy-on-write, so informListeners can iterate a snapshot while sRefCleaner removes
     * references whose listener was collected.
     */
    public List<ListenerReference> sListeners = new CopyOnWriteArrayList<ListenerReference>();

    /**
     * Bind listeners are held strongly and are matched with equals, so a listener stays here until
     * unregisterBindListener removes it.
     */
    public List<OnImageBindListener> sBindListeners = new ArrayList<OnImageBindListener>();

    /**
     * Every ListenerReference and ObjectReference is created on this cleaner's queue. onRefRemoved
     * acts only on listener references, so collected target references stay in the employer maps
     * until into or updateEmployerRecord removes them.
     */
    public ReferenceCleaner<Object> sRefCleaner = new ReferenceCleaner<Object>(
            new ReferenceQueue<Object>()) {
        @Override
        public void onRefRemoved(Reference<? extends Object> ref) {
            if (ref instanceof ListenerReference) {
                ImageReader.print("#BR, ListenerReference被回收:" + sListeners.size());
                // Removal finds the reference itself through the identity check at the top of
                // ListenerReference.equals, which still matches after the referent is gone.
                sListeners.remove(ref);
                ImageReader.print("#AR, ListenerReference被回收:" + sListeners.size());
            }
        }
    };

    /**
     * Makes the check of sCallableResult and the callable call one step, so concurrent tasks for
     * the same image id call the callable only once.
     */
    public ReentrantLock mReentrantLock = new ReentrantLock();

    /**
     * Memory cache keyed by image id. setBitmapCache can replace it later without the null check
     * the constructor makes.
     */
    public BitmapMemoryCache<String> mBitmapCache;

    /**
     * 构造方法
     *
     * @param cache 内存缓存，不允许为null
     */
    public ImageReader(BitmapMemoryCache<String> cache) {
        // The cleaner starts before the cache is checked. requireNonNull then throws
        // NullPointerException with its message when cache is null.
        sRefCleaner.start();
        init();
        Objects.requireNonNull(cache, "图片缓存池不可为空");
        mBitmapCache = cache;
    }

    /**
     * A View supplies its own context. Any other target uses Image.getContext(), whose result
     * callers check for null.
     */
    public static Context getContext(Object bindTarget) {
        if (bindTarget instanceof View) {
            return ((View) bindTarget).getContext();
        } else {
            return Image.getContext();
        }
    }

    /**
     * 设置Bitmap
     *
     * @param target          要绑定到的目标
     * @param result          读取结果
     * @param checkSetAlready true时会检测target是否已经绑定了要设置的图片，如果是会清除target动画，否则播放输入中的动画；
     *                        false则不进行检测，直接播放输入中的动画
     */
    public static void setBitmap(Object target, TaskResult result,
            boolean checkSetAlready) {
        TaskInput input = result.taskInput;
        // result.taskInput is read before the type check, so it must be non-null. Targets that are
        // neither a View nor a BitmapSetter, null included, are left unchanged.
        if (target instanceof View) {
            View view = (View) target;

            if (view != null) {
                // With checkSetAlready, a view that already shows this exact Bitmap instance has
                // its animation cleared instead of replayed, so binding the same cached bitmap
                // again does not animate again.
                if (input.anim != null) {
                    if (checkSetAlready
                            && isBitmapSet(view, result.bitmap)) {
                        view.setAnimation(null);
                    } else {
                        view.startAnimation(input.anim);
                    }
                }

                // An ImageView gets the bitmap as its image. Any other View gets it as its
                // background, wrapped with the view's own resources.
                if (view instanceof ImageView) {
                    ((ImageView) view)
                            .setImageBitmap(result.bitmap);
                } else {
                    view.setBackgroundDrawable(new BitmapDrawable(
                            view.getResources(), result.bitmap));
                }

            }
        } else if (target instanceof BitmapSetter) {
            // target非空
            ((BitmapSetter) target).setBitmap(result);
        }
    }

    public static void print(Object content) {
        // All log output of this class goes through Trace.p with ImageReader as the tag class.
        Trace.p(ImageReader.class, content);
    }

    /**
     * Compares Bitmap instances by reference. BitmapGetter is tested before BitmapDrawable, and a
     * non-null drawable of any other kind falls back to equals against the bitmap. A view with no
     * drawable gives false.
     */
    public static boolean isBitmapSet(View view, Bitmap bitmap) {
        boolean result = false;
        Drawable oldDrawable = null;

        if (view instanceof ImageView) {
            oldDrawable = ((ImageView) view).getDrawable();
        } else {
            oldDrawable = view.getBackground();
        }

        if (oldDrawable instanceof BitmapGetter) {
            result = ((BitmapGetter) oldDrawable).getBitmap() == bitmap;
        } else if (oldDrawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable) oldDrawable).getBitmap() == bitmap;
        } else if (oldDrawable != null) {
            result = oldDrawable.equals(bitmap);
        }
        return result;
    }

    public static void setDefaultBitmap(TaskInput input, Object target,
            Object defaultBitmap) {

        // Accepts a resource id as Integer, a Drawable or a Bitmap. A null value or a value of any
        // other type changes nothing.
        if (defaultBitmap == null) {
            return;
        } else {
            Drawable bitmapDraw = null;

            if (defaultBitmap instanceof Integer
                    || defaultBitmap instanceof Drawable) {

                if (defaultBitmap instanceof Integer) {
                    // A resource id is loaded through the target's context. If no context is
                    // available, nothing is set.
                    Context ctx = getContext(target);
                    if (ctx != null) {
                        bitmapDraw = ctx.getResources().getDrawable(
                                (Integer) defaultBitmap);
                    }
                } else {
                    bitmapDraw = (Drawable) defaultBitmap;
                }

                if (bitmapDraw != null) {
                    if (target instanceof View) {
                        View view = (View) target;

                        // A View always gets the drawable. The input's animation, when set, starts
                        // before the drawable is applied.
                        if (input.anim != null) {
                            view.startAnimation(input.anim);
                        }

                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageDrawable(bitmapDraw);
                        } else {
                            view.setBackgroundDrawable(bitmapDraw);
                        }
                    } else if (target instanceof BitmapSetter) {
                        // A BitmapSetter receives only a drawable that exposes a Bitmap; any other
                        // Drawable is skipped for it.
                        if (bitmapDraw instanceof BitmapDrawable
                                || bitmapDraw instanceof BitmapGetter) {
                            Bitmap bitmap = null;

                            if (bitmapDraw instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) bitmapDraw)
                                        .getBitmap();
                            } else {
                                bitmap = ((BitmapGetter) bitmapDraw).getBitmap();
                            }

                            ((BitmapSetter) target)
                                    .setBitmap(new TaskResult(input, bitmap));
                        }
                    }
                }
            } else if (defaultBitmap instanceof Bitmap) {
                // A Bitmap goes through setBitmap with checkSetAlready false, so a set animation
                // is always played.
                setBitmap(target,
                        new TaskResult(input, (Bitmap) defaultBitmap),
                        false);
            }
        }
    }

    private void addToFailTaskQueue(TaskInput input) {
    }

    private ObjectReference getReferencedObject(Object object) {
        // Each call makes a new reference, but equals and hashCode follow the referent, so it
        // still finds the map entries of a live target.
        return new ObjectReference(object);
    }

    private void informListeners(TaskResult result) {
        // Cleared or null references are skipped, and every live listener gets the same TaskResult
        // in list order.
        for (WeakReference<OnImageReadListener> ref : sListeners) {
            if (ref != null && ref.get() != null) {
                ((OnImageReadListener) ref.get()).onRead(result);
            }
        }
    }

    private void init() {
        // Refills the static lists only when they are null; existing entries from other instances
        // are kept.
        if (sRunningURIs == null) {
            sRunningURIs = new CopyOnWriteArrayList<String>();
        }

        if (sRunningTasks == null) {
            sRunningTasks = new ArrayList<DownloadTask>();
        }
    }

    private void recordEmployer(TaskInput input, Object target) {
        // The target is first taken out of its previous id's set. Example: a view asks for id a
        // and then for id b before a finishes; when a completes, into no longer finds the view and
        // leaves its b image alone.
        ObjectReference objRef = updateEmployerRecord(target);
        String id = input.getImageId();
        HashSet<ObjectReference> bindSet = sEmployersRecord.get(id);

        if (bindSet == null) {
            // Each id's set is created on first use.
            bindSet = new HashSet<ImageReader.ObjectReference>();
            sEmployersRecord.put(id, bindSet);
        }

        sEmployerTaskMap.put(objRef, id);
        bindSet.add(objRef);
    }

    /**
     * Handles only uris with the scheme res whose host parses as an int resource id. Other
     * schemes, non-bitmap drawables and any exception, such as a bad or null uri or a non-numeric
     * host, give null.
     */
    private Bitmap resolveBitmapFromRes(Context context, String uri) {
        try {
            URI _uri = new URI(uri);

            if ("res".equals(_uri.getScheme())) {
                int resId = Integer.valueOf(_uri.getHost());
                Drawable drawable = context.getResources().getDrawable(resId);

                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    private ObjectReference updateEmployerRecord(Object target) {
        // Removes the target from its former id's set but leaves its sEmployerTaskMap entry.
        // recordEmployer overwrites that entry and jobFrom removes it on a cache hit.
        ObjectReference objRef = getReferencedObject(target);
        String formerImageId = sEmployerTaskMap.get(objRef);

        if (formerImageId != null) {
            HashSet<ObjectReference> bindSet = sEmployersRecord
                    .get(formerImageId);
            if (bindSet != null) {
                bindSet.remove(objRef);
            }
        }
        return objRef;
    }

    public void abortAll() {
        // Drops the tasks still queued on the FIFO executor, then stops each listed task. Both
        // lists are static, so this reaches the tasks of every ImageReader. It is also called when
        // a task meets a SERIOUS ImageException.
        BackgroundTask.FIFO_EXECUTOR.clear();

        for (DownloadTask dloadTask : sRunningTasks) {
            dloadTask.stop();
        }
    }

    public void clearCallableResult() {
        sCallableResult.clear();
    }

    public synchronized void destory() {
        // Clears the callable results, the memory cache, the target records, both listener lists
        // and the static running lists, then calls abortAll. Any exception is swallowed.
        try {
            clearCallableResult();
            getBitmapCache().clear();
            sEmployersRecord.clear();
            sEmployerTaskMap.clear();
            sBindListeners.clear();
            sRunningTasks.clear();
            sListeners.clear();
            sRunningURIs.clear();
            abortAll();
        } catch (Exception e) {
        }
    }

    public BitmapMemoryCache<String> getBitmapCache() {
        return mBitmapCache;
    }

    public Object getCallableResult(String imageId) {
        return sCallableResult.get(imageId);
    }

    /**
     * 通知 {@link OnImageBindListener} 进行自定义的图片加载动作
     */
    public void informBindListeners(TaskInput input, Object objectForOut,
            Bitmap bitmap) {
        // Runs after a bitmap is bound, both on a cache hit in jobFrom and in DownloadTask.into,
        // calling each listener in registration order with the image id, target and bitmap.
        for (OnImageBindListener listener : sBindListeners) {
            listener.onBind(input.getImageId(), objectForOut, bitmap);
        }
    }

    public void jobFrom(Object target, TaskInput input) {
        // A null input does nothing. With a null image id, only the res uri path is tried and no
        // download starts.
        if (input == null) {
            return;
        }

        Bitmap bitmap = null;
        // The memory cache is consulted only when input.memoryAccess is set and the id is
        // non-null.
        if (input.getImageId() == null && Image.getContext() != null) {
            bitmap = resolveBitmapFromRes(Image.getContext(), input.uri);
        } else if (input.memoryAccess) {
            bitmap = mBitmapCache.get(input.getImageId());
        }

        if (bitmap != null) {
            // On a hit the target is removed from the pending set and from the task map, so a
            // still running download for an id it asked for earlier cannot overwrite this bitmap.
            sEmployerTaskMap.remove(updateEmployerRecord(target));
            setBitmap(target, new TaskResult(input, bitmap), true);
            informBindListeners(input, target, bitmap);
        } else {
            Object defaultBitmap = null;

            // When no bitmap was found but the cache still reports the id, for example after
            // onPostExecute stored null for a failed load, the error image is used if one is set;
            // otherwise the default image.
            if (input.getImageId() != null
                    && mBitmapCache.contains(input.getImageId())
                    && input.getErrorBitmap() != null) {
                defaultBitmap = input.getErrorBitmap();
            } else {
                defaultBitmap = input.getDefaultBitmap();
            }

            setDefaultBitmap(input, target, defaultBitmap);

            // A download is only started for a non-empty uri with an image id. A null id only
            // goes through the resource branch above and starts no download.
            if (!TextUtils.isEmpty(input.uri)
                    && input.getImageId() != null
                    && !input.getImageId().isEmpty()) {
                // The target is recorded even when a download for the uri is already running, so
                // that download's into call binds it too. The running check goes by uri while
                // targets are keyed by image id.
                recordEmployer(input, target);

                if (!sRunningURIs.contains(input.uri)) {
                    new DownloadTask(input).start();
                }
            }
        }
    }

    /**
     * 如果图片在内存缓存中则直接返回，否则开始下载并且返回null，如果图片正在下载中则不会重复下载
     */
    public Bitmap read(TaskInput input) {
        // Unlike jobFrom, this always checks the cache, records no target and uses the input's
        // executeMode. A result reaches callers only through OnImageReadListener, the Progressable
        // or the callable.
        Bitmap cachedBitmap = mBitmapCache.get(input.getImageId());

        if (cachedBitmap != null) {
            return cachedBitmap;
        } else {
            // An empty or null uri starts no task; the method then simply returns null.
            if (!TextUtils.isEmpty(input.uri) && !sRunningURIs.contains(input.uri)) {
                new DownloadTask(input).setExecuteMode(input.executeMode)
                        .start();
            }
            return null;
        }
    }

    public void register(OnImageReadListener listener) {
        if (listener == null) {
            return;
        }

        // 检测是否已经添加
        ListenerReference reference = new ListenerReference(listener);

        if (!sListeners.contains(reference)) {
            sListeners.add(new ListenerReference(listener));
        }
    }

    public void registerBindListener(OnImageBindListener listener) {
        // Duplicates are judged by the listener's own equals.
        if (listener != null && !sBindListeners.contains(listener)) {
            sBindListeners.add(listener);
        }
    }

    public Object removeCallableResult(String imageId) {
        return sCallableResult.remove(imageId);
    }

    public void setBitmapCache(
            BitmapMemoryCache bitmapCache) {
        // Takes a raw BitmapMemoryCache and does no null check.
        mBitmapCache = bitmapCache;
    }

    public void unregister(OnImageReadListener listener) {
        if (listener != null) {
            // CopyOnWriteArrayList.remove calls equals on the new probe reference, which compares
            // referents, so the stored reference for an equal listener is removed.
            sListeners.remove(new ListenerReference(listener));
        }
    }

    /**
     * 注意，绑定监听以强引用的方式持有，需要手动移除
     */
    public void unregisterBindListener(OnImageBindListener listener) {
        if (listener != null) {
            sBindListeners.remove(listener);
        }
    }

    /**
     * 所有结果的回调，会在UI线调用
     */
    public interface OnImageReadListener {

        /**
         * 该方法会在UI线中调用
         *
         * @param result 图片读取结果
         */
        void onRead(TaskResult result);
    }

    public interface FailureHandler {

        public boolean handle(String imageId);

        public void quit();
    }

    /**
     * 图片读取完成后在工作线程中执行的回调
     */
    public interface Callable {

        /**
         * Runs on the worker thread after a load. A non-null return is stored per image id in
         * sCallableResult, and any exception it throws is swallowed.
         */
        public Object call(TaskInput input, TaskResult result);
    }

    public interface OnImageBindListener {

        void onBind(String imageId, Object objectForOut, Bitmap bitmap);
    }

    /**
     * Weak reference to a read listener, created on sRefCleaner's queue. equals matches a raw
     * listener or another reference with an equal referent; hashCode is not overridden, so lookups
     * work only in lists.
     */
    public class ListenerReference extends
            WeakReference<OnImageReadListener> {

        public ListenerReference(OnImageReadListener referent) {
            super(referent, sRefCleaner.getReferenceQueue());
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }

            // Compared with a raw listener, the listener's own equals decides against the
            // referent.
            if (object instanceof OnImageReadListener) {
                return object.equals(get());
            }

            if (object instanceof ListenerReference) {
                if (get() != null) {
                    return ((OnImageReadListener) get())
                            .equals((((ListenerReference) object).get()));
                }
            }

            // Once the referent is gone, only the identity check of WeakReference.equals can
            // match.
            return super.equals(object);
        }
    }

    /**
     * One load for one TaskInput. onPreExecute marks the uri as running, doInBackground does the
     * loading, and onPostExecute or onCancelled releases the uri and the task slot.
     */
    public class DownloadTask extends
            BackgroundTask<Void, Integer, TaskResult> {

        public RemoteImageLoader mRemoteFetcher;

        /**
         * 1 for a first task; the retry constructor sets it to the given count plus one.
         */
        public int mTryTimes = 1;

        /**
         * 下载模式
         */
        public int mExecuteMode = FIFO;

        public TaskInput mTaskInput;

        public long timeStart;

        /**
         * Compared with mTryTimes in onPostExecute to choose between the fail queue and a new
         * attempt.
         */
        public static final int RETRY_TIME = 0;

        public DownloadTask(int retryTime, TaskInput taskInput) {
            // A task made here keeps the FIFO mode, whatever mode the earlier attempt used.
            mTryTimes = retryTime + 1;
            mTaskInput = taskInput;
        }

        public DownloadTask(TaskInput taskInput) {
            mTaskInput = taskInput;
        }

        private void into(TaskResult result) {
            // The whole set is removed first, so each waiting target is bound once per finished
            // load. A collected target gives a null object, which setBitmap and setDefaultBitmap
            // ignore, though bind listeners still get the null.
            HashSet<ObjectReference> aimingObjRefs = sEmployersRecord
                    .remove(result.imageId);

            if (aimingObjRefs != null) {
                Iterator<ObjectReference> iterator = aimingObjRefs.iterator();

                while (iterator.hasNext()) {
                    ObjectReference ref = iterator.next();
                    if (ref != null) {
                        sEmployerTaskMap.remove(ref);
                        Object objectForOut = ref.get();

                        if (result.bitmap != null) {
                            ImageReader.setBitmap(objectForOut, result,
                                    false);

                            informBindListeners(mTaskInput, objectForOut,
                                    result.bitmap);
                        } else {
                            // On failure the error image is preferred and the default image is the
                            // fallback; null leaves the target unchanged.
                            Object failBitmap = mTaskInput.getErrorBitmap() == null ? mTaskInput
                                    .getDefaultBitmap()
                                    : mTaskInput
                                            .getErrorBitmap();

                            ImageReader.setDefaultBitmap(mTaskInput,
                                    objectForOut, failBitmap);
                        }
                    }
                }
            }
        }

        private boolean isNetworkConnected() {
            return true;
        }

        private void onTaskDone() {
            // Frees the uri so a later read or jobFrom call can start a new task for it.
            sRunningURIs.remove(mTaskInput.uri);
            sRunningTasks.remove(this);
        }

        public void addRunningTasks(DownloadTask task) {
            // Always registers this task's own uri, whatever task is passed in.
            sRunningURIs.add(mTaskInput.uri);
            sRunningTasks.add(task);
        }

        @Override
        public TaskResult doInBackground(Void... params) {
            mRemoteFetcher = new RemoteImageLoader();
            LocalImageLoader localFetcher = new LocalImageLoader();
            TaskResult result = new TaskResult(mTaskInput);
            result.src = 1;
            result.bitmapMemCache = mBitmapCache;

            // A memory hit returns at once: no file work, no callable, and src 3.
            if (mTaskInput.memoryAccess) {
                Bitmap bitmap = mBitmapCache.get(mTaskInput
                        .getImageId());
                if (bitmap != null) {
                    result.bitmap = bitmap;
                    result.src = 3;
                    return result;
                }
            }

            try {
                ImageResult loadResult = null;
                String targetImagePath = null;
                URI imageUri = null;
                String scheme = null;

                // An unparsable uri leaves scheme null, so it counts as not http and goes to the
                // local fetch.
                try {
                    imageUri = new URI(mTaskInput.uri);
                    scheme = imageUri.getScheme();
                } catch (URISyntaxException e) {
                    // 无法解析的地址不读取资源文件，继续按本地路径读取
                }

                try {
                    // Any failure here, such as a non-numeric host or a missing resource, becomes
                    // an ImageException whose message ends up in result.e.
                    if ("res".equals(scheme)
                            && Image.getContext() != null) {
                        int resId = Integer.valueOf(imageUri.getHost());
                        Drawable drawable = Image.getContext()
                                .getResources().getDrawable(resId);

                        if (drawable instanceof BitmapDrawable) {
                            result.bitmap = ((BitmapDrawable) drawable)
                                    .getBitmap();
                        }
                    }
                } catch (Exception e) {
                    throw new ImageException("读取资源文件出错");
                }

                // 非网络地址或指定从本地读取时，从本地读取图片
                if (!"http".equals(scheme) && !"https".equals(scheme)
                        || mTaskInput.picSrc == TaskInput.LOCAL) {
                    loadResult = localFetcher.fetch(mTaskInput);
                }

                // The disk cache path is looked up only when the input allows disk caching and a
                // translator is set.
                if (loadResult == null && !mTaskInput.notCacheToDisk
                        && mTaskInput.getLocalPathTranslator() != null) {
                    targetImagePath = mTaskInput.getLocalPathTranslator()
                            .translate(mTaskInput.getImageId());
                }

                // 判定文件缓存是否存在
                if (loadResult == null && targetImagePath != null) {
                    File targetFile = new File(targetImagePath);

                    if (targetFile.exists() && targetFile.canRead()) {
                        String tmpUri = mTaskInput.uri;
                        // The input's uri is swapped to the cache file so the local loader reads
                        // it, then put back.
                        mTaskInput.uri = targetFile.getAbsolutePath();
                        loadResult = localFetcher.fetch(mTaskInput);
                        result.src = 2;
                        mTaskInput.uri = tmpUri;
                    }
                }

                // Stays true only when the remote fetch produced a result; local and disk-cache
                // hits never copy a file into the cache.
                boolean needCache = true;
                if (loadResult == null
                        && mTaskInput.picSrc == TaskInput.REMOTE) {
                    if (isNetworkConnected()) {
                        loadResult = mRemoteFetcher.fetch(mTaskInput);
                    } else {
                        mTryTimes = 1;
                    }

                    if (loadResult == null) {
                        needCache = false;
                    }
                } else {
                    print("#从本地读取缓存成功:" + mTaskInput.getImageId());
                    needCache = false;
                }

                if (loadResult != null) {
                    result.localPath = loadResult.getPath();
                } else {
                    // A missing result becomes an ImageException, caught below and kept in
                    // result.e.
                    throw new ImageException("读取图片失败!");
                }

                Bitmap bitmap = loadResult.getImage();
                result.bitmap = bitmap;

                // The transformer gets only a non-null bitmap, and localPath still names the
                // untransformed file.
                if (result.bitmap != null
                        && mTaskInput.transformer != null) {
                    // 可进行图片的转换操作
                    result.bitmap = mTaskInput.transformer
                            .transform(bitmap);
                }

                if (needCache
                        && result.localPath != null
                        && result.bitmap != null) {
                    // 将临时文件移动到缓存路径
                    if (targetImagePath != null) {
                        try {
                            File tmpPath = Files.cut(
                                    result.localPath, targetImagePath);
                            if (tmpPath != null) {
                                result.localPath = targetImagePath;
                                print("#保存图片缓存成功:" + result.localPath);
                            } else {
                                throw new IOException();
                            }
                        } catch (IOException e) {
                            print("#将临时缓存图片存储至本地时发生错误"
                                    + e);
                            Files.delete(result.localPath);
                        }
                    } else {
                        Files.delete(result.localPath);
                        result.localPath = null;
                    }
                }

                // 回调函数处理
                if (mTaskInput.callable != null) {
                    Object returnObj = null;

                    // 若两个或两个以上的Task拥有相同的Id,且这两个Task都设置
                    // callable，那么在这种情况下通常希望仅执行一次
                    mReentrantLock.lock();
                    try {
                        if (mTaskInput.callableResultCanOverride
                                || (returnObj = sCallableResult
                                        .get(mTaskInput
                                                .getImageId())) == null) {
                            returnObj = mTaskInput.callable.call(
                                    mTaskInput, result);

                            if (returnObj != null) {
                                sCallableResult.put(
                                        mTaskInput.getImageId(),
                                        returnObj);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        mReentrantLock.unlock();
                    }

                    // Holds either the new return value or the one stored earlier by another task
                    // with the same id.
                    result.callableResult = returnObj;
                }

            } catch (ImageException e) {
                ImageException.SeriousLevel seriousLevel = e.getSeriousLevel();
                // SERIOUS stops every queued and running task, this one included; any other level
                // is only recorded in result.e.
                switch (seriousLevel) {
                    case SERIOUS:
                        abortAll();
                        break;
                    default:
                        break;
                }
                result.e = e;
            }

            return result;
        }

        @Override
        public void onCancelled() {
            Trace.p(ImageReader.class, "任务被强制中断！");
            // A cancelled task only frees its uri and slot: no target is bound and no listener is
            // told, and waiting targets stay recorded.
            onTaskDone();
        }

        @Override
        public void onPostExecute(TaskResult result) {
            onTaskDone();

            if (result.bitmap != null) {
                print("图片下载成功,占用内存为:"
                        + CapacityUnit.BYTE
                        .toKB(BaseLimitedBitmapCache
                                .bitmapSize(result.bitmap))
                        + "KB" + "@" + result.bitmap.getConfig());
            } else {
                Trace.p(ImageReader.class, "图片下载失败:%s",
                        result.e == null ? "null" : result.e.getMessage());
            }

            // Only NORMAL failures take part in retrying. A retry starts a new task with the
            // current try count and returns before caching, binding and notifying.
            if (result.e != null
                    && result.e.getSeriousLevel() == ImageException.SeriousLevel.NORMAL) {
                if (mTryTimes > RETRY_TIME) {
                    addToFailTaskQueue(mTaskInput);
                } else {
                    print("#图片下载失败,原因为：" + result.e + " 已重试:" + mTryTimes);
                    new DownloadTask(mTryTimes, mTaskInput)
                            .start();
                    return;
                }
            }

            if (result.bitmap != null) {
                // A bitmap is cached only when the input allows memory access and does not forbid
                // memory caching. A failure stores null under the id, which jobFrom later reads to
                // pick the error image.
                if (!mTaskInput.notCacheInMem
                        && mTaskInput.memoryAccess) {
                    mBitmapCache.put(mTaskInput.getImageId(),
                            result.bitmap);
                }

                if (mTaskInput.getProgressable() != null) {
                    mTaskInput.getProgressable().onSuccess();
                }
            } else {
                mBitmapCache.put(mTaskInput.getImageId(), null);

                if (mTaskInput.getProgressable() != null) {
                    mTaskInput.getProgressable().onFail(
                            result.e != null ? result.e.getMessage()
                                    : null);
                }
            }

            // Binds every target waiting for this id, with the bitmap on success or the error or
            // default image on failure.
            into(result);

            if (result.src == 2
                    || result.src == 1) {
                informListeners(result);
            }
        }

        @Override
        public void onPreExecute() {
            // Marking the uri as running here makes later read and jobFrom calls for the same uri
            // start no second task.
            addRunningTasks(this);

            if (mTaskInput.getProgressable() != null) {
                mTaskInput.getProgressable().onPreLoad();
            }

            timeStart = System.currentTimeMillis();
        }

        /**
         * 设置执行模式
         *
         * @param executeMode 执行模式{@link ImageReader#CONCURRENT} , {@link
         *                    ImageReader#FIFO}
         */
        public DownloadTask setExecuteMode(int executeMode) {
            // Returns this for chaining; only CONCURRENT changes the executor start picks.
            mExecuteMode = executeMode;

            return this;
        }

        public void start() {
            // CONCURRENT uses the thread pool. Any other value queues on the FIFO executor, whose
            // pending tasks abortAll can drop.
            if (mExecuteMode == CONCURRENT) {
                executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
            } else {
                executeOnExecutor(BackgroundTask.FIFO_EXECUTOR);
            }
        }

        public void stop() {
            // mRemoteFetcher exists only once doInBackground has begun, so a task still queued is
            // only cancelled.
            if (mRemoteFetcher != null) {
                mRemoteFetcher.stop();
            }

            cancel(true);
        }
    }

    /**
     * Weak reference to a binding target, created on sRefCleaner's queue. equals and hashCode
     * follow the referent, so a fresh reference finds the map entries of a live target. After the
     * referent is collected the hash falls back to identity, so a new reference no longer finds
     * them.
     */
    public class ObjectReference extends WeakReference<Object> {

        public ObjectReference(Object referent) {
            super(referent, sRefCleaner.getReferenceQueue());
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }

            // Two references are equal when their live referents are equal. A reference whose
            // referent is gone is equal only to itself.
            if (object instanceof ObjectReference) {
                if (get() != null) {
                    return get().equals(
                            ((ObjectReference) object).get());
                }

                return super.equals(object);
            }

            // Compared with a raw object, the referent's equals decides, so the target itself also
            // matches.
            return get() == null ? object == null : get().equals(object);
        }

        @Override
        public int hashCode() {
            return get() == null ? super.hashCode() : get().hashCode();
        }
    }
}
