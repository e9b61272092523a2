/*
 * Shows a titled screen that hosts CategoryListFragment. launch passes the title in the "title"
 * extra, and onCreate writes it to the header, makes the back button finish the activity and adds
 * the fragment.
 */
package com.bj.soft.hreader.app.home.page.mall.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bj.soft.hreader.R;
import com.bj.soft.hreader.app.FinishOnClickListener;
import com.bj.soft.hreader.app.QReaderBaseActivity;

/** The mall's categories, under the menu's title. */
public class CateGoryActivity extends QReaderBaseActivity {
    public static void launch(Activity activity, String title) {
        Intent intent = new Intent(activity, CateGoryActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_gory);
        ((TextView) findView(R.id.title)).setText(getIntent().getStringExtra("title"));
        findView(R.id.backButton).setOnClickListener(new FinishOnClickListener(this));
        // Only on a fresh start: after a restore the fragment manager re-creates the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rlReplace, new CategoryListFragment()).commit();
        }
    }
}
