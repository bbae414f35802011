/*
 * Labels for fourteen timed metrics in two groups of seven, one for messages and one for file
 * transfers. Each group has a total and six durations of 1, 3, 5, 10, 25 and 60 seconds.
 */
package com.IXTENO.analytics;

// Labels for timed message and file transfer metrics
public enum TimedMetric
{
    /**
     * Each constant's label is what toString returns, so passing a constant where a string is
     * expected yields this text.
     */
    TimedMessageTotal("Timed Messages - Total"),
    TimedMessageOneSecond("Timed Messages - 1 Second"),
    TimedMessageThreeSecond("Timed Messages - 3 Second"),
    TimedMessageFiveSecond("Timed Messages - 5 Second"),
    TimedMessageTenSecond("Timed Messages - 10 Second"),
    TimedMessageTwentyFiveSecond("Timed Messages - 25 Second"),
    TimedMessageSixtySecond("Timed Messages - 60 Second"),

    TimedPictureTotal("Timed File Transfers - Total"),
    TimedPictureOneSecond("Timed File Transfers - 1 Second"),
    TimedPictureThreeSecond("Timed File Transfers - 3 Second"),
    TimedPictureFiveSecond("Timed File Transfers - 5 Second"),
    TimedPictureTenSecond("Timed File Transfers - 10 Second"),
    TimedPictureTwentyFiveSecond("Timed File Transfers - 25 Second"),
    TimedPictureSixtySecond("Timed File Transfers - 60 Second");

    /** Text label representing data being tracked */
    private String label;

    TimedMetric(final String label)
    {
        this.label = label;
    }

    /**
     * Returns the metric's label.
     */
    @Override
    public final String toString()
    {
        return label;
    }
}
