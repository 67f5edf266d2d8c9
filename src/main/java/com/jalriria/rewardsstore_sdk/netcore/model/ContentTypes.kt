/*
 * Maps each kind of content to its MIME type string, which value holds.
 */
package com.jalriria.rewardsstore_sdk.netcore.model

internal enum class ContentTypes(val value: String) {
    Html("text/html"),
    Jpeg("image/jpeg"),
    Javascript("text/javascript"),
    Json("application/json"),
    Css("text/css"),
    Woff2("font/woff2"),
    Svg("image/svg+xml"),
    Plain("text/plain")
}
