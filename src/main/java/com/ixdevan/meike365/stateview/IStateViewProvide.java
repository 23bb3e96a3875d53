/*
 * Supplies the views behind each display state: the caller sets a Context and layout IDs for
 * network error, data error, empty and loading, then tracks a state code and fetches views by
 * code.
 */
package com.ixdevan.meike365.stateview;

import android.content.Context;
import android.view.View;

public interface IStateViewProvide {

    /** 设置上下文 */
    void setContext(Context mContext);
    /** 设置网络错误View */
    void setmNetErrorViewID(int mNetErrorViewID);
    /** 设置数据错误View */
    void setmDataErrorViewID(int mDataErrorViewID);
    /** 设置数据为空View */
    void setmDataEmptyViewID(int mDataEmptyViewID);
    /** 设置加载中View */
    void setmloadingViewID(int mloadingViewID);

    View getCurrentStateView();
    /** 获取状态码 */
    int getCurrentStateViewCode();
    /** 设置状态码 */
    void setCurrentStateViewCode(int mStateCode);
    /** 根据状态码获取View */
    View getStateViewByCode(int code);

}
