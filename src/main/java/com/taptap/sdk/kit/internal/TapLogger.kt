package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    /**
     * Logs [throwable] as an error under [tag].
     */
    fun loge(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message.orEmpty(), throwable)
    }
}
