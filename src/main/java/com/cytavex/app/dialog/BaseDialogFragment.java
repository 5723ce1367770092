/*
 * Base class for DialogFragments built from a ViewBinding. onCreateView creates the binding
 * through createBinding and returns its root. onViewCreated then sizes the dialog window and calls
 * initView and initData. The constructors only record the gravity and the width and height ratios
 * as fractions of the display size. A ratio above 1 is ignored, and zero or less means wrap
 * content.
 */
package com.cytavex.app.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import base.BindingHost;

public abstract class BaseDialogFragment<T extends ViewBinding> extends DialogFragment implements BindingHost<T> {

  public T binding;

  public int gravity = Gravity.CENTER;

  public float widthRatio = 0f;
  public float heightRatio = 0f;

  public BaseDialogFragment() {
    this(Gravity.CENTER);
  }

  public BaseDialogFragment(int gravity) {
    this(gravity,0f,0f);
  }

  public BaseDialogFragment(float widthRatio, float heightRatio) {
    this(Gravity.CENTER,widthRatio,heightRatio);
  }

  public BaseDialogFragment(int gravity, float widthRatio, float heightRatio) {
    this.gravity = gravity;

    if (widthRatio <= 1.0f) {
      this.widthRatio = widthRatio;
    }

    if (heightRatio <= 1.0f) {
      this.heightRatio = heightRatio;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // updateWindowLayout reads getDialog(), so this path expects the fragment to be shown as a
    // dialog.
    updateWindowLayout();
   initView();
   initData();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = createBinding();
    return binding.getRoot();
  }

  public final void updateWindowLayout() {
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }

    Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
    // The transparent window background lets only the inflated layout's own background show.
    window.setBackgroundDrawableResource(android.R.color.transparent);

    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = gravity;

    Point sizePoint = new Point();
    defaultDisplay.getSize(sizePoint);

    if (widthRatio > 0) {
      params.width = (int) (sizePoint.x * widthRatio);
    } else {
      params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    // For example, a display 2000 pixels tall with a ratio of 0.5 gives a window height of 1000
    // pixels.
    if (heightRatio > 0) {
      params.height = (int) (sizePoint.y * heightRatio);
    } else {
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    window.setAttributes(params);
  }
}
