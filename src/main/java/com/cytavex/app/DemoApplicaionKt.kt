/*
 * Top-level shortcut to the application's shared event view model, cached after the first read.
 */
package com.cytavex.app

private val eventViewModelLazy = lazy { DemoApplicaion.allEventViewModel }

val eventViewModel: AllEventViewModel
    get() = eventViewModelLazy.value
