/*
 * Flattens rows at construction into two strings: each row's id followed by a comma, and the rows'
 * values joined with no separator, with null values skipped. Ids 4 and 7 give "4,7," from
 * getPendingText and "4,7" from getPendingIds; no rows give two empty strings.
 */
package app.batch;

import java.util.List;
import java.util.Map;

/**
 * Event rows taken from the table for one upload: their ids and the records they hold.
 */
public class DataBatch {
    private final StringBuilder ids = new StringBuilder();
    private final StringBuilder content = new StringBuilder();

    DataBatch(List<Map<String, Object>> rows, String idColumn, String valueColumn) {
        for (Map<String, Object> row : rows) {
            ids.append(row.get(idColumn)).append(',');
            Object value = row.get(valueColumn);
            if (value != null) {
                content.append(value);
            }
        }
    }

    /** The row ids, each followed by a comma. */
    public String getPendingText() {
        return ids.toString();
    }

    /** The row ids, comma-separated. */
    public String getPendingIds() {
        return ids.length() == 0 ? "" : ids.substring(0, ids.length() - 1);
    }

    /** The rows' records, one after the other; each ends with ';'. */
    String getContent() {
        return content.toString();
    }
}
