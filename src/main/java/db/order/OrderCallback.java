/*
 * Gets each order's outcome on the worker thread: exec status, query cursor, or database.
 */
package db.order;

import android.database.sqlite.SQLiteDatabase;

import db.service.DbCursor;

public interface OrderCallback {
	void onExecResult(DbOrder order, boolean result);

	void onQueryResult(DbOrder order, DbCursor cursor);

	void onVoidCall(DbOrder order, SQLiteDatabase db);
}
