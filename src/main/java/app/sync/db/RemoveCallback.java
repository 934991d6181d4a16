/*
 * Runs after a batch finishes and updates the rows it carried. With deleteRows false, it marks the
 * batch's pending ids as sent; with true, it deletes the ids from the order. It then enqueues
 * another drain when rows remain and the queue is idle, or when the queue is empty.
 */
package app.sync.db;

import android.database.sqlite.SQLiteDatabase;

import app.batch.DataBatch;
import db.order.DbOrder;
import db.order.OrderCallback;
import db.service.DbCursor;

class RemoveCallback implements OrderCallback {

    final EventDbSession session;
    final DataBatch batch;
    final boolean deleteRows;

    RemoveCallback(EventDbSession session, DataBatch dataBatch, boolean deleteRows) {
        this.session = session;
        batch = dataBatch;
        this.deleteRows = deleteRows;
    }

    @Override
    public void onVoidCall(DbOrder dbOrder, SQLiteDatabase sqLiteDatabase) {
        DataBatch b = batch;
        // A null id string or batch skips the row update but still reaches the enqueue check.
        String ids = (String) dbOrder.obj;
        if (b != null && ids != null) {
            if (!deleteRows) {
                ids = b.getPendingIds();
            }
            // 去掉末尾多余的逗号
            String where = " WHERE ID IN (" + (ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids) + ")";
            if (!deleteRows) {
                session.markSent(sqLiteDatabase, where);
            } else {
                session.deleteWhere(sqLiteDatabase, where);
            }
        }
        if ((session.hasMore && !session.batchQueue.isBusy()) ||
                (session.batchQueue.size() == 0)) {
            session.enqueue();
        }
    }

    @Override
    public void onQueryResult(DbOrder dbOrder, DbCursor dbCursor) {

    }

    @Override
    public void onExecResult(DbOrder dbOrder, boolean b) {

    }
}
