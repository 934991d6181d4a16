/* Stand-in for Facebook share's content base (see widget.ShareDialog). */
package com.facebook.share.model;

public abstract class ShareContent {
    /** Whether there is something to post. */
    public abstract boolean isComplete();
}
