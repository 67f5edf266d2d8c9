// Stand-in for the Moloco ad SDK's renderer error kinds that RendererError lists: each is an object
// with its own code and a unique description.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

internal sealed class CommonError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object Internal : CommonError(100, "COMMON_INTERNAL")
}

internal sealed class MediaError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object DecodeFailed : MediaError(200, "MEDIA_DECODE_FAILED")
    object LoadFailed : MediaError(201, "MEDIA_LOAD_FAILED")
    object PlaybackFailed : MediaError(202, "MEDIA_PLAYBACK_FAILED")
    object Timeout : MediaError(203, "MEDIA_TIMEOUT")
    object Unsupported : MediaError(204, "MEDIA_UNSUPPORTED")
    object Missing : MediaError(205, "MEDIA_MISSING")
    object Interrupted : MediaError(206, "MEDIA_INTERRUPTED")
}

internal sealed class WebViewError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object RendererCrashed : WebViewError(300, "WEBVIEW_RENDERER_CRASHED")
    object LoadFailed : WebViewError(301, "WEBVIEW_LOAD_FAILED")
    object Timeout : WebViewError(302, "WEBVIEW_TIMEOUT")
}

internal sealed class ParseError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object InvalidMarkup : ParseError(400, "PARSE_INVALID_MARKUP")
}

internal sealed class ResourceError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object NotFound : ResourceError(500, "RESOURCE_NOT_FOUND")
    object DownloadFailed : ResourceError(501, "RESOURCE_DOWNLOAD_FAILED")
    object InvalidFormat : ResourceError(502, "RESOURCE_INVALID_FORMAT")
    object TooLarge : ResourceError(503, "RESOURCE_TOO_LARGE")
    object Timeout : ResourceError(504, "RESOURCE_TIMEOUT")
}

internal sealed class BridgeError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object CommandFailed : BridgeError(600, "BRIDGE_COMMAND_FAILED")
    object InvalidCommand : BridgeError(601, "BRIDGE_INVALID_COMMAND")
}

internal sealed class LayoutError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object InvalidSize : LayoutError(700, "LAYOUT_INVALID_SIZE")
}

internal sealed class ConfigurationError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object Missing : ConfigurationError(800, "CONFIGURATION_MISSING")
}

internal sealed class LifecycleError(code: Int, description: String) :
    RendererError(code, description, recoverable = false, reportable = true) {
    object NotReady : LifecycleError(900, "LIFECYCLE_NOT_READY")
    object AlreadyShown : LifecycleError(901, "LIFECYCLE_ALREADY_SHOWN")
    object Destroyed : LifecycleError(902, "LIFECYCLE_DESTROYED")
}
