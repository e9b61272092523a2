/*
 * Lets a new search keyword be pushed into a search screen.
 */
package com.bj.soft.hreader.search.searhrersult;

public interface QueryCallback {
	
	public void onQuery(String keyword);

}
