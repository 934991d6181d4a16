/*
 * Runs on the session's handler thread and works through queued drain requests one at a time. It
 * clears the scheduled flag and marks the session as draining. If a listener is set but has no
 * user id yet, it sets paused and stops at once. Otherwise each item taken from the queue makes
 * one listener call that runs SchemaCallback, unless the item arrived within 20 ms of the last
 * call. draining is cleared at the end so enqueue can post again.
 */
package app.sync.db;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;

class DrainRunnable implements Runnable {

    final EventDbSession session;

    DrainRunnable(EventDbSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        // 开始处理队列中的数据
        session.lockRead();
        // While draining is true, enqueue only appends items and posts nothing, so items added
        // during this run are picked up by the loop below.
        session.scheduled = false;
        session.draining = true;
        session.unlockRead();

        boolean keepDraining = true;
        if (session.sessionListener != null && !session.userIdReady) {
            // While paused the listener is not asked again; userIdReady stays false until
            // resumeIfPaused clears paused and a later run checks again.
            if (!session.paused) {
                session.userIdReady = session.sessionListener.hasUserId();
            }

            if (!session.userIdReady) {
                session.paused = true;
                if (ALYSDKConstant.sVerboseLog) {
                    AlyLog.log("tryExeQueryRequest, userid\uff0c\u672a\u83b7\u53d6");
                }
                keepDraining = false;
            }
        }

        while (keepDraining) {
            QueueItem item = null;
            // 依次取出队列中的item进行处理
            session.lockRead();
            if (session.items.size() > 0) {
                item = session.items.remove(0);
            } else {
                keepDraining = false;// 已排空
            }
            session.unlockRead();
            if (item != null) {
                // 避免短时间内多次请求
                if (session.lastExecTime > 0 && item.timestamp > 0) {
                    // Example: an item at 1000 with the last call at 1015 gives 15, under 20, so
                    // the item is dropped; it was already removed from the list.
                    long delta = Math.abs(item.timestamp - session.lastExecTime);
                    if (delta < 20) {
                        // 间隔不足20毫秒则跳过
                        continue;
                    }
                }

                if (session.sessionListener != null) {
                    session.lastExecTime = System.currentTimeMillis();
                    session.sessionListener.executeWith(new SchemaCallback(this), null);
                } else if (ALYSDKConstant.sVerboseLog) {
                    AlyLog.log("tryExeQueryRequest, \u672a\u8bbe\u7f6e_dbSessionCallback\uff0c\u65e0\u6cd5\u67e5\u8be2\u53d1\u9001\u6570\u636e");
                }
            }
        }
        // Reset under the lock so the next enqueue sees the run has ended and posts a new drain.
        session.lockRead();
        session.draining = false;
        session.unlockRead();
    }


}
