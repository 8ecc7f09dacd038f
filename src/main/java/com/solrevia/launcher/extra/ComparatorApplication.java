/*
 * Comparator that orders ApplicationEntity objects by launch count and breaks ties by name.
 */
package com.solrevia.launcher.extra;

import com.solrevia.launcher.model.ApplicationEntity;

import java.util.Comparator;

public class ComparatorApplication implements Comparator<ApplicationEntity> {

	// Sorts by launch count, then by name, both descending
	@Override
	public int compare(ApplicationEntity aeBegin, ApplicationEntity aeEnd) {
		// Counts 3 for aeBegin and 5 for aeEnd give 5 - 3 = 2, which is positive, so the entity
		// with 5 sorts first.
		int count = (aeEnd.getAppCount() - aeBegin.getAppCount());
		if (count == 0) {
			return aeEnd.getAppName().compareTo(aeBegin.getAppName());
		}
		return count;
	}

}
