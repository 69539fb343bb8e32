package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Turns an item's fourthValue() into text with toString, as a function value.
 */
internal object RankingFourthStringSelector : ((TalkRankingItem) -> String) {
    override fun invoke(p1: TalkRankingItem): String = p1.fourthValue().toString()
}
