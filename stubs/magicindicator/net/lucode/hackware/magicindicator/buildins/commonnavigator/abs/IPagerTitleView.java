// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
// serves: a title in a CommonNavigator (a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * While the pager scrolls from page i to i + 1 the title i leaves and i + 1 enters by the same
 * percent (0..1); leftToRight is true when moving towards the higher index.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
