/*
 * Looks up each of EditPosterActivity's 54 view fields in a root view by resource id, casts it to
 * the field's declared type and stores it on the activity, then sets all of them back to null on
 * unbind. Callers can pass either the activity alone, which makes its window decor view the root,
 * or an explicit root view. Every lookup is required, so binding has to run after the activity's
 * layout is in place, and it fails as soon as an id is absent from the root or names a view of
 * another class. The target held here is what unbind checks, so each instance unbinds at most
 * once.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;
import com.ixdevan.meike365.view.recycler.PulToLeftViewGroupl;

public class EditPosterActivity_ViewBinding implements Unbinder {
  private EditPosterActivity target;

  /**
   * Searches the whole window, so the content view must already be set before this runs; otherwise
   * the first lookup fails.
   */
  @UiThread
  public EditPosterActivity_ViewBinding(EditPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPosterActivity_ViewBinding(EditPosterActivity target, View source) {
    // The target is stored before any lookup so that unbind can reach it later; if a lookup
    // throws, the fields assigned above that point stay set on the activity.
    this.target = target;

    // Five TextViews come first, then five LinearLayouts; every id must exist exactly as the
    // declared class, because a wrong class fails the cast instead of yielding null.
    target.change_user_name_tv = Utils.findRequiredViewAsType(source, R.id.change_user_name_tv, "field 'change_user_name_tv'", TextView.class);
    target.change_poster_tv = Utils.findRequiredViewAsType(source, R.id.change_poster_tv, "field 'change_poster_tv'", TextView.class);
    target.change_text_tv = Utils.findRequiredViewAsType(source, R.id.change_text_tv, "field 'change_text_tv'", TextView.class);
    target.change_img_tv = Utils.findRequiredViewAsType(source, R.id.change_img_tv, "field 'change_img_tv'", TextView.class);
    target.upload_vcode_tv = Utils.findRequiredViewAsType(source, R.id.upload_vcode_tv, "field 'upload_vcode_tv'", TextView.class);
    target.poster_change_img = Utils.findRequiredViewAsType(source, R.id.poster_change_img, "field 'poster_change_img'", LinearLayout.class);
    target.poster_change_user_name = Utils.findRequiredViewAsType(source, R.id.poster_change_user_name, "field 'poster_change_user_name'", LinearLayout.class);
    target.poster_change_text = Utils.findRequiredViewAsType(source, R.id.poster_change_text, "field 'poster_change_text'", LinearLayout.class);
    target.poster_change_poster = Utils.findRequiredViewAsType(source, R.id.poster_change_poster, "field 'poster_change_poster'", LinearLayout.class);
    target.poster_upload_vcode = Utils.findRequiredViewAsType(source, R.id.poster_upload_vcode, "field 'poster_upload_vcode'", LinearLayout.class);
    // touch_img and iconText are both ImageView lookups, so a layout that declares either id on a
    // different view class stops binding here.
    target.touch_img = Utils.findRequiredViewAsType(source, R.id.touch_img, "field 'touch_img'", ImageView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.iconText, "field 'iconText'", ImageView.class);
    target.tv_poster_edit_content = Utils.findRequiredViewAsType(source, R.id.tv_poster_edit_content, "field 'tv_poster_edit_content'", TextView.class);
    // The field named edittext receives a RelativeLayout, not an EditText; changing the layout
    // element's class means changing this type and the field's type together.
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", RelativeLayout.class);
    // content_layout is an AbsoluteLayout, which places its children by x and y coordinates given
    // in AbsoluteLayout.LayoutParams.
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", AbsoluteLayout.class);
    target.poster_user_head = Utils.findRequiredViewAsType(source, R.id.poster_user_head, "field 'poster_user_head'", ImageView.class);
    target.tv_poster_edit_title = Utils.findRequiredViewAsType(source, R.id.tv_poster_edit_title, "field 'tv_poster_edit_title'", TextView.class);
    // fab is bound as a plain ImageView, so only ImageView behaviour is reachable through this
    // field.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
    target.poster_bgimg = Utils.findRequiredViewAsType(source, R.id.poster_bgimg, "field 'poster_bgimg'", ImageView.class);
    target.rl_poster_edit_share_img = Utils.findRequiredViewAsType(source, R.id.rl_poster_edit_share_img, "field 'rl_poster_edit_share_img'", RelativeLayout.class);
    target.poster_vcode = Utils.findRequiredViewAsType(source, R.id.poster_vcode, "field 'poster_vcode'", ImageView.class);
    target.tv_poster_edit_shop = Utils.findRequiredViewAsType(source, R.id.tv_poster_edit_shop, "field 'tv_poster_edit_shop'", TextView.class);
    target.tv_poster_edit_desc = Utils.findRequiredViewAsType(source, R.id.tv_poster_edit_desc, "field 'tv_poster_edit_desc'", TextView.class);
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", FrameLayout.class);
    // custom_poster and et_poster_change_user_name are the only two EditText fields; et_number,
    // despite its prefix, is looked up as a TextView.
    target.custom_poster = Utils.findRequiredViewAsType(source, R.id.custom_poster, "field 'custom_poster'", EditText.class);
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", TextView.class);
    // other_poster_template uses the project's NewRecyclerView class, so the layout must declare
    // that class, or a subclass of it, under this id.
    target.other_poster_template = Utils.findRequiredViewAsType(source, R.id.other_poster_template, "field 'other_poster_template'", NewRecyclerView.class);
    target.agree_change_poster = Utils.findRequiredViewAsType(source, R.id.agree_change_poster, "field 'agree_change_poster'", Button.class);
    target.et_poster_change_user_name = Utils.findRequiredViewAsType(source, R.id.et_poster_change_user_name, "field 'et_poster_change_user_name'", EditText.class);
    target.poster_change_user_name_bt = Utils.findRequiredViewAsType(source, R.id.poster_change_user_name_bt, "field 'poster_change_user_name_bt'", TextView.class);
    // Four TextViews: huangyouti, siyuanheiti, siyuansongti and zhankuxiaowei. Each lookup is
    // separate, so removing any one from the layout breaks binding for the whole screen, not just
    // that field.
    target.huangyouti = Utils.findRequiredViewAsType(source, R.id.huangyouti, "field 'huangyouti'", TextView.class);
    target.siyuanheiti = Utils.findRequiredViewAsType(source, R.id.siyuanheiti, "field 'siyuanheiti'", TextView.class);
    target.siyuansongti = Utils.findRequiredViewAsType(source, R.id.siyuansongti, "field 'siyuansongti'", TextView.class);
    target.zhankuxiaowei = Utils.findRequiredViewAsType(source, R.id.zhankuxiaowei, "field 'zhankuxiaowei'", TextView.class);
    // seekbar_textsize is the only SeekBar; only its reference is taken here, and no range or
    // listener is set.
    target.seekbar_textsize = Utils.findRequiredViewAsType(source, R.id.seekbar_textsize, "field 'seekbar_textsize'", SeekBar.class);
    target.poster_text_bold = Utils.findRequiredViewAsType(source, R.id.poster_text_bold, "field 'poster_text_bold'", ImageView.class);
    target.poster_text_shadow = Utils.findRequiredViewAsType(source, R.id.poster_text_shadow, "field 'poster_text_shadow'", ImageView.class);
    // Seven RadioButtons follow, one per colour id from black to purple; each is bound on its own,
    // so any grouping between them comes from the layout and not from this class.
    target.poster_color_black = Utils.findRequiredViewAsType(source, R.id.poster_color_black, "field 'poster_color_black'", RadioButton.class);
    target.poster_color_gray = Utils.findRequiredViewAsType(source, R.id.poster_color_gray, "field 'poster_color_gray'", RadioButton.class);
    target.poster_color_red = Utils.findRequiredViewAsType(source, R.id.poster_color_red, "field 'poster_color_red'", RadioButton.class);
    target.poster_color_yellow = Utils.findRequiredViewAsType(source, R.id.poster_color_yellow, "field 'poster_color_yellow'", RadioButton.class);
    target.poster_color_green = Utils.findRequiredViewAsType(source, R.id.poster_color_green, "field 'poster_color_green'", RadioButton.class);
    target.poster_color_blue = Utils.findRequiredViewAsType(source, R.id.poster_color_blue, "field 'poster_color_blue'", RadioButton.class);
    target.poster_color_purple = Utils.findRequiredViewAsType(source, R.id.poster_color_purple, "field 'poster_color_purple'", RadioButton.class);
    target.iv_poster_edit_text = Utils.findRequiredViewAsType(source, R.id.iv_poster_edit_text, "field 'iv_poster_edit_text'", ImageView.class);
    target.rl_edit_poster_change = Utils.findRequiredViewAsType(source, R.id.rl_edit_poster_change, "field 'rl_edit_poster_change'", RelativeLayout.class);
    // switch_check_poster_edit uses the framework class android.widget.Switch, so the layout
    // element must be that class or a subclass of it.
    target.switch_check_poster_edit = Utils.findRequiredViewAsType(source, R.id.switch_check_poster_edit, "field 'switch_check_poster_edit'", Switch.class);
    // poster_edit_bgimg and poster_edit_titleimg are plain RecyclerViews; the two
    // PulToLeftViewGroupl lookups after them use a project view class that is checked by the same
    // cast.
    target.poster_edit_bgimg = Utils.findRequiredViewAsType(source, R.id.poster_edit_bgimg, "field 'poster_edit_bgimg'", RecyclerView.class);
    target.poster_edit_titleimg = Utils.findRequiredViewAsType(source, R.id.poster_edit_titleimg, "field 'poster_edit_titleimg'", RecyclerView.class);
    target.pull_group_bg = Utils.findRequiredViewAsType(source, R.id.pull_group_bg, "field 'pull_group_bg'", PulToLeftViewGroupl.class);
    target.pull_group_title = Utils.findRequiredViewAsType(source, R.id.pull_group_title, "field 'pull_group_title'", PulToLeftViewGroupl.class);
    // coordinator_edit_poster is held as a RelativeLayout; the cast checks the view's class, not
    // what its id's name suggests.
    target.coordinator_edit_poster = Utils.findRequiredViewAsType(source, R.id.coordinator_edit_poster, "field 'coordinator_edit_poster'", RelativeLayout.class);
    target.set_poster_vcode = Utils.findRequiredViewAsType(source, R.id.set_poster_vcode, "field 'set_poster_vcode'", ImageView.class);
    // Last of the 54 lookups; a field added to EditPosterActivity needs a lookup here and a
    // matching null assignment in unbind.
    target.upload_poster_vcode = Utils.findRequiredViewAsType(source, R.id.upload_poster_vcode, "field 'upload_poster_vcode'", Button.class);
  }

  /**
   * Clears the stored target first and then every view field, so the activity drops its references
   * to the layout's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditPosterActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this instance cannot unbind twice even if it is
    // reused.
    this.target = null;

    // These assignments follow the lookup list in the same order; after this runs, any use of
    // these fields in the activity sees null, so code that runs later must allow for that.
    target.change_user_name_tv = null;
    target.change_poster_tv = null;
    target.change_text_tv = null;
    target.change_img_tv = null;
    target.upload_vcode_tv = null;
    target.poster_change_img = null;
    target.poster_change_user_name = null;
    target.poster_change_text = null;
    target.poster_change_poster = null;
    target.poster_upload_vcode = null;
    target.touch_img = null;
    target.iconText = null;
    target.tv_poster_edit_content = null;
    target.edittext = null;
    target.content_layout = null;
    target.poster_user_head = null;
    target.tv_poster_edit_title = null;
    target.fab = null;
    target.poster_bgimg = null;
    target.rl_poster_edit_share_img = null;
    target.poster_vcode = null;
    target.tv_poster_edit_shop = null;
    target.tv_poster_edit_desc = null;
    target.bottom_sheet = null;
    target.custom_poster = null;
    target.et_number = null;
    target.other_poster_template = null;
    target.agree_change_poster = null;
    target.et_poster_change_user_name = null;
    target.poster_change_user_name_bt = null;
    // The four TextViews bound together in the constructor are cleared together here.
    target.huangyouti = null;
    target.siyuanheiti = null;
    target.siyuansongti = null;
    target.zhankuxiaowei = null;
    target.seekbar_textsize = null;
    target.poster_text_bold = null;
    target.poster_text_shadow = null;
    target.poster_color_black = null;
    target.poster_color_gray = null;
    target.poster_color_red = null;
    target.poster_color_yellow = null;
    target.poster_color_green = null;
    target.poster_color_blue = null;
    target.poster_color_purple = null;
    target.iv_poster_edit_text = null;
    target.rl_edit_poster_change = null;
    target.switch_check_poster_edit = null;
    target.poster_edit_bgimg = null;
    target.poster_edit_titleimg = null;
    target.pull_group_bg = null;
    target.pull_group_title = null;
    target.coordinator_edit_poster = null;
    target.set_poster_vcode = null;
    // Last cleared field; the number of fields cleared here has to stay equal to the number of
    // lookups in the constructor.
    target.upload_poster_vcode = null;
  }
}
