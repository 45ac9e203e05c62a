/*
 * Plain holder for one category row read from the local database, with its image kept as a decoded
 * Bitmap.
 */
package com.evtanor.sensus.network;

import android.graphics.Bitmap;

public class CategoryDataDB{
	
	public String mCategoryName;
	public String mCategoryID;
	public String mCategoryStatus;
	public String mCategoryLastModified;
	public String mCategoryRanking;
	public Bitmap mCategoryImage = null; 
	
}
