/*
 * Drains DbServiceImpl's pending order list on the handler thread. The first run opens the
 * writable database; if opening fails it returns and leaves the orders queued. Each pass takes one
 * of two things from the front. A run of consecutive insert orders is executed in one transaction,
 * then onChange fires once per distinct table that has an observer. Otherwise a single order is
 * dispatched by its type. While the loop runs, the processing flag stops enqueue from scheduling
 * another run, and the loop ends when the list is empty.
 */
package db.service;

import android.database.Cursor;
import android.text.TextUtils;

import db.helper.ChangeObserver;
import db.order.DbOrder;
import db.order.OrderType;

import java.util.ArrayList;
import java.util.List;

class OrderProcessor implements Runnable {
	final DbServiceImpl service;

	OrderProcessor(DbServiceImpl service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Cleared before opening, so if opening fails the next enqueue posts a fresh attempt.
		service.flushScheduled = false;
		if (!service.opened) {
			try {
				service.database = service.helper.getWritableDatabase();
				service.opened = service.database != null && service.database.isOpen();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!service.opened) {// 开启失败的情况下不继续执行
			return;
		}

		boolean hasNext = true;

		List<DbOrder> insertList = new ArrayList<DbOrder>();
		service.processing = true;
		while (hasNext) {
			DbOrder otherOrder = null;
			insertList.clear();
			service.readLock.lock();
			// Example: for a queue of Insert, Insert, Query, Insert, this pass removes the two
			// inserts and leaves Query at the front for the next pass; the last Insert later forms
			// its own batch.
			int orderCnt = service.pendingOrders.size();
			if (orderCnt > 0) {
				otherOrder = service.pendingOrders.get(0);
				// 连续的插入指令放在同一事务中执行
				while (otherOrder.type == OrderType.ALYDBOrderTypeInsertData) {
					insertList.add(otherOrder);
					service.pendingOrders.remove(otherOrder);
					if (service.pendingOrders.size() > 0) {
						otherOrder = service.pendingOrders.get(0);
					} else {
						otherOrder = null;
						break;
					}
				}
				// With no inserts taken, the head order is removed and handled alone below; after
				// an insert run, otherOrder still sits in the queue and is left for the next pass.
				if (insertList.size() == 0) {
					service.pendingOrders.remove(otherOrder);
				}
			} else {
				hasNext = false;
				// Cleared while the lock is held, so any enqueue that finds it false afterwards
				// will schedule a new run.
				service.processing = false;
			}
			service.readLock.unlock();

			if (hasNext) {
				try {
					if (insertList.size() > 0) {
						ArrayList<String> changedTabs = null;
						// Table names are collected only when at least one observer is registered.
						if (service.mObservers != null) {
							changedTabs = new ArrayList<String>();
						}
						boolean success = false;
						service.database.beginTransaction();
						try {
							for (DbOrder order : insertList) {
								if (!TextUtils.isEmpty(order.sql)) {
									service.database.execSQL(order.sql);
								}
								if (service.mObservers != null
										&& !TextUtils.isEmpty(order.table) && changedTabs != null) {
									if (!changedTabs.contains(order.table)) {
										changedTabs.add(order.table);
									}
								}
							}
							// Observers hear only about committed batches: if any insert throws,
							// the transaction ends without being marked successful, so the whole
							// batch rolls back and nothing is notified.
							service.database.setTransactionSuccessful();
							service.database.endTransaction();
							success = true;
							if (service.mObservers != null && changedTabs.size() > 0) {
								for (String tabName : changedTabs) {
									ChangeObserver observer = service.mObservers.get(tabName);
									if (observer != null) {
										observer.onChange(tabName);
									}
								}
							}
						} catch (Throwable e) {
							// An observer exception arrives after success is set, so the
							// already-ended transaction is not ended a second time.
							if (!success) {
								try {
									service.database.endTransaction();
								} catch (Throwable e1) {
									// ignore
								}
							}
							e.printStackTrace();
						} finally {
							insertList.clear();
						}
					} else {
						// Orders matching no branch below, such as a query or exec order with
						// empty SQL, are dropped without any callback.
						if (otherOrder != null) {
							boolean success = false;
							if (!TextUtils.isEmpty(otherOrder.sql)
									&& otherOrder.type == OrderType.ALYDBOrderTypeQueryData) {
								Cursor c = null;
								try {
									c = service.database.rawQuery(otherOrder.sql, null);
									DbCursor dc = new DbCursor();
									dc.setCursor(c);
									// With a callback, the callback receives the open cursor and
									// is responsible for closing it; without one, it is closed
									// here.
									if (otherOrder.callback != null) {
										otherOrder.callback.onQueryResult(otherOrder, dc);
									} else {
										if (c != null) {
											c.close();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (c != null) {
										c.close();
									}
								}
							} else if (otherOrder.type == OrderType.ALYDBOrderTypeExeVoidCall) {
								if (otherOrder.callback != null) {
									// The callback gets the raw database on this thread, outside
									// any transaction.
									otherOrder.callback.onVoidCall(otherOrder, service.database);
								}
							} else if (!TextUtils.isEmpty(otherOrder.sql)
									&& (otherOrder.type == OrderType.ALYDBOrderTypeExeSql
											|| otherOrder.type == OrderType.ALYDBOrderTypeResetSendState
											|| otherOrder.type == OrderType.ALYDBOrderTypeDeleteData)) {
								// A failing statement is reported only as onExecResult(false); the
								// exception itself is discarded.
								try {
									service.database.execSQL(otherOrder.sql);
									success = true;
								} catch (Exception e) {
									// empty
								}
								if (otherOrder.callback != null) {
									otherOrder.callback.onExecResult(otherOrder, success);
								}
							}
						}
					}
				} catch (Throwable e) {
					// Catches callback failures so one bad order does not stop draining the rest.
					e.printStackTrace();
				}
			}
		}
		service.processing = false;
	}
}
