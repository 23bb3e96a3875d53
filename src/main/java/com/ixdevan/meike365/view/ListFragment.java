/*
 * Builds a fragment that carries only a title, stored in its arguments under "title"; the class
 * adds no view of its own.
 */
package com.ixdevan.meike365.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 以标题创建的Fragment，标题保存在参数 "title" 中。
 */
public class ListFragment extends Fragment {

    public static ListFragment newInstance(String title) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
