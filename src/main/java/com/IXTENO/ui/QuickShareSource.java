package com.IXTENO.ui;

import android.util.Pair;

import java.util.List;

/**
 * Interface for those that contain multiple quick share child views.
 *
 */
public interface QuickShareSource {
	
	/**
	 * Returns a list of ID pairs for the child views.
	 * 
	 * @return List of Pair of IDs
	 */
	List<Pair<Integer, Integer>> getViewPairs();
	
	/**
	 * Retrieves the QuickShareBaseView at index
	 * 
	 * @param index the index
	 * @return the QuickShareBaseView
	 */
	QuickShareBaseView getQuickShareView(int index);

}
