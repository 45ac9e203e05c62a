/*
 * Builds every server address by joining a path onto _url, so changing _url moves all four; V2 and
 * V3 each get a result address and a title-search address.
 */
package com.evtanor.sensus.network;

public class Utility {

	/**
	 * Every endpoint below is appended to this base, so it must keep its trailing slash.
	 */
	public static final String _url = "http://learning-portal.example/";

	public static final String _searchTitleV2 = _url + "topicsxml/get_topic_by_title";

	public static final String _allResultV2 = _url + "topicsxml/result_xml";

	public static final String _allResultV3 = _url + "webservice/my13";

	public static final String _searchTitleV3 = _url + "webservice/get_topic_by_title_my13";
}
