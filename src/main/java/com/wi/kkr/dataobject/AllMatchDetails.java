/*
 * Serializable wrapper around a mutable, public list of MatchDetails that starts empty.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllMatchDetails implements Serializable{
	private static final long serialVersionUID = 6606271002617633892L;
	public List<MatchDetails> matchDetailsList = new ArrayList<MatchDetails>();
}
