package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Exposes TalkRankingItem.firstFlag() as a function value usable where lambdas are.
 */
internal object RankingFirstBooleanSelector : ((TalkRankingItem) -> Boolean) {
    override fun invoke(p1: TalkRankingItem): Boolean = p1.firstFlag()
}
