/*
 * Compile-time constants for cache, buffer and batch sizes, a retry count, a timeout, a delay, a
 * flag and a database version number.
 */
package db.config;

public class DbConfig {
	public final static int CACHE_SIZE = 16;
	public final static int MAX_CACHE_ENTRIES = 10;
	public final static int BUFFER_SMALL = 16384;
	public final static int BUFFER_LARGE = 3 * 16384;

	public final static int RETRY_COUNT = 3;

	public final static int BATCH_SIZE_SMALL = 16;
	public final static int BATCH_SIZE_MEDIUM = 50;
	public final static int BATCH_SIZE_LARGE = 100;

	public final static int TIMEOUT_MS = 6000;

	public final static int DELAY_MS = 200;
	public final static boolean ENABLED_FLAG = false;
	/**
	 * This matches the threshold in DbOpenHelper.onUpgrade, below which the tables are created.
	 */
	public final static int DB_UPGRADE_VERSION = 4;
}
