/*
 * Kinds of DbOrder; consecutive inserts are batched into one transaction.
 */
package db.order;

public enum OrderType {
	ALYDBOrderTypeInsertData,
	ALYDBOrderTypeQueryData,
	ALYDBOrderTypeExeSql,
	ALYDBOrderTypeDeleteData,
	ALYDBOrderTypeExeVoidCall,
	ALYDBOrderTypeResetSendState
}
