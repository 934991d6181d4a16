/*
 * An empty package-private class with no members or behaviour.
 */
package analysis.userdata;

class PosterLogger {
}
