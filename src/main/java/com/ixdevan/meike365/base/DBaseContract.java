/*
 * Defines the presenter-view contract: a presenter is attached to one BaseView and later detached,
 * and the view exposes loading, message, state-view and lifecycle-binding calls. DBaseActivity
 * attaches the presenter in onCreate and detaches it in onDestroy.
 */
package com.ixdevan.meike365.base;

import com.ixdevan.meike365.stateview.DefaultStateView;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DBaseContract {
    /**
     * P层的基类
     */
    interface BasePresenter<T extends DBaseContract.BaseView> {
        /**
         * 绑定view
         */
        void attachView(T view);

        /**
         * 解绑view
         */
        void detachView();
    }

    /**
     * V层的基类
     */
    interface BaseView {

        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();

        /**
         * 显示请求成功
         */
        void showSuccess(String message);

        /**
         * 显示请求失败
         */
        void showFailed(String message);

        /**
         * 显示无网络
         */
        void showNoNet();

        /**
         * 重新请求
         */
        void onRetry();

        /**
         * 返回状态视图实体
         *
         * @return DefaultStateView
         */
        DefaultStateView getStateView();

        /**
         * 绑定activity周期
         */
        <T> LifecycleTransformer<T> bindToLife();

        /**
         * DBaseActivity does not implement showException or showError, so each concrete subclass
         * must supply them.
         */
        void showException(String message);

        void showError();
    }
}
