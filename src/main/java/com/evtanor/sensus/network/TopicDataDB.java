/*
 * Plain holder for a topic's string fields and category id; every field starts null.
 */
package com.evtanor.sensus.network;

public class TopicDataDB {

	public String mTopicID;

	public String mTopicName;

	public String mTopicStatus;

	public String mTopicLastModifiedDate;

	public String mSortOrder;

	public String mCatID;

}
