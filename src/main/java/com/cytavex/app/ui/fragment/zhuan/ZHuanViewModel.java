package com.cytavex.app.ui.fragment.zhuan;

import me.two.base.base.viewmodel.BaseViewModel;

/**
 * Adds no members; the focus and hazard tabs need nothing beyond BaseViewModel.
 */
public final class ZHuanViewModel extends BaseViewModel {
}
