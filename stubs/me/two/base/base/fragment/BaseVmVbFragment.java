// Stand-in for the base library's fragment with a view model and a view binding (me.two.base.base.fragment.BaseVmVbFragment).
package me.two.base.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import me.two.base.base.TypeArguments;
import me.two.base.base.viewmodel.BaseViewModel;
import state.LoadState;

/**
 * Creates VB by its static inflate(LayoutInflater, ViewGroup, boolean) and VM with
 * ViewModelProvider, both named by the subclass's type arguments, runs initView, the observer and
 * data hooks, and lazyLoad once, B() ms after the first resume.
 */
public abstract class BaseVmVbFragment<VM extends BaseViewModel, VB extends ViewBinding> extends Fragment {
    public VM mViewModel;
    public VB mViewBind;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable lazyLoadTask = this::lazyLoad;
    private boolean resumedBefore;

    /** Sets up the views; runs once the binding and the view model exist. */
    public abstract void initView(@Nullable Bundle savedInstanceState);

    /** Registers the fragment's observers; runs after initView. */
    public abstract void u();

    /** Loads the fragment's first data; runs after the observers are registered. */
    public abstract void s();

    /** Runs each time the fragment resumes after the first time. */
    public abstract void A();

    /** Dismisses the loading state. */
    public abstract void x();

    /** Shows the loading state with its message. */
    public abstract void L(@NonNull String message);

    /** Delay in ms from the first resume to lazyLoad. */
    public abstract long B();

    /** Runs once, B() ms after the fragment first resumes. */
    public void lazyLoad() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewBind = TypeArguments.inflate(getClass(), new Class<?>[]{LayoutInflater.class, ViewGroup.class, boolean.class}, inflater, container, false);
        return mViewBind.getRoot();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = (VM) new ViewModelProvider(this).get(TypeArguments.find(getClass(), BaseViewModel.class));
        initView(savedInstanceState);
        u();
        mViewModel.getLoadState().observe(getViewLifecycleOwner(), state -> {
            if (state instanceof LoadState.Loading) {
                L(((LoadState.Loading) state).getMsg());
            } else {
                x();
            }
        });
        s();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumedBefore) {
            resumedBefore = true;
            handler.postDelayed(lazyLoadTask, B());
        } else {
            A();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(lazyLoadTask);
    }
}
