/*
 * Lists recommended questions with a server-side search and opens one in RecommendDetailActvity
 * when tapped. onCreate loads the unfiltered list by passing an empty keyword. Confirming a
 * non-empty trimmed query reloads with that keyword, and clearing the box reloads the unfiltered
 * list. Each response replaces both `recommendList` and the adapter's items. The `loading` flag
 * drives the overlay and blocks the back key while a request runs.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.a.RecommendListAdapter;
import com.zaldavan.sdk.cservice.b.ServiceConstants;
import com.zaldavan.sdk.cservice.c.ResponseCallback;
import com.zaldavan.sdk.cservice.c.ServiceApi;
import com.zaldavan.sdk.cservice.d.RecommendItem;
import com.zaldavan.sdk.cservice.j.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports taps through onItemClick, since this activity is passed as its listener.
 */
public class ReommendListActivity extends BaseActivity implements RecommendListAdapter.OnItemClickListener {

    private ListView listView;
    /**
     * Holds the most recent server response, overwritten on every successful load.
     */
    private List<RecommendItem> recommendList;
    private RecommendListAdapter adapter;
    /**
     * Used only for the overlay and the back-key block. loadRecommendList does not check it before
     * sending a request.
     */
    private boolean loading;
    private LinearLayout loadingLayout;
    private RelativeLayout titleBack;
    private EditText searchInput;
    private LinearLayout searchLayout;
    private TextView searchConfirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_reommend_list);
        initView();
        // An empty keyword requests the unfiltered list.
        loadRecommendList("");
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.css_recommend_list);
        // The empty view is attached before the adapter is set, so a "no data" message shows until
        // items arrive.
        attachEmptyView(listView);
        loadingLayout = (LinearLayout) findViewById(R.id.css_loading_layout);

        titleBack = (RelativeLayout) findViewById(R.id.css_title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReommendListActivity.this.finish();
            }
        });

        searchLayout = (LinearLayout) findViewById(R.id.rl_title_search);
        // The title's search bar is hidden by default in the shared layout and is made visible
        // only on this screen.
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (EditText) findViewById(R.id.css_title_search);
        searchConfirmButton = (TextView) findViewById(R.id.css_title_search_confirm);
        searchConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = searchInput.getText().toString().trim();
                // A blank or all-space query is ignored, because clearing is handled by the text
                // watcher instead.
                if (TextUtils.isEmpty(search)) {
                    return;
                }
                loadRecommendList(search);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, but only reloads once the trimmed box is empty. For
                // example, deleting the last letter, or typing only spaces into an empty box,
                // refetches the full list.
                if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    loadRecommendList("");
                }
            }
        });

        // The second argument makes this activity the adapter's click listener.
        adapter = new RecommendListAdapter(this, this);
        listView.setAdapter(adapter);
    }

    private void attachEmptyView(ListView listView) {
        // A full-screen centred TextView is added on top of the content view and registered as the
        // list's empty view. ListView then shows it only while the adapter has no items.
        TextView empty = new TextView(this);
        empty.setText(getResources().getString(R.string.css_text_nodata));
        empty.setGravity(Gravity.CENTER);
        addContentView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(empty);
    }

    private void filterBySearch() {
        showLoading();
        String constraint = searchInput.getText().toString().trim().toLowerCase();
        List<RecommendItem> searchItems = new ArrayList<RecommendItem>();
        if (recommendList != null && !recommendList.isEmpty()) {
            for (RecommendItem ri : recommendList) {
                if (LanguageUtils.getLanguage(this) == LanguageUtils.Language.ZHSIMPLE) {
                    if (ri.titleSimplified.contains(constraint)) {
                        searchItems.add(ri);
                    }
                } else if (LanguageUtils.getLanguage(this) == LanguageUtils.Language.ZHTrandition) {
                    if (ri.titleTraditional.contains(constraint)) {
                        searchItems.add(ri);
                    }
                } else {
                    String title = ri.titleEn;
                    if (title.toLowerCase().contains(constraint)) {
                        searchItems.add(ri);
                    }
                }
            }
        }
        hideLoading();
        if (searchItems.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.css_text_search_noresult), Toast.LENGTH_SHORT)
                    .show();
        } else {
            adapter.setItems(searchItems);
        }
    }

    private void loadRecommendList(String keyWord) {
        // There is no pending-request check here. Overlapping calls each send a request, and
        // whichever response arrives last sets the list.
        showLoading();
        ServiceApi.getRecommendList(keyWord, new ResponseCallback<List<RecommendItem>>() {
            @Override
            public void onSuccess(final List<RecommendItem> result) {
                ReommendListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The raw result is stored and shown as it is.
                        recommendList = result;
                        adapter.setItems(result);
                    }
                });
            }

            @Override
            public void onFailure(String msg, int code) {
                hideLoading();
                // A failed request leaves the previous list on screen.
                showError(code);
            }
        });
    }

    private void showLoading() {
        // The flag is raised synchronously, so onKeyDown blocks back from this moment until the
        // posted hide runs.
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Request callbacks call this off the UI thread, so the change is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    return;
                }
                loading = false;
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a request is pending, back is consumed and does nothing.
        if (loading && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(int position, RecommendItem item) {
        Intent intent = new Intent(this, RecommendDetailActvity.class);
        // Only the item's id is passed, and RecommendDetailActvity fetches the full detail itself.
        intent.putExtra(ServiceConstants.EXTRA_RECOMMEND_ID, item.recommendId);
        startActivity(intent);
    }
}
