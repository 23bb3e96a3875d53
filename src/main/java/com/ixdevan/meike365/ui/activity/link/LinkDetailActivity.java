/*
 * Shows one routed link. initBarView injects the Links object, sets the layout and uses the link's
 * title as the bar title. initView fills the shop header from the application's UserInfo and loads
 * the link address into a WebView with JavaScript turned on.
 */
package com.ixdevan.meike365.ui.activity.link;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.ui.base.BaseNewActivity;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;

/**
 * 链接详情：顶部显示店铺名和店铺图片，下面是链接页面
 */
@Route(path = "/ui/activity/link/activity_link_detail")
public class LinkDetailActivity extends BaseNewActivity {
    /**
     * Only the inject call in initBarView sets this; initView reads it too, so it relies on that
     * call having run.
     */
    @Autowired
    Links link;
    private WebView wv_link_detail;

    @Override
    protected void initBarView() {
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_link_detail);
        setBarTitle(link.getTitle(), true);
    }

    @Override
    protected void initView() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        ((TextView) findViewById(R.id.link_shop_name)).setText(userInfo.getShop_name());
        ImageUtil.getInstance().showShopInfoImage(this, userInfo.getShop_image(), (ImageView) findViewById(R.id.link_shop_img));
        wv_link_detail = (WebView) findViewById(R.id.wv_link_detail);
        // JavaScript is turned on before loadUrl so the page loads with scripts enabled.
        wv_link_detail.getSettings().setJavaScriptEnabled(true);
        wv_link_detail.loadUrl(link.getLink());
    }
}
