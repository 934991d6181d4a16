/*
 * Opens the SQLite database and runs two table-creation statements from StringTable, both when the
 * database is first created and when upgrading from a version below 4.
 */
package db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringTable;

public class DbOpenHelper extends SQLiteOpenHelper {
	public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private void doNothing() {
	}

	private void createTables(SQLiteDatabase db) {
		db.execSQL(StringTable.CREATE_TABLE_SQL);
		db.execSQL(StringTable.CREATE_SECOND_SQL);
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades from versions below 4 rerun table creation on the existing database; upgrades
		// from 4 or later change nothing.
		if (oldVersion < 4) {
			createTables(db);
		}
	}
}
