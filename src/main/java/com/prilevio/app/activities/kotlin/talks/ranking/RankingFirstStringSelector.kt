package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Exposes TalkRankingItem.firstString() as a function value usable where lambdas are.
 */
internal object RankingFirstStringSelector : ((TalkRankingItem) -> String) {
    override fun invoke(p1: TalkRankingItem): String = p1.firstString()
}
