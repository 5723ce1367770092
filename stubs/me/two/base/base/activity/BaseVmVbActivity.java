// Stand-in for the base library's activity with a view model and a view binding (me.two.base.base.activity.BaseVmVbActivity).
package me.two.base.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import me.two.base.base.TypeArguments;
import me.two.base.base.viewmodel.BaseViewModel;
import state.LoadState;

/**
 * Creates VB by its static inflate(LayoutInflater) and VM with ViewModelProvider, both named by
 * the subclass's type arguments, then runs initView and the observer hook.
 */
public abstract class BaseVmVbActivity<VM extends BaseViewModel, VB extends ViewBinding> extends AppCompatActivity {
    public VM mViewModel;
    public VB mViewBind;

    /** Sets up the views; runs once the binding is the content view and the view model exists. */
    public abstract void initView(@Nullable Bundle savedInstanceState);

    /** Registers the screen's observers; runs after initView. */
    public abstract void m();

    /** Dismisses the loading state. */
    public abstract void k();

    /** Shows the loading state with its message. */
    public abstract void y(@NonNull String message);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBind = TypeArguments.inflate(getClass(), new Class<?>[]{LayoutInflater.class}, getLayoutInflater());
        setContentView(mViewBind.getRoot());
        mViewModel = (VM) new ViewModelProvider(this).get(TypeArguments.find(getClass(), BaseViewModel.class));
        initView(savedInstanceState);
        m();
        mViewModel.getLoadState().observe(this, state -> {
            if (state instanceof LoadState.Loading) {
                y(((LoadState.Loading) state).getMsg());
            } else {
                k();
            }
        });
    }
}
