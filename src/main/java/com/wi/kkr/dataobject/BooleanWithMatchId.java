/*
 * Serializable pair of a Boolean flag and an Integer match id. Both constructors leave lastMatchId
 * null; the no-argument form starts the flag at false, while the one-argument form stores whatever
 * it gets, null included.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class BooleanWithMatchId implements Serializable{
	private static final long serialVersionUID = -1405554501627179384L;
	public Boolean bool;
	public Integer lastMatchId;
	
	public BooleanWithMatchId(Boolean bool){
		this.bool = bool;
		this.lastMatchId = null;
	}
	
	public BooleanWithMatchId(){
		this.bool = false;
		this.lastMatchId = null;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("BooleanWithMatchId [bool=").append(bool).append(", lastMatchId=").append(lastMatchId).append("]");
		return stringBuilder.toString();
	}
}
