/*
 * Receives a table's name after an insert batch touching it commits.
 */
package db.helper;

public interface ChangeObserver {
	public void onChange(String tableName);
}
