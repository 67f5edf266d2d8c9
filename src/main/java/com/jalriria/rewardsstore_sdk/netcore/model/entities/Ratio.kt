/*
 * Holds an aspect ratio as integer width and height factors, printed as width:height (for example
 * 16:9), with common ratios predefined as shared constants.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

data class Ratio(
    val widthFactor: Int,
    val heightFactor: Int
)
{
    override fun toString(): String {
        return "$widthFactor:$heightFactor"
    }

    companion object {
        val FourByThree = Ratio(4,3)
        val SixteenByNine = Ratio(16,9)
        val SixteenByTen = Ratio(16,10)
        val FiveByFour = Ratio(5,4)
        val TwentyOneByNine = Ratio(21,9)
        val OneByOne = Ratio(1,1)
        val FourByOne = Ratio(4,1)
    }
}
