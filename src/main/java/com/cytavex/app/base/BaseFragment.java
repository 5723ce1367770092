package com.cytavex.app.base;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

import me.two.base.base.fragment.BaseVmVbFragment;
import me.two.base.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment counterpart of BaseActivity. The hooks u, x, s and A are empty, and initView stays abstract,
 * so every concrete subclass must implement it.
 */
public abstract class BaseFragment<VM extends BaseViewModel, VB extends ViewBinding> extends BaseVmVbFragment<VM, VB> {
    @Override
    public void u() {}

    @Override
    public void x() {}

    @Override
    public void s() {}

    @Override
    public void A() {}

    @Override
    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void L(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    /**
     * Fixed at 300 for every subclass that does not override it.
     */
    @Override
    public long B() {
        return 300L;
    }
}
