/*
 * Plain holder for one category's fields as strings, plus a topic list that stays null until
 * something assigns it.
 */
package com.evtanor.sensus.network;

import java.util.ArrayList;

public class CategoryData{
	
	public String mCategoryName;
	public String mCategoryID;
	public String mCategoryStatus;
	public String mCategoryLastModified;
	public String mCategoryImageUrl;
	public String mCategoryRanking;
	
	public ArrayList<TopicData> mTopicsAl = null; 
	
}
