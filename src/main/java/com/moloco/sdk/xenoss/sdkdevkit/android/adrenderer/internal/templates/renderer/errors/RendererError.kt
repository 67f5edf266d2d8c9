/*
 * Turns renderer error descriptions into known RendererError objects and falls back to a catch-all
 * object when none match. A lazily built map, keyed by description, backs fromDescription. Each
 * error carries a numeric code and flags saying whether it is recoverable and reportable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

import com.google.common.annotations.VisibleForTesting

internal sealed class RendererError(
    val code: Int,
    open val description: String,
    open val recoverable: Boolean,
    open val reportable: Boolean,
) {
    // Fallback for descriptions that match no known error
    object UndocumentedTemplateError : RendererError(
        code = Int.MIN_VALUE,
        description = "UNKNOWN",
        recoverable = false,
        reportable = true
    ) {
        /**
         * Equality depends on type alone, so any UndocumentedTemplateError equals this object, and
         * hashCode returns a fixed value to stay consistent with that.
         */
        override fun equals(other: Any?): Boolean {
            return other is UndocumentedTemplateError
        }

        override fun hashCode(): Int {
            return -2068672870
        }

        override fun toString(): String {
            return "UndocumentedTemplateError"
        }
    }

    companion object {
        // Known errors keyed by their description
        @VisibleForTesting
        val errorsMap: Map<String, RendererError> by lazy {
            val errors: List<RendererError> = listOf(
                CommonError.Internal,
                MediaError.DecodeFailed,
                MediaError.LoadFailed,
                MediaError.PlaybackFailed,
                MediaError.Timeout,
                MediaError.Unsupported,
                MediaError.Missing,
                MediaError.Interrupted,
                WebViewError.RendererCrashed,
                WebViewError.LoadFailed,
                WebViewError.Timeout,
                ParseError.InvalidMarkup,
                ResourceError.NotFound,
                ResourceError.DownloadFailed,
                ResourceError.InvalidFormat,
                ResourceError.TooLarge,
                ResourceError.Timeout,
                BridgeError.CommandFailed,
                BridgeError.InvalidCommand,
                LayoutError.InvalidSize,
                ConfigurationError.Missing,
                LifecycleError.NotReady,
                LifecycleError.AlreadyShown,
                LifecycleError.Destroyed
            )

            // associateByTo keeps the last error for a given key, so a description repeated in the
            // list maps only to the later entry.
            errors.associateByTo(mutableMapOf()) { it.description }
        }

        fun fromDescription(description: String): RendererError {
            // Lookup is an exact, case-sensitive key match. An unmatched description yields
            // UndocumentedTemplateError, which has code Int.MIN_VALUE, is not recoverable and is
            // reportable.
            return errorsMap[description] ?: UndocumentedTemplateError
        }
    }
}
