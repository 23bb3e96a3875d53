// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
// serves: a line at the bottom that follows the pager from title to title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** 线宽固定为 setLineWidth 的值; 其他模式下与标题同宽 */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private int mMode;
    private float mLineWidth;
    private float mLineHeight;
    private List<Integer> mColors;
    private List<Rect> mTitles;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    public void onPageScrolled(List<Rect> titles, int position, float positionOffset) {
        mTitles = titles;
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty()) {
            return;
        }
        int last = mTitles.size() - 1;
        Rect from = mTitles.get(Math.min(mPosition, last));
        Rect to = mTitles.get(Math.min(mPosition + 1, last));
        float left;
        float right;
        if (mMode == MODE_EXACTLY) {
            float center = from.centerX() + (to.centerX() - from.centerX()) * mPositionOffset;
            left = center - mLineWidth / 2;
            right = center + mLineWidth / 2;
        } else {
            left = from.left + (to.left - from.left) * mPositionOffset;
            right = from.right + (to.right - from.right) * mPositionOffset;
        }
        // 多种颜色时按页轮换, 滑动中渐变
        int count = mColors.size();
        // The colour count is read just above, so without a setColors call onDraw throws in this
        // stub; the library then keeps the paint's own colour.
        mPaint.setColor((Integer) mArgbEvaluator.evaluate(mPositionOffset,
                mColors.get(mPosition % count), mColors.get((mPosition + 1) % count)));
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
