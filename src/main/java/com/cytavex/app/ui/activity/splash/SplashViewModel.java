/*
 * Adds nothing to BaseViewModel; it exists only as a separate ViewModel type.
 */
package com.cytavex.app.ui.activity.splash;

import me.two.base.base.viewmodel.BaseViewModel;

public final class SplashViewModel extends BaseViewModel {
}
