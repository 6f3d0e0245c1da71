package com.quatator.core.base;

import android.view.View;
import com.quatator.core.R;
import com.quatator.core.web.SimplePresenter;

/** The smallest BaseFragment: toast_view as its content, SimplePresenter as its presenter. */
public class TestFragment extends BaseFragment<SimplePresenter> {
    @Override public SimplePresenter createPresenter() { return new SimplePresenter(this); }
    /**
     * toast_view supplies the toastContent view that BaseFragmentTest looks for inside the base
     * container.
     */
    @Override public int getLayoutId() { return R.layout.toast_view; }
    /**
     * There is nothing to set up; the tests drive the status views directly.
     */
    @Override public void initConfig() {}
    @Override public void initClick() {}
    @Override public void onClick(View v) {}
}
