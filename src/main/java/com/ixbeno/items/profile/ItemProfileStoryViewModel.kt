/*
 * Wraps a user's stories in a nested RecyclerViewModel and removes a story from it when a
 * DeleteStory event arrives on the EventBus. Positions are found by matching each current row, by
 * identity, to its story id. StoryDeleted is posted only after a removal has been emitted. The
 * outer model is the nested list's current model.
 */
package com.ixbeno.items.profile

import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.RemoveItemsMutation
import com.torririx.base.util.ex.EventBus
import com.ixbeno.content.response.Story
import com.ixbeno.items.story.ItemStoryViewModel
import com.ixbeno.utils.DeleteStory
import com.ixbeno.utils.StoryDeleted
import io.reactivex.Observable

/**
 * The row of the user's stories, shown side by side by [listViewModel]. A deleted story leaves
 * the list, and StoryDeleted tells the profile afterwards.
 */
class ItemProfileStoryViewModel(stories: List<Story>) : BaseViewModel<ListModel>() {

    /**
     * Each story's id is kept beside its row view model, so a deletion can map the current rows
     * back to ids.
     */
    private val rows = stories.map { ItemStoryViewModel(it) to it.story_id }

    val listViewModel: RecyclerViewModel = object : RecyclerViewModel() {

        override fun initModel() = ListModel(rows.map { it.first }, false, true)

        // Merging keeps ordinary mutations flowing alongside the deletions. The filter drops
        // events for stories not in this list, so StoryDeleted follows only an actual removal.
        override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> = Observable.merge(
            mutation,
            EventBus.observe(DeleteStory::class.java)
                .map { deleted ->
                    val ids = currentModel().items().map { row -> rows.firstOrNull { it.first === row }?.second }
                    // For example, if the current rows map to ids [a, b, a], deleting a gives
                    // indexes [0, 2]. A row not found in rows maps to null and never matches.
                    RemoveItemsMutation(ids.indices.filter { ids[it] == deleted.storyId })
                }
                .filter { it.indexes.isNotEmpty() }
                .doAfterNext { EventBus.post(StoryDeleted) }
        )
    }

    override fun initModel(): ListModel = listViewModel.currentModel()
}
