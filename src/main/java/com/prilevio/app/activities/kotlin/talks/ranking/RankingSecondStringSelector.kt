package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Exposes TalkRankingItem.secondString() as a function value usable where lambdas are.
 */
internal object RankingSecondStringSelector : ((TalkRankingItem) -> String) {
    override fun invoke(p1: TalkRankingItem): String = p1.secondString()
}
