// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
// serves: the indicator drawn over a CommonNavigator's titles (a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** titles: 各标题在导航条中的位置; 指示器位于 position 与 position + 1 之间的 positionOffset 处 */
    void onPageScrolled(List<Rect> titles, int position, float positionOffset);
}
