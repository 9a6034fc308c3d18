/*
 * Orders engine maps by COUNT, ascending, so the least-loaded engine sorts first; a null map sorts
 * before any map, and a missing COUNT counts as 0.
 */
package com.velvora.socket;

import java.util.Comparator;
import java.util.HashMap;

public class ClusterComparator implements Comparator {
	public ClusterComparator() {}

	public int compare(Object o1, Object o2) {
		if ((o2 == null)) {
			return 1;
		} else if (o1 == null) {
			return -1;
		}

		Object c1 = ((HashMap) o1).get("COUNT");
		Object c2 = ((HashMap) o2).get("COUNT");

		int s1 = 0;
		int s2 = 0;

		if (c1 != null)
			s1 = Integer.parseInt(c1.toString());
		if (c2 != null)
			s2 = Integer.parseInt(c2.toString());

		if (s1 < s2)
			return -1;
		if (s1 > s2)
			return 1;
		return 0;
	}
}
