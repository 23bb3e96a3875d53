/*
 * Robolectric tests of the poster editor, run with native graphics on a fixed 360x640dp xhdpi
 * screen so that layouts get real sizes and drawn pixels can be read. open() signs in, navigates
 * through ARouter the way the catalogue does, and waits until the three lists have rows and Glide
 * has placed both images. settle draws a frame and advances the looper a second. Tests check text
 * and style on the TextViews, or count pixels of a colour with near's tolerance in bitmaps drawn
 * from views or decoded from the saved PNG. Drags are synthetic MotionEvents sent to the decor
 * view.
 */
package com.ixdevan.meike365.poster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.ui.activity.poster.EditPosterActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The poster editor: its panels, the style kept per text, the QR code, dragging and the shared PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditPosterTest extends AppHost {
    /**
     * Colours the test images are expected to show: PINK at the default background's top-right
     * corner, GREEN there after picking background row 0, YELLOW in touch_img after picking title
     * row 0, TEAL in the user avatar.
     */
    private static final int PINK = Color.rgb(233, 30, 99), GREEN = Color.rgb(76, 175, 80),
            YELLOW = Color.rgb(255, 235, 59), TEAL = Color.rgb(0, 150, 136);

    /** Signs in, passes the main screen and opens the editor on poster 1 (tag 0) as the catalogue does. */
    private EditPosterActivity open() {
        launch(signIn(PHONE, PASSWORD));
        // The poster is parsed from JSON as the app's model is, with its image on the test
        // server's port; the unquoted keys and single quotes pass because Gson's fromJson reads
        // leniently.
        ExtendPoster poster = new Gson().fromJson("{id: '1', tag: '0', image: 'http://127.0.0.1:"
                + server.port() + "/images/poster_a.png'}", ExtendPoster.class);
        ARouter.getInstance().build("/ui/activity/poster/activity_edit_poster").withObject("poster", poster).navigation();
        EditPosterActivity editor = follow();
        // The template list must have more than 1 item because it carries extra rows besides the
        // templates; both image views must have a TransitionDrawable before settling.
        idleUntil(() -> count(editor, R.id.poster_edit_bgimg) > 0 && count(editor, R.id.poster_edit_titleimg) > 0
                && count(editor, R.id.other_poster_template) > 1 && loaded(editor, R.id.poster_bgimg) && loaded(editor, R.id.poster_user_head));
        settle(editor);
        return editor;
    }

    /** Draws a frame of the screen, as a phone does, then lets a second pass, so Glide's cross-fades end. */
    private <T extends Activity> T settle(T a) {
        // TransitionDrawable takes its start time only when it is drawn, so the draw must come
        // before the idle or the fade would not advance.
        draw(a.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /** Glide has put the downloaded picture in (cross-fading from the placeholder). */
    private boolean loaded(Activity a, int image) {
        return ((ImageView) a.findViewById(image)).getDrawable() instanceof TransitionDrawable;
    }

    /** The colour give or take Glide's RGB_565 and the crop's JPEG. */
    private static boolean near(int c, int color) {
        // Alpha is ignored, and each channel may differ by at most 11: RGB_565 keeps 5 or 6 bits
        // per channel (steps of 8 or 4), and JPEG adds noise on top.
        return Math.abs(Color.red(c) - Color.red(color)) < 12 && Math.abs(Color.green(c) - Color.green(color)) < 12
                && Math.abs(Color.blue(c) - Color.blue(color)) < 12;
    }

    private int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private void clickRow(Activity a, int list, int position) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle(settle(a));
    }

    /** The view as drawn, to read its pixels. */
    private Bitmap draw(View v) {
        // The view must be laid out, since createBitmap throws on a zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Pixels of the colour inside the view's area of a bitmap drawn from its ancestor. */
    private int pixels(Bitmap b, View ancestor, View v, int color) {
        // Window positions are turned into coordinates inside the ancestor's bitmap: a view at
        // (40,300) under an ancestor at (0,200) is scanned from (40,100). The view must lie inside
        // the ancestor, or getPixel throws.
        int[] at = new int[2], top = new int[2];
        v.getLocationInWindow(at);
        ancestor.getLocationInWindow(top);
        int n = 0;
        for (int y = at[1] - top[1]; y < at[1] - top[1] + v.getHeight(); y++) {
            for (int x = at[0] - top[0]; x < at[0] - top[0] + v.getWidth(); x++) {
                n += near(b.getPixel(x, y), color) ? 1 : 0;
            }
        }
        return n;
    }

    /** A finger put on the view's centre, moved by dx, dy in two steps and lifted. */
    private void swipe(Activity a, View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Events go to the decor view, so the touch is routed by hit-testing to whatever lies at
        // the point, as on a device.
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] part = {0, 0.5f, 1, 1};
        // Event i comes at t+10i and at fraction part[i] of the travel. For dx=30 the x offsets
        // are 0, 15, 30, 30, so the lift happens at the end point.
        for (int i = 0; i < 4; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x + dx * part[i], y + dy * part[i], 0));
        }
        settle(a);
    }

    @Test
    public void editsThePosterAndSharesItDrawnAsPng() throws IOException {
        EditPosterActivity editor = open();
        TextView title = editor.findViewById(R.id.tv_poster_edit_title), content = editor.findViewById(R.id.tv_poster_edit_content);
        View poster = editor.findViewById(R.id.rl_poster_edit_share_img);
        assertEquals("丽人养生馆", title.getText().toString());
        Bitmap shown = draw(poster);
        // Before any edit, the corner shows the default background's pink and the avatar has over
        // 100 teal pixels.
        assertTrue(near(shown.getPixel(poster.getWidth() - 4, 4), PINK));
        assertTrue(pixels(shown, poster, editor.findViewById(R.id.poster_user_head), TEAL) > 100);

        click(editor, R.id.change_user_name_tv);
        type(editor, R.id.et_poster_change_user_name, "丽人小店");
        click(editor, R.id.poster_change_user_name_bt);
        assertEquals("丽人小店", title.getText().toString());

        click(editor, R.id.change_poster_tv);
        settle(editor);
        // Picking a template fills the editable field only; the poster's content changes once
        // agree_change_poster is pressed.
        clickRow(editor, R.id.other_poster_template, 2);
        assertEquals("早睡早起，气色自然好。", ((TextView) editor.findViewById(R.id.custom_poster)).getText().toString());
        click(editor, R.id.agree_change_poster);
        assertEquals("早睡早起，气色自然好。", content.getText().toString());

        click(editor, R.id.change_text_tv);
        click(editor, R.id.poster_color_blue);
        snap(settle(editor), "edit_poster");

        click(editor, R.id.tv_bar_base_desc);
        // Sharing starts a chooser wrapping an image ACTION_SEND and writes exactly one numbered
        // PNG under meike365/images in external storage.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "meike365/images").listFiles((d, n) -> n.matches("\\d+\\.png"));
        assertEquals(1, saved.length);
        Bitmap shared = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image has the poster view's width and holds the blue content and the black
        // title, so it is drawn from the edited views, not taken from the source image.
        assertEquals(poster.getWidth(), shared.getWidth());
        assertTrue(near(shared.getPixel(poster.getWidth() - 4, 4), PINK));
        assertTrue(pixels(shared, poster, content, Color.BLUE) > 20);
        assertTrue(pixels(shared, poster, title, Color.BLACK) > 20);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iconText).getVisibility());
    }

    @Test
    public void imagesPanelPlacesThePickedImagesAndLoadsMoreOnPullLeft() {
        // Ten extra posters on tag 0 give each image list the 10 rows asserted below.
        server.addPosters(0, 10);
        EditPosterActivity editor = open();
        click(editor, R.id.change_img_tv);
        settle(editor);
        clickRow(editor, R.id.poster_edit_bgimg, 0);
        clickRow(editor, R.id.poster_edit_titleimg, 0);
        View poster = editor.findViewById(R.id.rl_poster_edit_share_img);
        Bitmap shown = draw(poster);
        // Background row 0 turns the corner green, and title row 0 puts yellow into touch_img.
        assertTrue(near(shown.getPixel(poster.getWidth() - 4, 4), GREEN));
        assertTrue(pixels(shown, poster, editor.findViewById(R.id.touch_img), YELLOW) > 100);

        // Each pair is a pull container and its list. The list is scrolled to its end, then
        // dragged 400 px left on the container, and must grow from 10 to 12.
        int[][] lists = {{R.id.pull_group_bg, R.id.poster_edit_bgimg}, {R.id.pull_group_title, R.id.poster_edit_titleimg}};
        for (int[] list : lists) {
            assertEquals(10, count(editor, list[1]));
            ((RecyclerView) editor.findViewById(list[1])).scrollToPosition(9);
            settle(editor);
            swipe(editor, editor.findViewById(list[0]), -400, 0);
            idleUntil(() -> count(editor, list[1]) == 12);
        }
    }

    @Test
    public void eachStyleIsRecordedForTheTextItWasChosenFor() {
        EditPosterActivity editor = open();
        TextView title = editor.findViewById(R.id.tv_poster_edit_title), content = editor.findViewById(R.id.tv_poster_edit_content);
        SeekBar size = editor.findViewById(R.id.seekbar_textsize);
        float density = editor.getResources().getDisplayMetrics().scaledDensity;
        Typeface font = ((TextView) editor.findViewById(R.id.huangyouti)).getTypeface();
        click(editor, R.id.change_text_tv);

        // The panel starts on the content text: gray, size 20 (in sp, hence scaledDensity) and the
        // huangyouti typeface.
        click(editor, R.id.poster_color_gray);
        size.setProgress(20);
        click(editor, R.id.huangyouti);
        assertEquals(Color.GRAY, content.getCurrentTextColor());
        assertEquals(20 * density, content.getTextSize(), 0.01);
        assertEquals(font, content.getTypeface());

        // Selecting the shop title makes the panel show the title's own style: size 12, with black
        // marked "当前颜色".
        click(editor, R.id.tv_poster_edit_shop);
        assertEquals(12, size.getProgress());
        assertEquals("当前颜色", ((TextView) editor.findViewById(R.id.poster_color_black)).getText().toString());
        click(editor, R.id.poster_color_purple);
        size.setProgress(30);
        // Bold is toggled twice and ends off; edits made on the title leave the content's typeface
        // as it was.
        click(editor, R.id.poster_text_bold);
        click(editor, R.id.poster_text_bold);
        assertEquals(font, content.getTypeface());
        click(editor, R.id.poster_text_shadow);
        // The title now has #976DFF, size 30 and shadow radius 10, while the content keeps its
        // gray and size 20.
        assertEquals(Color.parseColor("#976DFF"), title.getCurrentTextColor());
        assertEquals(30 * density, title.getTextSize(), 0.01);
        assertEquals(10f, title.getShadowRadius(), 0);
        assertEquals(Color.GRAY, content.getCurrentTextColor());
        assertEquals(20 * density, content.getTextSize(), 0.01);

        click(editor, R.id.tv_poster_edit_desc);
        // Back on the description, the panel reloads the content's stored gray and 20 instead of
        // keeping the title's values.
        assertEquals(20, size.getProgress());
        assertEquals("当前颜色", ((TextView) editor.findViewById(R.id.poster_color_gray)).getText().toString());
        assertEquals(Color.GRAY, content.getCurrentTextColor());
        assertEquals(font, content.getTypeface());
        // The switch brings the title back into the panel, which shows its 30 again; the shadow
        // and colour are still on the title.
        editor.findViewById(R.id.switch_check_poster_edit).performClick();
        assertEquals(30, size.getProgress());
        assertEquals(10f, title.getShadowRadius(), 0);
        assertEquals(Color.parseColor("#976DFF"), title.getCurrentTextColor());
    }

    @Test
    public void templateCounterWarnsPast150CharactersAndKeepsTheText() {
        EditPosterActivity editor = open();
        click(editor, R.id.change_poster_tv);
        TextView counter = editor.findViewById(R.id.et_number);
        // 150 copies of one character, made by replacing the zero chars of a new array.
        String text = new String(new char[150]).replace('\0', '养');
        int toasts = ShadowToast.shownToastCount();
        // At exactly 150 characters the counter reads 150/150 with no toast. At 151 it reads
        // 151/150 and toasts, yet the field keeps all 151 and agreeing passes them to the poster.
        type(editor, R.id.custom_poster, text);
        assertEquals("150/150", counter.getText().toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
        type(editor, R.id.custom_poster, text + "生");
        assertEquals("151/150", counter.getText().toString());
        assertEquals("最多输入150个字", lastToast());
        click(editor, R.id.agree_change_poster);
        assertEquals(151, ((TextView) editor.findViewById(R.id.tv_poster_edit_content)).length());
    }

    /** Pulls the list down to refresh and waits for the answer to close the refresh row. */
    private void refresh(XRecyclerView list) {
        list.refresh();
        assertNotNull(find(list, "正在刷新..."));
        idleUntil(() -> find(list, "正在刷新...") == null);
    }

    @Test
    public void refreshingTemplatesReplacesTheListEvenWithAnEmptyPage() {
        EditPosterActivity editor = open();
        click(editor, R.id.change_poster_tv);
        settle(editor);
        XRecyclerView list = editor.findViewById(R.id.other_poster_template);
        idleUntil(() -> count(editor, R.id.other_poster_template) == 4); // tag 0's 2 and the two rows
        refresh(list);
        assertEquals(4, count(editor, R.id.other_poster_template));
        // An empty detail page replaces the list rather than being ignored or appended, so only
        // the two extra rows remain.
        server.answer("/audio/source/api", "{\"status\": 0, \"next\": 0, \"total\": 0, \"detail\": []}");
        refresh(list);
        assertEquals(2, count(editor, R.id.other_poster_template));
    }

    @Test
    public void qrCodeNeedsAPictureThenIsCroppedPreviewedAndPlaced() throws IOException {
        EditPosterActivity editor = open();
        click(editor, R.id.upload_vcode_tv);
        // Placing the code before any picture is chosen is refused with a toast, and the code view
        // stays hidden.
        click(editor, R.id.upload_poster_vcode);
        assertEquals("你还没有选择二维码", lastToast());
        View qr = editor.findViewById(R.id.poster_vcode);
        assertEquals(View.GONE, qr.getVisibility());

        // A 120x80 blue PNG is written to the cache; since it is not square, the square check at
        // the end shows that the crop took effect.
        File picture = new File(app.getCacheDir(), "qr.png");
        Bitmap blue = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(editor, R.id.set_poster_vcode);
        // Robolectric records started activities instead of running them, so each hop is played by
        // hand. The picker is built from the editor's intent, its gallery request is answered with
        // the file's URI, and the picker's result is handed to the editor.
        ShadowActivity.IntentForResult picking = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, picking.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(editor).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The editor then asks for a crop. CropImageActivity is built, its done button pressed,
        // and the test idles until it finishes before feeding its result back.
        ShadowActivity.IntentForResult cropping = shadowOf(editor).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        settle(crop);
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        idleUntil(() -> settle(crop).isFinishing());
        shadowOf(editor).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(near(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.set_poster_vcode)).getDrawable()).getBitmap().getPixel(10, 10), Color.BLUE));

        click(editor, R.id.upload_poster_vcode);
        settle(editor);
        View layer = editor.findViewById(R.id.content_layout);
        AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) qr.getLayoutParams();
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The code is placed at half the layer's width and two thirds down, with integer division:
        // for a 720x1000 layer, x=360 and y=1000−333=667.
        assertEquals(layer.getWidth() / 2, at.x);
        assertEquals(layer.getHeight() - layer.getHeight() / 3, at.y);
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
        assertTrue(near(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), Color.BLUE));
    }

    @Test
    public void dragMovesALayerByTheFingersTravelAndTheHandleResizesTheText() {
        EditPosterActivity editor = open();
        View avatar = editor.findViewById(R.id.poster_user_head), box = editor.findViewById(R.id.edittext);
        AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) avatar.getLayoutParams();
        int x = at.x, y = at.y;
        swipe(editor, avatar, 30, 20);
        // A 30,20 drag moves the avatar by exactly that. A drag 1000 px to the left is refused
        // whole, not clamped, so x stays at x+30.
        assertEquals(x + 30, at.x);
        assertEquals(y + 20, at.y);
        swipe(editor, avatar, -1000, 0);
        assertEquals(x + 30, at.x);

        ViewGroup.LayoutParams size = box.getLayoutParams();
        int w = size.width, h = size.height;
        // Dragging the iconText handle grows the text box by the finger's travel, 40 by 30 here.
        swipe(editor, editor.findViewById(R.id.iconText), 40, 30);
        assertEquals(w + 40, size.width);
        assertEquals(h + 30, size.height);
        swipe(editor, editor.findViewById(R.id.iconText), 1000, 0); // past the poster's edge: refused
        assertEquals(w + 40, size.width);
    }
}
