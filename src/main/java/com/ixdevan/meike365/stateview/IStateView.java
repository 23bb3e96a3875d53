/*
 * Contract for a screen that switches between content, loading, data-error, network-error and
 * empty states.
 */
package com.ixdevan.meike365.stateview;

public interface IStateView {

    /** 显示主体内容 */
    void showContent();
    /** 显示加载中 */
    void showLoading();
    /** 显示数据错误 */
    void showDataError();
    /** 显示网络错误 */
    void shownNetError();
    /** 数据为空 */
    void showDataEmpty();
}
