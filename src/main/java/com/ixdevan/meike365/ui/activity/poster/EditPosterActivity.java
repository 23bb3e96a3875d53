/*
 * Runs a poster editor screen for the poster handed in through ARouter. Three paged lists,
 * backgrounds, shape images and text templates, are fetched with OkGo; each keeps next and total
 * cursors from the server and rebuilds its URL before every request. A bottom sheet of five panels
 * holds the controls, and font, size, style and color edits go to the title or the content text as
 * changeTitle picks, with each target's settings kept in its own JSON record. Items inside
 * content_layout can be dragged, the text box resized and a cropped QR image placed; the finished
 * layout is rendered to a bitmap, saved and shared.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.bean.PosterSourceBean;
import com.ixdevan.meike365.ui.adapter.posteradapter.EditPosterBgAdapter;
import com.ixdevan.meike365.ui.adapter.posteradapter.EditPosterTitleAdapter;
import com.ixdevan.meike365.ui.adapter.posteradapter.PosterTextAdapter;
import com.ixdevan.meike365.ui.contrat.poster.EditPosterContrat;
import com.ixdevan.meike365.ui.presenter.poster.EditPosterPresenter;
import com.ixdevan.meike365.utils.DpPxUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.DialogUtil;
import com.ixdevan.meike365.view.ShareWeChat;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;
import com.ixdevan.meike365.view.recycler.PulToLeftViewGroupl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this ARouter route so callers open it by path; the poster extra reaches the
 * Autowired field only through the inject call at the start of initView.
 */
@Route(path = "/ui/activity/poster/activity_edit_poster")
public class EditPosterActivity extends DBaseActivity<EditPosterPresenter> implements View.OnClickListener, EditPosterContrat.View {
    @BindView(R.id.custom_poster)
    EditText custom_poster;    //自定义文案
    @BindView(R.id.et_number)
    TextView et_number; //自定行业描述文字数量
    @BindView(R.id.other_poster_template)
    NewRecyclerView other_poster_template;
    @BindView(R.id.coordinator_edit_poster)
    RelativeLayout coordinator_edit_poster;
    @BindView(R.id.rl_edit_poster_change)
    RelativeLayout rl_edit_poster_change;
    @BindView(R.id.change_user_name_tv)
    TextView change_user_name_tv;
    @BindView(R.id.change_poster_tv)
    TextView change_poster_tv;
    @BindView(R.id.change_text_tv)
    TextView change_text_tv;
    @BindView(R.id.change_img_tv)
    TextView change_img_tv;
    @BindView(R.id.upload_vcode_tv)
    TextView upload_vcode_tv;
    /**
     * The view that createViewBitmap draws, so whatever it contains at capture time is exactly
     * what gets saved and shared.
     */
    @BindView(R.id.rl_poster_edit_share_img)
    RelativeLayout rl_poster_edit_share_img;
    @BindView(R.id.tv_poster_edit_content)
    TextView tv_poster_edit_content;
    @BindView(R.id.tv_poster_edit_title)
    TextView tv_poster_edit_title;
    @BindView(R.id.fab)
    ImageView fab;
    @BindView(R.id.poster_change_user_name)
    LinearLayout poster_change_user_name; //修改昵称
    @BindView(R.id.poster_change_poster)
    LinearLayout poster_change_poster;    //修改模板
    @BindView(R.id.poster_change_text)
    LinearLayout poster_change_text;  //修改文字
    @BindView(R.id.poster_change_img)
    LinearLayout poster_change_img;    //修改图片
    @BindView(R.id.poster_upload_vcode)
    LinearLayout poster_upload_vcode;    //上传二维码
    @BindView(R.id.bottom_sheet)
    FrameLayout bottom_sheet;   //底部popWindow
    /**
     * Every draggable item sits in this layout, and its width and height set the bounds used by
     * both touch listeners and the spot where the QR image is placed.
     */
    @BindView(R.id.content_layout)
    AbsoluteLayout content_layout;  //海报图内容view
    @BindView(R.id.agree_change_poster)
    Button agree_change_poster; //确定修改按钮
    @BindView(R.id.poster_edit_bgimg)
    RecyclerView poster_edit_bgimg; //修改图片背景图
    @BindView(R.id.poster_bgimg)
    ImageView poster_bgimg; //海报图的图片
    @BindView(R.id.poster_edit_titleimg)
    RecyclerView poster_edit_titleimg;  //修改的自定义图形
    @BindView(R.id.pull_group_bg)
    PulToLeftViewGroupl pull_group_bg; //修改背景图的左拉加载
    @BindView(R.id.pull_group_title)
    PulToLeftViewGroupl pull_group_title; //修改自定义图片的左拉加载
    @BindView(R.id.touch_img)
    ImageView touch_img;  //点击自定义的图片
    /**
     * Moved by the drag listener like the other items, and resized by the scale listener through
     * the iconText handle.
     */
    @BindView(R.id.edittext)
    RelativeLayout edittext;    //编辑的文本框
    @BindView(R.id.iconText)
    ImageView iconText; //文本的缩放按钮
    //编辑文字样式
    @BindView(R.id.siyuansongti)
    TextView siyuansongti;  //思源宋体字体样式
    @BindView(R.id.zhankuxiaowei)
    TextView zhankuxiaowei; //站酷小薇字体样式
    @BindView(R.id.huangyouti)
    TextView huangyouti; //黄油体字体样式
    @BindView(R.id.siyuanheiti)
    TextView siyuanheiti; //思源黑体字体样式
    @BindView(R.id.seekbar_textsize)
    SeekBar seekbar_textsize;   //修改字体大小
    @BindView(R.id.poster_text_bold)
    ImageView poster_text_bold; //加粗文字
    @BindView(R.id.poster_text_shadow)
    ImageView poster_text_shadow;   //添加文字阴影
    @BindView(R.id.poster_color_black)
    RadioButton poster_color_black; //黑色海报图文字颜色
    @BindView(R.id.poster_color_gray)
    RadioButton poster_color_gray; //灰色海报图文字颜色
    @BindView(R.id.poster_color_red)
    RadioButton poster_color_red; //红色海报图文字颜色
    @BindView(R.id.poster_color_yellow)
    RadioButton poster_color_yellow; //黄海报图文字颜色
    @BindView(R.id.poster_color_green)
    RadioButton poster_color_green; //绿色海报图文字颜色
    @BindView(R.id.poster_color_blue)
    RadioButton poster_color_blue; //蓝色海报图文字颜色
    @BindView(R.id.poster_color_purple)
    RadioButton poster_color_purple; //紫色海报图文字颜色
    //修改昵称
    @BindView(R.id.poster_user_head)
    ImageView poster_user_head; //修改的用户头像
    @BindView(R.id.poster_change_user_name_bt)
    TextView poster_change_user_name_bt;    //提交修改的昵称
    @BindView(R.id.et_poster_change_user_name)
    EditText et_poster_change_user_name; //输入框
    //二维码
    @BindView(R.id.poster_vcode)
    ImageView poster_vcode; //显示二维码
    @BindView(R.id.set_poster_vcode)
    ImageView set_poster_vcode;   //选中二维码的图片
    @BindView(R.id.upload_poster_vcode)
    Button upload_poster_vcode; //上传二维码
    //文字互换
    @BindView(R.id.tv_poster_edit_shop)
    TextView tv_poster_edit_shop;
    @BindView(R.id.tv_poster_edit_desc)
    TextView tv_poster_edit_desc;
    @BindView(R.id.iv_poster_edit_text)
    ImageView iv_poster_edit_text; //文字互换图片
    @BindView(R.id.switch_check_poster_edit)
    Switch switch_check_poster_edit;

    /**
     * Each record holds four keys, font_typeface, font_size, font_style and font_color, for one
     * text target. Style handlers write to the record picked by changeTitle and initFontStyle
     * reads it back when the target switches, so title and content keep separate settings.
     */
    private JSONObject titleJson, contentJson;  //存储标题和内容的样式

    private Typeface tfsiyuanheiti, tfsiyuansongti, tfhuangyouti, tfzhankuxiaowei; //海报图设置字体样式

    /**
     * One pair of flags shared by both targets rather than one per target; each press of the bold
     * or shadow button flips its flag, and the flag decides which branch the next press takes.
     */
    private boolean isBold = false, isShadow = false;   //文本是否加粗和阴影

    /**
     * Bounds of content_layout in its own coordinates, with left and top at 0. Both touch
     * listeners refill it on every ACTION_DOWN, so it follows the layout's size at the moment a
     * gesture starts.
     */
    private Rect parentRect;

    private Gson gson;

    /**
     * true sends font, size, style and color edits to tv_poster_edit_title and titleJson; false
     * sends them to tv_poster_edit_content and contentJson. The switch and the two swap tabs are
     * what set it.
     */
    public boolean changeTitle;

    private EditPosterTitleAdapter titleAdapter;

    private EditPosterBgAdapter bgAdapter;
    private List<ExtendPoster> bgImgList;  //背景图片集合
    private List<String> titleImgList;  //自定义图形集合

    /**
     * expandedParams expands the bottom sheet to its content height; collapsedParams collapses it to
     * 100dp. Both are anchored to the parent's bottom.
     */
    private RelativeLayout.LayoutParams expandedParams, collapsedParams;

    private DialogUtil dialogUtil;

    private PosterTextAdapter posterTextAdapter;
    private List<PosterSourceBean> posterBeans;  //文案集合
    private boolean isRefresh;  //是否刷新界面
    private String poster_template;
    /**
     * Both come from the reply's next and total fields; load-more stops once they are equal.
     */
    private int nextPoster, totalPoster; //分别表示海报图的下一页和总共的海报图数量

    /**
     * Paging cursors for the background list and the shape list, filled from each reply's next and
     * total. pagernum is the page size written into both URLs and is set to 10 in init, before
     * either URL is first built.
     */
    private int nextBg, totalBg, nextTitle, totalTitle, pagernum;

    /**
     * Request URLs with the page number baked in, so the matching init*Url call has to run before
     * each fetch or the old page would be requested again.
     */
    private String poster_url, bgimg_url, titleimg_url;

    /**
     * A fixed crop output file, so each new crop overwrites the last one; vcode_uri points at it
     * once a crop returns RESULT_OK and stays null until then.
     */
    private String outPath = "";
    private Uri vcode_uri;
    /**
     * Filled from the route's extras by ARouter.inject; its tag filters backgrounds and text
     * templates, and its image is the starting background.
     */
    @Autowired
    ExtendPoster poster;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_edit_poster;
    }

    @Override
    protected void initView() {
        // Injection has to come first because the URL builders below read poster.getTag().
        ARouter.getInstance().inject(this);
        setBarTitle("编辑海报");
        setRightText("确认并分享", "#00A9D0");
        tv_bar_base_desc.setOnClickListener(this);
        // init creates the lists, Gson and adapters and sets pagernum and the cursors; the URL
        // builders and the fetch callbacks rely on all of them, so it must run before them.
        init();
        initBgUrl();
        initTitleUrl();
        initPosterUrl();
        // The three requests run asynchronously; each callback appends its page to its own list
        // and notifies its own adapter.
        initBgData();
        initTitleData();
        initPosterData();
        // Fills the background, the avatar and the title view from the poster and the signed-in
        // user's info.
        if (poster != null) {
            initAllData();
        }
    }

    /**
     * An empty shop image string falls back to the placeholder avatar. The title view shows the
     * shop name when the user's nick is non-empty and is hidden when it is empty.
     */
    private void initAllData() {
        tv_poster_edit_title.setVisibility(View.VISIBLE);
        ImageUtil.getInstance().showImage(this, poster.getImage(), poster_bgimg);
        if (!MyApplication.getInstance().getUserInfo().getShop_image().isEmpty()) {
            ImageUtil.getInstance().showShopInfoImage(this, MyApplication.getInstance().getUserInfo().getShop_image(), poster_user_head);
        } else {
            poster_user_head.setImageResource(R.mipmap.icon_refresh_user_loading);
        }

        if (!MyApplication.getInstance().getUserInfo().getNick().isEmpty()) {
            tv_poster_edit_title.setText(MyApplication.getInstance().getUserInfo().getShop_name());
        } else {
            tv_poster_edit_title.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page of shape images. The reply's detail array is parsed by Gson as strings and
     * appended, so earlier pages stay; a non-zero status shows the detail field as a toast. A
     * reply that is not JSON is only logged, and the cursors keep their old values.
     */
    private void initTitleData() {
        OkGo.<String>get(titleimg_url).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                nextTitle = jsonObject.optInt("next");
                                totalTitle = jsonObject.optInt("total");
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                List<String> titleimgs = gson.fromJson(detail.toString(), new TypeToken<List<String>>() {
                                }.getType());
                                titleImgList.addAll(titleimgs);
                                titleAdapter.notifyDataSetChanged();
                            } else {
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
     * Same flow as initTitleData, but each detail entry becomes an ExtendPoster for the background
     * list. nextBg and totalBg are overwritten by every successful reply, and they decide whether
     * the next pull gesture fetches again.
     */
    private void initBgData() {
        OkGo.<String>get(bgimg_url).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                nextBg = jsonObject.optInt("next");
                                totalBg = jsonObject.optInt("total");
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                List<ExtendPoster> bgimgs = gson.fromJson(detail.toString(), new TypeToken<List<ExtendPoster>>() {
                                }.getType());
                                bgImgList.addAll(bgimgs);
                                bgAdapter.notifyDataSetChanged();
                            } else {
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
     * Combines the poster's tag with nextBg and pagernum; with the starting values 0 and 10 the
     * first request asks for page 0 with ten items.
     */
    private void initBgUrl() {
        bgimg_url = "https://api.poster-service.example/audio/poster/limit?ask=new" + "&tag=" + poster.getTag() + "&page=" + nextBg + "&pagenum=" + pagernum;
        Log.e("error", "post_url = " + poster_url);
    }

    /**
     * Shape images are not filtered by tag; only the page cursor and page size change between
     * calls.
     */
    private void initTitleUrl() {
        titleimg_url = "https://api.poster-service.example/audio/poster/limit?ask=titleimg" + "&page=" + nextTitle + "&pagenum=" + pagernum;
    }

    private void init() {
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it, so the
        // poster layout is not squeezed when a field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        outPath = Environment.getExternalStorageDirectory() + "/meike365/images/shop_img.png";
        expandedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expandedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        collapsedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpPxUtil.dp2px(100, this));
        collapsedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Every cursor starts at 0, so the first fetch of each list asks for page 0.
        nextPoster = 0;
        totalPoster = 0;
        posterBeans = new ArrayList<>();
        isRefresh = false;
        bgImgList = new ArrayList<>();
        titleImgList = new ArrayList<>();
        gson = new Gson();
        nextBg = 0;
        nextTitle = 0;
        totalBg = 0;
        totalTitle = 0;
        pagernum = 10;
        poster_template = "";
        changeTitle = false;
        change_user_name_tv.setOnClickListener(this);
        change_poster_tv.setOnClickListener(this);
        change_text_tv.setOnClickListener(this);
        change_img_tv.setOnClickListener(this);
        upload_vcode_tv.setOnClickListener(this);
        coordinator_edit_poster.setOnClickListener(this);
        set_poster_vcode.setOnClickListener(this);
        upload_poster_vcode.setOnClickListener(this);
        tv_poster_edit_shop.setOnClickListener(this);
        tv_poster_edit_desc.setOnClickListener(this);
        // The counter shows the current length, for example 12 characters gives 12/150. Going past
        // 150 only raises a toast on each change; the text itself is not cut.
        custom_poster.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                et_number.setText(String.valueOf(s.length()) + "/150");
                if (s.length() > 150) {
                    ToastUtil.showCenterToast("最多输入150个字");
                }
            }
        });

        // The drag listener goes on each movable item in content_layout; iconText gets the scale
        // listener instead, which changes edittext's size rather than its position.
        parentRect = new Rect();
        edittext.setOnTouchListener(dragLis);
        touch_img.setOnTouchListener(dragLis);
        iconText.setOnTouchListener(scalLis);
        poster_user_head.setOnTouchListener(dragLis);
        tv_poster_edit_title.setOnTouchListener(dragLis);
        poster_vcode.setOnTouchListener(dragLis);

        // Both records start with the same defaults, size 12 in black. put with these non-null
        // keys and values does not throw, so the empty catch blocks are there only because
        // JSONException is checked.
        titleJson = new JSONObject();

        try {
            titleJson.put("font_typeface", "normal");
            titleJson.put("font_size", 12);
            titleJson.put("font_style", "normal");
            titleJson.put("font_color", "black");
        } catch (JSONException e) {
        }

        contentJson = new JSONObject();
        try {
            contentJson.put("font_typeface", "normal");
            contentJson.put("font_size", 12);
            contentJson.put("font_style", "normal");
            contentJson.put("font_color", "black");
        } catch (JSONException e) {
        }

        poster_change_user_name_bt.setOnClickListener(this);

        // Each font button previews its own typeface, and the same Typeface objects are reused
        // when a font is applied to the poster text or looked up again by getFontTypeface.
        tfhuangyouti = Typeface.createFromAsset(getAssets(), "fonts/huangyouti.ttf");
        tfsiyuanheiti = Typeface.createFromAsset(getAssets(), "fonts/siyuanheiti.ttf");
        tfsiyuansongti = Typeface.createFromAsset(getAssets(), "fonts/pang.ttf");
        tfzhankuxiaowei = Typeface.createFromAsset(getAssets(), "fonts/zhankuxiaowei.ttf");
        huangyouti.setTypeface(tfhuangyouti);
        siyuanheiti.setTypeface(tfsiyuanheiti);
        siyuansongti.setTypeface(tfsiyuansongti);
        zhankuxiaowei.setTypeface(tfzhankuxiaowei);
        huangyouti.setOnClickListener(this);
        siyuanheiti.setOnClickListener(this);
        siyuansongti.setOnClickListener(this);
        zhankuxiaowei.setOnClickListener(this);

        seekbar_textsize.setOnSeekBarChangeListener(textsize_change);
        poster_text_bold.setOnClickListener(this);
        poster_text_shadow.setOnClickListener(this);
        poster_color_black.setOnClickListener(this);
        poster_color_gray.setOnClickListener(this);
        poster_color_red.setOnClickListener(this);
        poster_color_yellow.setOnClickListener(this);
        poster_color_green.setOnClickListener(this);
        poster_color_blue.setOnClickListener(this);
        poster_color_purple.setOnClickListener(this);
        agree_change_poster.setOnClickListener(this);
        // posterBeans is the adapter's own list, so appending to it and calling
        // notifyDataSetChanged is how new pages appear.
        posterTextAdapter = new PosterTextAdapter(this, posterBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        other_poster_template.setLayoutManager(linearLayoutManager);
        other_poster_template.setAdapter(posterTextAdapter);
        other_poster_template.setNestedScrollingEnabled(false);
        // Pull-down restarts at page 0 through refresh. Load-more stops with setNoMore once the
        // stored next equals total, which is also true before any reply, when both are 0;
        // otherwise it rebuilds the URL with the new cursor and fetches.
        other_poster_template.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                if (nextPoster == totalPoster) {
                    other_poster_template.setNoMore(true);
                } else {
                    initPosterUrl();
                    initPosterData();
                }
            }
        });
        // A tapped template copies its text into the edit box and poster_template; the poster only
        // changes when agree_change_poster is pressed. The adapter receives position minus one as
        // the highlighted row.
        posterTextAdapter.setOnItemClickListener(new PosterTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, PosterSourceBean posterSourceBean) {
                poster_template = ((TextView) view).getText().toString();
                custom_poster.setText(poster_template);
                posterTextAdapter.setThisPosition(position - 1);
                posterTextAdapter.notifyDataSetChanged();
            }
        });
        // Both adapters hold the same list objects the fetch callbacks append to.
        bgAdapter = new EditPosterBgAdapter(bgImgList, this);
        titleAdapter = new EditPosterTitleAdapter(titleImgList, this);

        poster_edit_bgimg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        poster_edit_bgimg.setAdapter(bgAdapter);
        // Releasing the pull asks for the next background page unless the cursors show the end.
        // completeToUpload runs straight away, before the request returns, and the fetch callback
        // notifies the adapter again when the page arrives.
        pull_group_bg.setOnPullToLeftListener(new PulToLeftViewGroupl.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {

            }

            @Override
            public void onReleaseFingerToUpload() {
                if (nextBg != totalBg) {
                    initBgUrl();
                    initBgData();
                }
                bgAdapter.notifyDataSetChanged();
                pull_group_bg.completeToUpload();
            }
        });
        // Tapping a background swaps only the image shown in poster_bgimg.
        bgAdapter.setOnItemClickListener(new EditPosterBgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String bg_url) {
                ImageUtil.getInstance().showImageBg(EditPosterActivity.this, bg_url, poster_bgimg);
            }
        });

        poster_edit_titleimg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        poster_edit_titleimg.setAdapter(titleAdapter);
        // Same pull-to-load flow as the backgrounds, driven by nextTitle and totalTitle.
        pull_group_title.setOnPullToLeftListener(new PulToLeftViewGroupl.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {

            }

            @Override
            public void onReleaseFingerToUpload() {
                if (nextTitle != totalTitle) {
                    initTitleUrl();
                    initTitleData();
                }
                titleAdapter.notifyDataSetChanged();
                pull_group_title.completeToUpload();
            }
        });

        // A tapped shape is loaded into touch_img, which the drag listener can then move around
        // the poster.
        titleAdapter.setOnItemClickListener(new EditPosterTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String title_url) {
                ImageUtil.getInstance().showImageTitle(EditPosterActivity.this, title_url, touch_img);
            }
        });

        // Checked selects the content text and unchecked the title; initFontStyle then loads that
        // target's stored record into its view and the shared controls.
        switch_check_poster_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeTitle = !isChecked;
                if (isChecked) {
                    iv_poster_edit_text.setImageResource(R.mipmap.button_nor);
                } else {
                    iv_poster_edit_text.setImageResource(R.mipmap.button_sel);
                }
                initFontStyle();
            }
        });
    }

    /**
     * Text templates use a fixed page size of 10 rather than pagernum, together with the poster's
     * tag and nextPoster.
     */
    private void initPosterUrl() {
        poster_url = "https://api.poster-service.example/audio/source/api?txt=" + 1 + "&dtag=" + poster.getTag() + "&page=" + nextPoster + "&pagenum=" + 10;
    }

    /**
     * Back to page 0. Re-enables load-more after setNoMore(true), and isRefresh makes the next
     * success replace the list.
     */
    private void refresh() {
        isRefresh = true;
        nextPoster = 0;
        initPosterUrl();
        other_poster_template.setNoMore(false);
        initPosterData();
    }

    /**
     * Fetches one page of text templates with the user's token. A success appends to posterBeans,
     * or replaces them after a refresh. Both loadMoreComplete and refreshComplete are called on
     * success, on an unreadable reply and on error so the list's loading indicator stops.
     */
    private void initPosterData() {
        OkGo.<String>get(poster_url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                nextPoster = jsonObject.optInt("next");
                                totalPoster = jsonObject.optInt("total");
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                List<PosterSourceBean> sourceBeanList = gson.fromJson(detail.toString(), new TypeToken<List<PosterSourceBean>>() {
                                }.getType());
                                // Clearing happens here and not in refresh, so the old rows stay
                                // on screen until the new page has arrived.
                                if (isRefresh) {
                                    posterBeans.clear();
                                    isRefresh = false;
                                }
                                posterBeans.addAll(sourceBeanList);
                                // poster_template follows the first template after every page, but
                                // neither the edit box nor the poster is updated here.
                                if (!posterBeans.isEmpty()) {
                                    poster_template = posterBeans.get(0).getText();
                                }
                                posterTextAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        other_poster_template.loadMoreComplete();
                        other_poster_template.refreshComplete();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                        other_poster_template.loadMoreComplete();
                        other_poster_template.refreshComplete();
                    }
                });
    }


    @Override
    public void showException(String message) {

    }

    @Override
    public void showError() {

    }

    @Override
    protected EditPosterPresenter initPresenter() {
        return new EditPosterPresenter();
    }

    /**
     * One handler for every registered view, chosen by id. Tab ids expand the bottom sheet and
     * show one of five panels, style ids change the view picked by changeTitle and record the
     * change, and the title-bar action captures and shares the poster.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the background area collapses the sheet back to its 100dp height.
            case R.id.coordinator_edit_poster:
                bottom_sheet.setLayoutParams(collapsedParams);
                break;
            // Each tab case follows the same pattern: its tab gets the title_bg background and
            // white text, the other four lose their background and turn black, and only its own
            // panel is made visible.
            case R.id.change_user_name_tv:
                bottom_sheet.setLayoutParams(expandedParams);
                change_user_name_tv.setBackgroundResource(R.mipmap.title_bg);
                change_poster_tv.setBackground(null);
                change_text_tv.setBackground(null);
                change_img_tv.setBackground(null);
                upload_vcode_tv.setBackground(null);
                change_user_name_tv.setTextColor(Color.parseColor("#FFFFFF"));
                change_poster_tv.setTextColor(Color.parseColor("#000000"));
                change_text_tv.setTextColor(Color.parseColor("#000000"));
                change_img_tv.setTextColor(Color.parseColor("#000000"));
                upload_vcode_tv.setTextColor(Color.parseColor("#000000"));
                poster_change_img.setVisibility(View.GONE);
                poster_change_user_name.setVisibility(View.VISIBLE);
                poster_change_text.setVisibility(View.GONE);
                poster_change_poster.setVisibility(View.GONE);
                poster_upload_vcode.setVisibility(View.GONE);
                break;
            case R.id.change_poster_tv:
                bottom_sheet.setLayoutParams(expandedParams);
                change_user_name_tv.setBackground(null);
                change_poster_tv.setBackgroundResource(R.mipmap.title_bg);
                change_text_tv.setBackground(null);
                change_img_tv.setBackground(null);
                upload_vcode_tv.setBackground(null);
                change_user_name_tv.setTextColor(Color.parseColor("#000000"));
                change_poster_tv.setTextColor(Color.parseColor("#FFFFFF"));
                change_text_tv.setTextColor(Color.parseColor("#000000"));
                change_img_tv.setTextColor(Color.parseColor("#000000"));
                upload_vcode_tv.setTextColor(Color.parseColor("#000000"));
                poster_change_img.setVisibility(View.GONE);
                poster_change_user_name.setVisibility(View.GONE);
                poster_change_text.setVisibility(View.GONE);
                poster_change_poster.setVisibility(View.VISIBLE);
                poster_upload_vcode.setVisibility(View.GONE);
                break;
            case R.id.change_text_tv:
                bottom_sheet.setLayoutParams(expandedParams);
                change_user_name_tv.setBackground(null);
                change_poster_tv.setBackground(null);
                change_text_tv.setBackgroundResource(R.mipmap.title_bg);
                change_img_tv.setBackground(null);
                upload_vcode_tv.setBackground(null);
                change_user_name_tv.setTextColor(Color.parseColor("#000000"));
                change_poster_tv.setTextColor(Color.parseColor("#000000"));
                change_text_tv.setTextColor(Color.parseColor("#FFFFFF"));
                change_img_tv.setTextColor(Color.parseColor("#000000"));
                upload_vcode_tv.setTextColor(Color.parseColor("#000000"));
                poster_change_img.setVisibility(View.GONE);
                poster_change_user_name.setVisibility(View.GONE);
                poster_change_text.setVisibility(View.VISIBLE);
                poster_change_poster.setVisibility(View.GONE);
                poster_upload_vcode.setVisibility(View.GONE);

                break;
            case R.id.change_img_tv:
                bottom_sheet.setLayoutParams(expandedParams);
                change_user_name_tv.setBackground(null);
                change_poster_tv.setBackground(null);
                change_text_tv.setBackground(null);
                change_img_tv.setBackgroundResource(R.mipmap.title_bg);
                upload_vcode_tv.setBackground(null);
                change_user_name_tv.setTextColor(Color.parseColor("#000000"));
                change_poster_tv.setTextColor(Color.parseColor("#000000"));
                change_text_tv.setTextColor(Color.parseColor("#000000"));
                change_img_tv.setTextColor(Color.parseColor("#FFFFFF"));
                upload_vcode_tv.setTextColor(Color.parseColor("#000000"));
                poster_change_img.setVisibility(View.VISIBLE);
                poster_change_user_name.setVisibility(View.GONE);
                poster_change_text.setVisibility(View.GONE);
                poster_change_poster.setVisibility(View.GONE);
                poster_upload_vcode.setVisibility(View.GONE);
                break;
            case R.id.upload_vcode_tv:
                bottom_sheet.setLayoutParams(expandedParams);
                change_user_name_tv.setBackground(null);
                change_poster_tv.setBackground(null);
                change_text_tv.setBackground(null);
                change_img_tv.setBackground(null);
                upload_vcode_tv.setBackgroundResource(R.mipmap.title_bg);
                change_user_name_tv.setTextColor(Color.parseColor("#000000"));
                change_poster_tv.setTextColor(Color.parseColor("#000000"));
                change_text_tv.setTextColor(Color.parseColor("#000000"));
                change_img_tv.setTextColor(Color.parseColor("#000000"));
                upload_vcode_tv.setTextColor(Color.parseColor("#FFFFFF"));
                poster_change_img.setVisibility(View.GONE);
                poster_change_user_name.setVisibility(View.GONE);
                poster_change_text.setVisibility(View.GONE);
                poster_change_poster.setVisibility(View.GONE);
                poster_upload_vcode.setVisibility(View.VISIBLE);
                break;
            // The trimmed text reaches the poster only on confirm; typing in custom_poster alone
            // changes nothing on the poster.
            case R.id.agree_change_poster:
                poster_template = custom_poster.getText().toString().trim();
                tv_poster_edit_content.setText(poster_template);
                bottom_sheet.setLayoutParams(collapsedParams);
                break;
            // Each font case highlights its own button, greys the other three, stores the font
            // name in the current target's record, then applies the Typeface to that target's
            // view.
            case R.id.huangyouti:
                huangyouti.setTextColor(Color.parseColor("#00A9D0"));
                siyuanheiti.setTextColor(Color.parseColor("#333333"));
                siyuansongti.setTextColor(Color.parseColor("#333333"));
                zhankuxiaowei.setTextColor(Color.parseColor("#333333"));
                setFontTypeface("huangyouti");
                if (changeTitle) {
                    tv_poster_edit_title.setTypeface(tfhuangyouti);
                } else {
                    tv_poster_edit_content.setTypeface(tfhuangyouti);
                }
                break;
            case R.id.siyuanheiti:
                huangyouti.setTextColor(Color.parseColor("#333333"));
                siyuanheiti.setTextColor(Color.parseColor("#00A9D0"));
                siyuansongti.setTextColor(Color.parseColor("#333333"));
                zhankuxiaowei.setTextColor(Color.parseColor("#333333"));
                setFontTypeface("siyuanheiti");
                if (changeTitle) {
                    tv_poster_edit_title.setTypeface(tfsiyuanheiti);
                } else {
                    tv_poster_edit_content.setTypeface(tfsiyuanheiti);
                }
                break;
            case R.id.siyuansongti:
                huangyouti.setTextColor(Color.parseColor("#333333"));
                siyuanheiti.setTextColor(Color.parseColor("#333333"));
                siyuansongti.setTextColor(Color.parseColor("#00A9D0"));
                zhankuxiaowei.setTextColor(Color.parseColor("#333333"));
                setFontTypeface("siyuansongti");
                if (changeTitle) {
                    tv_poster_edit_title.setTypeface(tfsiyuansongti);
                } else {
                    tv_poster_edit_content.setTypeface(tfsiyuansongti);
                }
                break;
            case R.id.zhankuxiaowei:
                huangyouti.setTextColor(Color.parseColor("#333333"));
                siyuanheiti.setTextColor(Color.parseColor("#333333"));
                siyuansongti.setTextColor(Color.parseColor("#333333"));
                zhankuxiaowei.setTextColor(Color.parseColor("#00A9D0"));
                setFontTypeface("zhankuxiaowei");
                if (changeTitle) {
                    tv_poster_edit_title.setTypeface(tfzhankuxiaowei);
                } else {
                    tv_poster_edit_content.setTypeface(tfzhankuxiaowei);
                }
                break;
            // Pressing bold flips isBold and records bold or normal. Both branches set
            // Typeface.defaultFromStyle, the platform default family in that style, on the current
            // target, while the record's font_typeface stays as it was.
            case R.id.poster_text_bold:
                if (isBold) {
                    poster_text_bold.setImageResource(R.mipmap.button_nor);
                    if (changeTitle) {
                        tv_poster_edit_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        tv_poster_edit_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    isBold = !isBold;
                    setFontStyle(false, false);
                } else {
                    poster_text_bold.setImageResource(R.mipmap.button_sel);
                    isBold = !isBold;
                    if (changeTitle) {
                        tv_poster_edit_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tv_poster_edit_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    setFontStyle(true, false);
                }
                break;
            // The shadow uses radius 10, offsets 10 and 10 and #333333; a zero radius removes it.
            // The record holds one style string, so turning shadow off writes normal.
            case R.id.poster_text_shadow:
                if (isShadow) {
                    poster_text_shadow.setImageResource(R.mipmap.button_nor);
                    if (changeTitle) {
                        tv_poster_edit_title.setShadowLayer(0f, 0f, 0f, 0);
                    } else {
                        tv_poster_edit_content.setShadowLayer(0f, 0f, 0f, 0);
                    }
                    isShadow = !isShadow;
                    setFontStyle(false, false);
                } else {
                    poster_text_shadow.setImageResource(R.mipmap.button_sel);
                    if (changeTitle) {
                        tv_poster_edit_title.setShadowLayer(10f, 10f, 10f, Color.parseColor("#333333"));
                    } else {
                        tv_poster_edit_content.setShadowLayer(10f, 10f, 10f, Color.parseColor("#333333"));
                    }
                    isShadow = !isShadow;
                    setFontStyle(false, true);
                }
                break;
            // The two swap tabs set changeTitle directly and restyle themselves as a pair, then
            // initFontStyle loads the chosen target's record into the seek bar, the color labels
            // and the view.
            case R.id.tv_poster_edit_shop:
                changeTitle = true;
                tv_poster_edit_desc.setTextColor(Color.parseColor("#333333"));
                tv_poster_edit_desc.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_poster_edit_shop.setTextColor(Color.parseColor("#ffffff"));
                tv_poster_edit_shop.setBackgroundColor(Color.parseColor("#00A9D0"));
                initFontStyle();
                break;
            case R.id.tv_poster_edit_desc:
                changeTitle = false;
                tv_poster_edit_desc.setTextColor(Color.parseColor("#ffffff"));
                tv_poster_edit_desc.setBackgroundColor(Color.parseColor("#00A9D0"));
                tv_poster_edit_shop.setTextColor(Color.parseColor("#333333"));
                tv_poster_edit_shop.setBackgroundColor(Color.parseColor("#ffffff"));
                initFontStyle();
                break;
            // Each color case sets the color on the current target and passes the matching name to
            // setFontColor, which marks the button and stores the name. Purple has no platform
            // constant and uses #976DFF, the same value getFontColor returns for it.
            case R.id.poster_color_black:
                if (changeTitle) {
                    tv_poster_edit_title.setTextColor(Color.BLACK);
                } else {
                    tv_poster_edit_content.setTextColor(Color.BLACK);
                }
                setFontColor("black");
                break;
            case R.id.poster_color_gray:
                if (changeTitle) {
                    tv_poster_edit_title.setTextColor(Color.GRAY);
                } else {
                    tv_poster_edit_content.setTextColor(Color.GRAY);
                }
                setFontColor("gray");
                break;
            case R.id.poster_color_red:
                if (changeTitle) {
                    tv_poster_edit_title.setTextColor(Color.RED);
                } else {
                    tv_poster_edit_content.setTextColor(Color.RED);
                }
                setFontColor("red");
                break;
            case R.id.poster_color_yellow:
                if (changeTitle) {
                    tv_poster_edit_title.setTextColor(Color.YELLOW);
                } else {
                    tv_poster_edit_content.setTextColor(Color.YELLOW);
                }
                setFontColor("yellow");
                break;
            case R.id.poster_color_green:
                if (changeTitle) {
                    tv_poster_edit_title.setTextColor(Color.GREEN);
                } else {
                    tv_poster_edit_content.setTextColor(Color.GREEN);
                }
                setFontColor("green");
                break;
            case R.id.poster_color_blue:
                if (changeTitle) {
                    tv_poster_edit_title.setTextColor(Color.BLUE);
                } else {
                    tv_poster_edit_content.setTextColor(Color.BLUE);
                }
                setFontColor("blue");
                break;
            case R.id.poster_color_purple:
                if (changeTitle) {
                    tv_poster_edit_title.setTextColor(Color.parseColor("#976DFF"));
                } else {
                    tv_poster_edit_content.setTextColor(Color.parseColor("#976DFF"));
                }
                setFontColor("purple");
                break;
            // The typed name goes straight onto the poster title; nothing else is saved in this
            // case.
            case R.id.poster_change_user_name_bt:
                String change_user_name = et_poster_change_user_name.getText().toString();
                tv_poster_edit_title.setText(change_user_name);
                try {
                    // getCurrentFocus returns null when nothing has focus, so a new View is used
                    // instead to supply a window token; the NullPointerException catch only logs.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view == null) {
                        view = new View(this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (NullPointerException e) {
                    Log.e("error", "NullPointerException = " + e.toString());
                }
                break;
            // Starts the pick, crop and preview chain that ends with onActivityResult setting
            // vcode_uri.
            case R.id.set_poster_vcode:
                selectImage();
                break;
            case R.id.upload_poster_vcode:
                // Places the cropped QR image in content_layout. For a 900 by 1200 layout, x is
                // 450 and y is 1200 - 400 = 800, so the image starts at the middle and two thirds
                // of the way down. Setting null first makes ImageView reload the file, since a new
                // crop reuses the same URI.
                if (vcode_uri != null) {
                    poster_vcode.setVisibility(View.VISIBLE);
                    poster_vcode.setImageURI(null);
                    poster_vcode.setImageURI(vcode_uri);
                    ViewGroup.LayoutParams poster_vcode_layoutParams = poster_vcode.getLayoutParams();
                    if (poster_vcode_layoutParams instanceof AbsoluteLayout.LayoutParams) {
                        AbsoluteLayout.LayoutParams poster_vcode_absLp = (AbsoluteLayout.LayoutParams) poster_vcode_layoutParams;
                        poster_vcode_absLp.x = content_layout.getWidth() / 2;
                        poster_vcode_absLp.y = content_layout.getHeight() - content_layout.getHeight() / 3;
                        poster_vcode.setLayoutParams(poster_vcode_absLp);
                    }
                } else {
                    ToastUtil.showCenterToast("你还没有选择二维码");
                }

                break;
            // The title-bar action captures and shares the poster directly, without the share
            // dialog.
            case R.id.tv_bar_base_desc:
                savePicture(true);
                break;
        }
    }

    /**
     * One listener instance serves every draggable view, so the last raw position is shared; each
     * ACTION_DOWN resets it for the view being touched. Only views with AbsoluteLayout params
     * move; for any other params a move returns false.
     */
    private View.OnTouchListener dragLis = new View.OnTouchListener() {
        float lastRawX, lastRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Rect curViewRect = new Rect();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //记录开始的触点坐标
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    parentRect.top = 0;
                    parentRect.left = 0;
                    parentRect.right = parentRect.left + content_layout.getWidth();
                    parentRect.bottom = parentRect.top + content_layout.getHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw screen coordinates are used, so the view's own movement does not feed
                    // back into the next delta.
                    float deltaX = event.getRawX() - lastRawX;
                    float deltaY = event.getRawY() - lastRawY;
                    // The last position is updated even when the move is rejected, so a blocked
                    // step is dropped rather than added to the next one.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    ViewGroup.LayoutParams viewParams = v.getLayoutParams();
                    if (viewParams instanceof AbsoluteLayout.LayoutParams) {
                        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) viewParams;
                        curViewRect.left = (int) (lp.x + deltaX);
                        curViewRect.top = (int) (lp.y + deltaY);
                        curViewRect.right = curViewRect.left + v.getWidth();
                        curViewRect.bottom = curViewRect.top + v.getHeight();
                        // A move is applied only if the whole view stays inside content_layout.
                        // Example: in a 900-wide parent, a 200-wide view at x 650 moved by +60
                        // would end at right 910 and stays put; a move of +40 ends at 890 and is
                        // applied.
                        if (parentRect.contains(curViewRect)) {
                            lp.x = (int) (lp.x + deltaX);
                            lp.y = (int) (lp.y + deltaY);
                            v.setLayoutParams(lp);
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }
                    break;
            }
            // Returning true consumes the gesture so later MOVE events keep arriving for this
            // view.
            return true;
        }
    };

    /**
     * Attached to the handle iconText, but it changes edittext's params, not those of the touched
     * view. It returns false, handling nothing, only when tv_poster_edit_content is null.
     */
    private View.OnTouchListener scalLis = new View.OnTouchListener() {
        float lastRawX, lastRawY;
        Rect curViewRect = new Rect();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (tv_poster_edit_content != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录开始的触点坐标
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        parentRect.top = 0;
                        parentRect.left = 0;
                        parentRect.right = parentRect.left + content_layout.getWidth();
                        parentRect.bottom = parentRect.top + content_layout.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //缩放
                        float deltaX = event.getRawX() - lastRawX;
                        float deltaY = event.getRawY() - lastRawY;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        ViewGroup.LayoutParams boxParams = edittext.getLayoutParams();
                        // A non-positive size means a layout constant such as WRAP_CONTENT
                        // (negative) rather than pixels. In that case the first resize starts from
                        // the text box's measured size so a real pixel value is stored.
                        int width = (int) ((boxParams.width > 0 ? boxParams.width : edittext.getWidth()) + deltaX);
                        int height;
                        if (boxParams.height > 0) {
                            height = (int) (boxParams.height + deltaY);
                        } else {
                            height = (int) (edittext.getHeight() + deltaY);
                        }
                        // Uses edittext's current left/top as the fixed corner. For example, with
                        // a left of 50 and a parent width of 900, a new width of 849 or less is
                        // accepted. A rejected size leaves the params untouched.
                        if ((parentRect.right - (width + edittext.getLeft()) > 0)
                                && (parentRect.bottom - (height + edittext.getTop()) > 0)) {
                            boxParams.width = width;
                            boxParams.height = height;
                            edittext.setLayoutParams(boxParams);
                        } else {
                            return true;
                        }
                        break;
                }
                // Other actions such as UP fall through and are consumed without a change.
                return true;
            }
            return false;
        }
    };

    /**
     * Progress is applied in sp to the current target and stored as its font_size. The setProgress
     * call in initFontStyle can fire this listener too, which writes the same value back.
     */
    private SeekBar.OnSeekBarChangeListener textsize_change = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (changeTitle) {
                tv_poster_edit_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            } else {
                tv_poster_edit_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            }
            setFontSize(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Asks for a single photo, without camera, GIFs or preview; the result comes back under
     * PhotoPicker.REQUEST_CODE.
     */
    private void selectImage() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First step: the picked file goes to the crop screen as a square, with outPath as output.
        // Second step: a successful crop makes outPath the QR source and previews it on
        // set_poster_vcode; it is placed on the poster only when upload_poster_vcode is pressed.
        // Cancelled results change nothing.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            String inputPath = photos.get(0);
            Uri inputUri = Uri.fromFile(new File(inputPath));
            Uri outUri = Uri.fromFile(new File(outPath));
            Crop.of(inputUri, outUri).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            vcode_uri = Uri.fromFile(new File(outPath));
            set_poster_vcode.setImageURI(null);
            set_poster_vcode.setImageURI(vcode_uri);
        }
    }

    /**
     * Builds a share dialog with the link row hidden; both share items call savePicture, one with
     * true and one with false.
     */
    private void showBottomDialog() {
        dialogUtil = new DialogUtil(this);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_bottom_share);
        TextView tv_event_share_close = (TextView) view.findViewById(R.id.tv_event_share_close);
        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        LinearLayout link_ll = (LinearLayout) view.findViewById(R.id.bottom_dialog_link_ll);
        link_ll.setVisibility(View.GONE);
        LinearLayout item_link_share_wechat = (LinearLayout) view.findViewById(R.id.item_link_share_wechat);
        LinearLayout item_link_share_friend = (LinearLayout) view.findViewById(R.id.item_link_share_friend);
        item_link_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePicture(true);
            }
        });
        item_link_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePicture(false);
            }
        });
    }

    /**
     * Order matters: createViewBitmap turns off the text frame and resize handle before drawing,
     * and they are turned back on only after saveImage has saved the image and started the
     * chooser.
     */
    private void savePicture(boolean isShare) {
        Bitmap bitmap = createViewBitmap(rl_poster_edit_share_img);
        saveImage(bitmap, isShare);
        tv_poster_edit_content.setBackgroundResource(R.drawable.poster_text_bg);
        iconText.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap; createBitmap throws
     * for a zero width or height, so this must run after layout.
     */
    public Bitmap createViewBitmap(View v) {
        tv_poster_edit_content.setBackgroundResource(R.drawable.poster_text_bg_nor);
        iconText.setVisibility(View.GONE);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        return bitmap;
    }

    /**
     * Writes a PNG named by the current time in milliseconds under the images folder on external
     * storage, then inserts the same bitmap into MediaStore and shares that content URI through a
     * chooser. PNG is lossless, so the quality value 1 has no effect. Write errors are only logged
     * and the share still goes ahead.
     */
    private void saveImage(Bitmap bitmap, boolean isShare) {
        String path = Environment.getExternalStorageDirectory() + "/meike365/images/" + System.currentTimeMillis() + ".png";
        File file = new File(path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 1, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Hands a file path to ShareWeChat; toSession is passed through unchanged.
     */
    private void sharePicture(String path, boolean toSession) {
        ShareWeChat shareWeChat = new ShareWeChat(this);
        shareWeChat.shareImage(path, toSession);
    }

    /**
     * Picks the swap icon from changeTitle with the same images the switch listener uses:
     * button_nor for the title, button_sel for the content.
     */
    private void initChangeTitle() {
        if (changeTitle) {
            iv_poster_edit_text.setImageResource(R.mipmap.button_nor);
        } else {
            iv_poster_edit_text.setImageResource(R.mipmap.button_sel);
        }
    }

    /**
     * Marks exactly one color button with the label string and clears the rest; an unknown name
     * marks black, matching getFontColor's default. The name is stored as given, so an unknown
     * name stays unknown in the record.
     */
    private void setFontColor(String color) {
        if (color.equals("black")) {
            poster_color_black.setText("当前颜色");
            poster_color_gray.setText("");
            poster_color_red.setText("");
            poster_color_yellow.setText("");
            poster_color_green.setText("");
            poster_color_blue.setText("");
            poster_color_purple.setText("");
        } else if (color.equals("gray")) {
            poster_color_black.setText("");
            poster_color_gray.setText("当前颜色");
            poster_color_red.setText("");
            poster_color_yellow.setText("");
            poster_color_green.setText("");
            poster_color_blue.setText("");
            poster_color_purple.setText("");
        } else if (color.equals("red")) {
            poster_color_black.setText("");
            poster_color_gray.setText("");
            poster_color_red.setText("当前颜色");
            poster_color_yellow.setText("");
            poster_color_green.setText("");
            poster_color_blue.setText("");
            poster_color_purple.setText("");
        } else if (color.equals("yellow")) {
            poster_color_black.setText("");
            poster_color_gray.setText("");
            poster_color_red.setText("");
            poster_color_yellow.setText("当前颜色");
            poster_color_green.setText("");
            poster_color_blue.setText("");
            poster_color_purple.setText("");
        } else if (color.equals("green")) {
            poster_color_black.setText("");
            poster_color_gray.setText("");
            poster_color_red.setText("");
            poster_color_yellow.setText("");
            poster_color_green.setText("当前颜色");
            poster_color_blue.setText("");
            poster_color_purple.setText("");
        } else if (color.equals("blue")) {
            poster_color_black.setText("");
            poster_color_gray.setText("");
            poster_color_red.setText("");
            poster_color_yellow.setText("");
            poster_color_green.setText("");
            poster_color_blue.setText("当前颜色");
            poster_color_purple.setText("");
        } else if (color.equals("purple")) {
            poster_color_black.setText("");
            poster_color_gray.setText("");
            poster_color_red.setText("");
            poster_color_yellow.setText("");
            poster_color_green.setText("");
            poster_color_blue.setText("");
            poster_color_purple.setText("当前颜色");
        } else {
            poster_color_black.setText("当前颜色");
            poster_color_gray.setText("");
            poster_color_red.setText("");
            poster_color_yellow.setText("");
            poster_color_green.setText("");
            poster_color_blue.setText("");
            poster_color_purple.setText("");
        }

        try {
            if (changeTitle) {
                titleJson.put("font_color", color);
            } else {
                contentJson.put("font_color", color);
            }
        } catch (JSONException e) {
            Log.e("error", "设置文字颜色异常");
        }
    }

    /**
     * Stores the seek bar value in the current target's record; the caller sizes the view.
     */
    private void setFontSize(int size) {
        try {
            if (changeTitle) {
                titleJson.put("font_size", size);
            } else {
                contentJson.put("font_size", size);
            }
        } catch (JSONException e) {
            Log.e("error", "设置文字大小异常");
        }
    }

    /**
     * Turns the two flags into one string, bold before shadow, and both false gives normal.
     * Callers pass at most one true, so the record holds a single style.
     */
    private void setFontStyle(boolean isBold, boolean isShadow) {
        try {
            String style;
            if (isBold) {
                style = "bold";
            } else if (isShadow) {
                style = "shadow";
            } else {
                style = "normal";
            }
            if (changeTitle) {
                titleJson.put("font_style", style);
            } else {
                contentJson.put("font_style", style);
            }
        } catch (JSONException e) {
            Log.e("error", "设置文字样式异常");
        }
    }

    /**
     * Stores only the font name; the caller applies the Typeface, and getFontTypeface maps the
     * name back when the record is replayed.
     */
    private void setFontTypeface(String typeface) {
        try {
            if (changeTitle) {
                titleJson.put("font_typeface", typeface);
            } else {
                contentJson.put("font_typeface", typeface);
            }
        } catch (JSONException e) {
            Log.e("error", "设置文字字体异常");
        }
    }

    /**
     * Reverses the names setFontColor stores: each known name gives its color, and anything else,
     * including the empty string optString returns for a missing key, gives black.
     */
    private int getFontColor(String color) {
        int fontColor = Color.BLACK;
        if (color.equals("black")) {
            fontColor = Color.BLACK;
        } else if (color.equals("gray")) {
            fontColor = Color.GRAY;
        } else if (color.equals("red")) {
            fontColor = Color.RED;
        } else if (color.equals("yellow")) {
            fontColor = Color.YELLOW;
        } else if (color.equals("green")) {
            fontColor = Color.GREEN;
        } else if (color.equals("blue")) {
            fontColor = Color.BLUE;
        } else if (color.equals("purple")) {
            fontColor = Color.parseColor("#976DFF");
        }
        return fontColor;
    }

    /**
     * Maps a stored font name to its typeface. Unknown names, such as "normal", give the default.
     */
    private Typeface getFontTypeface(String typeface) {
        Typeface tf = Typeface.DEFAULT;
        if (typeface.equals("huangyouti")) {
            tf = tfhuangyouti;
        } else if (typeface.equals("siyuanheiti")) {
            tf = tfsiyuanheiti;
        } else if (typeface.equals("siyuansongti")) {
            tf = tfsiyuansongti;
        } else if (typeface.equals("zhankuxiaowei")) {
            tf = tfzhankuxiaowei;
        }
        return tf;
    }

    /**
     * Replays the current target's record onto its view and the shared controls. setProgress moves
     * the seek bar to the stored size, 12 at start, and setFontColor re-marks the color buttons.
     * The bold branch combines the stored font with Typeface.BOLD; the shadow branch adds the
     * shadow and leaves the typeface as it is.
     */
    private void initFontStyle() {
        if (changeTitle) {
            int size = titleJson.optInt("font_size");
            tv_poster_edit_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            seekbar_textsize.setProgress(size);
            String font_style = titleJson.optString("font_style");
            if (font_style.equals("bold")) {
                tv_poster_edit_title.setTypeface(getFontTypeface(titleJson.optString("font_typeface")), Typeface.BOLD);
            } else if (font_style.equals("shadow")) {
                tv_poster_edit_title.setShadowLayer(10f, 10f, 10f, Color.parseColor("#333333"));
            } else {
                tv_poster_edit_title.setTypeface(getFontTypeface(titleJson.optString("font_typeface")));
            }
            String font_color = titleJson.optString("font_color");
            setFontColor(font_color);
            tv_poster_edit_title.setTextColor(getFontColor(font_color));

        } else {
            // Same replay for the content text, reading contentJson.
            int size = contentJson.optInt("font_size");
            tv_poster_edit_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            seekbar_textsize.setProgress(size);
            String font_style = contentJson.optString("font_style");
            if (font_style.equals("bold")) {
                tv_poster_edit_content.setTypeface(getFontTypeface(contentJson.optString("font_typeface")), Typeface.BOLD);
            } else if (font_style.equals("shadow")) {
                tv_poster_edit_content.setShadowLayer(10f, 10f, 10f, Color.parseColor("#333333"));
            } else {
                tv_poster_edit_content.setTypeface(getFontTypeface(contentJson.optString("font_typeface")));
            }
            String font_color = contentJson.optString("font_color");
            setFontColor(font_color);
            tv_poster_edit_content.setTextColor(getFontColor(font_color));
        }
    }
}
