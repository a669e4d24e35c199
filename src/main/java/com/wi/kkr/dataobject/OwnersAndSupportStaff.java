/*
 * Plain record of a person's name, category, designation, description and an integer picture
 * reference, held in public fields.
 */
package com.wi.kkr.dataobject;

public class OwnersAndSupportStaff {
	
	public String name;
	public String category;
	public String designation;	
	public String description;
	public Integer pic;
	
	public OwnersAndSupportStaff(){
		
	}

	public OwnersAndSupportStaff(String name, String category,
			String designation, String description, Integer pic) {
		super();
		this.name = name;
		this.category = category;
		this.designation = designation;
		this.description = description;
		this.pic = pic;
	}
	
}
