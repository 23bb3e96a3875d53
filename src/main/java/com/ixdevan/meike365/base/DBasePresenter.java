package com.ixdevan.meike365.base;

/**
 * P层基类：保存绑定的View，解绑后置空
 */
public class DBasePresenter<V extends DBaseContract.BaseView> implements DBaseContract.BasePresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
