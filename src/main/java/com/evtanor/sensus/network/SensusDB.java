/*
 * Stores categories, topics and topic details in a local SQLite file and maps its rows to holder
 * objects. open must come first: it builds DatabaseHelper, creates the three tables only when no
 * file exists at DB_PATH, then opens the file read-write into mDb. The data methods all work
 * through that one mDb field, which several of them first replace with the helper's readable or
 * writable handle. Read methods walk cursors by column index, so the column arrays and table
 * layouts must stay in step, and stored image blobs are decoded into Bitmaps. Most insert, update
 * and delete methods catch their exceptions and return false instead.
 */
package com.evtanor.sensus.network;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evtanor.sensus.R;

import java.util.ArrayList;

public class SensusDB {

	private static final String TAG = "SensusDB";
	public static final String DATABASE_NAME = "sensus.db";
	/**
	 * Passed to DatabaseHelper when open builds it; a value higher than the file's stored version
	 * makes the helper run onUpgrade when it next opens its own handle.
	 */
	public static int DATABASE_VERSION = 4;
	private static final String TABLE_CATEGORY = "category";
	/**
	 * getSearchedTopicDataAL spells this table name out in its raw SQL, so a rename has to change
	 * both places.
	 */
	private static final String TABLE_TOPIC = "toipic";
	private static final String TABLE_TOPICDETAILS = "topics_details";
	/**
	 * Static, so shared by every instance; it stays null until _SetTableName sets it, and
	 * DeleteMessage deletes from whatever it holds at that moment.
	 */
	private static String USER_TABLE_NAME = null;

	/**
	 * The existence check and openDataBase both use this folder, which the constructor takes from
	 * the context, where the helper creates the file.
	 */
	private static String DB_PATH;
	/**
	 * The handle the data methods use; it is null until open, and open, the helper and several
	 * query and insert methods reassign it.
	 */
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private DatabaseHelper mDbHelper;

	/**
	 * Order matters: getCategoryDataAL reads the image blob at index 4 and the ranking at 5, and
	 * the image URL column is not fetched.
	 */
	private String[] mCategoriesColumn = { "CATEGORY_NAME",
			"CATEGORY_ID", "CATEGORY_STATUS",
			"CATEGORY_MODIFIED_DATE",
			"CATEGORY_IMAGE_DATA","CATEGORY_RANKING", };

	/**
	 * Index 1, CATEGORY_ID, is fetched but getTopicsDataAL never reads it.
	 */
	private String[] mTopicsColumn = { "TOPIC_ID",
			"CATEGORY_ID", "TOPIC_NAME",
			"TOPIC_MODIFIEDDATE",
			"TOPIC_SORT_ORDER", "TOPIC_STATUS", };

	/**
	 * The order fixes the cursor indices read in getTopicsDetailsDataAL, with the image blob at 3
	 * and the details id at 4.
	 */
	private String[] mTopicsDetailsColumn = {
			"TOPIC_ID",
			"CATEGORY_NAME",
			"TOPIC_DESC",
			"TOPIC_IMAGE_DATA",
			"TOPIC_DETAILS_ID" };

	public SensusDB(Context ctx) {
		mCtx = ctx;
		// getParent drops the file name and a slash is added back, so DB_PATH + DATABASE_NAME
		// rebuilds the full path; a database path ending in databases/sensus.db gives a DB_PATH
		// ending in databases/.
		DB_PATH = mCtx.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/**
	 * Must precede every data call, since mDbHelper and mDb stay null until here; returning this
	 * lets construction and opening be chained.
	 */
	public SensusDB open() throws SQLException {

		// Assigned before createDataBase because that method calls getWritableDatabase through
		// this outer field.
		mDbHelper = new DatabaseHelper(mCtx);
		// A creation failure is only printed; openDataBase still runs, and its failure does reach
		// the caller.
		try {
			mDbHelper.createDataBase();
		} catch (SQLException e) {
			System.out.print("Unable to create database");
		}
		try {
			mDbHelper.openDataBase();
		} catch (SQLException sqle) {

			throw sqle;
		}
		return this;
	}

	public void close() {
		// The helper's close shuts mDb first and then its own handle; calling this before open
		// throws because mDbHelper is still null.
		mDbHelper.close();
	}

	/**
	 * Removes the row of the shared table whose _id is MessageID. Returns true when a row was
	 * removed.
	 */
	public boolean DeleteMessage(long MessageID) {

		return mDb.delete(USER_TABLE_NAME, "_id = ?", new String[] { String.valueOf(MessageID) }) > 0;
	}

	public void _SetTableName(String table_name) {

		USER_TABLE_NAME = table_name;
	}

	public String _getTableName() {
		return USER_TABLE_NAME;
	}

	/**
	 * Overwrites all seven columns of the row whose CATEGORY_ID matches mCatId. The count in rows
	 * is never checked, so a missing row still returns true and only an exception gives false. A
	 * null mImageData stores NULL, which getCategoryDataAL later shows as the default drawable.
	 */
	synchronized public boolean updateCategoryDetails(String mCatName,String mCatId,String mCatStatus,String mCatImgUrl,
			String mCatLastModDate,byte[] mImageData,String mCatRanking) {
		boolean _successFlag = true;
		ContentValues Uservalues = new ContentValues();
		long rows = 0;
		
		Uservalues.put("CATEGORY_NAME", mCatName);
    	Uservalues.put("CATEGORY_ID", mCatId);
    	Uservalues.put("CATEGORY_STATUS", mCatStatus);
    	Uservalues.put("CATEGORY_IMAGE_URL", mCatImgUrl);
    	Uservalues.put("CATEGORY_MODIFIED_DATE", mCatLastModDate);
    	Uservalues.put("CATEGORY_IMAGE_DATA", mImageData);
    	Uservalues.put("CATEGORY_RANKING", mCatRanking);
    	

		try {
			rows = mDb.update(TABLE_CATEGORY, Uservalues, "CATEGORY_ID"
					+ " = ?", new String[] { mCatId });
		} catch (Exception e) {
			_successFlag = false;
		}
		return _successFlag;
	}

	/**
	 * insert reports a rejected row, such as a repeated CATEGORY_ID, by returning -1 rather than
	 * throwing, so the flag is set from that result.
	 */
	synchronized public boolean insertCategoryDetails(String mCatName,String mCatId,String mCatStatus,String mCatImgUrl,
			String mCatLastModDate,byte[] mImageData,String mCatRanking) {
		boolean _successFlag = true;
		ContentValues Uservalues = new ContentValues();

		Uservalues.put("CATEGORY_NAME", mCatName);
    	Uservalues.put("CATEGORY_ID", mCatId);
    	Uservalues.put("CATEGORY_STATUS", mCatStatus);
    	Uservalues.put("CATEGORY_IMAGE_URL", mCatImgUrl);
    	Uservalues.put("CATEGORY_MODIFIED_DATE", mCatLastModDate);
    	Uservalues.put("CATEGORY_IMAGE_DATA", mImageData);
    	Uservalues.put("CATEGORY_RANKING", mCatRanking);

		try {
			_successFlag = mDb.insert(TABLE_CATEGORY, null, Uservalues) != -1;
		} catch (Exception e) {
			_successFlag = false;
			
			Log.e("Exception", "insertCategoryDetails:"+e.toString());
		}
		return _successFlag;
	}

	/**
	 * Removes only the category row; topic rows with that CATEGORY_ID stay in toipic. The result
	 * is true unless delete throws, even when no row matched.
	 */
	synchronized public boolean deleteCategoryDetails(String mCatId) {
		boolean _successFlag = true;
		try {
			mDb.delete(TABLE_CATEGORY, "CATEGORY_ID"
					+ " = ?", new String[] { mCatId });
		} catch (Exception e) {
			_successFlag = false;
			Log.e("Exception", "insertCategoryDetails:"+e.toString());
		}
		return _successFlag;
	}
	
	/**
	 * topics_details has no unique column, so every detail row for the topic is removed, however
	 * many there are.
	 */
	synchronized public boolean deleteTopicDetails(String topicId) {
		boolean _successFlag = true;
		try {
			mDb.delete(TABLE_TOPICDETAILS, "TOPIC_ID"
					+ " = ?", new String[] { topicId });
		} catch (Exception e) {
			_successFlag = false;
			Log.e("Exception", "deleteTopicDetails"+e.toString());
		}
		return _successFlag;
	}
	
	/**
	 * Leaves the topic's rows in topics_details, so removing a topic completely also needs
	 * deleteTopicDetails.
	 */
	synchronized public boolean deleteTopic(String topicId) {
		boolean _successFlag = true;
		try {
			mDb.delete(TABLE_TOPIC, "TOPIC_ID"
					+ " = ?", new String[] { topicId });
		} catch (Exception e) {
			_successFlag = false;
			Log.e("Exception", "deleteTopic"+e.toString());
		}
		return _successFlag;
	}
	
	/**
	 * Returns every category whose status is 1, with its image decoded; the Activity is needed
	 * only for the default drawable used when a row has no image blob.
	 */
	synchronized public ArrayList<CategoryDataDB> getCategoryDataAL(Activity context) {
		ArrayList<CategoryDataDB> mCatAl = new ArrayList<CategoryDataDB>();
		try {	
			
			// This replaces the shared handle, which stays open for later callers.
			mDb = mDbHelper.getReadableDatabase();
			// CATEGORY_STATUS is a Text column, so SQLite compares the literal 1 as the text 1: a
			// row stored as 1 is returned, one stored as 0 is not. Grouping by the unique
			// CATEGORY_ID keeps distinct ids apart, but rows with a NULL id fall into one group.
			Cursor mCursor = mDb.query(TABLE_CATEGORY, mCategoriesColumn, "CATEGORY_STATUS=1", null, "CATEGORY_ID", null, null);
						
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					CategoryDataDB mCategoryDataDB = new CategoryDataDB();
					// Each field has its own catch, so a failing column leaves just that field
					// null and the row is still kept.
					try {
						mCategoryDataDB.mCategoryName = mCursor
								.getString(0);
					} catch (Exception e) {
					}
					try {
						mCategoryDataDB.mCategoryID = mCursor
								.getString(1);
					} catch (Exception e) {
					}
					try {
						mCategoryDataDB.mCategoryStatus = mCursor
								.getString(2);
					} catch (Exception e) {
					}
					try {
						mCategoryDataDB.mCategoryLastModified = mCursor
								.getString(3);
					} catch (Exception e) {
					}
					
					try {
						mCategoryDataDB.mCategoryRanking = mCursor
								.getString(5);
					} catch (Exception e) {
					}

					// Both branches add the row, so every matched category is returned;
					// decodeByteArray gives null for bytes it can't decode, which leaves
					// mCategoryImage null.
					if (mCursor.getBlob(4)!=null) {
						byte[] bb = mCursor.getBlob(4);
						
						mCategoryDataDB.mCategoryImage = BitmapFactory.decodeByteArray(bb, 0, bb.length);
						mCatAl.add(mCategoryDataDB);
					}else{
						mCategoryDataDB.mCategoryImage = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.default_white);
						mCatAl.add(mCategoryDataDB);
					}	
					
				}
			}
			mCursor.close();
		} catch (Exception e) {			
// Any other failure ends the loop and returns the categories collected so far, possibly none.
Log.e("-----------","ERROR  Exception  :  "+e);
			e.printStackTrace();
		}
		return mCatAl;

	}

	private Context getContext() {
		return null;
	}
	
	/**
	 * Counts rows with the given CATEGORY_ID through a refreshed readable handle; any exception
	 * reports false rather than being thrown.
	 */
	public boolean isCategoryAvailable(String catId) {
		boolean available = false;
		Cursor mCategoryCursor = null;
		try {	
			mDb = mDbHelper.getReadableDatabase();
			mCategoryCursor	= mDb.query(TABLE_CATEGORY, null, "CATEGORY_ID" + " = ?", new String[] { catId }, null, null, null);
			if (mCategoryCursor.getCount()>0) {
				available =  true;
			}
			mCategoryCursor.close();
		} catch (Exception e) {	
			available =  false;
		}
		return available;
	
	}
	/**
	 * Reads column 1 of select *, which in the category table is CATEGORY_NAME. Nothing here
	 * catches errors, so an unknown catId leaves an empty cursor and getString throws to the
	 * caller.
	 */
	synchronized public  String getCategoryName(String catId){
		String catName = "";
		mDb = mDbHelper.getReadableDatabase();
		Cursor mCursor = mDb.query(TABLE_CATEGORY, null, "CATEGORY_ID" + " = ?", new String[] { catId }, null, null, null);
		mCursor.moveToFirst();
		catName = mCursor.getString(1);
		mCursor.close();
		return catName;
	}	
	
	/**
	 * Lists id and modified date for every category whatever its status, stepping the cursor by
	 * its count; an empty table gives an empty list and an exception a partial one.
	 */
	synchronized public ArrayList<CategoryData> getCategoryDataForPost() {
		ArrayList<CategoryData> mCatAl = new ArrayList<CategoryData>();
		try {			
			mDb = mDbHelper.getReadableDatabase();
			Cursor mCursor = mDb.query(TABLE_CATEGORY, new String[]{"CATEGORY_ID","CATEGORY_MODIFIED_DATE"}, null, null, null, null, null);
						
			if (mCursor != null && mCursor.getCount()>0) {
				mCursor.moveToFirst();
				for (int i =0;i<mCursor.getCount();i++) {
					
					CategoryData mCategoryData = new CategoryData();
					mCategoryData.mCategoryID = mCursor
							.getString(0);
					mCategoryData.mCategoryLastModified = mCursor
							.getString(1);
					mCatAl.add(mCategoryData);
					mCursor.moveToNext();
				}
			}
			mCursor.close();
		} catch (Exception e) {			

		}
		return mCatAl;

	}
	
	/**
	 * Does not refresh mDb, so open or an earlier call must have left a usable handle; topics of
	 * the category are returned regardless of TOPIC_STATUS.
	 */
	synchronized public ArrayList<TopicData> getTopicDataForPost(String mCatId){
		ArrayList<TopicData> mTopicAl = new ArrayList<TopicData>();
		try {			
			Cursor mCursor = mDb.query(TABLE_TOPIC, new String[]{"TOPIC_ID","TOPIC_MODIFIEDDATE"}, "CATEGORY_ID"+"=?", new String[] { mCatId }, null, null, null);
						
			if (mCursor != null && mCursor.getCount()>0) {
				mCursor.moveToFirst();
				for (int i =0;i<mCursor.getCount();i++) {
					TopicData mTopicData = new TopicData();
					mTopicData.mTopicID = mCursor
							.getString(0);
					mTopicData.mTopicLastModifiedDate = mCursor
							.getString(1);
					mTopicAl.add(mTopicData);
					mCursor.moveToNext();
				}
			}
			mCursor.close();
		} catch (Exception e) {			

		}
		return mTopicAl;
	}
	
	/**
	 * Also uses mDb as last left; a matching TOPIC_ID gives true and any exception gives false.
	 */
	synchronized public boolean isTopicAvailable(String topicId) {
		boolean available = false;
		Cursor mTopicCursor = null;
		try {	
			mTopicCursor	= mDb.query(TABLE_TOPIC, null, "TOPIC_ID" + " = ?", new String[] { topicId }, null, null, null);
			if (mTopicCursor.getCount()>0) {
				available =  true;
			}
			mTopicCursor.close();
		} catch (Exception e) {	
			available =  false;
		}
		return available;
	}
	
	/**
	 * Returns the active topics of one category, one per TOPIC_ID; mCatID is left unset here,
	 * unlike in getSearchedTopicDataAL. An exception is printed and the topics read so far are
	 * returned.
	 */
	synchronized public ArrayList<TopicDataDB> getTopicsDataAL(String mCatId) {
		ArrayList<TopicDataDB> mTopicAl = new ArrayList<TopicDataDB>();
		try {			
			// The writable handle becomes the shared mDb for later calls.
			mDb = mDbHelper.getWritableDatabase();
			Cursor mCursor = mDb.query(TABLE_TOPIC, mTopicsColumn, "CATEGORY_ID"+"=?" + " and "+ "TOPIC_STATUS"+"=1", new String[] { mCatId }, "TOPIC_ID", null, null);
						
			if (mCursor != null && mCursor.getCount()>0) {
				mCursor.moveToFirst();
				for (int i =0;i<mCursor.getCount();i++) {
					TopicDataDB mTopicDataDB = new TopicDataDB();
					mTopicDataDB.mTopicID = mCursor
							.getString(0);
					
					mTopicDataDB.mTopicName = mCursor
							.getString(2);
					
					mTopicDataDB.mTopicLastModifiedDate = mCursor
							.getString(3);
					
					// TOPIC_SORT_ORDER was declared with no type, so it holds the string
					// insertTopics stored and is read back as one.
					mTopicDataDB.mSortOrder = mCursor
							.getString(4);
					
					mTopicDataDB.mTopicStatus = mCursor
							.getString(5);
					
					mTopicAl.add(mTopicDataDB);
					mCursor.moveToNext();
					
					
				}
			}
			mCursor.close();
		} catch (Exception e) {			
e.printStackTrace();
		}
		return mTopicAl;

	}
	
	/**
	 * Matches the search text anywhere in CATEGORY_NAME among active categories, using mDb as it
	 * stands. Search text ap becomes %ap%, matching Maps as well as apple since SQLite's LIKE
	 * ignores ASCII case; a percent sign or underscore in the text acts as a wildcard.
	 */
	synchronized public ArrayList<CategoryDataDB> getSearchedCategoryDataAL(String mSearchStr) {
		Boolean mSearchComplete=true;
		ArrayList<CategoryDataDB> mCatAl = new ArrayList<CategoryDataDB>();
		try {			
			String selectQuery = "select * from category where CATEGORY_NAME like ? and CATEGORY_STATUS=1";
			Cursor mCursor = mDb.rawQuery(selectQuery, new String[]{"%"+ mSearchStr +"%"});
			
			if (mCursor != null && mCursor.getCount()>0) {
				mCursor.moveToFirst();
				
				for (int i =0;i<mCursor.getCount();i++) {
					
					CategoryDataDB mCategoryDataDB = new CategoryDataDB();
					// Indices follow the category table layout under select *, where 0 is _id; 5
					// is CATEGORY_MODIFIED_DATE because the image URL sits at 4. No image is read,
					// so mCategoryImage keeps its null.
					mCategoryDataDB.mCategoryName = mCursor.getString(1);
					mCategoryDataDB.mCategoryID = mCursor.getString(2);
					mCategoryDataDB.mCategoryStatus = mCursor.getString(3);
					Log.d("VAlueeeeeeeeeeeeeeee  ", "CategoryDataDB   "+mCursor.getString(3));
					mCategoryDataDB.mCategoryLastModified = mCursor.getString(5);
					mCatAl.add(mCategoryDataDB);
					mCursor.moveToNext();
					
				}
			}
			mCursor.close();
		} catch (Exception e) {			
			mSearchComplete = false;
			
		}
		return mCatAl;
	
	}
	/**
	 * Same substring match over TOPIC_NAME among active topics, returning id, category id, name
	 * and modified date; sort order and status are not read.
	 */
	synchronized public ArrayList<TopicDataDB> getSearchedTopicDataAL(String mSearchStr) {
		Boolean mSearchComplete=true;
		
		ArrayList<TopicDataDB> mTopicDataDBs = new ArrayList<TopicDataDB>();
		try {			
			mDb = mDbHelper.getWritableDatabase();
			
			// Here select * gives _id at 0, TOPIC_ID at 1, CATEGORY_ID at 2, TOPIC_NAME at 3 and
			// TOPIC_MODIFIEDDATE at 4.
			String selectQuery = "select * from toipic where TOPIC_NAME like ? and TOPIC_STATUS=1";
			Cursor mCursor = mDb.rawQuery(selectQuery, new String[]{"%"+ mSearchStr +"%"});
			
			if (mCursor != null && mCursor.getCount()>0) {
				mCursor.moveToFirst();
				
				for (int i =0;i<mCursor.getCount();i++) {
					
					TopicDataDB mTopicDataDB = new TopicDataDB();
					
					mTopicDataDB.mTopicID = mCursor.getString(1);
					mTopicDataDB.mCatID = mCursor.getString(2);
					mTopicDataDB.mTopicName = mCursor.getString(3);
					Log.d("VAlueeeeeeeeeeeeeeee  ", "CategoryDataDB   "+mCursor.getString(3));
					mTopicDataDB.mTopicLastModifiedDate = mCursor.getString(4);
					mTopicDataDBs.add(mTopicDataDB);
					mCursor.moveToNext();
					
				}
			}
			mCursor.close();
		} catch (Exception e) {			
			mSearchComplete = false;
			
		}
		return mTopicDataDBs;
	}

	/**
	 * Returns every detail row of a topic with no status filter, each image decoded or replaced by
	 * the default drawable from the Activity; uses mDb as left by earlier calls.
	 */
	synchronized public ArrayList<TopicDetailsDataDB> getTopicsDetailsDataAL(String mTopicId,Activity context) {
		ArrayList<TopicDetailsDataDB> mTopicDetailsAl = new ArrayList<TopicDetailsDataDB>();
		try {			
						
			Cursor mCursor = mDb.query(TABLE_TOPICDETAILS, mTopicsDetailsColumn, "TOPIC_ID"+"=?", new String[] { mTopicId }, null, null, null);
						
			if (mCursor != null && mCursor.getCount()>0) {
				mCursor.moveToFirst();
				for (int i =0;i<mCursor.getCount();i++) {
					
					TopicDetailsDataDB mTopicDetailsDB = new TopicDetailsDataDB();
					try {
						mTopicDetailsDB.mTopicID = mCursor
								.getString(0);
					} catch (Exception e) {
					}
					try {
						mTopicDetailsDB.mCatName = mCursor
								.getString(1);
					} catch (Exception e) {
					}
					try {
						mTopicDetailsDB.mTopicDesc = mCursor
								.getString(2);
					} catch (Exception e) {
					}
					
					try {
						mTopicDetailsDB.mTopicDetailId = mCursor
								.getString(4);
					} catch (Exception e) {
					}
			

						// The image work has its own catch, so a decoding failure leaves
						// mTopicImage unset while the row is still added.
						try {
						    if (mCursor.getBlob(3)!=null) {
	
							byte[] bb = mCursor.getBlob(3);
							mTopicDetailsDB.mTopicImage = BitmapFactory.decodeByteArray(bb, 0, bb.length);
						} else {
							mTopicDetailsDB.mTopicImage = BitmapFactory.decodeResource(
									context.getResources(), R.drawable.default_white);
						}
					} catch (Exception e) {
					}
					mTopicDetailsAl.add(mTopicDetailsDB);
					mCursor.moveToNext();
				}
			}
			
			// Only the cursor is closed; the shared handle stays open for later calls.
			mCursor.close();
			
		} catch (Exception e) {	 		

		}
		
		return mTopicDetailsAl;
	}

	/**
	 * As with categories, a duplicate TOPIC_ID makes insert return -1, which clears the flag.
	 */
	synchronized public boolean insertTopics(String mTopicId,String mCatId,String mTopicName,String mTopicLastModDate,String mTopicsSortOrder,String mTopicsStatus){
		
		boolean _successFlag = true;
		ContentValues Uservalues = new ContentValues();

		Uservalues.put("TOPIC_ID", mTopicId);
		Uservalues.put("CATEGORY_ID", mCatId);
		Uservalues.put("TOPIC_NAME", mTopicName);
		Uservalues.put("TOPIC_MODIFIEDDATE", mTopicLastModDate);
		Uservalues.put("TOPIC_SORT_ORDER", mTopicsSortOrder);
		Uservalues.put("TOPIC_STATUS", mTopicsStatus);

		
		try {
			// Refreshes mDb to the writable handle before inserting, whereas insertCategoryDetails
			// uses mDb as it stands.
			mDb = mDbHelper.getWritableDatabase();
			_successFlag = mDb.insert(TABLE_TOPIC, null, Uservalues) != -1;
		} catch (Exception e) {
			_successFlag = false;
			
			Log.e("Exception", "insertTopics:"+e.toString());
		}
		return _successFlag;
	}

	
	
	/**
	 * Rewrites all six columns of the topic matching mTopicId, so it can also move the topic to
	 * another category; rows is not checked, so a missing topic still returns true.
	 */
	synchronized public boolean updateTopics(String mTopicId,String mCatId,String mTopicName,String mTopicLastModDate,String mTopicsSortOrder,String mTopicsStatus){
		boolean _successFlag = true;
		ContentValues Uservalues = new ContentValues();
		long rows = 0;

		Uservalues.put("TOPIC_ID", mTopicId);
		Uservalues.put("CATEGORY_ID", mCatId);
		Uservalues.put("TOPIC_NAME", mTopicName);
		Uservalues.put("TOPIC_MODIFIEDDATE", mTopicLastModDate);
		Uservalues.put("TOPIC_SORT_ORDER", mTopicsSortOrder);		
		Uservalues.put("TOPIC_STATUS", mTopicsStatus);

		try {
			rows = mDb.update(TABLE_TOPIC, Uservalues, "TOPIC_ID" + " = ?", new String[] { mTopicId });						
		} catch (Exception e) {
			_successFlag = false;
			
			Log.e("Exception", "updateTopics:"+e.toString());
		}
		return _successFlag;
	}
	

	/**
	 * The insert result is ignored, so only an exception gives false; with no unique column
	 * besides _id, calling this twice for one topic stores two rows.
	 */
	synchronized public boolean insertTopicsDetails(String mTopicId,String mCatName,String mTopicImgUrl,
			String mTopicDesc,byte[] mTopicImgData,
			String mTopicDetailId){
		boolean _successFlag = true;
		ContentValues Uservalues = new ContentValues();

		Uservalues.put("TOPIC_ID", mTopicId);
		Uservalues.put("CATEGORY_NAME", mCatName);
		Uservalues.put("TOPIC_IMAGE_URL", mTopicImgUrl);
		Uservalues.put("TOPIC_DESC", mTopicDesc);
		Uservalues.put("TOPIC_IMAGE_DATA", mTopicImgData);
		Uservalues.put("TOPIC_DETAILS_ID", mTopicDetailId);
		
		try {
			mDb.insert(TABLE_TOPICDETAILS, null, Uservalues);						
		} catch (Exception e) {
			_successFlag = false;
			
			Log.e("Exception", "insertTopicsDetails+"+e.toString());
		}
		return _successFlag;
	}
	
	/**
	 * Matches on TOPIC_ID, so when a topic has several detail rows all get the same values,
	 * including one TOPIC_DETAILS_ID; with two rows for topic 7, both end up holding this one
	 * description.
	 */
	synchronized public boolean updateTopicsDetails(String mTopicId,String mCatName,String mTopicImgUrl,
			String mTopicDesc,byte[] mTopicImgData,
			String mTopicDetailId){
		boolean _successFlag = true;
		ContentValues Uservalues = new ContentValues();
		long rows = 0;
		
		Uservalues.put("TOPIC_ID", mTopicId);
		Uservalues.put("CATEGORY_NAME", mCatName);
		Uservalues.put("TOPIC_IMAGE_URL", mTopicImgUrl);
		Uservalues.put("TOPIC_DESC", mTopicDesc);
		Uservalues.put("TOPIC_IMAGE_DATA", mTopicImgData);
		Uservalues.put("TOPIC_DETAILS_ID", mTopicDetailId);
		
		try {
			rows = mDb.update(TABLE_TOPICDETAILS, Uservalues, "TOPIC_ID" + " = ?", new String[] { mTopicId });						
		} catch (Exception e) {
			_successFlag = false;
			Log.e("Exception", "updateTopicsDetails:"+e.toString());
		}
		return _successFlag;
	}

	/**
	 * Overwrites the row with _id 1 of user_registration, a table createDataBase does not create;
	 * on a file lacking it the update throws, which is caught and gives false, while a missing row
	 * still gives true.
	 */
	synchronized public boolean updateUserRecord(String FirstName,String LastName,String City,String PhoneNumber,String Email,
			String DeviceID,String Address,String Country,String State)
	{
		boolean _successFlag = true;
		ContentValues Uservalues = new ContentValues();
		
		Uservalues.put("first_name",FirstName);
		Uservalues.put("last_name",LastName);
		Uservalues.put("city_name",City);
		Uservalues.put("ph_number",PhoneNumber);
		Uservalues.put("email_address",Email);
		Uservalues.put("address",Address);
		Uservalues.put("country_name",Country);
		Uservalues.put("state_name",State);
				
		try
		{
			mDb.update("user_registration",Uservalues,"_id = 1", null);
		} catch (Exception e){
			_successFlag = false;
			Log.e("Exception", "updateUserRecord:"+e.toString());
		}
		return _successFlag;
	}

	/**
	 * Inner class, so it reads and writes the outer mDb and mDbHelper; its onCreate is empty, so
	 * the helper only makes the file and createDataBase adds the tables.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public void createDataBase() {

			USER_TABLE_NAME = _getTableName();
			// The check only looks for the file, so a file that exists without these tables gets
			// none created.
			boolean dbExist = checkDataBase();

			if (dbExist) {
				// do nothing - database already exist
			} else {
				// getWritableDatabase creates the empty file through the helper, and the three
				// tables are then created on that handle.
				mDb = mDbHelper.getWritableDatabase();

				// Column order here fixes the select * indices used by getCategoryName and
				// getSearchedCategoryDataAL.
				mDb.execSQL("create table "
						+ TABLE_CATEGORY
						+ "(_id integer primary key , CATEGORY_NAME Text, CATEGORY_ID Text UNIQUE, CATEGORY_STATUS Text,"
						+ "CATEGORY_IMAGE_URL Text,CATEGORY_MODIFIED_DATE Text,CATEGORY_IMAGE_DATA BLOB,CATEGORY_RANKING Text);");
				
				mDb = mDbHelper.getWritableDatabase();
				
				// TOPIC_ID is unique while TOPIC_SORT_ORDER has no declared type; column order
				// fixes the indices read in getSearchedTopicDataAL.
				mDb.execSQL("create table "
						+ TABLE_TOPIC
						+ "(_id integer primary key , TOPIC_ID Text UNIQUE, CATEGORY_ID Text, TOPIC_NAME Text,"
						+ "TOPIC_MODIFIEDDATE Text,TOPIC_SORT_ORDER,TOPIC_STATUS Text);");
				
				
				
				mDb = mDbHelper.getWritableDatabase();
				
				// No unique column apart from _id, so one TOPIC_ID can own many detail rows.
				mDb.execSQL("create table "
						+ TABLE_TOPICDETAILS
						+ "(_id integer primary key , TOPIC_ID Text, CATEGORY_NAME Text, TOPIC_IMAGE_URL Text,"
						+ " TOPIC_DESC Text, TOPIC_IMAGE_DATA BLOB, TOPIC_DETAILS_ID Text);");

			}
		}

		/**
		 * Opens the file read-write to test for it; SQLiteException means absent and gives false,
		 * and a handle that does open is closed at once.
		 */
		private boolean checkDataBase() {

			SQLiteDatabase checkDB = null;

			try {
				String myPath = DB_PATH + DATABASE_NAME;

				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLiteException e) {
				// database does't exist yet.
			}

			if (checkDB != null) {
				checkDB.close();
			}
			return checkDB != null ? true : false;
		}

		/**
		 * Opens a second connection outside the helper and makes it mDb; later getReadableDatabase
		 * or getWritableDatabase calls swap mDb to the helper's own handle.
		 */
		public void openDataBase() throws SQLException {
			// Open the database
			String myPath = DB_PATH + DATABASE_NAME;
			mDb = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}

		/**
		 * Closes whichever handle mDb last held, then the helper's own.
		 */
		@Override
		public synchronized void close() {
			if (mDb != null)
				mDb.close();
			super.close();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Runs when DATABASE_VERSION exceeds the file's version as the helper opens it; it drops
		 * only a table named folder and calls the empty onCreate, so category, toipic and
		 * topics_details are left as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS folder");
			onCreate(db);
		}
	}
	
}
