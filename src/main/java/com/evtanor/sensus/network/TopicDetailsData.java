/*
 * Holds one topic detail: description, image URL string and detail id.
 */
package com.evtanor.sensus.network;

public class TopicDetailsData {

	public String mTopicDesc = "";

	public String mTopicImageUrl = "";

	public String topicDetailID = "";

}
