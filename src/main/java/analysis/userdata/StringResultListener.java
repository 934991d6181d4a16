/*
 * Receives a user-data query's outcome as a result string or error message.
 */
package analysis.userdata;

public interface StringResultListener {
    void onFail(String errorMessage);
    void onSuccess(String result);
}
