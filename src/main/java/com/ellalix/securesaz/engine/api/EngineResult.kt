package com.ellalix.securesaz.engine.api

import com.ellalix.securesaz.archive.ArchiveError

/**
 * Outcome of an engine call: the value, or the typed [ArchiveError] that stopped it.
 */
sealed class EngineResult<out T> {
    data class Success<out T>(val value: T) : EngineResult<T>()

    data class Failure(val error: ArchiveError) : EngineResult<Nothing>()

    /** The value, or the failure's error thrown as it is. */
    fun getOrThrow(): T = when (this) {
        is Success -> value
        is Failure -> throw error
    }

    fun <R> fold(onSuccess: (T) -> R, onFailure: (ArchiveError) -> R): R = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(error)
    }
}
