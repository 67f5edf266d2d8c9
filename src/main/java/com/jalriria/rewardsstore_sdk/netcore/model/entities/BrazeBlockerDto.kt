/*
 * Holds data for a blocker view: link, texts, title, background URL, layout id and optional
 * pictures keyed by Ratio.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

data class BrazeBlockerDto(
    val id: String,
    val linkurl: String,
    val linkText: String,
    var backgroundCdnUrl: String,
    var availablePictures: Map<Ratio, String>? = null,
    var layoutId: Int,
    var blockerText: String,
    var blockerTitle: String,
)
