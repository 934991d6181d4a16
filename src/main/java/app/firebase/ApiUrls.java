/*
 * Declares an empty package-private class with no members.
 */
package app.firebase;

class ApiUrls {
}
