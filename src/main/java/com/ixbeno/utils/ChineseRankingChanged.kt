package com.ixbeno.utils

/** Posted by PolicyConfig when the ranking (safe data) switch changes. */
object ChineseRankingChanged
