/*
 * Base class for app dialogs whose content comes from a ViewBinding produced by createBinding. The
 * sizing constructors create the binding and set it as the content at once through initDialog,
 * which also records the gravity and the width and height ratios. onCreate then applies those
 * values to the window in updateWindowLayout, before initView and initData run. A ratio of zero or
 * less means wrap content, and a ratio above 1 is ignored.
 */
package com.cytavex.app.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewbinding.ViewBinding;

import com.cytavex.app.R;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import base.BindingHost;

public abstract class BaseDialog<T extends ViewBinding> extends AppCompatDialog implements BindingHost<T> {

  @Nullable
  public T binding;

  public int gravity = Gravity.CENTER;

  public float widthRatio;
  public float heightRatio;

  /**
   * This constructor and the cancelable one do not call initDialog. No binding is created here,
   * gravity stays centred and both ratios stay 0.
   */
  public BaseDialog(@NotNull Context context, int themeResId) {
    super(context, themeResId);
  }

  public BaseDialog(@NotNull Context context) {
    this(context,0f,0f);
  }
  public BaseDialog(@NotNull Context context, float widthRatio) {
    this(context,widthRatio,0f);
  }
  public BaseDialog(@NotNull Context context, float widthRatio, float heightRatio) {
    this(context,Gravity.CENTER,widthRatio,heightRatio);
  }

  public BaseDialog(@NotNull Context context, int gravity, float widthRatio, float heightRatio) {
    super(context, R.style.BaseDialogTheme);
    initDialog(gravity, widthRatio, heightRatio);
  }

  public BaseDialog(@NotNull Context context, boolean cancelable,@Nullable OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  @Nullable
  public final T getBinding() {
    return binding;
  }

  public final void setBinding(@Nullable T binding) {
    this.binding = binding;
  }

  
  public final void initDialog(int gravity, float widthRatio, float heightRatio) {
    binding = createBinding();
    setContentView(binding.getRoot());

    this.gravity = gravity;

    // A ratio above 1 is rejected, so the field keeps its default of 0. For example, 1.2 leaves
    // widthRatio at 0 and the window wraps its content.
    if (widthRatio <= 1.0f) {
      this.widthRatio = widthRatio;
    }

    if (heightRatio <= 1.0f) {
      this.heightRatio = heightRatio;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window sizing runs after super.onCreate and before initView and initData.
    updateWindowLayout();
   initView();
   initData();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  public final void updateWindowLayout() {
    Window window = getWindow();
    if (window == null) {
      return;
    }

    Display defaultDisplay = window.getWindowManager().getDefaultDisplay();

    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = gravity;

    Point sizePoint = new Point();
    defaultDisplay.getSize(sizePoint);

    // Sizes are fractions of the display size. With a display 1080 pixels wide and a ratio of 0.8,
    // the width becomes 864; the cast truncates any fraction.
    if (widthRatio > 0) {
      params.width = (int) (sizePoint.x * widthRatio);
    } else {
      params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    if (heightRatio > 0) {
      params.height = (int) (sizePoint.y * heightRatio);
    } else {
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    window.setAttributes(params);

    // Queues a redraw of the content root after the window attributes change.
    binding.getRoot().postInvalidate();
  }
}
