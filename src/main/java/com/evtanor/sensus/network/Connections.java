/*
 * Posts category XML to a server as a single form field and turns the XML reply into a list of
 * CategoryData, each holding a list of TopicData, which in turn hold lists of TopicDetailsData.
 * The endpoint is chosen from the "choosedVersion" string in the private "Sensus" shared
 * preferences, and the matching "latestDB" marker is written back before the request goes out. The
 * posting methods store the reply in the response and statusLine fields, and the parsing methods
 * read those fields, so a parse only makes sense right after a post on the same instance. Parsing
 * is one XmlPullParser pass that remembers the last opened element name and the category, topic
 * and detail objects currently open, attaching each child when its closing tag arrives. Errors
 * never reach the caller: failures yield an empty or partial list, and getImageData separately
 * downloads raw image bytes, returning null on any failure.
 */
package com.evtanor.sensus.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each public method builds its own HttpClient. The request state lives in fields (the last
 * response, its status line and the parser's last tag names), so two requests running at once on
 * one instance would overwrite each other's response and status before parsing reads them.
 */
public class Connections {
    private HttpClient httpclient;
    private HttpPost httppost;
    /**
     * Local name of the most recently opened element. The TEXT and CDSECT branches decide which
     * field to fill by this name, and it is not cleared when that element closes, so it still
     * names the previous field while whitespace between elements is being read.
     */
    private String _startTag;
    /**
     * Local name of the most recently closed element; it is only compared within the END_TAG case
     * of each parser and has no effect anywhere else.
     */
    private String _endTag;
    /**
     * Full status line text of the last posted request, for example "HTTP/1.1 200 OK"; every
     * parser proceeds only when it contains "OK". It stays null until a request on this instance
     * completes, and it keeps its earlier value when a later request throws before reaching the
     * assignment.
     */
    private String statusLine;
    /**
     * Reply of the last posted request. The parsers read its entity content, which is normally a
     * network stream that can be consumed only once, so each reply is parsed by exactly one parser
     * call.
     */
    private HttpResponse response;
    /**
     * Handle to the private "Sensus" preferences, reloaded at the start of each posting method;
     * both posting methods read choosedVersion and write latestDB through it.
     */
    private SharedPreferences mConnectionShared;
    /**
     * Editor for the latestDB write; a fresh one is taken from mConnectionShared in each version
     * branch just before committing.
     */
    SharedPreferences.Editor mEditor;
    InputStream is;

    /**
     * used to post xml file to server to sync local
     * with server
     *
     * @param context
     * @param mPostXML - xml file
     * @return parsed categories from the server response
     */
    public ArrayList<CategoryData> postCategoryDetails(Context context, String mPostXML) {
        // Starts empty and stays empty when the version matches neither branch, when the request
        // throws, or when the reply status does not contain OK.
        ArrayList<CategoryData> mCategoryDataAl = new ArrayList<CategoryData>();
        HttpClient httpclient = new DefaultHttpClient();
        // MODE_PRIVATE keeps the file readable only by this app; getCategoryDetails opens the same
        // "Sensus" file, so both methods see the same version choice.
        mConnectionShared = context.getSharedPreferences("Sensus", Context.MODE_PRIVATE);
        // Falls back to "NoValue" when no version has ever been stored, and that default matches
        // neither branch below, so it leads to the early return.
        String lastChoosedVersion = mConnectionShared.getString("choosedVersion", "NoValue");
        HttpPost httppost = null;

        // Exact, case-sensitive comparison: "version2.0" selects the V2 address from Utility and
        // records "V2" as latestDB. The marker is committed before the request is sent, so it
        // stays recorded even if the post later fails.
        if (lastChoosedVersion.equals("version2.0")) {
            httppost = new HttpPost(Utility._allResultV2);
            mEditor = mConnectionShared.edit();
            mEditor.putString("latestDB", "V2");
            // commit writes synchronously on the calling thread, so latestDB is already stored by
            // the time the request starts.
            mEditor.commit();
        }
        // This is a second independent if rather than an else-if, but a string can equal only one
        // of the two literals, so at most one address is chosen and at most one marker written.
        if (lastChoosedVersion.equals("version3.0")) {
            httppost = new HttpPost(Utility._allResultV3);
            mEditor = mConnectionShared.edit();
            mEditor.putString("latestDB", "V3");
            mEditor.commit();
        }
        // Any other version has no address to post to.
        if (httppost == null) {
            // Returns without any network activity; latestDB keeps whatever value an earlier call
            // left in it.
            return mCategoryDataAl;
        }

        try {
            // Initial capacity 1 because the form carries exactly one field.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // The caller's XML travels as the form field "data1"; the form entity URL-encodes it,
            // so characters such as < and & are sent as %3C and %26 and arrive at the server
            // decoded again.
            nameValuePairs.add(new BasicNameValuePair("data1", mPostXML));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            response = httpclient.execute(httppost);
            // Kept in a field because updateDatabase takes no arguments and reads both statusLine
            // and response from the instance; a reply line such as "HTTP/1.1 200 OK" lets it
            // parse, while "HTTP/1.1 404 Not Found" makes it return an empty list.
            statusLine = response.getStatusLine().toString();

            // Must come after execute, since updateDatabase parses the body of the response just
            // stored. That parser keeps category text exactly as the XML parser decoded it,
            // without the ampersand escaping that getCategoryDetails applies.
            mCategoryDataAl = updateDatabase();

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Protocol and I/O errors are swallowed above, so a failed request and a reply with no
        // Category elements both come back as an empty list rather than an exception.
        return mCategoryDataAl;
    }

    /**
     * used to fetch an image that the server's content names
     *
     * @param mImageUrl
     * @return the image bytes, or null when the image can't be fetched
     */
    public byte[] getImageData(String mImageUrl) {
        // Any exception, from a malformed address through a network failure to a failed body read,
        // lands in the catch below and turns into null.
        try {
            // A plain GET on a new client; it touches no preferences and no fields, so it does not
            // depend on or disturb the post-then-parse sequence of the other methods.
            HttpResponse mImageResponse = new DefaultHttpClient().execute(new HttpGet(mImageUrl));
            // Only status 200 returns data; any other code, such as 404 or 500, falls through to
            // the null return without reading the body.
            if (mImageResponse.getStatusLine().getStatusCode() == 200) {
                // Reads the whole body into a single array, so memory use grows with the size of
                // the image.
                return EntityUtils.toByteArray(mImageResponse.getEntity());
            }
        } catch (Exception e) {
        }
        // Reached on a non-200 status or after any exception, so callers must check for null
        // before decoding the bytes.
        return null;
    }

    /**
     * used to convert input stream into string
     *
     * @param instream
     * @return the stream content, one line per input line
     */
    private String convertStreamToString(InputStream instream) {
        // Each line read gets a newline appended, so "a\r\nb" becomes "a\nb\n": line endings are
        // normalized to \n and a final newline is always added when there is at least one line.
        final StringBuilder builder = new StringBuilder();
        // Decodes with the default charset of InputStreamReader and reads through a buffer of 6 *
        // 1024 = 6144 characters.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(
                instream), 6 * 1024);
        try {
            String line = null;
            // readLine strips the line terminator and returns null at end of stream; an empty
            // stream leaves the builder empty, giving an empty string.
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            // A read error stops the loop, and the lines collected before it are still returned.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs whether or not reading succeeded, so the stream passed in is always closed
                // and cannot be read again by the caller.
                instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Never null; on failure this is the partial text read so far.
        return builder.toString();
    }

    /**
     * used to connect server and get xml parsed values
     *
     * @param context
     * @return parsed categories from the server response
     */
    public ArrayList<CategoryData> getCategoryDetails(Context context) {
        // Result list, filled each time a Category element closes.
        ArrayList<CategoryData> mCategoryDataAl = new ArrayList<CategoryData>();
        // Current topics list and current details list; they stay null until a Topics or
        // TopicDetails element opens and are replaced by a new list at each such opening.
        ArrayList<TopicData> mTopicDataAl = null;
        ArrayList<TopicDetailsData> mTopicDetailsDataAl = null;
        HttpClient httpclient = new DefaultHttpClient();
        // Same preference file and version key as postCategoryDetails, so both methods hit the
        // same server address for a given choice.
        mConnectionShared = context.getSharedPreferences("Sensus", Context.MODE_PRIVATE);
        String lastChoosedVersion = mConnectionShared.getString("choosedVersion", "NoValue");
        HttpPost httppost = null;

        // Same address choice and latestDB marker as in postCategoryDetails, again committed
        // before any request is made.
        if (lastChoosedVersion.equals("version2.0")) {
            httppost = new HttpPost(Utility._allResultV2);
            mEditor = mConnectionShared.edit();
            mEditor.putString("latestDB", "V2");
            mEditor.commit();
        }
        if (lastChoosedVersion.equals("version3.0")) {
            httppost = new HttpPost(Utility._allResultV3);
            mEditor = mConnectionShared.edit();
            mEditor.putString("latestDB", "V3");
            mEditor.commit();
        }

        // With a version other than the two above, httppost stays null; setEntity then throws and
        // the broad catch at the end of this block swallows it, so nothing is sent.
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            // The request body is an empty Categories document rather than caller-supplied XML, so
            // this request carries no local categories.
            String InputXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Categories></Categories>";
            // Uses the same form field name, data1, as postCategoryDetails.
            nameValuePairs.add(new BasicNameValuePair("data1", InputXML));

            httppost.setEntity(new UrlEncodedFormEntity(
                    nameValuePairs));

            // Execute HTTP Post Request
            response = httpclient.execute(httppost);
            // Stored in the shared field, which the status check below reads.
            statusLine = response.getStatusLine().toString();
            // Logs the response object and its status line at error level, with a tag built from
            // the response object's text.
            Log.e("getCategoryDetails: " + response, ":statusLine: " + statusLine);
        } catch (Exception e) {
        }
        // Objects currently being filled; they live across loop iterations and are replaced
        // whenever their opening tag appears.
        CategoryData mCategoryData = null;
        TopicData mTopicsData = null;
        TopicDetailsData mTopicsDetailsData = null;
        try {
            // A reply such as "HTTP/1.1 200 OK" proceeds to parsing, while "HTTP/1.1 500 Internal
            // Server Error" skips it and returns the empty list. If no request has completed on
            // this instance, statusLine is null and the resulting exception is caught below, also
            // giving an empty list.
            if (statusLine.contains("OK")) {

                // Namespace awareness makes getName return the local part of a name, so a prefixed
                // element such as x:Category still matches "Category".
                XmlPullParserFactory x = XmlPullParserFactory.newInstance();
                x.setNamespaceAware(true);

                XmlPullParser xpp = x.newPullParser();
                InputStream is;

                is = response.getEntity().getContent();
                // Logs only the stream object's identity, not its content.
                Log.i("IS", "inputstream val: " + is);
                xpp.setInput(new InputStreamReader(is));
                boolean parsing = true;

                // Loops until the parser reports the end of the document. A malformed document
                // throws instead, which leaves the loop through the outer catch with only the
                // categories completed so far.
                while (parsing) {
                    switch (xpp.next()) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.END_DOCUMENT:
                            parsing = false;
                            break;
                        // Opening tags create fresh containers and objects. The expected nesting
                        // is Category, then Topics, Topic, TopicDetails and TopicDetail, with
                        // field elements such as CategoryID or TopicID inside the matching level;
                        // any other name only updates _startTag.
                        case XmlPullParser.START_TAG:
                            _startTag = xpp.getName();
                            if (_startTag.equals("Category")) {
                                mCategoryData = new CategoryData();
                            } else if (_startTag.equals("Topics")) {
                                mTopicDataAl = new ArrayList<TopicData>();
                            } else if (_startTag.equals("Topic")) {
                                mTopicsData = new TopicData();
                            } else if (_startTag.equals("TopicDetails")) {
                                mTopicDetailsDataAl = new ArrayList<TopicDetailsData>();
                            } else if (_startTag.equals("TopicDetail")) {
                                mTopicsDetailsData = new TopicDetailsData();
                            }
                            break;
                        // Closing tags attach finished objects by reference. Trace:
                        // <Category><CategoryID>5</CategoryID><Topics><Topic><TopicID>9</TopicID></Topic></Topics></Category>
                        // yields one CategoryData with mCategoryID "5" whose mTopicsAl holds one
                        // TopicData with mTopicID "9".
                        case XmlPullParser.END_TAG:
                            _endTag = xpp.getName();
                            if (_endTag.equals("Category")) {
                                mCategoryDataAl.add(mCategoryData);
                            } else if (_endTag.equals("Topic")) {
                                // A Topic must sit inside a Topics element: before the first
                                // Topics opens, the list is null and the exception ends parsing.
                                mTopicDataAl.add(mTopicsData);
                            } else if (_endTag.equals("Topics")) {
                                mCategoryData.mTopicsAl = mTopicDataAl;
                            } else if (_endTag.equals("TopicDetail")) {
                                mTopicDetailsDataAl.add(mTopicsDetailsData);
                            } else if (_endTag.equals("TopicDetails")) {
                                // TopicDetails closes before its Topic does, and the topic already
                                // exists at that point, so attaching the list here is enough for
                                // it to appear in the finished tree.
                                mTopicsData.mTopicsDetailsAl = mTopicDetailsDataAl;
                            }
                            break;
                        // Text is routed by the last opened element name. Because _startTag
                        // survives closing tags, whitespace between elements arrives here still
                        // tagged with the previous field name; trimming and the length check after
                        // each getText keep such blanks from overwriting a stored value.
                        case XmlPullParser.TEXT:
                            if (_startTag.equals("CategoryID")) {
                                // getText has already expanded entities, so XML text "Tom &amp;
                                // Jerry" arrives as "Tom & Jerry" and is stored as "Tom &#38;
                                // Jerry", while "R&D" becomes "R&#38;D".
                                String val1 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val1 = val1.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                // Text that trims to empty leaves any earlier value in place.
                                if (val1.length() > 0) {
                                    // Assumes a Category is open; a CategoryID outside one hits
                                    // the null mCategoryData, and the exception ends parsing.
                                    mCategoryData.mCategoryID = val1;
                                }
                            } else if (_startTag.equals("CategoryStatus")) {
                                String val2 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val2 = val2.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val2.length() > 0) {
                                    mCategoryData.mCategoryStatus = val2;
                                }
                            } else if (_startTag.equals("CategoryName")) {
                                String val3 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val3 = val3.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val3.length() > 0) {
                                    mCategoryData.mCategoryName = val3;
                                }
                            } else if (_startTag.equals("CategoryLastModified")) {
                                String val4 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val4 = val4.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val4.length() > 0) {
                                    mCategoryData.mCategoryLastModified = val4;
                                }
                            } else if (_startTag.equals("CategoryImageUrl")) {
                                // Category image addresses are stored trimmed but not escaped, so
                                // a query string such as a=1&b=2 stays intact.
                                String val5 = xpp.getText().trim();
                                if (val5.length() > 0) {
                                    mCategoryData.mCategoryImageUrl = val5;
                                }
                            } else if (_startTag.equals("categoryRankin")) {
                                String val9 = xpp.getText().trim();
                                if (val9.length() > 0) {
                                    mCategoryData.mCategoryRanking = val9;
                                }
                            } else if (_startTag.equals("TopicID")) {
                                // Topic fields go to the most recently opened Topic; outside any
                                // Topic the null reference throws and stops parsing.
                                String val6 = xpp.getText().trim();
                                if (val6.length() > 0) {
                                    mTopicsData.mTopicID = val6;
                                }

                            } else if (_startTag.equals("TopicStatus")) {
                                String val7 = xpp.getText().trim();
                                if (val7.length() > 0) {
                                    mTopicsData.mTopicStatus = val7;
                                }
                            } else if (_startTag.equals("TopicTitle")) {
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sChar1 = "<![CDATA[";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));

                                String val10 = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");
                                if (val10.length() > 0) {
                                    mTopicsData.mTopicTitle = val10;
                                }
                            } else if (_startTag.equals("SortOrder")) {
                                // SortOrder is kept as text; no numeric conversion happens here,
                                // so "10" and "9" are stored exactly as received.
                                String val11 = xpp.getText().trim();
                                if (val11.length() > 0) {
                                    mTopicsData.mSortOrder = val11;
                                }
                            } else if (_startTag.equals("TopicLastModifiedDate")) {
                                // The last-modified date is stored as the raw trimmed text, with
                                // no date parsing or validation.
                                String val12 = xpp.getText().trim();
                                if (val12.length() > 0) {
                                    mTopicsData.mTopicLastModifiedDate = val12;
                                }
                            } else if (_startTag.equals("TopicDesc")) {
                                // Detail fields go to the most recently opened TopicDetail; a
                                // TopicDesc before any TopicDetail hits a null reference and ends
                                // parsing.
                                String val13 = xpp.getText().trim();
                                if (val13.length() > 0) {
                                    mTopicsDetailsData.mTopicDesc = val13;
                                }
                            } else if (_startTag.equals("TopicImageUrl")) {
                                // Detail image addresses, like category ones, are stored without
                                // escaping.
                                String val14 = xpp.getText().trim();
                                if (val14.length() > 0) {
                                    mTopicsDetailsData.mTopicImageUrl = val14;
                                }
                            } else if (_startTag.equals("TopicDetailID")) {
                                // The detail id is stored as trimmed text; a repeated
                                // TopicDetailID inside one TopicDetail replaces the earlier value.
                                String sval = xpp.getText().trim();
                                if (sval.length() > 0) {
                                    mTopicsDetailsData.topicDetailID = sval;
                                }
                            }

                            break;
                        // Mirrors the TEXT case field for field, applying the same ampersand
                        // escaping to the category fields and storing the topic and detail fields
                        // trimmed.
                        case XmlPullParser.CDSECT:
                            if (_startTag.equals("CategoryID")) {
                                String val1 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val1 = val1.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val1.length() > 0) {
                                    // As in the TEXT case, an empty trimmed value keeps the
                                    // earlier id.
                                    mCategoryData.mCategoryID = val1;
                                }
                            } else if (_startTag.equals("CategoryStatus")) {
                                String val2 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val2 = val2.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val2.length() > 0) {
                                    mCategoryData.mCategoryStatus = val2;
                                }
                            } else if (_startTag.equals("CategoryName")) {
                                String val3 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val3 = val3.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val3.length() > 0) {
                                    mCategoryData.mCategoryName = val3;
                                }
                            } else if (_startTag.equals("CategoryLastModified")) {
                                String val4 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val4 = val4.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val4.length() > 0) {
                                    mCategoryData.mCategoryLastModified = val4;
                                }
                            } else if (_startTag.equals("CategoryImageUrl")) {
                                String val5 = xpp.getText().trim();
                                if (val5.length() > 0) {
                                    // Stored unescaped, like the image address in the TEXT case.
                                    mCategoryData.mCategoryImageUrl = val5;
                                }
                            } else if (_startTag.equals("categoryRankin")) {
                                String val9 = xpp.getText().trim();
                                if (val9.length() > 0) {
                                    mCategoryData.mCategoryRanking = val9;
                                }
                            } else if (_startTag.equals("TopicID")) {
                                String val6 = xpp.getText().trim();
                                if (val6.length() > 0) {
                                    // Goes to the current Topic, the same object the TEXT case
                                    // fills.
                                    mTopicsData.mTopicID = val6;
                                }

                            } else if (_startTag.equals("TopicStatus")) {
                                String val7 = xpp.getText().trim();
                                if (val7.length() > 0) {
                                    mTopicsData.mTopicStatus = val7;
                                }
                            } else if (_startTag.equals("TopicTitle")) {
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sChar1 = "<![CDATA[";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));

                                String val10 = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");
                                if (val10.length() > 0) {
                                    mTopicsData.mTopicTitle = val10;
                                }
                            } else if (_startTag.equals("SortOrder")) {
                                String val11 = xpp.getText().trim();
                                if (val11.length() > 0) {
                                    // Stored as text, exactly as in the TEXT case.
                                    mTopicsData.mSortOrder = val11;
                                }
                            } else if (_startTag.equals("TopicLastModifiedDate")) {
                                String val12 = xpp.getText().trim();
                                if (val12.length() > 0) {
                                    mTopicsData.mTopicLastModifiedDate = val12;
                                }
                            } else if (_startTag.equals("TopicDesc")) {
                                String val13 = xpp.getText().trim();
                                if (val13.length() > 0) {
                                    mTopicsDetailsData.mTopicDesc = val13;
                                }
                            } else if (_startTag.equals("TopicImageUrl")) {
                                String val14 = xpp.getText().trim();
                                if (val14.length() > 0) {
                                    mTopicsDetailsData.mTopicImageUrl = val14;
                                }
                            } else if (_startTag.equals("TopicDetailID")) {
                                String sval = xpp.getText().trim();
                                if (sval.length() > 0) {
                                    mTopicsDetailsData.topicDetailID = sval;
                                }
                            }

                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or null-reference failure is printed and swallowed; the list keeps only
            // the categories whose closing tag was reached before the failure.
            e.printStackTrace();
        }
        return mCategoryDataAl;
    }

    /**
     * used to parse the server response after posting the local xml
     *
     * @return parsed categories from the server response
     */
    private ArrayList<CategoryData> updateDatabase() {
        // Called from postCategoryDetails right after its request; it takes no arguments and reads
        // the reply from the response and statusLine fields.
        ArrayList<CategoryData> mCategoryDataAl = new ArrayList<CategoryData>();
        ArrayList<TopicData> mTopicDataAl = null;
        ArrayList<TopicDetailsData> mTopicDetailsDataAl = null;
        CategoryData mCategoryData = null;
        TopicData mTopicsData = null;
        TopicDetailsData mTopicsDetailsData = null;

        try {
            // Same status gate as getCategoryDetails; on the postCategoryDetails path statusLine
            // has always been assigned just before this call, so it is non-null there.
            if (statusLine.contains("OK")) {

                // Namespace-aware parser over the raw response stream, configured as in
                // getCategoryDetails.
                XmlPullParserFactory x = XmlPullParserFactory.newInstance();
                x.setNamespaceAware(true);
                XmlPullParser xpp = x.newPullParser();
                InputStream is;

                is = response.getEntity().getContent();
                xpp.setInput(new InputStreamReader(is));
                boolean parsing = true;

                // Runs until END_DOCUMENT; malformed XML throws and exits through the catch at the
                // end with the categories completed so far.
                while (parsing) {
                    switch (xpp.next()) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.END_DOCUMENT:
                            parsing = false;
                            break;
                        // Builds the same Category, Topics, Topic, TopicDetails, TopicDetail tree
                        // as getCategoryDetails, replacing each current object when its opening
                        // tag appears.
                        case XmlPullParser.START_TAG:
                            _startTag = xpp.getName();
                            if (_startTag.equals("Category")) {
                                mCategoryData = new CategoryData();
                            } else if (_startTag.equals("Topics")) {
                                mTopicDataAl = new ArrayList<TopicData>();
                            } else if (_startTag.equals("Topic")) {
                                mTopicsData = new TopicData();
                            } else if (_startTag.equals("TopicDetails")) {
                                mTopicDetailsDataAl = new ArrayList<TopicDetailsData>();
                            } else if (_startTag.equals("TopicDetail")) {
                                mTopicsDetailsData = new TopicDetailsData();
                            }
                            break;
                        // A closing field element such as CategoryID matches none of these names
                        // and changes nothing beyond _endTag.
                        case XmlPullParser.END_TAG:
                            _endTag = xpp.getName();
                            if (_endTag.equals("Category")) {
                                mCategoryDataAl.add(mCategoryData);
                            } else if (_endTag.equals("Topic")) {
                                // As elsewhere, a Topic outside any Topics finds a null list and
                                // the exception ends parsing.
                                mTopicDataAl.add(mTopicsData);
                            } else if (_endTag.equals("Topics")) {
                                mCategoryData.mTopicsAl = mTopicDataAl;
                            } else if (_endTag.equals("TopicDetail")) {
                                mTopicDetailsDataAl.add(mTopicsDetailsData);
                            } else if (_endTag.equals("TopicDetails")) {
                                mTopicsData.mTopicsDetailsAl = mTopicDetailsDataAl;
                            }
                            break;
                        // Unlike getCategoryDetails, category fields are stored as the parser
                        // decoded them, without re-escaping: XML text "Tom &amp; Jerry" is kept as
                        // "Tom & Jerry".
                        case XmlPullParser.TEXT:
                            if (_startTag.equals("CategoryID")) {
                                String val1 = xpp.getText().trim();

                                // Whitespace-only text, such as the indentation after a closed
                                // CategoryID that still carries that tag name, trims to empty and
                                // is skipped.
                                if (val1.length() > 0) {
                                    mCategoryData.mCategoryID = val1;
                                }
                            } else if (_startTag.equals("CategoryStatus")) {
                                String val2 = xpp.getText().trim();

                                if (val2.length() > 0) {
                                    mCategoryData.mCategoryStatus = val2;
                                }
                            } else if (_startTag.equals("CategoryName")) {
                                String val3 = xpp.getText().trim();

                                if (val3.length() > 0) {
                                    mCategoryData.mCategoryName = val3;
                                }
                            } else if (_startTag.equals("CategoryLastModified")) {
                                String val4 = xpp.getText().trim();

                                if (val4.length() > 0) {
                                    mCategoryData.mCategoryLastModified = val4;
                                }
                            } else if (_startTag.equals("CategoryImageUrl")) {
                                String val5 = xpp.getText().trim();
                                if (val5.length() > 0) {
                                    mCategoryData.mCategoryImageUrl = val5;
                                }
                            }else if (_startTag.equals("categoryRankin")) {
                                String val6 = xpp.getText().trim();
                                if (val6.length() > 0) {
                                    mCategoryData.mCategoryRanking = val6;
                                }
                            } else if (_startTag.equals("TopicID")) {
                                // A second TopicID inside the same Topic replaces the first, since
                                // each non-empty text simply overwrites the field.
                                String val7 = xpp.getText().trim();
                                if (val7.length() > 0) {
                                    mTopicsData.mTopicID = val7;
                                }
                            } else if (_startTag.equals("TopicStatus")) {
                                String val8 = xpp.getText().trim();
                                if (val8.length() > 0) {
                                    mTopicsData.mTopicStatus = val8;
                                }
                            } else if (_startTag.equals("TopicTitle")) {
                                String sChar1 = "<![CDATA[";
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));

                                String val9 = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");
                                Matcher.quoteReplacement(val9);
                                if (val9.length() > 0) {
                                    mTopicsData.mTopicTitle = val9;

                                }
                            } else if (_startTag.equals("SortOrder")) {
                                // Sort order stays a string; no ordering is applied to the topics
                                // list, which keeps document order.
                                String val10 = xpp.getText().trim();
                                if (val10.length() > 0) {
                                    mTopicsData.mSortOrder = val10;
                                }
                            } else if (_startTag.equals("TopicLastModifiedDate")) {
                                String val11 = xpp.getText().trim();
                                if (val11.length() > 0) {
                                    mTopicsData.mTopicLastModifiedDate = val11;
                                }
                            } else if (_startTag.equals("TopicDesc")) {
                                String sChar1 = "<![CDATA[";
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val12 = xpp.getText().trim().replaceAll(regexp + sChar, "");
                                if (val12.length() > 0) {
                                    mTopicsDetailsData.mTopicDesc = val12;
                                }
                            } else if (_startTag.equals("TopicImageUrl")) {
                                // Topic image address stored trimmed, with no escaping.
                                String val13 = xpp.getText().trim();
                                if (val13.length() > 0) {
                                    mTopicsDetailsData.mTopicImageUrl = val13;
                                }
                            } else if (_startTag.equals("TopicDetailID")) {
                                String sChar1 = "<![CDATA[";
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val15 = xpp.getText().trim().replaceAll(regexp + sChar, "");
                                if (val15.length() > 0) {
                                    mTopicsDetailsData.topicDetailID = val15;
                                }
                            }
                            break;
                        // Same field handling as the TEXT case above, again without escaping the
                        // category fields.
                        case XmlPullParser.CDSECT:
                            if (_startTag.equals("CategoryID")) {
                                String val1 = xpp.getText().trim();

                                if (val1.length() > 0) {
                                    mCategoryData.mCategoryID = val1;
                                }
                            } else if (_startTag.equals("CategoryStatus")) {
                                String val2 = xpp.getText().trim();

                                if (val2.length() > 0) {
                                    mCategoryData.mCategoryStatus = val2;
                                }
                            } else if (_startTag.equals("CategoryName")) {
                                String val3 = xpp.getText().trim();

                                if (val3.length() > 0) {
                                    mCategoryData.mCategoryName = val3;
                                }
                            } else if (_startTag.equals("CategoryLastModified")) {
                                String val4 = xpp.getText().trim();

                                if (val4.length() > 0) {
                                    mCategoryData.mCategoryLastModified = val4;
                                }
                            } else if (_startTag.equals("CategoryImageUrl")) {
                                String val5 = xpp.getText().trim();

                                if (val5.length() > 0) {
                                    // Stored as trimmed text, like the other category fields in
                                    // this parser.
                                    mCategoryData.mCategoryImageUrl = val5;
                                }
                            } else if (_startTag.equals("categoryRankin")) {
                                String val6 = xpp.getText().trim();
                                if (val6.length() > 0) {
                                    mCategoryData.mCategoryRanking = val6;
                                }
                            } else if (_startTag.equals("TopicID")) {
                                String val7 = xpp.getText().trim();
                                if (val7.length() > 0) {
                                    // Goes to the current Topic; with none open, the null
                                    // reference ends parsing.
                                    mTopicsData.mTopicID = val7;
                                }
                            } else if (_startTag.equals("TopicStatus")) {
                                String val8 = xpp.getText().trim();
                                if (val8.length() > 0) {
                                    mTopicsData.mTopicStatus = val8;
                                }
                            } else if (_startTag.equals("TopicTitle")) {
                                String sChar1 = "<![CDATA[";
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val9 = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");

                                if (val9.length() > 0) {
                                    mTopicsData.mTopicTitle = val9;

                                }
                            } else if (_startTag.equals("SortOrder")) {
                                String val10 = xpp.getText().trim();
                                if (val10.length() > 0) {
                                    mTopicsData.mSortOrder = val10;
                                }
                            } else if (_startTag.equals("TopicLastModifiedDate")) {
                                String val11 = xpp.getText().trim();
                                if (val11.length() > 0) {
                                    mTopicsData.mTopicLastModifiedDate = val11;
                                }
                            } else if (_startTag.equals("TopicDesc")) {
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sChar1 = "<![CDATA[";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));

                                String val12 = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");
                                if (val12.length() > 0) {
                                    mTopicsDetailsData.mTopicDesc = val12;
                                }
                            } else if (_startTag.equals("TopicImageUrl")) {
                                String val13 = xpp.getText().trim();
                                if (val13.length() > 0) {
                                    mTopicsDetailsData.mTopicImageUrl = val13;
                                }
                            } else if (_startTag.equals("TopicDetailID")) {
                                String sChar1 = "<![CDATA[";
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val15 = xpp.getText().trim().replaceAll(regexp + sChar, "");
                                if (val15.length() > 0) {
                                    mTopicsDetailsData.topicDetailID = val15;
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so postCategoryDetails returns whatever
            // categories closed before the error.
            e.printStackTrace();
        }
        return mCategoryDataAl;
    }

    /**
     * parses the server response into categories, topics and topic details
     *
     * @return parsed categories from the server response
     */
    private ArrayList<CategoryData> tryUpdateDB() {
        // Parses a reply from the response and statusLine fields like updateDatabase does, but
        // escapes stray ampersands in the category fields as getCategoryDetails does.
        ArrayList<CategoryData> mCategoryDataAl = new ArrayList<CategoryData>();
        ArrayList<TopicData> mTopicDataAl = null;
        ArrayList<TopicDetailsData> mTopicDetailsDataAl = null;
        CategoryData mCategoryData = null;
        TopicData mTopicsData = null;
        TopicDetailsData mTopicsDetailsData = null;

        try {
            // Proceeds only when the last stored status line contains OK; a null statusLine throws
            // and the method returns the empty list.
            if (statusLine.contains("OK")) {

                XmlPullParserFactory x = XmlPullParserFactory.newInstance();
                x.setNamespaceAware(true);
                XmlPullParser xpp = x.newPullParser();
                InputStream is;
                is = response.getEntity().getContent();
                xpp.setInput(new InputStreamReader(is));
                boolean parsing = true;

                while (parsing) {
                    switch (xpp.next()) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.END_DOCUMENT:
                            parsing = false;
                            break;
                        // Same tree-building start tags as the other parsers, each opening
                        // replacing the current object or list.
                        case XmlPullParser.START_TAG:
                            _startTag = xpp.getName();
                            if (_startTag.equals("Category")) {
                                mCategoryData = new CategoryData();
                            } else if (_startTag.equals("Topics")) {
                                mTopicDataAl = new ArrayList<TopicData>();
                            } else if (_startTag.equals("Topic")) {
                                mTopicsData = new TopicData();
                            } else if (_startTag.equals("TopicDetails")) {
                                mTopicDetailsDataAl = new ArrayList<TopicDetailsData>();
                            } else if (_startTag.equals("TopicDetail")) {
                                mTopicsDetailsData = new TopicDetailsData();
                            }
                            break;
                        // Same reference attaching as the other parsers: Topic into the current
                        // topics list, Topics onto the current category, TopicDetails onto the
                        // current topic.
                        case XmlPullParser.END_TAG:
                            _endTag = xpp.getName();
                            if (_endTag.equals("Category")) {
                                mCategoryDataAl.add(mCategoryData);
                            } else if (_endTag.equals("Topic")) {
                                mTopicDataAl.add(mTopicsData);
                            } else if (_endTag.equals("Topics")) {
                                mCategoryData.mTopicsAl = mTopicDataAl;
                            } else if (_endTag.equals("TopicDetail")) {
                                mTopicDetailsDataAl.add(mTopicsDetailsData);
                            } else if (_endTag.equals("TopicDetails")) {
                                mTopicsData.mTopicsDetailsAl = mTopicDetailsDataAl;
                            }
                            break;
                        // Category fields get the same ampersand escaping as in
                        // getCategoryDetails: "R&D" becomes "R&#38;D", while a sequence such as
                        // "&#38;" already present in the decoded text is left alone.
                        case XmlPullParser.TEXT:
                            if (_startTag.equals("CategoryID")) {
                                String val1 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val1 = val1.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val1.length() > 0) {
                                    mCategoryData.mCategoryID = val1;
                                }
                            } else if (_startTag.equals("CategoryStatus")) {
                                String val2 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val2 = val2.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val2.length() > 0) {
                                    mCategoryData.mCategoryStatus = val2;
                                }
                            } else if (_startTag.equals("CategoryName")) {
                                String val3 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val3 = val3.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val3.length() > 0) {
                                    mCategoryData.mCategoryName = val3;
                                }
                            } else if (_startTag.equals("CategoryLastModified")) {
                                String val4 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val4 = val4.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val4.length() > 0) {
                                    mCategoryData.mCategoryLastModified = val4;
                                }
                            } else if (_startTag.equals("CategoryImageUrl")) {
                                // Category image address stored without escaping, so query
                                // separators survive.
                                String val5 = xpp.getText().trim();
                                if (val5.length() > 0) {
                                    mCategoryData.mCategoryImageUrl = val5;
                                }
                            } else if (_startTag.equals("categoryRankin")) {
                                String val9 = xpp.getText().trim();
                                if (val9.length() > 0) {
                                    mCategoryData.mCategoryRanking = val9;
                                }
                            } else if (_startTag.equals("TopicID")) {
                                String val6 = xpp.getText().trim();
                                if (val6.length() > 0) {
                                    mTopicsData.mTopicID = val6;
                                }

                            } else if (_startTag.equals("TopicStatus")) {
                                String val7 = xpp.getText().trim();
                                if (val7.length() > 0) {
                                    mTopicsData.mTopicStatus = val7;
                                }
                            } else if (_startTag.equals("TopicTitle")) {
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sChar1 = "<![CDATA[";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val10 = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");
                                if (val10.length() > 0) {
                                    mTopicsData.mTopicTitle = val10;
                                }
                            } else if (_startTag.equals("SortOrder")) {
                                // Sort order stored as the raw trimmed string.
                                String val11 = xpp.getText().trim();
                                if (val11.length() > 0) {
                                    mTopicsData.mSortOrder = val11;
                                }
                            } else if (_startTag.equals("TopicLastModifiedDate")) {
                                String val12 = xpp.getText().trim();
                                if (val12.length() > 0) {
                                    mTopicsData.mTopicLastModifiedDate = val12;
                                }
                            } else if (_startTag.equals("TopicDesc")) {
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sChar1 = "<![CDATA[";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val13 = xpp.getText().trim().replaceAll(regexp + sChar, "");
                                if (val13.length() > 0) {
                                    mTopicsDetailsData.mTopicDesc = val13;
                                }
                            } else if (_startTag.equals("TopicImageUrl")) {
                                // Detail image address stored trimmed and unescaped.
                                String val14 = xpp.getText().trim();
                                if (val14.length() > 0) {
                                    mTopicsDetailsData.mTopicImageUrl = val14;
                                }
                            } else if (_startTag.equals("TopicDetailID")) {
                                String sChar1 = "<![CDATA[";
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val15 = xpp.getText().trim().replaceAll(regexp + sChar, "");
                                if (val15.length() > 0) {
                                    mTopicsDetailsData.topicDetailID = val15;
                                }
                            }
                            break;

                        // Mirrors the TEXT case for the category and topic fields, including the
                        // ampersand escaping.
                        case XmlPullParser.CDSECT:
                            if (_startTag.equals("CategoryID")) {
                                String val1 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val1 = val1.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val1.length() > 0) {
                                    mCategoryData.mCategoryID = val1;
                                }
                            } else if (_startTag.equals("CategoryStatus")) {
                                String val2 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val2 = val2.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val2.length() > 0) {
                                    mCategoryData.mCategoryStatus = val2;
                                }
                            } else if (_startTag.equals("CategoryName")) {
                                String val3 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val3 = val3.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val3.length() > 0) {
                                    mCategoryData.mCategoryName = val3;
                                }
                            } else if (_startTag.equals("CategoryLastModified")) {
                                String val4 = xpp.getText().trim();
                                // escape ampersands that are not part of an entity reference
                                val4 = val4.replaceAll(
                                        "&(?![#a-zA-Z0-9]+;)", "&#38;");
                                if (val4.length() > 0) {
                                    mCategoryData.mCategoryLastModified = val4;
                                }
                            } else if (_startTag.equals("CategoryImageUrl")) {
                                String val5 = xpp.getText().trim();
                                if (val5.length() > 0) {
                                    mCategoryData.mCategoryImageUrl = val5;
                                }
                            } else if (_startTag.equals("categoryRankin")) {
                                String val9 = xpp.getText().trim();
                                if (val9.length() > 0) {
                                    mCategoryData.mCategoryRanking = val9;
                                }
                            } else if (_startTag.equals("TopicID")) {
                                String val6 = xpp.getText().trim();
                                if (val6.length() > 0) {
                                    mTopicsData.mTopicID = val6;
                                }

                            } else if (_startTag.equals("TopicStatus")) {
                                String val7 = xpp.getText().trim();
                                if (val7.length() > 0) {
                                    mTopicsData.mTopicStatus = val7;
                                }
                            } else if (_startTag.equals("TopicTitle")) {
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sChar1 = "<![CDATA[";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val10 = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");
                                if (val10.length() > 0) {
                                    mTopicsData.mTopicTitle = val10;
                                }
                            } else if (_startTag.equals("SortOrder")) {
                                String val11 = xpp.getText().trim();
                                if (val11.length() > 0) {
                                    mTopicsData.mSortOrder = val11;
                                }
                            } else if (_startTag.equals("TopicLastModifiedDate")) {
                                String val12 = xpp.getText().trim();
                                if (val12.length() > 0) {
                                    mTopicsData.mTopicLastModifiedDate = val12;
                                }
                            } else if (_startTag.equals("TopicDesc")) {
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sChar1 = "<![CDATA[";
                                String sStr = xpp.getText().trim().toString().replaceAll(regexp + sChar, "");
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                // In this case the stored description is the plain trimmed text of
                                // the event.
                                String val13 = xpp.getText().trim();
                                if (val13.length() > 0) {
                                    mTopicsDetailsData.mTopicDesc = val13;
                                }
                            } else if (_startTag.equals("TopicImageUrl")) {
                                String val14 = xpp.getText().trim();
                                if (val14.length() > 0) {
                                    mTopicsDetailsData.mTopicImageUrl = val14;
                                }
                            } else if (_startTag.equals("TopicDetailID")) {
                                String sChar1 = "<![CDATA[";
                                String regexp = "(?![#a-zA-Z0-9]+;_|)";
                                String sChar = "&";
                                String sStr = xpp.getText().trim();
                                if (sStr.contains(sChar1))
                                    sStr = sStr.substring(sStr.indexOf(sChar1), sStr.indexOf("]"));
                                String val15 = xpp.getText().trim().replaceAll(regexp + sChar, "");
                                if (val15.length() > 0) {
                                    mTopicsDetailsData.topicDetailID = val15;
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; categories closed before the failure are kept and
            // returned.
            e.printStackTrace();
        }
        return mCategoryDataAl;
    }
}
