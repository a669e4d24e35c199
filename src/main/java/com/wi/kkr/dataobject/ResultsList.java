package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Results grouped by seriesId. Each list keeps insertion order, and its first element stands for
 * the series when sorting.
 */
public class ResultsList implements Serializable{

	private static final long serialVersionUID = -141766294714728897L;
	
	private HashMap<Integer, ArrayList<ResultMatchDetails>> resultsMatchesMap = new HashMap<Integer, ArrayList<ResultMatchDetails>>();
			
	
	/**
	 * The first result for a series creates its list. Later ones append to it. A null argument
	 * throws NullPointerException.
	 */
	public void addResultMatch(ResultMatchDetails resultMatchDetails){
		
		if (resultsMatchesMap.containsKey(resultMatchDetails.seriesId)){
			resultsMatchesMap.get(resultMatchDetails.seriesId).add(resultMatchDetails);
		} else {
			ArrayList<ResultMatchDetails> resultMatchDetailsList = new ArrayList<ResultMatchDetails>();
		    resultMatchDetailsList.add(resultMatchDetails);
		    resultsMatchesMap.put(resultMatchDetails.seriesId, resultMatchDetailsList);
		}		
	}
	
	
	/**
	 * Builds a new sorted map on each call, with the newest series first. The lists inside are
	 * shared, not copied.
	 */
	public TreeMap<Integer, ArrayList<ResultMatchDetails>> getResultsMatchesMap() {
		
		ResultsComparator rvc =  new ResultsComparator(resultsMatchesMap);
		TreeMap<Integer,ArrayList<ResultMatchDetails>> sortedResultsMap = new TreeMap<Integer,ArrayList<ResultMatchDetails>>(rvc);
		sortedResultsMap.putAll(resultsMatchesMap);
		return sortedResultsMap;
	}
	

	
	class ResultsComparator implements Comparator<Integer> {
	    Map<Integer,ArrayList<ResultMatchDetails>> unsortedMap;

		public ResultsComparator(Map<Integer,ArrayList<ResultMatchDetails>> base) {
	        this.unsortedMap = base;
	    }

	    // Note: this comparator imposes orderings that are inconsistent with equals.    
	    @Override
	    public int compare(Integer tourA, Integer tourB) {
	    	
	    	int compValue = 1;
	    		    	
			try {
				// tourB is compared against tourA, which reverses date order so the latest series
				// comes first.
				compValue = unsortedMap.get(tourB).get(0).matchDateIst.compareTo(unsortedMap.get(tourA).get(0).matchDateIst);
				// If the match dates are equal, compare the times
				if (compValue == 0) {
					compValue = unsortedMap.get(tourB).get(0).matchTimeIst.compareTo(unsortedMap.get(tourA).get(0).matchTimeIst);
				}
				if (compValue == 0) {
					// The series id breaks ties, so that TreeMap keeps both series.
					compValue = tourA.compareTo(tourB);
				}
			} catch (Exception e) {
				// A lookup failed, for example on a null date or time, or an empty list: such a
				// series is ordered by its id, so it compares equal to itself alone.
				compValue = tourA.compareTo(tourB);
			}	    	
		    return compValue;
		}
	}	
}
