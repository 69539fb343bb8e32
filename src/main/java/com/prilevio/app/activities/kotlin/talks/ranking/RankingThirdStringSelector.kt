package com.prilevio.app.activities.kotlin.talks.ranking

/**
 * Exposes TalkRankingItem.thirdString() as a function value usable where lambdas are.
 */
internal object RankingThirdStringSelector : ((TalkRankingItem) -> String) {
    override fun invoke(p1: TalkRankingItem): String = p1.thirdString()
}
