/*
 * Delays loading until the view exists and is visible. onViewCreated and setUserVisibleHint both
 * call tryLoad, and it runs lazyLoad once per created view. isLoaded stops repeat loads, and
 * onDestroyView clears it together with the view so that a recreated view loads again.
 */
package com.ixdevan.meike365.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment：视图已创建且对用户可见时，lazyLoad 只执行一次。
 * 在 ViewPager 中由 setUserVisibleHint 触发；直接显示的 Fragment 可见标志默认为 true。
 */
public abstract class LazyLoadFragment extends Fragment {
    private View view;
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后需要重新加载
        view = null;
        isLoaded = false;
    }

    private void tryLoad() {
        // The two events can come in either order. A hint that arrives before the view exists is
        // skipped here and picked up by onViewCreated, and a hint that arrives later starts the
        // load itself.
        if (view != null && getUserVisibleHint() && !isLoaded) {
            // Set before lazyLoad runs, so a visibility change fired during loading cannot start a
            // second load.
            isLoaded = true;
            lazyLoad(view);
        }
    }

    /**
     * Works only between onCreateView and onDestroyView; outside that window view is null and this
     * throws.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    /** 布局id */
    protected abstract int setContentView();

    /** 首次可见时加载 */
    protected abstract void lazyLoad(View view);
}
