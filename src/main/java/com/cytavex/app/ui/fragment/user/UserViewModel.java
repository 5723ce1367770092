package com.cytavex.app.ui.fragment.user;

import me.two.base.base.viewmodel.BaseViewModel;

/**
 * Adds no members; the mine tab needs nothing beyond BaseViewModel.
 */
public final class UserViewModel extends BaseViewModel {
}
