/*
 * Opens ClassVoicePlayActivity from the first class row on the home tab, checks what it shows,
 * then plays and pauses the audio and opens another audio from the player's list of audios
 * listened to. Playback runs on Robolectric's ShadowMediaPlayer. The test moves time by idling the
 * main looper and reads the player through its private fields (mediaPlayer, and progress and max
 * on pg_audio) with ReflectionHelpers.
 */
package com.ixdevan.meike365.classes;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.class_voice.ClassVoicePlayActivity;
import com.ixdevan.meike365.utils.DateUtil;
import com.ixdevan.meike365.view.TimeProgressView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening an audio from the home tab, playing it, and opening one of the audios listened to. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest extends AppHost {

    /**
     * Play and pause icons come from resources, so the icon is identified by the resource id its
     * drawable was created from.
     */
    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_play_pause)).getDrawable()).getCreatedFromResId();
    }

    private static int progress(Activity a) {
        return ReflectionHelpers.getField(a.findViewById(R.id.pg_audio), "progress");
    }

    /**
     * Moves the main looper's clock forward by ms, running the delayed tasks that fall due in that
     * time.
     */
    private static void idleFor(int ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void openPlayPauseAndOpenAnAudioListenedTo() throws Exception {
        // the decoder isn't here: the stand-in player takes the served WAV as 3 s, ready after 0.5 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));
        // Seeds the history with audio:7, so the player's listened list can include it.
        server.account(PHONE).history.add("audio:7");
        shadowOf(app).grantPermissions(ClassTest.PERMISSIONS);
        Activity main = launch(signIn(PHONE, PASSWORD));
        RecyclerView home = main.findViewById(R.id.item_main_class_rcv);
        idleUntil(() -> home.getChildCount() == 3);
        home.getChildAt(0).performClick();
        ClassVoicePlayActivity player = follow();
        assertEquals("春季养肝从睡眠开始", text(player, R.id.voice_play_title));
        // The expected time is formatted by DateUtil from the same UTC instant, so the assertion
        // does not depend on the machine's time zone.
        assertEquals(DateUtil.parseUTCtoString("2025-03-24T01:30:00Z"), text(player, R.id.voice_play_create_time));
        assertEquals("春天养肝，晚上十一点前入睡。", text(player, R.id.act_class_text_tv));
        idleUntil(() -> ClassTest.loaded(player.findViewById(R.id.voice_play_img)));

        click(player, R.id.iv_play_pause);
        // Tapping while the audio is still preparing only shows the loading toast.
        assertEquals("音频加载中", lastToast());
        // 600 ms passes the 500 ms preparation, after which the progress view's max is the 3000 ms
        // duration.
        idleFor(600);
        assertEquals(3000, (int) ReflectionHelpers.getField(player.findViewById(R.id.pg_audio), "max"));
        MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
        click(player, R.id.iv_play_pause);
        assertTrue(media.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, icon(player));
        idleFor(1000);
        // After one second of playing, the progress has reached at least 1000.
        assertTrue(progress(player) >= 1000);
        click(player, R.id.iv_play_pause);
        assertFalse(media.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, icon(player));
        int paused = progress(player);
        idleFor(1000);
        // While paused, a further second leaves the progress where it stopped.
        assertEquals(paused, progress(player));

        RecyclerView asked = player.findViewById(R.id.ask_audio_class);
        // Two audios plus the list's header and footer.
        idleUntil(() -> asked.getAdapter().getItemCount() == 2 + 2);
        snap(player, "player");
        Thread.sleep(1100); // ClickUtil takes one tap a second
        asked.getChildAt(2).performClick(); // below the refresh header and audio 12
        ClassVoicePlayActivity other = follow();
        assertEquals("冬末养肺小方法", text(other, R.id.voice_play_title));
        // Opening both audios leaves audio:7 as the first history entry.
        assertEquals("audio:7", server.account(PHONE).history.get(0));
    }
}
