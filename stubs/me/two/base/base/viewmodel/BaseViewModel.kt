// Stand-in for the base library's view model (me.two.base.base.viewmodel.BaseViewModel).
package me.two.base.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.LoadState

open class BaseViewModel : ViewModel() {
    /** Loading state; the base screens show or dismiss their loading hook by it. */
    val loadState = MutableLiveData<LoadState>()
}
