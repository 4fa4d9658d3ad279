/*
 * Holds one text-only feed item, with the same id, text, like count and like-state fields as
 * ShayriListObj but no image URL or bookmark.
 */
package com.jalnerel.objects;

public class StatusListObj {
    private String feedID,feedText,feedLikeCount,feedIsUserLike;

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public String getFeedText() {
        return feedText;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }

    /**
     * The like count and like state are Strings stored as given, with no parsing or checks.
     */
    public String getFeedLikeCount() {
        return feedLikeCount;
    }

    public void setFeedLikeCount(String feedLikeCount) {
        this.feedLikeCount = feedLikeCount;
    }

    public String getFeedIsUserLike() {
        return feedIsUserLike;
    }

    public void setFeedIsUserLike(String feedIsUserLike) {
        this.feedIsUserLike = feedIsUserLike;
    }
}
