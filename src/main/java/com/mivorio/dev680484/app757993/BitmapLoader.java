package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {
	private static final String TAG = "BitmapLoader";
	/**
	 * Created with the loader, so listener callbacks run on the looper of the constructing thread.
	 */
	private final Handler handler = new Handler();
	private final QueueWorker worker = new QueueWorker();
	final BitmapCache cache;
	private final ArrayList<Request> requests;
	/**
	 * Held weakly so queued work does not keep the context alive; once it is collected, requests
	 * are dropped without a callback.
	 */
	private WeakReference<Context> contextRef = null;
	private Thread thread = new Thread(worker);

	private BitmapLoader(BitmapCache cache, Context context) {
		this.cache = cache;
		requests = new ArrayList<Request>();
		contextRef = new WeakReference<Context>(context);
	}

	public static BitmapLoader create(Context context) {
		return new BitmapLoader(new SoftBitmapCache(), context);
	}
	
	/*
	 * Returns a cached drawable at once; otherwise queues the request and
	 * invokes the listener once it has been loaded asynchronously
	 */
	public final BitmapDrawable load(String url, LoadCallback listener) {		
		// The soft reference may already be cleared, so a present key can still yield null and
		// fall through to loading again.
		if (cache.contains(url)){
			Bitmap existing = cache.get(url);
			if (existing!=null){
				return new BitmapDrawable(existing);
			}				
		}
		
		final Request request = new Request(url, listener);			
		// The worker takes requests under the same lock. A Thread can be started only once, so
		// a worker that found the queue empty has left a fresh thread here to start; a running
		// one picks up the new request itself.
		synchronized (requests) {
			requests.add(request);
			if (thread.getState()==Thread.State.NEW){
				thread.start();
			} else if (thread.getState()==Thread.State.TERMINATED){
				// The previous worker has finished; start a fresh one
				thread = new Thread(worker);
				thread.start();
			}
		}
		
		// The result is delivered through the listener
		return null;		
	}
	
	final class QueueWorker implements Runnable {
		public final void run() {
			synchronized (this) {
				while (true) {
					final Request request;
					synchronized (requests) {
						if (requests.isEmpty()) {
							thread = new Thread(worker);
							return;
						}
						request = requests.remove(0);
					}
					if (request==null){
						// We are done loading
						return;
					}					
					if (cache.contains(request.url) && cache.get(request.url)!=null) {
						//We already have it in the cache
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (request.listener!=null){
									// Read again at delivery time because the bitmap may have been
									// reclaimed after the check; then the listener is not called.
									Bitmap existing = cache.get(request.url);
									if (existing!=null){
										BitmapDrawable drawable = new BitmapDrawable(existing);
										request.listener.onBitmapLoaded(drawable);
									}
								}
							}
						});						
					} else {
						Context context = null;
						if (contextRef!=null){
							context = contextRef.get();
						}
						if (context!=null){
							InputStream is = null;
							try {
								is = context.getResources().getAssets().open(request.url);
								try{
									// A positive configured size becomes both the width and height
									// bound; zero or less keeps the current bounds.
									if (!BitmapDownsampler.isSizeLimited()){
										int maxSizePerFile = ImageSettings.getMaxImageSize();
										if (maxSizePerFile>0){
											BitmapDownsampler.maxHeight = maxSizePerFile;
											BitmapDownsampler.maxWidth = maxSizePerFile;
										}											
									}
									
									Bitmap bitmap = BitmapDownsampler.decodeSampledBitmap(is, BitmapDownsampler.getMaxWidth(), BitmapDownsampler.getMaxHeight());
									if (bitmap != null) {
										// Cached before posting, so later loads of the same path
										// return at once.
										cache.put(request.url, bitmap);
										final BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
										handler.post(new Runnable() {
											@Override
											public void run() {
												if (request.listener != null) {
													request.listener.onBitmapLoaded(d);
												}
											}
										});
									}
								} finally {
									is.close();
								}
							} catch (IOException e) {
							} 							
						}						
					}
				}
			}
		}		
	}

	final class Request {
		final String url;
		final LoadCallback listener;

		public Request(String url, LoadCallback listener) {
			this.url = url;
			this.listener = listener;
		}
	}

	/**
	 * An implementation of {@link BitmapLoader.BitmapCache} that uses soft
	 * references (with garbage collection) to retain as many objects as
	 * available in the system. The worker puts while the UI thread reads, so each call is
	 * synchronized.
	 */
	protected static final class SoftBitmapCache implements BitmapCache {
		private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap<String, SoftReference<Bitmap>>();

		public SoftBitmapCache() {
		}

		@Override
		public final synchronized Bitmap get(String key) {
			// Null means the bitmap was reclaimed; callers check contains first.
			return entries.get(key).get();
		}

		@Override
		public final synchronized void put(String key, Bitmap entry) {
			entries.put(key, new SoftReference<Bitmap>(entry));
		}

		@Override
		public final synchronized boolean contains(String key) {
			return entries.containsKey(key);
		}
	}

	protected interface BitmapCache {
		public Bitmap get(String key);

		public void put(String key, Bitmap entry);

		public boolean contains(String key);
	}

	public interface LoadCallback {
		public void onBitmapLoaded(BitmapDrawable drawable);
	}
}
