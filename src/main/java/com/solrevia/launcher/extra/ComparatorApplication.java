package com.solrevia.launcher.extra;

import com.solrevia.launcher.model.ApplicationEntity;

import java.util.Comparator;

public class ComparatorApplication implements Comparator<Object> {

	// Sorts by launch count, then by name, both descending
	@Override
	public int compare(Object object1, Object object2) {
		ApplicationEntity aeBegin = (ApplicationEntity) object1;
		ApplicationEntity aeEnd = (ApplicationEntity) object2;
		// Counts 2 and 5 give 3 here, so the entity with 5 launches sorts first.
		int count = (aeEnd.getAppCount() - aeBegin.getAppCount());
		if (count == 0) {
			return aeEnd.getAppName().compareTo(aeBegin.getAppName());
		}
		return count;
	}

}
