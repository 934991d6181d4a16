/*
 * Coordinates a throttled, pausable read-out of stored event rows into batches for upload. enqueue
 * adds a timestamped request and posts DrainRunnable on the handler thread. Each drain asks the
 * listener to run SchemaCallback, which calls cleanup with the database. cleanup prunes rows,
 * picks up to 200 eligible rows, flags them and hands them to the batch queue. When a batch
 * finishes, onBatchFinished sends a RemoveCallback through the listener to mark or delete those
 * rows and possibly enqueue again.
 */
package app.sync.db;

import android.database.sqlite.SQLiteDatabase;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;

import app.batch.BatchListener;
import app.batch.BatchQueue;
import app.batch.DataBatch;
import app.strings.StringTable;
import app.sync.callback.Session;
import app.sync.callback.SessionListener;
import app.sync.session.TaskQueue;
import db.service.DbCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventDbSession extends TaskQueue<QueueItem> implements Session, BatchListener {

    /**
     * Receives the selected rows; its activeCount and isBusy decide whether more work is started,
     * and it reports back through onBatchFinished.
     */
    BatchQueue batchQueue;

    SessionListener sessionListener;
    private Runnable drainRunnable = new DrainRunnable(this);

    /**
     * Set by cleanup when eligible rows remain after a batch was taken; RemoveCallback reads it to
     * decide on another enqueue.
     */
    boolean hasMore = false;
    // hasUserId
    boolean userIdReady = false;
    // 是否需要暂停
    boolean paused = false;

    /**
     * Wall-clock time of the last listener call from DrainRunnable; while it is zero, the 20 ms
     * skip never applies.
     */
    long lastExecTime;

    public EventDbSession() {
        batchQueue = new BatchQueue();
        // Registering here is what routes finished batches back to onBatchFinished.
        batchQueue.setListener(this);
    }

    @Override
    public boolean isNetworkConnected() {
        // Requires setListener to have been called first.
        return sessionListener.isNetworkConnected();
    }

    @Override
    public void enqueue() {
        // Requests are dropped, not queued, while more than 16 batches are active; for example, 17
        // active returns here.
        if (batchQueue != null && batchQueue.activeCount() > 16) {
            return;
        }
        lockWrite();
        items.add(QueueItem.now());
        // The flags are copied under the lock and tested after it is released.
        boolean draining = this.draining;
        boolean scheduled = this.scheduled;
        unlockWrite();

        if (!draining && !scheduled) {
            this.scheduled = true;
            // The 10 ms delay lets several quick enqueue calls share one posted drain.
            mHandler.postDelayed(drainRunnable, 10);
        }
    }

    @Override
    public void resumeIfPaused() {
        // Acts only after a drain stopped for a missing user id; clearing paused lets the next
        // drain call hasUserId again.
        if (paused) {
            paused = false;
            enqueue();
        }
    }

    /**
     * 以当前时间更新符合条件的记录
     */
    final void markSent(SQLiteDatabase sqLiteDatabase, String where) {
        // Null or very short where clauses return early, so no update runs without a filter.
        if (where == null || where.length() < 3) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The current time in milliseconds goes between the state prefix and the caller's where
        // clause.
        String sql = "UPDATE  " + StringTable.tableName + StringTable.setStatePrefix
                + currentTime + where;
        sqLiteDatabase.execSQL(sql);
    }

    final void deleteWhere(SQLiteDatabase sqLiteDatabase, String where) {
        // The caller supplies the whole where clause, including the leading WHERE.
        String sql = StringTable.deleteFrom + StringTable.tableName + where;
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Counts cleanup calls that got past the null check; it drives the every-5 and every-10
     * pruning.
     */
    private int cleanupCount = 0;

    /**
     * 清理数据库表
     * <p>
     * 1.每5次删除 extra_int > 16 的数据
     * 2.每10次检查一次，超过6000条时依据 level、date 依次删除
     * 3.取出待发送数据交给发送队列，若表中还有剩余则再次排队
     */
    void cleanup(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) {
            return;
        }
        // Both checks read the count before the increment: calls 0, 10, 20 apply the 6000 cap, and
        // calls 0, 5, 10 delete rows with extra_int above 16.
        boolean doLevelCount = cleanupCount % 10 == 0;
        if (cleanupCount % 5 == 0) {
            // 删掉高频
            String sql = StringTable.deleteFrom + StringTable.tableName + " WHERE extra_int > 16";
            sqLiteDatabase.execSQL(sql);
        }
        // 只取 20 秒 已处理过的事件
        long currentTime = System.currentTimeMillis();
        // The clause ends in now-failtime>20*1000, so rows whose failtime is under 20 s old are
        // not eligible.
        String whereDeleteForTime = StringTable.whereFailTimeBefore + currentTime + "-failtime>20*1000)";
        String totalCountSearchSql = StringTable.selectCount + StringTable.tableName + whereDeleteForTime;
        DbCursor totalCountCursor = new DbCursor();
        totalCountCursor.setCursor(sqLiteDatabase.rawQuery(totalCountSearchSql, null));
        int total = 0;
        // total stays 0 when the count query returns no row.
        if (totalCountCursor.hasNext()) {
            totalCountCursor.moveToFirst();
            total = totalCountCursor.getIntOrAt(0, 0);
        }
        totalCountCursor.close();

        cleanupCount++;
        // Example: total 6500 on call 10 gives overTotal 500, deleting the 500 eligible rows with
        // the lowest level, oldest date first.
        if (doLevelCount && total > 6000) {
            int overTotal = total - 6000;
            String deleteStringTable = "SELECT id FROM " + StringTable.tableName + whereDeleteForTime + " ORDER  BY level ASC, date ASC " + "LIMIT " + overTotal + " OFFSET 0 ";

            String sql = StringTable.deleteFrom + StringTable.tableName + " WHERE ID in (" + deleteStringTable + ")";
            sqLiteDatabase.execSQL(sql);

            String deleteTypesCountSelectSql = StringTable.selectCount + StringTable.tableName;
            DbCursor deleteTypesCount = new DbCursor();
            deleteTypesCount.setCursor(sqLiteDatabase.rawQuery(deleteTypesCountSelectSql, null));
            if (deleteTypesCount.hasNext()) {
                deleteTypesCount.moveToFirst();
                // Re-counted over the whole table, not only the eligible rows.
                total = deleteTypesCount.getIntOrAt(0, 0);
                deleteTypesCount.close();
            }
        }
        if (total > 0) {
            // The select is capped at QUERY_NUMBER rows per pass.
            String select = whereDeleteForTime + StringTable.orderByLimit + QUERY_NUMBER + "  OFFSET 0 ";
            String searchEvents = "SELECT ID,key,value FROM " + StringTable.tableName + select;


            DbCursor cursor = new DbCursor();
            cursor.setCursor(sqLiteDatabase.rawQuery(searchEvents, null));

            if (cursor.hasNext()) {
                cursor.moveToFirst();

                ArrayList<Map<String, Object>> list = new ArrayList<>();
                cursor.moveToFirst();

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" ( ");
                // Builds the id list, e.g. " ( 3,7," for ids 3 and 7, alongside the row maps.
                while (cursor.hasNext()) {
                    Map<String, Object> oneItem = new HashMap<>();
                    oneItem.put(StringTable.columnId, cursor.getInt(StringTable.columnId));
                    oneItem.put(StringTable.columnKey, cursor.getString(StringTable.columnKey));
                    oneItem.put(StringTable.columnValue, cursor.getString(StringTable.columnValue));
                    list.add(oneItem);
                    stringBuilder.append(cursor.getInt(StringTable.columnId));
                    stringBuilder.append(",");
                    cursor.moveToNext();
                }
                cursor.close();
                if (list.size() > 0) {

                    // Removes the trailing comma before closing the list.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    stringBuilder.append(" ) ");

                    // 更新 sendState，防止再次被查出来
                    String updateSQL = "UPDATE " + StringTable.tableName + " set sendState='2' WHERE ID IN " + stringBuilder.toString();
                    sqLiteDatabase.execSQL(updateSQL);

                    // Example: total 450 minus 200 taken leaves 250, so hasMore becomes true.
                    total -= list.size();

                    batchQueue.enqueue(list);
                } else {
                    if (ALYSDKConstant.sDebugLog) {
                        AlyLog.log("doQueryEventInDBGcd, \u5f53\u524d\u8868\u4e2d\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u6570\u636e: ");
                    }
                }
                if (total > 0) {
                    hasMore = true;
                    // A new drain is posted only when the batch queue is idle and the network is
                    // up; otherwise RemoveCallback may enqueue once a batch finishes.
                    if (!batchQueue.isBusy()) {
                        // 进入网络检测
                        if (sessionListener.isNetworkConnected()) {
                            mHandler.postDelayed(new FlushRunnable(this), 10);
                        } else {
                            if (ALYSDKConstant.sVerboseLog) {
                                AlyLog.log("\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u653e\u5f03\u672c\u6b21\u6570\u636e\u5e93\u8f6e\u5faa");
                            }
                        }
                    }
                } else {
                    hasMore = false;
                }
            }


        }
    }

    /**
     * Upper bound on rows taken per cleanup pass.
     */
    public static final int QUERY_NUMBER = 200;

    @Override
    public void onBatchFinished(DataBatch dataBatch, boolean deleteRows) {
        // The field is read once, so the null check and the call use the same listener.
        SessionListener l = sessionListener;
        if (l != null) {
            // The pending text is the second argument; RemoveCallback expects a comma-separated id
            // string in dbOrder.obj.
            l.executeWith(new RemoveCallback(this, dataBatch, deleteRows), dataBatch.getPendingText());
        }
    }

    @Override
    public void setListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }
}
