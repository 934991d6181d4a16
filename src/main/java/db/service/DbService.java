/*
 * Contract: initialise a database file, register per-table observers, and queue orders.
 */
package db.service;

import android.content.Context;

import db.helper.ChangeObserver;
import db.order.DbOrder;

public interface DbService {
	void init(Context context, String dbfile, int version);

	void registerObserver(String table, ChangeObserver observer);

	void enqueue(DbOrder order);
}
