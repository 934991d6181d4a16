/*
 * Holds the A/B test group last read by parseDataResponse; empty until then.
 */
package analysis.userdata;

public class AbTestConfig {
    public static String abTestGroup = "";
}
