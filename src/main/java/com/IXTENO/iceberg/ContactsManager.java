package com.IXTENO.iceberg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.IXTENO.Alaska;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.async.Value;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Type that coordinates both the {@link ContactsLoader} (retrieving address book data) and the {@link IcebergManager}
 * (looking up enhancements for email addresses). Contacts from this manager are lazily computed by
 * {@link ContactsLoadTask}.
 */
public final class ContactsManager {

	private final TaskScheduler scheduler;
	final ThreadPoolExecutor executor;
	// placeholder value for emails that still need a lookup
	static final Object LOCK = new Object();
	/**
	 * The loader and the derived list are held weakly. They are recreated after being collected,
	 * so callers must keep a reference to stay subscribed.
	 */
	WeakReference<ContactsLoader> contactsLoader;
	private WeakReference<DerivedList<ContactRecord>> cachedContacts;
	public WeakReference<Value<Boolean>> loadingState;
	final Context context;
	public final IcebergManager cache;

	final Handler handler;

	/**
	 * Constructor.
	 */
	public ContactsManager(Context context) {
		contactsLoader = new WeakReference<ContactsLoader>(null);
		cachedContacts = new WeakReference<DerivedList<ContactRecord>>(null);
		loadingState = new WeakReference<Value<Boolean>>(null);
		this.context = context;
		// This handler is bound to the current thread's Looper, so the manager must be built on a
		// thread that has one.
		handler = new Handler(Looper.myLooper());
		scheduler = new AppExecutor(handler);
		// With one busy thread, four tasks can wait in the queue. A fifth waiting task starts a
		// second thread. Beyond two running and four queued tasks, the default policy rejects new
		// work with RejectedExecutionException.
		executor = new ThreadPoolExecutor(
				/* corePoolSize */ 1,
				/* maxPoolSize */ 2,
				/* keepAlive */ 30, TimeUnit.SECONDS,
				/* capacity */ new ArrayBlockingQueue<Runnable>(4)
		);
		cache = new IcebergManager(context, Alaska.getModels(), executor, scheduler);
	}

	/**
	 * Returns the contacts loader of the manager, creating a new one if the previous one was collected.
	 */
	static ContactsLoader ensureContactsLoader(final ContactsManager manager) {
		ContactsLoader loader = manager.contactsLoader.get();
		if(loader == null) {
			loader = new ContactsLoader(manager.context, manager.executor, manager.handler);
			manager.contactsLoader = new WeakReference<ContactsLoader>(loader);
		}
		return loader;
	}

	/**
	 * Returns the loaded contacts merged with their enhancement data.
	 */
	public final Value<List<ContactRecord>> getContacts() {
		DerivedList<ContactRecord> temp = cachedContacts.get();
		if(temp == null) {
			temp = new ContactsLoadTask(this);
			cachedContacts = new WeakReference<DerivedList<ContactRecord>>(temp);
		}
		return temp;
	}
}
