/*
 * Static parsers that turn book-store JSON into QReaderBookInfo objects or lists of them. Fields
 * are read with optString, optInt and optLong and fallback values, so a missing key never throws;
 * the methods differ in the key names they expect and in how they fail. Most single-book parsers
 * return null for invalid JSON, the list parsers return an empty or partly filled list, and
 * parserJson2GetBookInfo returns the object it was given. parserJson2BookInfoFromInfo feeds
 * BookInfoActivity's detail page.
 */
package com.bj.soft.hreader.bookstore;

import android.text.TextUtils;

import com.bj.soft.hreader.bean.QReaderBookInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRBookStoreProtocol {

	/**
	 * Reads only id, name and start chapter from an already parsed object; chapter_id defaults to
	 * 1 when absent, and a null object gives null.
	 */
	public static QReaderBookInfo parserJson2BookInfo(JSONObject obj) {
		if (obj == null)
			return null;
		QReaderBookInfo info = new QReaderBookInfo();
		info.mBookId = obj.optString("book_id", "");
		info.mBookName = obj.optString("book_name", "");
		info.mStartChapId = obj.optInt("chapter_id", 1);
		return info;
	}

	/**
	 * Returns null for an empty body, and for invalid JSON too, since info is only created after
	 * the JSONObject is built.
	 */
	public static QReaderBookInfo parserJson2WebBookInfo(String responseBody) {
		QReaderBookInfo info = null;
		if (TextUtils.isEmpty(responseBody))
			return info;

		try {
			JSONObject obj = new JSONObject(responseBody);
			info = new QReaderBookInfo();
			info.mCoverURL = obj.optString("", "");
			info.mBookId = obj.optString("bookId", "");
			info.mBookName = obj.optString("bookName", "");

			info.mBookAuthor = obj.optString("author", "");
			info.mBookPublish = obj.optString("book_publish", "");
			info.mBookDes = obj.optString("description", "");
			info.mBookType = obj.optInt("bookType", 0);
			info.mBookType2 = obj.optString("book_type2", "");
			info.mBookType3 = obj.optString("book_type3", "");
			info.mFileType = obj.optInt("file_type", 0);
			info.mFinshFlag = obj.optInt("complete_state", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Overwrites detail fields on the given object rather than creating one, so its id and name
	 * stay; on invalid JSON the object comes back unchanged.
	 */
	public static QReaderBookInfo parserJson2GetBookInfo(QReaderBookInfo bookInfo, String responseBody) {
		try {
			JSONObject obj = new JSONObject(responseBody);
			bookInfo.mBookAuthor = obj.optString("book_author", "");
			bookInfo.mBookPublish = obj.optString("book_publish", "");
			bookInfo.mBookDes = obj.optString("book_desc", "");
			bookInfo.mBookType = obj.optInt("book_type", 0);
			bookInfo.mBookType2 = obj.optString("book_type2", "");
			bookInfo.mBookType3 = obj.optString("book_type3", "");
			bookInfo.mFileType = obj.optInt("file_type", 0);
			bookInfo.mWords = obj.optLong("book_words", 0);
			bookInfo.mFinshFlag = obj.optInt("finsh_flag", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookInfo;
	}

	/**
	 * Expects the snake_case keys; a null body gives null, and invalid JSON drops the half-filled
	 * object and returns null.
	 */
	public static QReaderBookInfo parserJson2BookInfoFromSearch(String responseBody) {
		QReaderBookInfo info = null;
		try {
			if (responseBody != null) {
				info = new QReaderBookInfo();
				JSONObject obj = new JSONObject(responseBody);

				info.mBookId = obj.optString("book_id", "");
				info.mBookName = obj.optString("book_name", "");
				info.mBookAuthor = obj.optString("book_author", "");
				info.mBookDes = obj.optString("book_desc", "");
				info.mBookType = obj.optInt("book_type", 0);
				info.mFinshFlag = obj.optInt("finsh_flag", 0);
				info.mWords = obj.optLong("book_words", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	/**
	 * Uses camelCase keys and keeps words, status, price and both times as strings for display;
	 * createTime is stored as releaseTime.
	 */
	public static QReaderBookInfo parserJson2BookInfoFromInfo(String responseBody) {
		QReaderBookInfo info = null;
		try {
			if (responseBody != null) {
				info = new QReaderBookInfo();
				JSONObject obj = new JSONObject(responseBody);

				info.mBookId = obj.optString("bookId", "");
				info.mBookName = obj.optString("bookName", "");
				info.mBookAuthor = obj.optString("author", "");
				info.mBookDes = obj.optString("description", "");
				info.mBookType = obj.optInt("bookType", 0);
				info.mFinshFlag = obj.optInt("complete_state", 0);
				info.words = obj.optString( "words", "");
				info.bookStatus = obj.optString( "bookStatus", "");
				info.pirce = obj.optString( "price", "");
				info.releaseTime = obj.optString("createTime", "");
				info.updateTime = obj.optString("updateTime", "");
				// Has its own catch so a failed word count only sets mWords to 0 and keeps the
				// rest of the parsed book.
				try {
					float fWords =
							Float.parseFloat(info.words.substring(0, info.words.indexOf("")));
					// The parsed number is scaled by 10000, so 12.5 becomes 125000.
					info.mWords = (long)(fWords * 10000);
				} catch (Exception e1) {
					info.mWords = 0;
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	/**
	 * Builds one entry per array element; invalid JSON gives an empty list, and an element that is
	 * not an object throws inside the loop, leaving the entries already added.
	 */
	public static ArrayList<QReaderBookInfo> parserJson2BookInfoListFromSearch(String responseBody) {
		ArrayList<QReaderBookInfo> list = new ArrayList<QReaderBookInfo>();
		try {
			JSONArray lists = new JSONArray(responseBody);
			if (lists.length() > 0) {
				for (int i = 0; i < lists.length(); i++) {
					JSONObject obj = lists.optJSONObject(i);
					QReaderBookInfo info = new QReaderBookInfo();
					info.mBookId = obj.optString("bookId", "");
					info.mBookName = obj.optString("bookName", "");
					info.mBookAuthor = obj.optString("author", "");
					info.mBookDes = obj.optString("description", "");
					info.mWords = obj.optLong("words", 0);
					info.mKeyWords = obj.optString("keywords", "");
					info.mChapIdlast = obj.optInt("lastChapterId", 0);
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Invalid JSON and a missing downloadUrl key both return the same default as the fallback.
	 */
	public static String parserChapDownloadURL(String json) {
		String url = "";
		try {
			JSONObject obj = new JSONObject(json);
			url = obj.optString("downloadUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Same list handling as parserJson2BookInfoListFromSearch, but reads the snake_case type, file
	 * and finish keys next to camelCase id, name and words.
	 */
	public static ArrayList<QReaderBookInfo> parserJson2FindBookInfos(String responseBody) {
		ArrayList<QReaderBookInfo> list = new ArrayList<QReaderBookInfo>();
		try {
			JSONArray lists = new JSONArray(responseBody);
			if (lists.length() > 0) {
				for (int i = 0; i < lists.length(); i++) {
					JSONObject obj = lists.optJSONObject(i);
					QReaderBookInfo info = new QReaderBookInfo();
					info.mCoverURL = obj.optString("", "");
					info.mBookId = obj.optString("bookId", "");
					info.mBookName = obj.optString("bookName", "");

					info.mBookAuthor = obj.optString("author", "");
					info.mBookPublish = obj.optString("book_publish", "");
					info.mBookDes = obj.optString("description", "");
					info.mBookType = obj.optInt("book_type", 0);
					info.mBookType2 = obj.optString("book_type2", "");
					info.mBookType3 = obj.optString("book_type3", "");
					info.mFileType = obj.optInt("file_type", 0);
					info.mWords = obj.optLong("words", 0);
					info.mFinshFlag = obj.optInt("finsh_flag", 0);

					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
