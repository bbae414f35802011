/*
 * Labels for the counters and last failure code reported after restoring purchases; toString()
 * returns the label used as the key.
 */
package com.IXTENO.analytics;

public enum RestoreMetric
{
    /**
     * Holds a failure code rather than a count, unlike the other restore metrics.
     */
    RestoreLastFailureCode("Restore Last Failure Code"), 
    RestoreTotalNumber("Restore Total Number Of Goods"), 
    RestoreStickerSuccessNumber("Restore Number of Sticker Successes"), 
    RestoreStickerFailureNumber("Restore Number of Sticker Failures"), 
    /**
     * The label contains two spaces after "Restore". A key match must include both.
     */
    RestoreSubSuccessNumber("Restore  Number of Sub Successes"), 
    RestoreSubFailureNumber("Restore Number of Sub Failures"), 
    RestoreSuccessNumber("Restore Number of Successes"), 
    RestoreFailureNumber("Restore Number of Failures");
    
    private String label;
    
    private RestoreMetric(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
