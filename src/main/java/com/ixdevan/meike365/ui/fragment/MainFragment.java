/*
 * Builds the home screen: one JSON request fills three lists (audio items, links, posters) and a
 * headline for the newest audio item. onCreateView runs initView, init, initViewData, initData and
 * initListener in that order. The lists from init must exist before initViewData wraps them in
 * adapters, and the adapters must exist before any response calls notifyDataSetChanged.
 * Pull-to-refresh reissues the same request with a flag so its answer replaces the lists instead
 * of appending. A separate shop check copies shop data into the application's user info, and a
 * status of 4 signs the user out and opens the login screen.
 */
package com.ixdevan.meike365.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.db.DaoSession;
import com.ixdevan.meike365.db.UserDao;
import com.ixdevan.meike365.ui.activity.account.LoginActivity;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainClassAdapter;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainLinkAdapter;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainPosterAdapter;
import com.ixdevan.meike365.utils.DateUtil;
import com.ixdevan.meike365.utils.DpPxUtil;
import com.ixdevan.meike365.utils.GreenDaoUtils;
import com.ixdevan.meike365.utils.PreferenceUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;
import com.ixdevan.meike365.view.recycler.SpaceItemDecoration3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page fragment that also acts as the click listener for the three shortcut icons and the
 * newest-audio image.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Pulling this layout down calls refresh(); its colours and listener are set in initViewData.
     */
    private VpSwipeRefreshLayout main_vpSwipeRefreshLayout;

    private LinearLayout item_link_more;
    private RecyclerView item_main_class_rcv;
    private TextView item_class_month;
    private LinearLayout item_class_more;
    private TextView main_class_title;
    private TextView main_class_uptime;
    private ImageView main_new_audio;
    private LinearLayout icon_class;
    private LinearLayout icon_link;
    private LinearLayout icon_poster;
    /**
     * Adapters are created in initViewData over the same list objects that responses later fill,
     * so a notify call is enough to redraw them.
     */
    private MainPosterAdapter mainPosterAdapter;
    private RecyclerView item_main_link_rcv;
    private RecyclerView item_main_poster_rcv;
    private MainClassAdapter mainClassAdapter;
    private MainLinkAdapter mainLinkAdapter;
    /**
     * Created once in init and used to turn each JSON array of a response into a typed list.
     */
    private Gson gson;
    /**
     * Fixed to "new_class" in init and handed to the audio adapter.
     */
    private String type;
    /**
     * Backing list of mainClassAdapter. It is only cleared and appended to, never reassigned after
     * init, so the adapter keeps seeing the same object; its first item is what the newest-audio
     * image opens.
     */
    private List<Audios> audios;
    /**
     * Backing list of mainPosterAdapter, mutated in place like the audio list.
     */
    private List<ExtendPoster> posters;
    /**
     * Backing list of mainLinkAdapter, mutated in place like the audio list.
     */
    private List<Links> links;
    private ImageView iv_bar_base_back;

    private LinearLayout item_poster_more;

    private TextView tv_base_bar_middle;


    /**
     * Must return the inflated view. The helper order matters because each later step reads fields
     * that the earlier ones set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container);
        init();
        initViewData();
        initData();
        initListener();
        return view;
    }


    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view itself. It then caches every child view that later steps touch.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        iv_bar_base_back = (ImageView) view.findViewById(R.id.iv_bar_base_back);
        // The shared title bar's back arrow is hidden on this page, and the middle text is set to
        // the page title in a dark grey.
        iv_bar_base_back.setVisibility(View.GONE);
        tv_base_bar_middle = (TextView) view.findViewById(R.id.tv_base_bar_middle);
        tv_base_bar_middle.setText("首页");
        tv_base_bar_middle.setTextColor(Color.parseColor("#333333"));
        icon_class = (LinearLayout) view.findViewById(R.id.icon_class);
        icon_link = (LinearLayout) view.findViewById(R.id.icon_link);
        icon_poster = (LinearLayout) view.findViewById(R.id.icon_poster);
        main_vpSwipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.main_vpSwipeRefreshLayout);
        item_main_class_rcv = (RecyclerView) view.findViewById(R.id.item_main_class_rcv);
        item_class_month = (TextView) view.findViewById(R.id.item_class_month);
        item_class_more = (LinearLayout) view.findViewById(R.id.item_class_more);
        item_main_link_rcv = (RecyclerView) view.findViewById(R.id.item_main_link_rcv);
        item_link_more = (LinearLayout) view.findViewById(R.id.item_link_more);
        item_main_poster_rcv = (RecyclerView) view.findViewById(R.id.item_main_poster_rcv);
        item_poster_more = (LinearLayout) view.findViewById(R.id.item_poster_more);
        main_class_title = (TextView) view.findViewById(R.id.main_class_title);
        main_class_uptime = (TextView) view.findViewById(R.id.main_class_uptime);
        main_new_audio = (ImageView) view.findViewById(R.id.main_new_audio);
        return view;
    }

    /**
     * Set by pull-to-refresh so that the successful response to the request it starts replaces the
     * lists instead of appending to them. It is reset as soon as such a response has been used.
     */
    private boolean isRefresh;

    /**
     * Reissues the home request in refresh mode. The spinner is turned off right after the request
     * is queued, not when the answer comes, because initData only enqueues the request and
     * returns.
     */
    private void refresh() {
        isRefresh = true;
        initData();
        if (main_vpSwipeRefreshLayout != null) {
            main_vpSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sets up state for a fresh view. The lists are created here so initViewData can wrap them,
     * and the flag starts false so the first answer appends to empty lists. The shop check is sent
     * at once and runs alongside the main request.
     */
    private void init() {
        type = "new_class";
        gson = new Gson();
        main_url = "https://app.example/audio/index/data?new=1";
        posters = new ArrayList<>();
        links = new ArrayList<>();
        audios = new ArrayList<>();
        isRefresh = false;
        checkShopInfo();
    }

    /**
     * Set once in init; the first load and every refresh request the same URL.
     */
    private String main_url;

    private void initData() {
        // Whether this request is a refresh, so that its answer replaces the lists even after the
        // answer to an earlier refresh has reset the flag.
        final boolean clear = isRefresh;
        // GET with the application's current token as the Authorization header. The request is
        // tagged with this fragment so onDestroyView can cancel it by tag.
        OkGo.<String>get(main_url)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optInt yields 0 when "status" is absent, so a body without that key
                            // takes the success branch.
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                // getJSONObject throws JSONException when "detail" is missing or
                                // not an object, which lands in the catch below and shows the
                                // load-failure toast.
                                JSONObject detail = jsonObject.getJSONObject("detail");
                                JSONArray audio = detail.optJSONArray("audios");
                                JSONArray link = detail.optJSONArray("links");
                                JSONArray poster = detail.optJSONArray("posters");
                                // A TypeToken keeps the generic element type, so Gson builds a
                                // List of Audios rather than untyped maps; the links and posters
                                // arrays are read the same way.
                                List<Audios> audiosList  = gson.fromJson(audio.toString(),new TypeToken<List<Audios>>() {}.getType());
                                List<Links> linksList  = gson.fromJson(link.toString(),new TypeToken<List<Links>>() {}.getType());
                                List<ExtendPoster> postersList =  gson.fromJson(poster.toString(),new TypeToken<List<ExtendPoster>>() {}.getType());
                                // Example: the first load puts 3 audio items in the list. A
                                // refresh answer with 3 items clears first and leaves 3; without
                                // this branch the list would grow to 6. The flag is also reset
                                // here so later non-refresh answers append again.
                                if (clear){
                                    audios.clear();
                                    links.clear();
                                    posters.clear();
                                    isRefresh = false;
                                }
                                // Appends this response's items after any items already in each
                                // list.
                                audios.addAll(audiosList);
                                links.addAll(linksList);
                                posters.addAll(postersList);
                                // All three adapters are notified because all three backing lists
                                // may have changed in this response.
                                mainClassAdapter.notifyDataSetChanged();
                                mainLinkAdapter.notifyDataSetChanged();
                                mainPosterAdapter.notifyDataSetChanged();
                                // The headline uses the first item of this response, not of the
                                // combined list. It shows the title, a prefixed update time
                                // converted by DateUtil, and the month with a suffix, and it is
                                // left unchanged when the response has no audio items.
                                if (audiosList.size()>0){
                                    main_class_title.setText(audiosList.get(0).getTitle());
                                    main_class_uptime.setText("更新时间："+ DateUtil.parseUTCtoString(audiosList.get(0).getCreate_time()));
                                    item_class_month.setText(String.valueOf(audiosList.get(0).getMonth())+"月份");
                                }


                            } else if (status == 4) {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                                outLogin();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showCenterToast("数据加载失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network or HTTP error the response body itself is shown as the
                        // toast text.
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                    }

                });
    }

    /**
     * Sign-out entry used by the status-4 branch; all the work is in out().
     */
    private void outLogin() {
        out();
    }

    /**
     * Asks the server whether the user has a shop. When status is 0 and has_shop is true, it
     * copies the shop name and image into the application's cached UserInfo. Unlike initData, a
     * JSONException here is only logged, with no toast.
     */
    private void checkShopInfo() {
        String checkShopUrl = "https://app.example/audio/check/shop";
        OkGo.<String>get(checkShopUrl)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                JSONObject detail = jsonObject.getJSONObject("detail");
                                detail.optBoolean("has_user");
                                boolean has_shop = detail.optBoolean("has_shop");
                                // optBoolean yields false when has_shop is missing, so the cached
                                // user info is then left untouched.
                                if (has_shop){
                                    JSONObject shop_info = detail.optJSONObject("shop_info");
                                    MyApplication.getInstance().getUserInfo().setShop_name(shop_info.optString("shopname"));
                                    MyApplication.getInstance().getUserInfo().setShop_image(shop_info.optString("shopimg"));
                                }
                            } else {
                                ToastUtil.showCenterToast(jsonObject.optString("detail"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // As in initData, an error shows the response body as the toast text.
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                    }

                });
    }

    /**
     * Sign-out clears the token, preferences, the cached user info, the OkGo cache and the stored
     * user rows. It then finishes every activity in outLoginList and opens the login screen.
     */
    private void out() {
        // The token is emptied first, so any request built after this point sends an empty
        // Authorization header.
        MyApplication.getInstance().setToken("");
        PreferenceUtil.clearSharePref(getActivity());
        // A fresh, cleared UserInfo replaces the cached one, so later readers of the application's
        // user info see no account data.
        UserInfo userInfo = new UserInfo();
        userInfo.clear();
        MyApplication.getInstance().setUserInfo(userInfo);
        CacheManager.getInstance().clear();
        // The DAO comes from the application's DaoSession, and deleAll removes every stored user
        // row through it.
        DaoSession daoSession = ((MyApplication) getActivity().getApplication()).getDaoSession();
        UserDao userDao = daoSession.getUserDao();
        GreenDaoUtils greenDaoUtils = new GreenDaoUtils();
        greenDaoUtils.deleAll(userDao);
        // Every activity registered in outLoginList is finished before the login screen starts.
        for (Activity activity : MyApplication.getInstance().outLoginList) {
            activity.finish();
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task, the activities
        // above it are removed and that instance is brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The host activity is finished last, since getActivity() is still needed above to build
        // the intent.
        getActivity().finish();
    }

    /**
     * Attaches the adapters and their layout managers to the three RecyclerViews, wires the three
     * "more" rows to their routes, and sets up pull-to-refresh. It relies on init having created
     * the lists and initView having found the views.
     */
    private void initViewData() {
        mainClassAdapter = new MainClassAdapter(getActivity(), audios, type);
        // Overriding canScrollVertically to return false means this list never scrolls vertically
        // on its own.
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        item_main_class_rcv.setLayoutManager(classLayoutManager);
        item_main_class_rcv.setAdapter(mainClassAdapter);
        // Keeps the RecyclerView from taking focus; the link and poster lists do the same.
        item_main_class_rcv.setFocusable(false);
        // The "more" rows get their own listeners here rather than going through onClick.
        item_class_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/ui/activity/class_voice/activity_class")
                        .navigation();
            }
        });

        // The link list uses the same non-scrolling linear setup as the audio list.
        mainLinkAdapter = new MainLinkAdapter(getActivity(), links);
        LinearLayoutManager linkLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        item_main_link_rcv.setLayoutManager(linkLayoutManager);
        item_main_link_rcv.setAdapter(mainLinkAdapter);
        item_main_link_rcv.setFocusable(false);
        item_link_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/ui/activity/link/activity_link")
                        .navigation();
            }
        });


        // Posters are laid out three per row; the anonymous subclass overrides nothing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
        };
        item_main_poster_rcv.setLayoutManager(gridLayoutManager);
        // Spacing between poster cells is given as 12dp and converted to pixels for the current
        // screen.
        SpaceItemDecoration3 spaceItemDecoration = new
                SpaceItemDecoration3(DpPxUtil.dp2px(12, getActivity()));
        item_main_poster_rcv.addItemDecoration(spaceItemDecoration);
        mainPosterAdapter = new MainPosterAdapter(posters, getActivity());
        item_main_poster_rcv.setAdapter(mainPosterAdapter);
        item_main_poster_rcv.setFocusable(false);
        // This row opens the poster route, while the poster shortcut icon in onClick opens the
        // poster_list route.
        item_poster_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/ui/activity/poster/activity_poster")
                        .navigation();
            }
        });

        //下拉刷新提示色
        main_vpSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        main_vpSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark);
        //下拉刷新响应
        main_vpSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    /**
     * Only the three shortcut icons and the newest-audio image are routed to onClick.
     */
    private void initListener() {
        icon_class.setOnClickListener(this);
        icon_link.setOnClickListener(this);
        icon_poster.setOnClickListener(this);
        main_new_audio.setOnClickListener(this);
    }

    /**
     * Dispatches by view id to ARouter paths; each case builds a route and navigates with no
     * result expected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_new_audio:
                // Guards get(0) before any audio has loaded; when the list is empty the tap does
                // nothing. Otherwise the first item is passed to the player under the key "audio".
                if (audios.size()>0){
                    ARouter.getInstance().build("/ui/activity/class_voice/activity_class_voice_play")
                            .withObject("audio",audios.get(0))
                            .navigation();
                }
                break;
            case R.id.icon_class:
                ARouter.getInstance().build("/ui/activity/class_voice/activity_class")
                        .navigation();
                break;
            case R.id.icon_link:
                ARouter.getInstance().build("/ui/activity/link/activity_link")
                        .navigation();
                break;
            // The poster shortcut opens the poster_list route, not the route used by the poster
            // "more" row.
            case R.id.icon_poster:
                ARouter.getInstance().build("/ui/activity/poster/activity_poster_list")
                        .navigation();
                break;
            case R.id.item_class_more:
                ARouter.getInstance().build("/ui/activity/class_voice/activity_class")
                        .navigation();
                break;
            case R.id.item_link_more:
                ARouter.getInstance().build("/ui/activity/link/activity_link").navigation();
                break;
            case R.id.item_poster_more:
                ARouter.getInstance().build("/ui/activity/poster/activity_poster").navigation();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面销毁时取消未返回的请求，重建时onCreateView会重新请求
        OkGo.getInstance().cancelTag(this);
    }
}
