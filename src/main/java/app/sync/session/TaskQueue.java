/*
 * Base for sessions that hold a list of items, two progress flags and a fair read-write lock. The
 * constructor starts a dedicated handler thread, so each instance owns one thread whose handler
 * its subclasses post work to. Each lock call must be paired with its unlock, or later callers
 * block.
 */
package app.sync.session;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class TaskQueue<T> {
    protected Handler mHandler;

    public List<T> items = new ArrayList<>();
    // 是否正在处理
    public boolean draining = false;
    // 是否已进入队列
    public boolean scheduled = false;
    private ReadWriteLock mLock = new ReentrantReadWriteLock(true);
    private Lock readLock = mLock.readLock();
    private Lock writeLock = mLock.writeLock();

    public TaskQueue() {
        HandlerThread thread = new HandlerThread("alydbsession");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }


    public void lockRead() {
        readLock.lock();
    }

    public void lockWrite() {
        writeLock.lock();
    }

    public void unlockWrite() {
        writeLock.unlock();
    }

    public void unlockRead() {
        readLock.unlock();
    }

}
