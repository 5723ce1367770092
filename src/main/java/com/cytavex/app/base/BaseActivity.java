package com.cytavex.app.base;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

import me.two.base.base.activity.BaseVmVbActivity;
import me.two.base.base.viewmodel.BaseViewModel;
import me.two.base.util.a;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for activities that pair a view model with a view binding. The hooks m and k are empty
 * here, while initView stays abstract and must be supplied by every concrete subclass.
 */
public abstract class BaseActivity<VM extends BaseViewModel, VB extends ViewBinding>
        extends BaseVmVbActivity<VM, VB> {
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        //始终传 true，不论是否为任务根 Activity 都将任务移到后台
        return super.moveTaskToBack(true);
    }
    @Override
    public void m() {
    }

    @Override
    public void k() {
    }

    @Override
    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        a.g(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void y(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

}
