package com.jalriria.rewardsstore_sdk.utils.extensions

val String.Companion.EMPTY: String
    get() = ""

fun String.unescapeUnicode(): String {
    val regex = """\\u([0-9A-Fa-f]{4})""".toRegex()
    return regex.replace(this) { matchResult ->
        val hexCode = matchResult.groupValues[1]
        val codePoint = hexCode.toInt(16) // Turn hex to number
        val char = Character.toChars(codePoint) // Turn number into char array
        String(char) // Turn char array into string
    }
}
