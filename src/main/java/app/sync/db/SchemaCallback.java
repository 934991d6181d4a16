/*
 * Runs the session's cleanup pass with the given database. It catches and prints any Throwable, so
 * a failed pass does not propagate to the caller. Only onVoidCall does work.
 */
package app.sync.db;

import android.database.sqlite.SQLiteDatabase;

import db.order.DbOrder;
import db.order.OrderCallback;
import db.service.DbCursor;

class SchemaCallback implements OrderCallback {
    final DrainRunnable drain;

    SchemaCallback(DrainRunnable drainRunnable) {
        this.drain = drainRunnable;
    }

    @Override
    public void onQueryResult(DbOrder dbOrder, DbCursor dbCursor) {

    }

    @Override
    public void onVoidCall(DbOrder dbOrder, SQLiteDatabase sqLiteDatabase) {
        try {
            // 执行清理工作
            drain.session.cleanup(sqLiteDatabase);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExecResult(DbOrder dbOrder, boolean b) {

    }
}
