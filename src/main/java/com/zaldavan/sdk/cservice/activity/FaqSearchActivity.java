/*
 * Sends the typed words to the server and lists the matching FAQs' questions. Tapping a row opens
 * FaqDetailActvity with that FAQ's id and title. The adapter is built from the same list held in
 * faqs, so a row position indexes it directly. Each search replaces both the list and the adapter.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.SimpleTextGridViewAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqItem;

import java.util.List;

/** Searches the FAQs for the typed words; a tap opens the FAQ. */
public class FaqSearchActivity extends AbstractBaseActivity {
    private EditText searchText;
    private ListView resultList;
    private View emptyView;
    private LinearLayout loadingView;
    /**
     * Results of the latest successful search. It is null until the first success, and the list
     * shows no rows before then.
     */
    private List<FaqItem> faqs;

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_faqlist;
    }

    @Override
    public void initView() {
        super.initView();
        showTitleBack(true);
        searchText = findViewById(R.id.css_title_search);
        resultList = findViewById(R.id.css_recommedfaq_listView);
        emptyView = findViewById(R.id.css_faq_empty);
        loadingView = findViewById(R.id.css_loading_layout);
        findViewById(R.id.css_title_search_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a query of only spaces is ignored by search.
                search(searchText.getText().toString().trim());
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FaqSearchActivity.this, FaqDetailActvity.class);
                // position indexes faqs directly, because the current adapter was built from that
                // list.
                intent.putExtra(Constants.KEY_RECOMMEND_ID, faqs.get(position).id);
                intent.putExtra(Constants.KEY_RECOMMEND_NAME, faqs.get(position).title);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
    }

    private void search(String content) {
        // Empty input sends no request and leaves the previous results on screen.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The keyboard is hidden first so it does not cover the loading overlay or the results.
        hideSoftKeyboard();
        loadingView.setVisibility(View.VISIBLE);
        BusinessRequest.getFaqMatchList(content, new RequestCallback<List<FaqItem>>() {
            @Override
            public void onSuccess(final List<FaqItem> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        faqs = result;
                        resultList.setAdapter(new SimpleTextGridViewAdapter(FaqSearchActivity.this, faqs));
                        // An empty result shows the empty view. A new adapter is made for each
                        // search instead of updating the old one.
                        emptyView.setVisibility(faqs.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the earlier results, if any, stay listed.
                showOnUiThread(R.id.css_loading_layout, false);
                showError(code);
            }
        });
    }
}
