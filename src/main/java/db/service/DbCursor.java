/*
 * Wraps an Android Cursor so callers read columns by name or index, getting defaults instead of
 * exceptions. A missing cursor, a null name, an unknown column or an out-of-range index yields the
 * default: -1, null, or the value passed in. After close() the cursor is gone, so every read
 * returns its default and hasNext is false.
 */
package db.service;

import android.database.Cursor;

public class DbCursor {
	private Cursor c;

	public void setCursor(Cursor cursor) {
		c = cursor;
	}

	/**
	 * Returns -1 both for a missing column and for a stored -1, so the two cases cannot be told
	 * apart.
	 */
	public int getInt(String fieldName) {
		return getIntOr(fieldName, -1);
	}
	
	public long getLongOr(String fieldName, long defaultValue) {
		long result = defaultValue;
		if (c != null && fieldName != null) {
			int i = c.getColumnIndex(fieldName);
			if (i >= 0)
				result = c.getLong(i);
		}
		return result;
	}

	public int getIntOr(String fieldName, int defaultValue) {
		int result = defaultValue;
		if (c != null && fieldName != null) {
			int i = c.getColumnIndex(fieldName);
			if (i >= 0)
				result = c.getInt(i);
		}
		return result;
	}

	public String getString(String fieldName) {
		String result = null;
		if (c != null && fieldName != null) {
			int i = c.getColumnIndex(fieldName);
			if (i >= 0)
				result = c.getString(i);
		}
		return result;
	}

	public boolean hasNext() {
		try {
			// False when no cursor is set or it is closed, so a loop over it ends.
			return c != null && !c.isClosed() && !c.isAfterLast();
		} catch (Throwable e) {
			// Releases the cursor before rethrowing, so an interrupted loop does not leave it
			// open.
			close();
			throw new RuntimeException(e);
		}
	}

	public void moveToFirst() {
		if (c != null)
			c.moveToFirst();
	}

	public void moveToNext() {
		if (c != null)
			c.moveToNext();
	}

	/**
	 * Valid indexes run from 0 to the column count minus one; anything else gives null.
	 */
	public String getStringAt(int idx) {
		String result = null;
		if (c != null && idx >= 0 && idx < c.getColumnCount())
			result = c.getString(idx);
		return result;
	}

	public int getIntAt(int idx) {
		return getIntOrAt(idx, -1);
	}

	public int getIntOrAt(int idx, int def) {
		int result = def;
		if (c != null && idx >= 0 && idx < c.getColumnCount())
			result = c.getInt(idx);
		return result;
	}

	/**
	 * Errors while closing are swallowed, and the field is cleared in finally, so a second call
	 * does nothing.
	 */
	public void close() {
		try {
			if (c != null) {
				if (!c.isClosed())
					c.close();
			}
		} catch (Exception e) {
			// ignore
		} finally {
			c = null;
		}
	}

	public int getCount() {
		return c != null ? (c.isClosed() ? 0 : c.getCount()) : 0;
	}

	/**
	 * Unlike getCount, this does not check whether the cursor is closed.
	 */
	public int getColumnCount() {
		return c != null ? c.getColumnCount() : 0;
	}
}
