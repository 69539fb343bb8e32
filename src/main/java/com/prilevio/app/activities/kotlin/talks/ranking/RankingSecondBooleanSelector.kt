package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Exposes TalkRankingItem.secondFlag() as a function value usable where lambdas are.
 */
internal object RankingSecondBooleanSelector : ((TalkRankingItem) -> Boolean) {
    override fun invoke(p1: TalkRankingItem): Boolean = p1.secondFlag()
}
