/*
 * Serializable grouping of FixtureMatchDetails by seriesId in a TreeMap, with each series' matches
 * kept in the order they were added. The getter does not return the internal map: it builds a new
 * TreeMap whose comparator orders series by the date and then the time of their first match. That
 * comparator looks each id up in the internal map, so it works only for keys present there.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class FixturesList implements Serializable {
	private static final long serialVersionUID = -4318894961880870863L;

	private TreeMap<Integer, ArrayList<FixtureMatchDetails>> fixturesMatchesMap;

	public FixturesList() {
		fixturesMatchesMap = new TreeMap<Integer, ArrayList<FixtureMatchDetails>>();
	}

	/**
	 * The first match added for a series decides where that series sorts, since the comparator
	 * reads element 0.
	 */
	public void addFixtureMatch(FixtureMatchDetails fixtureMatchDetails) {
		if(fixturesMatchesMap.containsKey(fixtureMatchDetails.seriesId)) {
			fixturesMatchesMap.get(fixtureMatchDetails.seriesId).add(fixtureMatchDetails);
		} else {
			ArrayList<FixtureMatchDetails> fixtureMatchDetailsList = new ArrayList<FixtureMatchDetails>();
			fixtureMatchDetailsList.add(fixtureMatchDetails);
			fixturesMatchesMap.put(fixtureMatchDetails.seriesId, fixtureMatchDetailsList);
		}
	}

	/**
	 * Each call builds a new map, but putAll copies references, so the lists inside are the same
	 * objects as the internal ones. Example: series 3 first plays on a later date than series 5,
	 * so 5 comes first.
	 */
	public TreeMap<Integer, ArrayList<FixtureMatchDetails>> getFixturesMatchesMap() {
		FixturesComparator fixturesComparator = new FixturesComparator(fixturesMatchesMap);
		TreeMap<Integer, ArrayList<FixtureMatchDetails>> sortedFixturesMap = new TreeMap<Integer, ArrayList<FixtureMatchDetails>>(fixturesComparator);
		sortedFixturesMap.putAll(fixturesMatchesMap);
		return sortedFixturesMap;
	}

	class FixturesComparator implements Comparator<Integer> {
		Map<Integer, ArrayList<FixtureMatchDetails>> unsortedMap;

		public FixturesComparator(Map<Integer, ArrayList<FixtureMatchDetails>> base) {
			this.unsortedMap = base;
		}

		// Orders series by the date and time of their first match; missing data sorts as -1
		@Override
		public int compare(Integer a, Integer b) {
			int result;
			// An unknown key or an empty list throws here too, and ends up in the catch.
			try {
				result = unsortedMap.get(a).get(0).matchDateIst.compareTo(unsortedMap.get(b).get(0).matchDateIst);
				if (result == 0) {
					// The times compare as text, so "09:30" sorts before "20:00".
					result = unsortedMap.get(a).get(0).matchTimeIst.compareTo(unsortedMap.get(b).get(0).matchTimeIst);
				}
				if (result == 0) {
					// The id tie-break keeps two series with the same first-match date and time
					// from comparing equal; otherwise the TreeMap would merge them into one key.
					result = a.compareTo(b);
				}
			} catch (Exception e) {
				// A series without a date or time is ordered by its id.
				result = a.compareTo(b);
			}
			return result;
		}
	}
}
