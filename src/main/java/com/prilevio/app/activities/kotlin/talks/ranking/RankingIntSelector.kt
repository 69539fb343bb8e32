package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Exposes TalkRankingItem.firstInt() as a function value usable where lambdas are.
 */
internal object RankingIntSelector : ((TalkRankingItem) -> Int) {
    override fun invoke(p1: TalkRankingItem): Int = p1.firstInt()
}
