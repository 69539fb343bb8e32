package com.torririx.picker

import com.torririx.base.util.ex.EventBus

/**
 * The pictures picked so far. Each change is posted as an [ImageSelectedEvent].
 */
object ImagePicker {
    private val selected = LinkedHashSet<String>()

    fun selectedPaths(): Set<String> = selected

    /**
     * Nothing in the app opens the picker for a single picture, so several may be picked.
     */
    fun isSingleMode(): Boolean = false

    fun select(path: String) {
        if (selected.add(path)) EventBus.post(ImageSelectedEvent(path, true))
    }

    fun unselect(path: String) {
        if (selected.remove(path)) EventBus.post(ImageSelectedEvent(path, false))
    }
}
