/*
 * Queues DbOrders and runs them on a dedicated handler thread. init must be called first: it
 * creates the open helper, a fair read-write lock, the pending list and the thread. enqueue adds
 * an order under the write lock. If no run is active or already scheduled, it posts OrderProcessor
 * 50 ms later, which opens the database lazily and drains the list.
 */
package db.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import db.helper.ChangeObserver;
import db.helper.DbOpenHelper;
import db.order.DbOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DbServiceImpl implements DbService {

	SQLiteDatabase database;

	DbOpenHelper helper;

	private ReadWriteLock mLock;
	Lock readLock;
	private Lock writeLock;
	// 待处理的指令队列
	List<DbOrder> pendingOrders;
	boolean processing;
	boolean flushScheduled;
	boolean opened;
	/**
	 * Created on first registration and holds one observer per table; registering again for the
	 * same table replaces the earlier observer.
	 */
	Map<String, ChangeObserver> mObservers;
	private Handler mHandler;
	private Runnable flushTask = new OrderProcessor(this);

	@Override
	public void enqueue(DbOrder order) {
		writeLock.lock();
		// DbOrder does not override equals, so this only skips re-adding the very same instance.
		if (!pendingOrders.contains(order)) {
			pendingOrders.add(order);
		}
		boolean working = processing;
		boolean scheduled = flushScheduled;
		writeLock.unlock();
		if (!working && !scheduled) {
			flushScheduled = true;
			mHandler.postDelayed(flushTask, 50);
		}
	}

	@Override
	public void init(Context ctx, String file, int version) {
		helper = new DbOpenHelper(ctx, file, null, version);
		mLock = new ReentrantReadWriteLock(true);
		readLock = mLock.readLock();
		writeLock = mLock.writeLock();
		pendingOrders = new ArrayList<DbOrder>();
		HandlerThread thread = new HandlerThread("channelSDK");
		thread.start();

		mHandler = new Handler(thread.getLooper());
	}

	@Override
	public void registerObserver(String table, ChangeObserver observer) {
		if (table != null && observer != null) {
			if (mObservers == null) {
				mObservers = new ConcurrentHashMap<String, ChangeObserver>();
			}
			mObservers.put(table, observer);
		}
	}
}
