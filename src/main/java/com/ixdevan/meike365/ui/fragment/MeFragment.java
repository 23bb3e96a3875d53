/*
 * Builds the personal screen, with a profile header filled from an employee-info request and three
 * recent-history sections (audio courses, links, posters) filled from a single history request.
 * onCreateView runs a fixed sequence: it binds widgets, creates the Gson instance, URLs and the
 * three backing lists, hands each list to its adapter and RecyclerView, attaches click listeners,
 * then sends both requests. Responses change the shared lists in place and then call
 * notifyDataSetChanged on the matching adapters. A pull-to-refresh gesture empties the lists, sets
 * isRefresh and sends both requests again. Every request is tagged with the fragment, which lets
 * onDestroyView cancel any that are still pending.
 */
package com.ixdevan.meike365.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainClassAdapter;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainLinkAdapter;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainPosterAdapter;
import com.ixdevan.meike365.utils.DateUtil;
import com.ixdevan.meike365.utils.DpPxUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;
import com.ixdevan.meike365.view.recycler.SpaceItemDecoration3;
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

/**
 * The fragment is its own click listener; onClick tells the six registered widgets apart by view
 * id.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private ImageView frag_me_set;
    private ImageView frag_me_editor_info;
    private ImageView frag_me_user_head;
    private RecyclerView item_main_poster_rcv;
    private RecyclerView item_main_link_rcv;
    private RecyclerView item_main_class_rcv;
    private LinearLayout item_link_all;
    private LinearLayout item_poster_all;
    private LinearLayout item_class_all;
    private RelativeLayout rl_me_user_info;
    private TextView tv_vip_finish_time;
    private TextView frag_me_user_name;
    private ImageView recent_iv_listener;
    private ImageView recent_iv_looked;
    private ImageView recent_iv_poster;
    // 下拉刷新
    private VpSwipeRefreshLayout me_vpSwipeRefreshLayout;
    // 播放历史 扩展链接 扩展海报
    private String me_url;
    // 进入播放页面
    private String type;

    // 扩展课程列表
    private MainClassAdapter mainClassAdapter;
    /**
     * Created once in init and passed to MainClassAdapter in initViewData; initData and refresh
     * only change its contents and then notify that adapter, so the field must not be reassigned.
     */
    private List<Audios> audios;
    // 扩展链接列表
    private MainLinkAdapter mainLinkAdapter;
    private List<Links> links;
    // 扩展海报列表
    private MainPosterAdapter mainPosterAdapter;
    private List<ExtendPoster> posters;
    // gson解析
    private Gson gson;

    // 员工信息
    private String vip_user_url;
    // 更新用户信息
    private String update_userinfo_url;
    private ImageView iv_me_update_info;

    /**
     * Set to true only by refresh and back to false by the success handler of a request that was
     * sent while it was true; init starts it at false.
     */
    private boolean isRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initViewData and initListener use widgets bound by initView, the
        // adapters receive the lists that init creates, and both requests need the URLs and the
        // Gson instance that init sets.
        View view = initView(inflater, container);
        init();
        initViewData();
        initListener();
        initData();
        updateUserInfo();
        return view;
    }

    /**
     * 用户信息
     */
    private void updateUserInfo() {
        // On status 0 the six fields of "detail" are first copied into the application-wide user
        // info, and the header is then drawn from that object rather than from the JSON, so other
        // screens reading the user info see the same values.
        OkGo.<String>get(vip_user_url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // optInt returns 0 when "status" is missing, so a body without a status is
                    // handled as a success; getJSONObject then throws JSONException if "detail" is
                    // not an object, and the catch below only prints the trace.
                    int status = jsonObject.optInt("status");
                    if (status == 0){
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        MyApplication.getInstance().getUserInfo().setShop_name(detail.optString("shop_name"));
                        MyApplication.getInstance().getUserInfo().setPosition(detail.optString("position"));
                        MyApplication.getInstance().getUserInfo().setShop_image(detail.optString("shop_img"));
                        MyApplication.getInstance().getUserInfo().setNick(detail.optString("name"));
                        MyApplication.getInstance().getUserInfo().setLogo(detail.optString("image"));
                        MyApplication.getInstance().getUserInfo().setValid_time(detail.optString("valid_time"));
                        ImageUtil.getInstance().showUserInfoRoundImage(getActivity(),MyApplication.getInstance().getUserInfo().getLogo(),frag_me_user_head);
                        frag_me_user_name.setText(MyApplication.getInstance().getUserInfo().getNick());
                        tv_vip_finish_time.setText(DateUtil.parseUTCtoString(MyApplication.getInstance().getUserInfo().getValid_time()));
                    }else {
                        // On a non-zero status, "detail" is expected to hold a message string,
                        // which is shown as a toast; the header keeps its old values.
                        ToastUtil.showShortToast(jsonObject.optString("detail"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request shows the raw response body, which may be empty, as a centred
                // toast.
                ToastUtil.showCenterToast(response.body());
            }
        });
    }

    /**
     * 请求播放历史扩展数据
     */
    private void initData(){
        // Whether this request is a refresh, so that its answer replaces the lists even after the
        // answer to an earlier refresh has reset the flag.
        final boolean clear = isRefresh;
        // The snapshot of isRefresh, taken just before this call, travels with the request, so a
        // refresh is recognised even if another refresh response has already reset the field.
        OkGo.<String>get(me_url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int status = jsonObject.optInt("status");
                        if (status == 0){
                            JSONObject detail = jsonObject.getJSONObject("detail");
                            JSONArray audio = detail.optJSONArray("audio");
                            JSONArray link = detail.optJSONArray("link");
                            JSONArray poster = detail.optJSONArray("poster");
                            // Each array is turned back into text so that Gson can map it to a
                            // typed list; the anonymous TypeToken keeps the element type, which
                            // List.class alone would lose.
                            List<Audios> audiosList = gson.fromJson(audio.toString(),new TypeToken<List<Audios>>(){
                            }.getType());
                            List<Links> linksList = gson.fromJson(link.toString(),new TypeToken<List<Links>>(){
                            }.getType());
                            List<ExtendPoster> postersList = gson.fromJson(poster.toString(),new TypeToken<List<ExtendPoster>>(){
                            }.getType());
                            // 下拉刷新
                            if (clear){
                                // Resetting here makes a later response that was captured without
                                // the flag add to the lists instead of clearing them.
                                isRefresh = false;
                                // Clearing again at arrival means that items added between
                                // refresh() and this response, for example by an earlier request
                                // that was still pending, are dropped rather than duplicated.
                                audios.clear();
                                links.clear();
                                posters.clear();
                            }
                            audios.addAll(audiosList);
                            links.addAll(linksList);

                            for (int i = 0; i < postersList.size(); i++) {
                                ExtendPoster extendPoster = new ExtendPoster();
                                extendPoster.setId(postersList.get(i).getPoster());
                                extendPoster.setImage(postersList.get(i).getImage());
                                posters.add(extendPoster);
                            }

                            // All three adapters are notified only after every list has been
                            // changed, so each RecyclerView redraws once from its complete data.
                            mainClassAdapter.notifyDataSetChanged();
                            mainLinkAdapter.notifyDataSetChanged();
                            mainPosterAdapter.notifyDataSetChanged();

                            // An empty section shows its placeholder image and removes its list
                            // from layout, and a filled one shows its list again. Each section is
                            // checked on its own.
                            if (audiosList.size() == 0){
                                recent_iv_listener.setVisibility(View.VISIBLE);
                                item_main_class_rcv.setVisibility(View.GONE);
                            } else {
                                recent_iv_listener.setVisibility(View.GONE);
                                item_main_class_rcv.setVisibility(View.VISIBLE);
                            }
                            if (linksList.size() == 0){
                                recent_iv_looked.setVisibility(View.VISIBLE);
                                item_main_link_rcv.setVisibility(View.GONE);
                            } else {
                                recent_iv_looked.setVisibility(View.GONE);
                                item_main_link_rcv.setVisibility(View.VISIBLE);
                            }
                            if (postersList.size() == 0){
                                recent_iv_poster.setVisibility(View.VISIBLE);
                                item_main_poster_rcv.setVisibility(View.GONE);
                            } else {
                                recent_iv_poster.setVisibility(View.GONE);
                                item_main_poster_rcv.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // Any status other than 0 leaves the lists and visibilities unchanged
                            // and shows the "detail" message.
                            ToastUtil.showShortToast(jsonObject.optString("detail"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showCenterToast(response.body());
            }
        });
    }

    /**
     * All six widgets go to onClick below, where each view id maps to a route.
     */
    private void initListener() {
        frag_me_set.setOnClickListener(this);
        frag_me_editor_info.setOnClickListener(this);
        item_link_all.setOnClickListener(this);
        item_poster_all.setOnClickListener(this);
        item_class_all.setOnClickListener(this);
        iv_me_update_info.setOnClickListener(this);
    }

    private void initViewData() {
        // 课程列表
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        item_main_class_rcv.setLayoutManager(classLayoutManager);
        // The type string set in init travels with each course item so the playback page can tell
        // where it was opened from.
        mainClassAdapter = new MainClassAdapter(getActivity(),audios,type);
        item_main_class_rcv.setAdapter(mainClassAdapter);
        // The lists are made non-focusable, so none of them takes focus when its content appears.
        item_main_class_rcv.setFocusable(false);
        // 链接列表
        LinearLayoutManager linkLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mainLinkAdapter = new MainLinkAdapter(getActivity(),links);
        item_main_link_rcv.setLayoutManager(linkLayoutManager);
        item_main_link_rcv.setAdapter(mainLinkAdapter);
        item_main_link_rcv.setFocusable(false);
        // 海报列表
        GridLayoutManager posterLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        item_main_poster_rcv.setLayoutManager(posterLayoutManager);
        // Spacing between poster cells comes from DpPxUtil.dp2px applied to 5 and the current
        // activity.
        SpaceItemDecoration3 spaceItemDecoration = new SpaceItemDecoration3(DpPxUtil.dp2px(5, getActivity()));
        item_main_poster_rcv.addItemDecoration(spaceItemDecoration);
        mainPosterAdapter = new MainPosterAdapter(posters,getActivity());
        item_main_poster_rcv.setAdapter(mainPosterAdapter);
        item_main_poster_rcv.setFocusable(false);

        // 下拉刷新
        me_vpSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        me_vpSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // A pull gesture calls refresh(), which resets the lists and sends both requests again.
        me_vpSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void init(){
        // 进入播放页面的type
        type = "me_class";
        // gson
        gson = new Gson();
        // 播放历史扩展接口
        me_url = "https://shop.app-backend.example/audio/ask/history?ask=all&new=1";
        // 员工信息接口
        vip_user_url = "https://shop.app-backend.example//audio/yuangong/info";
        // The lists are created here and never replaced; the adapters and the response handlers
        // all work on these same instances.
        posters = new ArrayList<>();
        links = new ArrayList<>();
        audios = new ArrayList<>();

        // 更新用户信息
        update_userinfo_url = "https://shop.app-backend.example/audio/shopinfo/api";
        // The first history request, sent from onCreateView, appends to empty lists without a
        // clear step.
        isRefresh = false;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot set to false, the fragment manager attaches the returned view itself,
        // while passing container still gives the root its layout params.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // 最近课程
        item_main_class_rcv = (RecyclerView) view.findViewById(R.id.item_main_class_rcv);
        item_class_all = (LinearLayout) view.findViewById(R.id.item_class_all);
        // 时间
        tv_vip_finish_time = (TextView) view.findViewById(R.id.tv_vip_finish_time);
        rl_me_user_info = (RelativeLayout) view.findViewById(R.id.rl_me_user_info);
        // 更新用户信息
        iv_me_update_info = (ImageView) view.findViewById(R.id.iv_me_update_info);
        // 最近链接
        item_main_link_rcv = (RecyclerView) view.findViewById(R.id.item_main_link_rcv);
        item_link_all = (LinearLayout) view.findViewById(R.id.item_link_all);
        // 最近海报
        item_main_poster_rcv = (RecyclerView) view.findViewById(R.id.item_main_poster_rcv);
        item_poster_all = (LinearLayout) view.findViewById(R.id.item_poster_all);

        // These header widgets are the targets of updateUserInfo and of the settings and
        // edit-profile routes.
        frag_me_set = (ImageView) view.findViewById(R.id.frag_me_set);
        frag_me_editor_info = (ImageView) view.findViewById(R.id.frag_me_editor_info);
        frag_me_user_head = (ImageView) view.findViewById(R.id.frag_me_user_head);

        // Placeholder images; initData shows each one when its section's response is empty.
        recent_iv_listener = (ImageView) view.findViewById(R.id.recent_iv_listener);
        recent_iv_looked = (ImageView) view.findViewById(R.id.recent_iv_looked);
        recent_iv_poster = (ImageView) view.findViewById(R.id.recent_iv_poster);
        // 姓名
        frag_me_user_name = (TextView) view.findViewById(R.id.frag_me_user_name);
        // 下拉刷新
        me_vpSwipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.me_vpSwipeRefreshLayout);
        return view;
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Setting the flag makes the response to the initData request below clear the lists before
        // adding its results.
        isRefresh = true;
        // The lists are emptied and the adapters notified at once, so the sections appear blank
        // until the new responses arrive.
        audios.clear();
        links.clear();
        posters.clear();
        mainClassAdapter.notifyDataSetChanged();
        mainLinkAdapter.notifyDataSetChanged();
        mainPosterAdapter.notifyDataSetChanged();
        // 刷新用户信息
        updateUserInfo();
        // 刷新扩展数据
        initData();
        // The indicator is stopped as soon as both requests are queued rather than when they
        // finish; the null check lets a refresh started before the view exists skip this step.
        if (me_vpSwipeRefreshLayout != null){
            me_vpSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Widgets whose ids do not match a case fall to default and do nothing.
        switch (v.getId()){
            // 设置
            case R.id.frag_me_set:
                ARouter.getInstance().build("/ui/activity/setting/activity_edit_set").navigation();
                break;
            // 编辑用户信息
            case R.id.frag_me_editor_info:
            // The edit icon in the header and the update-info icon open the same edit-profile
            // route.
            case R.id.iv_me_update_info:
                ARouter.getInstance().build("/ui/activity/setting/activity_edit_info").navigation();
                break;
            // 扩展课程播放历史
            case R.id.item_class_all:
                // The three "all" rows each open the full history screen for their section.
                ARouter.getInstance().build("/ui/activity/class_voice/activity_recent_class").navigation();
                break;
            // 扩展链接播放历史
            case R.id.item_link_all:
                ARouter.getInstance().build("/ui/activity/link/activity_recent_link").navigation();
                break;
            // 扩展海报播放历史
            case R.id.item_poster_all:
                ARouter.getInstance().build("/ui/activity/poster/activity_recent_poster").navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // cancelTag matches the tag(this) set on both requests, so no callback runs against
        // widgets of a view that has been destroyed.
        super.onDestroyView();
        // 页面销毁时取消未返回的请求，重建时onCreateView会重新请求
        OkGo.getInstance().cancelTag(this);
    }
}
