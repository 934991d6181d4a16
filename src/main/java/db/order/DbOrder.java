/*
 * Mutable record for one queued database request, read by OrderProcessor.
 */
package db.order;

public class DbOrder {
	public OrderType type;
	public String sql;
	public OrderCallback callback;
	public String table;
	public Object obj;
}
