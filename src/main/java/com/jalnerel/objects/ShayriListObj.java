/*
 * Mutable holder for one feed item that has an image: its id, image URL, text, like count, and the
 * user's like and bookmark states. Each value is kept as a String exactly as set, with no parsing
 * or validation, and stays null until set.
 */
package com.jalnerel.objects;

public class ShayriListObj {
    private String feedID,feedImageUrl,feedText,feedLikeCount,feedIsUserLike,feedIsUserBookmarK;

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public String getFeedImageUrl() {
        return feedImageUrl;
    }

    public void setFeedImageUrl(String feedImageUrl) {
        this.feedImageUrl = feedImageUrl;
    }

    public String getFeedText() {
        return feedText;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }

    /**
     * The count is returned as the stored String; nothing here converts it to a number.
     */
    public String getFeedLikeCount() {
        return feedLikeCount;
    }

    public void setFeedLikeCount(String feedLikeCount) {
        this.feedLikeCount = feedLikeCount;
    }

    /**
     * The like and bookmark states are Strings, not booleans, so their meaning rests on whatever
     * the setter was given.
     */
    public String getFeedIsUserLike() {
        return feedIsUserLike;
    }

    public void setFeedIsUserLike(String feedIsUserLike) {
        this.feedIsUserLike = feedIsUserLike;
    }

    public String getFeedIsUserBookmarK() {
        return feedIsUserBookmarK;
    }

    public void setFeedIsUserBookmarK(String feedIsUserBookmarK) {
        this.feedIsUserBookmarK = feedIsUserBookmarK;
    }
}
