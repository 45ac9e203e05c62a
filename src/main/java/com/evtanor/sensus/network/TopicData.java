/*
 * Holds one topic's string fields plus its list of detail entries.
 */
package com.evtanor.sensus.network;

import java.util.ArrayList;

public class TopicData {

	public String mTopicID = "";

	public String mTopicStatus = "";

	public String mTopicTitle = "";

	public String mTopicLastModifiedDate = "";

	public String mSortOrder = "";

	/**
	 * Starts null, unlike the string fields, which start empty.
	 */
	public ArrayList<TopicDetailsData> mTopicsDetailsAl = null;
}
