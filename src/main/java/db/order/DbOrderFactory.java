/*
 * Builds DbOrder instances for queries, plain SQL commands and callbacks run against the open
 * database; fields a factory does not set stay null.
 */
package db.order;

public class DbOrderFactory {
	
	public static DbOrder newQueryOrder(String query, String table,
			OrderCallback callback) {
		DbOrder order = new DbOrder();
		order.table = table;
		order.sql = query;
		order.type = OrderType.ALYDBOrderTypeQueryData;
		order.callback = callback;
		return order;
	}
	
	/**
	 * No callback is set, so the caller never learns whether the statement succeeded.
	 */
	public static DbOrder newSqlOrder(String sql, OrderType type) {
		DbOrder order = new DbOrder();
		order.sql = sql;
		order.type = type;
		return order;
	}

	public static DbOrder newVoidCallOrder(OrderCallback callback, Object obj) {
		DbOrder order = new DbOrder();
		order.type = OrderType.ALYDBOrderTypeExeVoidCall;
		order.callback = callback;
		order.obj = obj;
		return order;
	}

}
