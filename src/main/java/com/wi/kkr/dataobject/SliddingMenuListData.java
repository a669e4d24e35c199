/*
 * Entry for a sliding menu list: a label with two integer image references, one for the normal
 * state and one for the selected state.
 */
package com.wi.kkr.dataobject;

public class SliddingMenuListData {

	public Integer image;
	public Integer imageSelected;
	public String menuName;
	
	public SliddingMenuListData(){
		
	}
	
	public SliddingMenuListData(Integer image, Integer imageSelected, String menuName){
		
		this.image = image;
		this.imageSelected = imageSelected;
		this.menuName = menuName;
		
	}
}
