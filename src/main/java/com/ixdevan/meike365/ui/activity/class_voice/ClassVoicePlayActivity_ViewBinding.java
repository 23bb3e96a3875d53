/*
 * Connects ClassVoicePlayActivity's twelve view fields to their layout views by id. Together they
 * cover the app bar, the title bar, the play and pause controls, the progress view, text and image
 * views, a recycler list and two back buttons. unbind sets all twelve fields back to null.
 */
package com.ixdevan.meike365.ui.activity.class_voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.view.TimeProgressView;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;

public class ClassVoicePlayActivity_ViewBinding implements Unbinder {
  private ClassVoicePlayActivity target;

  @UiThread
  public ClassVoicePlayActivity_ViewBinding(ClassVoicePlayActivity target) {
    // The activity's window decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassVoicePlayActivity_ViewBinding(ClassVoicePlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all twelve ids.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mainappbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mTitle'", RelativeLayout.class);
    target.iv_play_pause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'iv_play_pause'", ImageView.class);
    target.pg_audio = Utils.findRequiredViewAsType(source, R.id.pg_audio, "field 'pg_audio'", TimeProgressView.class);
    target.act_class_text_tv = Utils.findRequiredViewAsType(source, R.id.act_class_text_tv, "field 'act_class_text_tv'", TextView.class);
    target.voice_play_title = Utils.findRequiredViewAsType(source, R.id.voice_play_title, "field 'voice_play_title'", TextView.class);
    target.voice_play_create_time = Utils.findRequiredViewAsType(source, R.id.voice_play_create_time, "field 'voice_play_create_time'", TextView.class);
    target.voice_play_img = Utils.findRequiredViewAsType(source, R.id.voice_play_img, "field 'voice_play_img'", ImageView.class);
    target.ask_audio_class = Utils.findRequiredViewAsType(source, R.id.ask_audio_class, "field 'ask_audio_class'", NewRecyclerView.class);
    target.class_voice_back = Utils.findRequiredViewAsType(source, R.id.class_voice_back, "field 'class_voice_back'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.voice_rl = Utils.findRequiredViewAsType(source, R.id.voice_rl, "field 'voice_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassVoicePlayActivity target = this.target;
    // Only the first unbind call succeeds, because target is cleared immediately after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTitle = null;
    target.iv_play_pause = null;
    target.pg_audio = null;
    target.act_class_text_tv = null;
    target.voice_play_title = null;
    target.voice_play_create_time = null;
    target.voice_play_img = null;
    target.ask_audio_class = null;
    target.class_voice_back = null;
    target.iv_back = null;
    target.voice_rl = null;
  }
}
