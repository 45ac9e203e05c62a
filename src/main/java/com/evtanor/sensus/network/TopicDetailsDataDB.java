/*
 * Holds a topic detail, its category name and its image as a Bitmap.
 */
package com.evtanor.sensus.network;

import android.graphics.Bitmap;

public class TopicDetailsDataDB {

	public String mTopicID = "";

	public String mTopicDesc = "";

	/**
	 * Stays null until an image is assigned.
	 */
	public Bitmap mTopicImage = null;

	public String mCatName = "";

	public String mTopicDetailId = "";

}
