package event.cache;

import android.text.TextUtils;

import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.codec.TextCodec;

import analysis.controller.AnalysisController;
import app.strings.StringTable;
import db.order.DbOrder;
import db.order.OrderType;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EventRecorder {

	/**
	 * Encodes each map as key:value pairs separated by '`', maps separated
	 * by '^', the whole wrapped in brackets.
	 */
	public static String encodeList(List<Map<String, String>> entryList) {

		StringBuilder sb = new StringBuilder();
		sb.append('[');

		for (Map<String, String> entry : entryList) {
			StringBuilder innerList = new StringBuilder();
			for (Entry<String, String> item : entry.entrySet()) {
				String key = item.getKey();
				String value = escapeValue(item.getValue(), 2);

				innerList.append(key).append(':').append(value).append('`');
			}
			// delete trailing '`'
			if (innerList.length() > 0) {
				innerList.deleteCharAt(innerList.length() - 1);
			}

			sb.append(innerList.toString()).append('^');
		}
		String result = sb.append(']').toString();
		result = result.trim();

		return toSafeString(result);
	}

	/**
	 * Encodes the map as key:value pairs separated by '`', wrapped in brackets.
	 */
	public static String encodeMap(Map<String, String> dic) {

		try {

			if (dic == null)
				return null;

			StringBuilder sbEntry = new StringBuilder();
			sbEntry.append('[');
			for (Entry<String, String> item : dic.entrySet()) {
				String key = item.getKey();
				String value = escapeValue(item.getValue(), 2);

				sbEntry.append(key).append(':').append(value).append('`');

			}
			// delete trailing '`'
			if (sbEntry.length() > 1) {
				sbEntry.deleteCharAt(sbEntry.length() - 1);
			}
			sbEntry.append(']');

			String entry = sbEntry.toString();

			entry = entry.trim();
			return toSafeString(entry);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static CacheEntry buildEntry(String eventKey, int type,EventLevel eventLevel,
			String value) {
		// new a entry
		CacheEntry entry = new CacheEntry();
		int networkType = DeviceInfo.getNetworkType(AnalysisController.getInstance()
				.getContext());
		// encode from dictionary
		if (AnalysisController.getInstance().getSessionData() != null) {
			encodeMap(AnalysisController.getInstance().getSessionData().attributes);
		}
		// open id
		entry.openId = DeviceInfo.generateOpenId();
		entry.key = eventKey;
		entry.value = joinFields(networkType, type, System.currentTimeMillis(),
				eventKey, value == null ? "" : value, "",
				entry.openId);
	
		entry.count = 1;
		// level
		entry.level = levelOf(eventLevel);

		entry.timestamp = System.currentTimeMillis();

		return entry;
	}

	public static DbOrder toInsertOrder(CacheEntry entry) {
		DbOrder order = new DbOrder();
		order.type = OrderType.ALYDBOrderTypeInsertData;
		if (entry.openId == null)
			entry.openId = "";
		if (entry.count != 1)
			entry.count = 1;
		if (entry.timestamp == 0)
			entry.timestamp = System.currentTimeMillis();
		order.sql = StringTable.INSERT_PREFIX + StringTable.TABLE_NAME
				+ StringTable.INSERT_MIDDLE + escapeSql(entry.key) + "'," + entry.count + ",'"
				+ escapeSql(entry.value) + "','" + escapeSql(entry.openId) + "'," + entry.level + ","
				+ entry.timestamp + ")";
		order.table = StringTable.TABLE_NAME;
		return order;
	}

	/**
	 * Doubles single quotes so the text can sit inside an SQL string literal.
	 */
	private static String escapeSql(String text) {
		return text == null ? null : text.replace("'", "''");
	}

	public static String toSafeString(String input) {

		if (input.length() > 32768) {
			return null;
		}
		return TextCodec.encode(input);
	}

	private static String joinFields(int netType, int mainType, long identifier,
			String fieldOne, String fieldTwo, String attr, String oppid) {

		StringBuilder sb = new StringBuilder();

		String fieldA = fieldTwo == null ? "" : fieldTwo;
		String fieldB = attr == null ? "" : attr;

		sb.append(String.valueOf(netType));
		sb.append('\u0001');
		sb.append(String.valueOf(mainType));
		sb.append('\u0001');
		sb.append(String.valueOf(identifier));
		sb.append('\u0001');
		sb.append(fieldOne);
		sb.append('\u0001');
		sb.append(fieldA);
		sb.append('\u0001');
		sb.append(fieldB);
		if (oppid != null) {
			sb.append('\u0001');
			sb.append(oppid);
		}
		sb.append(';');

		return sb.toString();
	}

	private static int levelOf(EventLevel eventLevel) {
		if(eventLevel==EventLevel.ALYEventLevel_Low_Prority){
			return 1;
		}
		else if(eventLevel==EventLevel.ALYEventLevel_Mid_Prority){
			return 2;
		}
		return 3;
	}

	private static String escapeValue(String value, int format) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		try {
			if ((format == 1) || (format == 4)) {
				return value.replace(' ', '_').replace(',', '_').replace('\'', '_')
						.replace('"', '_');
			} else {
				return value.replace(' ', '_').replace('^', '_').replace('`', '_')
						.replace('[', '_').replace(']', '_').replace(',', '_')
						.replace(':', '_').replace(';', '_').replace('\'', '_')
						.replace('"', '_');
			}
		} catch (Throwable t) {
			return "";
		}
	}

}
