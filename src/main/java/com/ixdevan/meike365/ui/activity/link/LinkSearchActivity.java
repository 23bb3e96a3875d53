/*
 * Searches links by keyword and lists the results, or shows an empty-state layout when a search
 * finds nothing. A request goes out on each text change, on the keyboard's send, done or Enter,
 * and on pull-to-refresh. Each one passes through initData with a URL built from the encoded
 * keyword. searchLinkUrl is set just before every request, and initData drops any answer whose URL
 * differs from it, so only the newest keyword fills searchList. Tapping the cancel text finishes
 * the activity.
 */
package com.ixdevan.meike365.ui.activity.link;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.ui.adapter.linkadapter.RecentLinkAdapter;
import com.ixdevan.meike365.ui.base.BaseNewActivity;
import com.ixdevan.meike365.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkSearchActivity extends BaseNewActivity{

    private EditText et_link_search;
    private TextView tv_cancel_search;
    private RecyclerView recent_link_rcv;
    private RecentLinkAdapter recentAdapter;
    /**
     * The adapter's backing list, which each answer clears and refills in place before
     * notifyDataSetChanged.
     */
    private List<Links> searchList;
    private RelativeLayout rl_link_search_layout;
    private RelativeLayout rl_link_search_empty;
    /**
     * URL of the most recent request; onSuccess compares against it to discard older answers.
     */
    private String searchLinkUrl;
    private Gson gson;
    private SwipeRefreshLayout swipe_search_link;

    @Override
    protected void initBarView() {
        setTitleBarGone(true);
        // findViewById in initView needs this layout to be in place.
        setContentView(R.layout.activity_link_search);
    }

    @Override
    protected void initView() {
        et_link_search = (EditText) findViewById(R.id.et_link_search);
        tv_cancel_search = (TextView) findViewById(R.id.tv_cancel_search);
        recent_link_rcv = (RecyclerView) findViewById(R.id.recent_link_rcv);
        rl_link_search_layout = (RelativeLayout) findViewById(R.id.rl_link_search_layout);
        rl_link_search_empty = (RelativeLayout) findViewById(R.id.rl_link_search_empty);
        swipe_search_link = (SwipeRefreshLayout) findViewById(R.id.swipe_search_link);
        //下拉刷新
        swipe_search_link.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipe_search_link.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the current keyword; with an empty box search() only
                // stops the spinner.
                search();
            }
        });
        tv_cancel_search.setText("取消");
        searchList = new ArrayList<Links>();
        gson = new Gson();
        // Built on searchList, so later changes to that list show up after notifyDataSetChanged.
        recentAdapter = new RecentLinkAdapter(R.layout.item_main_link, searchList);
        recent_link_rcv.setLayoutManager(new LinearLayoutManager(LinkSearchActivity.this));
        recent_link_rcv.setAdapter(recentAdapter);
        //条目动画
        recentAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_link_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware Enter sends both a down and an up event, so checking ACTION_DOWN keeps
                // one key press to one search.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)){
                    search();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
    }

    private void search() {
        String search = et_link_search.getText().toString();
        // Empty text only warns and stops any spinner a pull may have started.
        if (TextUtils.isEmpty(search)){
            ToastUtil.showCenterToast("请填写内容");
            swipe_search_link.setRefreshing(false);
        }else {
            // Uri.encode percent-encodes the keyword, so for example "a b" is sent as kw=a%20b.
            searchLinkUrl = "https://shop.app.example/365/search?kw=" + Uri.encode(search);
            initData(searchLinkUrl,true);
        }
    }

    @Override
    protected void init() {
        // Every edit sends a request. Typing "ab" sends one for "a" and then one for "ab", and the
        // URL check in initData keeps only the "ab" answer.
        et_link_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString();
                // The label reads 取消 while there is text and 搜索 when the box is empty.
                if (search.length() > 0){
                    tv_cancel_search.setText("取消");
                }else {
                    tv_cancel_search.setText("搜索");
                }
                // Unlike search(), there is no empty check here, so clearing the box sends kw with
                // nothing after it.
                searchLinkUrl = "https://shop.app.example/365/search?kw=" + Uri.encode(search);
                initData(searchLinkUrl,true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData(String url, final boolean isClear) {
        // Tagged with the activity so OkGo can cancel its requests by that tag.
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the answer for the latest keyword is shown; an earlier one is
                        // dropped.
                        if (!url.equals(searchLinkUrl)) {
                            return;
                        }
                        // Reached only for the latest URL, so an older answer leaves the spinner
                        // as it is.
                        swipe_search_link.setRefreshing(false);
                        try {
                            JSONObject jsonObject =  new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            // Status 0 is the success case; any other status has its "detail" read
                            // as a string and shown as a toast.
                            if (status == 0){
                                JSONObject detail = jsonObject.getJSONObject("detail");
                                // If "content" is missing, getJSONArray throws a JSONException; the
                                // list keeps its results and a message is shown.
                                JSONArray content = detail.getJSONArray("content");
                                // Gson maps each object of the content array onto Links, using a
                                // TypeToken to keep the List<Links> element type.
                                List<Links> linksList = gson.fromJson(content.toString(), new TypeToken<List<Links>>() {
                                }.getType());
                                // An empty result shows the empty layout and hides the list; a
                                // non-empty one does the reverse.
                                if (linksList.size() == 0){
                                    rl_link_search_empty.setVisibility(View.VISIBLE);
                                    rl_link_search_layout.setVisibility(View.GONE);
                                }else {
                                    rl_link_search_empty.setVisibility(View.GONE);
                                    rl_link_search_layout.setVisibility(View.VISIBLE);
                                }
                                // The list is cleared when the answer arrives, not when the
                                // request is sent.
                                if (isClear){
                                    searchList.clear();
                                }
                                // Every caller here passes isClear as true, so each answer
                                // replaces the list rather than adding to it.
                                searchList.addAll(linksList);
                                recentAdapter.notifyDataSetChanged();
                            }else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or "detail" is not an object;
                            // apart from the toast, nothing shown changes.
                            e.printStackTrace();
                            ToastUtil.showCenterToast("数据加载失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("error","-2");
                        // Network or HTTP failures stop the spinner here, and the list and layouts
                        // keep their last state.
                        swipe_search_link.setRefreshing(false);
                        super.onError(response);
                    }
                });
    }

}
