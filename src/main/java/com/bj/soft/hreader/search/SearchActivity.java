/*
 * Runs the native search screen. On creation it wires the input box, the suggestion list and the
 * hot-word grid, then shows a progress dialog and asks the server for hot words. Typing asks for
 * suggestions for the trimmed text, and an empty box hides the suggestion list. Picking a
 * suggestion or a hot word, or pressing the keyboard's search key, runs search(). search() refuses
 * an empty keyword and otherwise starts the book search with a listener that carries the keyword.
 */
package com.bj.soft.hreader.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.FinishOnClickListener;
import com.bj.soft.hreader.app.QReaderBaseActivity;

import java.util.ArrayList;

/**
 * Native search: the hot words from the server, suggestions while typing, and the search of a
 * word, whose books open in the result screen (one hit opens its detail).
 */
public class SearchActivity extends QReaderBaseActivity {
    EditText searchEditText;
    ListView resultListView;
    /**
     * The adapters below wrap these lists directly, so refilling a list and notifying its adapter
     * updates the view.
     */
    final ArrayList<String> resultList = new ArrayList<String>();
    ArrayAdapter<String> resultAdapter;
    final ArrayList<String> hotKeyList = new ArrayList<String>();
    ArrayAdapter<String> hotKeyAdapter;

    void logDebug(String msg) {
        Log.d("SearchActivity", msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEditText = (EditText) findViewById(R.id.inputText);
        resultListView = (ListView) findViewById(R.id.result_list);
        GridView hotKeyGrid = (GridView) findViewById(R.id.gv);
        resultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, resultList);
        resultListView.setAdapter(resultAdapter);
        resultListView.setVisibility(View.GONE);
        hotKeyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hotKeyList);
        hotKeyGrid.setAdapter(hotKeyAdapter);
        // One listener serves both lists. The tapped word goes into the box, which also fires the
        // text watcher and its suggestion request, and is then searched.
        AdapterView.OnItemClickListener searchWord = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = (String) parent.getItemAtPosition(position);
                searchEditText.setText(word);
                search(word);
            }
        };
        resultListView.setOnItemClickListener(searchWord);
        hotKeyGrid.setOnItemClickListener(searchWord);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces counts as empty and hides the list instead
                // of asking the server.
                String text = s.toString().trim();
                if (text.isEmpty()) {
                    resultListView.setVisibility(View.GONE);
                } else {
                    SearchApi.suggest(SearchActivity.this, text, new AutoWordCallback(SearchActivity.this));
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.back).setOnClickListener(new FinishOnClickListener(this));
        // Shown before the hot-word request, whose callback is built with this activity.
        showProgressDialog("正在加载");
        SearchApi.hotKeys(this, new SearchHotKeyCallback(this));
    }

    void search(String keyword) {
        // Catches null and empty text. Callers pass trimmed text, so a blank box also lands here
        // and only a short prompt is shown, with no request sent.
        if (TextUtils.isEmpty(keyword)) {
            showShort("请输入搜索内容");
            return;
        }
        showProgressDialog("正在加载");
        SearchApi.searchBooks(this, keyword, new SearchResultListener(this, keyword));
    }
}
