/*
 * Builds a paged list of nearby users from NearbyUserRequest and inserts cached push groups at
 * fixed positions. createItem emits at most one row per user id within a build and, outside
 * PolicyConfig.isChinese, puts a push group first where the position is in pushPositions. Push
 * caches are fetched once the view exists, then the list is refreshed. Filter, request and refresh
 * events reload from the top, and a BlockUserEvent removes that user's rows and rewrites each
 * cached push list without them.
 */
package com.ixbeno.ui.find

import android.view.View
import com.belnovia.ActionSink
import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.belnovia.recyclerviewmodel.RemoveItemsMutation
import com.google.gson.Gson
import com.torririx.base.util.ex.EventBus
import com.ixbeno.content.other.SudyFilterModel
import com.ixbeno.content.response.PushUser
import com.ixbeno.content.response.UserInfo
import com.ixbeno.items.find.ItemUserInfoView
import com.ixbeno.items.find.ItemUserInfoViewModel
import com.ixbeno.items.find.ItemUserRowViewModel
import com.ixbeno.items.find.filter.ItemFilterView
import com.ixbeno.items.find.filter.ItemFilterViewModel
import com.ixbeno.items.find.push.ItemUserPushView
import com.ixbeno.items.find.push.ItemUserPushViewModel
import com.ixbeno.network.AesCipher
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.request.find.NearbyUserRequest
import com.ixbeno.network.request.find.UserPushRequest
import com.ixbeno.utils.BlockUserEvent
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.FilterChangedEvent
import com.ixbeno.utils.ParameterizedTypeImpl
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.RefreshEvent
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.util.UUID

class NearbyListFragment : BaseUserListFragment<UserInfo>() {

    // List positions at which a push group is inserted
    private val pushPositions = listOf(5, 26, 47, 68)
    /**
     * Index i here pairs with index i of pushPositions; the list is re-read from the cache
     * whenever position 0 is built.
     */
    private var pushGroups = listOf<Pair<String, List<PushUser>>>()
    /**
     * Ids already turned into rows since the last position 0, so duplicates are dropped across
     * pages of one list.
     */
    private val pushedUserIds = ArrayList<String>()

    override fun intents(event: Observable<ActionSink>): Observable<ActionSink> {
        // Each event resets the current request's filter when it is a NearbyUserRequest, scrolls
        // to the top and becomes a Refresh.
        val filter = Observable.merge<Any>(
            EventBus.observe(FilterChangedEvent::class.java),
            EventBus.observe(NearbyUserRequest::class.java),
            EventBus.observe(RefreshEvent::class.java)
        ).doOnNext { (recyclerViewModel.request() as? NearbyUserRequest)?.resetFilter()
            recyclerView.scrollToPosition(0) }.map { Refresh }
        return Observable.merge(event, filter)
    }

    override fun createRequest(): RequestListApi<UserInfo> = NearbyUserRequest()

    override fun createItem(position: Int, model: UserInfo): Observable<BaseViewModel<out com.belnovia.ListItem>> {
        // Position 0 marks a fresh build, so the push groups are reloaded and the duplicate set is
        // cleared here.
        if (position == 0) {
            util.log.Logger.log("nearby fragment 0")
            pushGroups = UserPushRequest().getCachedList()
            pushedUserIds.clear()
        }
        // Example: position 26 gives pushIndex 1, the second group, while position 6 gives -1 and
        // no group.
        val pushIndex = pushPositions.indexOf(position)
        // A seen user id yields an empty Observable and no row, though a push group can still be
        // emitted at that position.
        var source: Observable<BaseViewModel<out com.belnovia.ListItem>> = if (pushedUserIds.contains(model.user_id).not()) {
            pushedUserIds.add(model.user_id)
            Observable.just(ItemUserInfoViewModel(model))
        } else {
            Observable.empty()
        }
        // Guards against fewer cached groups than positions: with two groups, positions 47 and 68
        // insert nothing.
        if (pushIndex != -1 && pushIndex < pushGroups.size) {
            if (PolicyConfig.isChinese.not()) {
                util.log.Logger.log("nearby fragment generateUserPush $pushIndex ${pushGroups[pushIndex].second.firstOrNull()?.type}")
                // concat places the push group before the user row at the same position.
                source = Observable.concat(Observable.just(ItemUserPushViewModel(pushGroups[pushIndex].first, pushGroups[pushIndex].second.toTypedArray())), source)
            }

        }
        return source
    }

    override fun onViewCreated(layout: View) {
        super.onViewCreated(layout)
        // The push groups are fetched into their caches, then the list is built again with them.
        AutoDisposer.addTo(UserPushRequest().requestList().lastElement()
            .subscribe { recyclerViewModel.actions().onNext(Refresh) }, disposables)
        AutoDisposer.addTo(EventBus.observe(BlockUserEvent::class.java)
            .subscribe { user ->
                val itemSubject = recyclerViewModel.actions()
                // Collects indexes of items whose model is an ItemUserRowViewModel for the blocked
                // user; items [row A, push group, blocked row] give [2].
                val indexes = recyclerViewModel.currentModel().items().map { it.currentModel() is ItemUserRowViewModel && (it.currentModel() as ItemUserRowViewModel).userId == user.userId }.mapIndexed { i, b ->
                    (i to b)
                }.filter { it.second }.map { it.first }
                itemSubject.onNext(RemoveItemsMutation(indexes))
                // Re-read each cached push list and store it again without the blocked user
                UserPushRequest().buildRequests().values.forEach { request ->
                    val cache = request.cache
                    val readCache = request.cache
                    val store = CacheFileStore
                    // The path is rebuilt from the cache's directory name and the md5 of its key,
                    // and the contents are decrypted with the store's key and IV, then parsed as a
                    // JSON list of PushUser.
                    val dir = store.getCacheDir(readCache.dirName)
                    // If md5 returns null, the random name matches no existing file, so pushUsers
                    // stays null.
                    val name = store.md5(readCache.key) ?: UUID.randomUUID().toString()
                    val file = File(dir, name)
                    var pushUsers: List<PushUser>? = null
                    try {
                        if (file.exists()) {
                            val stream = FileInputStream(file)
                            try {
                                val bytes = ByteArray(stream.available())
                                stream.read(bytes)
                                val type = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(PushUser::class.java))
                                val json = String(AesCipher(store.getKey(), store.getIv()).decrypt(bytes), Charsets.UTF_8)
                                pushUsers = Gson().fromJson<List<PushUser>>(json, type)
                            } finally {
                                stream.close()
                            }
                        } else {
                            pushUsers = null
                        }
                    } catch (e: Exception) {
                        // Any read, decrypt or parse failure deletes the file and leaves pushUsers
                        // null.
                        if (file.exists()) {
                            file.delete()
                        }
                        e.printStackTrace()
                    }
                    // A missing or unreadable cache passes null through the safe call rather than
                    // an empty list.
                    cache.save(pushUsers?.filter { it.user_id != user.userId })
                }
            }, disposables)

    }

    override fun applyFilter(filter: SudyFilterModel): Boolean {

        // copy keeps every other filter field and overrides only sortType before the base class
        // applies it.
        return super.applyFilter(filter.copy(sortType = 1010))
    }

    /**
     * Any model that is neither a user row nor a filter item, such as a push group, gets
     * ItemUserPushView.
     */
    override fun createItemView(viewModel: BaseViewModel<out com.belnovia.ListItem>): ItemRecyclerView<*, *> = when {
        viewModel is ItemUserInfoViewModel -> ItemUserInfoView()
        viewModel is ItemFilterViewModel -> ItemFilterView()
        else -> ItemUserPushView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
