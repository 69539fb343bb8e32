package com.prilevio.app.utils.kotlin

/**
 * 播放器状态
 */
enum class PlayerStatus {
    /**
     * 初始状态
     */
    Init,
    /**
     * 等待加载
     */
    Loading,
    /**
     * 正在播放
     */
    Start,
    /**
     * 音频文件错误
     */
    Error,
    /**
     * 播放结束
     */
    End
}
