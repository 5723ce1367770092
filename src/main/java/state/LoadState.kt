package state

/**
 * What a view model is busy with, posted to BaseViewModel.loadState.
 */
sealed class LoadState {
    data class Loading(val msg: String) : LoadState()
}
