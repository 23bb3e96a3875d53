/*
 * Plays the routed audio and lists earlier audios below it. initView injects the audio, fills the
 * header from it and connects the list to the shared audios list. It then starts preparing the
 * MediaPlayer in the background and sends the history request. The prepared flag, which only the
 * prepare callback sets, controls whether the play button works. While the audio plays,
 * progressTask reposts itself on the progress view; pausing, completion and onDestroy remove it.
 * Presenter callbacks either replace the list contents or just end the pull-to-refresh.
 */
package com.ixdevan.meike365.ui.activity.class_voice;

import android.media.MediaPlayer;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.ui.adapter.askclass.AskClassAdapter;
import com.ixdevan.meike365.ui.contrat.class_voice.ClassVoiceAskContrat;
import com.ixdevan.meike365.ui.presenter.class_voice.ClassVoiceAskPresenter;
import com.ixdevan.meike365.utils.DateUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.TimeProgressView;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one audio with its title, time, image and text; the audios listened to before are listed
 * below it.
 */
@Route(path = "/ui/activity/class_voice/activity_class_voice_play")
public class ClassVoicePlayActivity extends DBaseActivity<ClassVoiceAskPresenter>
        implements ClassVoiceAskContrat.View, View.OnClickListener {
    @BindView(R.id.mainappbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rl_title)
    RelativeLayout mTitle;
    @BindView(R.id.iv_play_pause)
    ImageView iv_play_pause;
    @BindView(R.id.pg_audio)
    TimeProgressView pg_audio;
    @BindView(R.id.act_class_text_tv)
    TextView act_class_text_tv;
    @BindView(R.id.voice_play_title)
    TextView voice_play_title;
    @BindView(R.id.voice_play_create_time)
    TextView voice_play_create_time;
    @BindView(R.id.voice_play_img)
    ImageView voice_play_img;
    @BindView(R.id.ask_audio_class)
    NewRecyclerView ask_audio_class;
    @BindView(R.id.class_voice_back)
    ImageView class_voice_back;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.voice_rl)
    RelativeLayout voice_rl;
    /**
     * Filled by ARouter.inject at the start of initView; the header fields and the data source all
     * read it, so reading it before injection would hit null.
     */
    @Autowired
    Audios audio;
    /**
     * Shared with askAdapter; setClassAskAudio changes this same list in place, so the adapter
     * sees new items without being rebuilt.
     */
    private List<Audios> audios = new ArrayList<>();
    private AskClassAdapter askAdapter;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * False until onPrepared runs; play taps before then only show a loading toast.
     */
    private boolean prepared;
    /**
     * A fixed request for page 0 with 20 items; a refresh repeats it, and load-more never asks for
     * another page.
     */
    private String ask_url = "https://api.example/audio/ask/history?ask=audio&page=0&pagenum=20";
    // 播放时每半秒刷新一次进度
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Position and maximum are both in milliseconds, because onPrepared sets the maximum
            // from getDuration.
            pg_audio.setProgress(mediaPlayer.getCurrentPosition());
            // Reposting from inside run keeps the updates going until removeCallbacks cancels the
            // pending run.
            pg_audio.postDelayed(this, 500);
        }
    };

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_class_voice_play;
    }

    @Override
    protected void initView() {
        // Injection must come first because the lines below read audio.
        ARouter.getInstance().inject(this);
        setTitleBarGone(true);
        iv_play_pause.setOnClickListener(this);
        class_voice_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // 头部图片收起后显示顶部标题栏
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when the bar is expanded and falls to minus the scroll range
                // when it is fully collapsed; with a range of 300, offset -300 shows the title bar
                // and -150 hides it.
                mTitle.setVisibility(-offset >= appBarLayout.getTotalScrollRange() ? View.VISIBLE : View.GONE);
            }
        });
        voice_play_title.setText(audio.getTitle());
        voice_play_create_time.setText(DateUtil.parseUTCtoString(audio.getCreate_time()));
        ImageUtil.getInstance().showImage(this, audio.getImg_link(), voice_play_img);
        act_class_text_tv.setText(audio.getContent());
        ask_audio_class.setLayoutManager(new LinearLayoutManager(this));
        askAdapter = new AskClassAdapter(this, audios);
        ask_audio_class.setAdapter(askAdapter);
        ask_audio_class.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh repeats the same first-page request, and the list is replaced,
                // not appended to.
                mPresenter.getClassAskAudio(ask_url);
            }

            @Override
            public void onLoadMore() {
                // Only one page is ever fetched, so load-more just marks the end of the list.
                ask_audio_class.setNoMore(true);
            }
        });
        initPlayer();
        mPresenter.getClassAskAudio(ask_url);
    }

    private void initPlayer() {
        // The listeners are set before prepareAsync so the prepared callback cannot be missed.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The duration in milliseconds becomes the bar's maximum, matching
                // getCurrentPosition in progressTask.
                pg_audio.setMax(mp.getDuration());
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the updates and fills the bar, since the last tick can land short of the
                // end.
                pg_audio.removeCallbacks(progressTask);
                pg_audio.setProgress(mp.getDuration());
                iv_play_pause.setImageResource(android.R.drawable.ic_media_play);
            }
        });
        try {
            mediaPlayer.setDataSource(audio.getAudio_link());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On this path prepared stays false, so the play button keeps showing the loading
            // toast.
            ToastUtil.showShortToast("音频加载失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_pause:
                // There are three states: not ready (toast only), playing (pause and stop
                // updates), or paused or finished (start and begin updates).
                if (!prepared) {
                    ToastUtil.showShortToast("音频加载中");
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pg_audio.removeCallbacks(progressTask);
                    iv_play_pause.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mediaPlayer.start();
                    // post runs the first tick right away; each later tick follows 500 ms after
                    // the one before.
                    pg_audio.post(progressTask);
                    iv_play_pause.setImageResource(android.R.drawable.ic_media_pause);
                }
                break;
            case R.id.class_voice_back:
            // Both back buttons close the screen.
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setClassAskAudio(List<Audios> list) {
        // Ends the refresh spinner before swapping in the new items.
        ask_audio_class.refreshComplete();
        audios.clear();
        audios.addAll(list);
        askAdapter.notifyDataSetChanged();
    }

    @Override
    public void showException(String message) {
        // A failure only ends the refresh; the current list stays, and no message is shown here.
        ask_audio_class.refreshComplete();
    }

    @Override
    public void showError() {
        ask_audio_class.refreshComplete();
    }

    @Override
    protected ClassVoiceAskPresenter initPresenter() {
        return new ClassVoiceAskPresenter();
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before release so a pending tick cannot query the released player.
        pg_audio.removeCallbacks(progressTask);
        mediaPlayer.release();
        super.onDestroy();
    }
}
