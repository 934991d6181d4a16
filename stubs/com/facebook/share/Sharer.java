/* Stand-in for Facebook share's Sharer (see widget.ShareDialog): only its result type. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
