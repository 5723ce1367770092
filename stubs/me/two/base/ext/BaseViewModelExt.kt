// Stand-in for the base library's view model extensions request/launch (me.two.base.ext).
package me.two.base.ext

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.two.base.base.viewmodel.BaseViewModel

/**
 * Runs the suspending block off the main thread in viewModelScope, then hands its result to
 * success, or what it threw to error, on the main thread.
 */
fun <T> BaseViewModel.request(
    block: suspend () -> T,
    success: (T) -> Unit,
    error: (Throwable) -> Unit = {},
): Job = runOffMain(block, success, error)

/** The same as request for a plain (non-suspending) block. */
fun <T> BaseViewModel.launch(
    block: () -> T,
    success: (T) -> Unit,
    error: (Throwable) -> Unit = {},
): Job = runOffMain({ block() }, success, error)

private fun <T> BaseViewModel.runOffMain(
    block: suspend () -> T,
    success: (T) -> Unit,
    error: (Throwable) -> Unit,
): Job = viewModelScope.launch {
    val result = try {
        withContext(Dispatchers.IO) { block() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        error(e)
        return@launch
    }
    success(result)
}
