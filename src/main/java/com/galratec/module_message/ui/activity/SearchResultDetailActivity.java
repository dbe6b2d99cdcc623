/*
 * Shows the full result list of one search section for a fixed keyword. onCreate reads the
 * keyword, section, origin and request code from the extras and shows the keyword in a locked
 * search field. It passes them all to the presenter, which loads the results and delivers them
 * through swapSearchData.
 */
package com.galratec.module_message.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.AdapterData;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.SearchResultDetailAdapter;
import com.galratec.module_message.ui.constract.SearchResultDetailContract;
import com.galratec.module_message.ui.presenter.SearchResultDetailPresenterImpl;

import java.util.List;

/**
 * "More results" of one search section (SOURCE_KEY 0 contacts, 1 groups, 2 message records, 3
 * chatbots) for the keyword KEY_WORD_KEY; with ACTION 1 a pick is returned to the caller.
 */
public class SearchResultDetailActivity extends AppCompatActivity implements SearchResultDetailContract.View {

    /** The caller's request code (a pick is answered to request 6777). */
    static final String EXTRA_REQUEST_CODE = "request_code";

    private SearchResultDetailContract.Presenter mPresenter;
    private SearchResultDetailAdapter mAdapter;

    public static void show(Activity activity, Bundle bundle) {
        activity.startActivity(intent(activity, bundle));
    }

    /**
     * The request code is also put into the extras so the presenter can learn it. show() leaves it
     * out, which onCreate reads as 0.
     */
    public static void showForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = intent(activity, bundle);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent intent(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SearchResultDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // With no extras an empty bundle is used, so the keyword is null and SOURCE_KEY, FROM_KEY
        // and the request code all read as 0.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String keyword = extras.getString("KEY_WORD_KEY");
        EditText search = findViewById(R.id.edt_search);
        search.setText(keyword);
        // The field only displays the keyword; disabling it means this screen never changes the
        // keyword or searches again.
        search.setEnabled(false);
        RecyclerView list = findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchResultDetailAdapter(this);
        list.setAdapter(mAdapter);
        setPresenter(new SearchResultDetailPresenterImpl(this, this));
        mPresenter.setSourceAndFrom(extras.getInt("SOURCE_KEY", 0), extras.getInt("FROM_KEY", 0), keyword,
                extras.getInt(EXTRA_REQUEST_CODE, 0));
        mPresenter.initData();
    }

    public void setPresenter(SearchResultDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void swapSearchData(List<AdapterData> data) {
        // Clearing before adding makes each delivery replace the list. The empty label is shown
        // for a null or empty result.
        mAdapter.clear();
        mAdapter.addDatas(data);
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
