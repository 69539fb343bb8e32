package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Exposes TalkRankingItem.secondInt() as a function value usable where lambdas are.
 */
internal object RankingSecondIntSelector : ((TalkRankingItem) -> Int) {
    override fun invoke(p1: TalkRankingItem): Int = p1.secondInt()
}
