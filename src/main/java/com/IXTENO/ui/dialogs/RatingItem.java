package com.IXTENO.ui.dialogs;

/**
 * Represents a rating item to be added to a list.
 */
public final class RatingItem {
    
    int titleRes;
    /**
     * Stored with the item, but RatingAdapter chooses how many stars to show from the list
     * position, not from this value.
     */
    int score;
    public RatingActionCallback callback;

    /**
     * Constructs a rating item with a title id, score and callback.
     *
     * @param titleRes The id to get the title of the rating.
     * @param score The score as an int represented by the rating.
     * @param callback The callback to handle the rating action.
     */
    public RatingItem(int titleRes, int score, RatingActionCallback callback) {
        this.titleRes = titleRes;
        this.score = score;
        this.callback = callback;
    }
    
}
