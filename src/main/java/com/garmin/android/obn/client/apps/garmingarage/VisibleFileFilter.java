package com.garmin.android.obn.client.apps.garmingarage;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filters out hidden files, whose names start with a period.
 */
final class VisibleFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		// Rejects only names whose first character is a period; an empty name has no period and is
		// accepted.
		return (filename.indexOf(".") != 0);
	}
}
