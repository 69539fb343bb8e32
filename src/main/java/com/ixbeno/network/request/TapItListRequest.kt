/*
 * Keeps a list of TapitUser profiles restored from an encrypted cache file and fetches new batches
 * a limited number of rounds per day. Users leave the list when the caller likes, dislikes or
 * removes them. The numeric state goes to the action callback each time it changes, together with
 * the stored last-request time. Preferences hold the daily round count, the last request time and
 * flags for the first request and for skipping. The round resets when the stored date is not
 * today, and when the list becomes empty the state becomes 4, 2 or a profile-setup state.
 */
package com.ixbeno.network.request

import com.belnovia.AutoDisposer
import com.google.gson.Gson
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.catchError
import com.ixbeno.UserService
import com.ixbeno.gson
import com.ixbeno.tapItCountPerTime
import com.ixbeno.tapItInterval
import com.ixbeno.tapItSkimThroughTimesNew
import com.ixbeno.tapItSkimThroughTimesOld
import com.ixbeno.tapItSkimThroughTimesVip
import com.ixbeno.content.ListResponse
import com.ixbeno.content.request.AddRelation
import com.ixbeno.content.request.GetTapIt
import com.ixbeno.content.response.Success
import com.ixbeno.content.response.TapitUser
import com.ixbeno.network.AesCipher
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.requestList
import com.ixbeno.utils.CacheFileStore
import com.ixbeno.utils.ParameterizedTypeImpl
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.ToggleLike
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

@Suppress("PrivatePropertyName", "LocalVariableName", "FunctionName")
class TapItListRequest(
	private val model: GetTapIt = GetTapIt(),
	private val action: (state: Int, interval: Long) -> Unit = { _, _ -> }
) : RequestListApi<TapitUser> {

	companion object

	private var tapitState = 0

	// This stays true until a request has delivered a list, because hasRequestTapit is set only in
	// requestList's onNext.
	private var firstRequest = !(UserService.preferences()?.get("hasRequestTapit", false) ?: false)
	private var lastRequestTime = 0L
	private var tapitUsers: List<TapitUser>

	// Restores the last list from the encrypted cache file; a file that cannot be read is deleted
	init {
		val cache = model.cache
		val store = CacheFileStore
		val name = cache.dirName
		val key = cache.key
		var list: List<TapitUser>? = null
		val directory = store.getCacheDir(name)
		// When md5 returns null, a random name is used, so no earlier file is found.
		val fileName = store.md5(key) ?: UUID.randomUUID().toString()
		val file = File(directory, fileName)
		try {
			if (file.exists()) {
				FileInputStream(file).use { stream ->
				val bytes = ByteArray(stream.available())
				stream.read(bytes)
				val type = ParameterizedTypeImpl(List::class.java, TapitUser::class.java)
				val gson = Gson()
				// The file holds AES-encrypted JSON of a TapitUser list; any failure to read,
				// decrypt or parse lands in the catch.
				val decrypted = AesCipher(store.getKey(), store.getIv()).decrypt(bytes)
				list = gson.fromJson<List<TapitUser>>(String(decrypted, Charsets.UTF_8), type)
				}
			}
		} catch (e: Exception) {
			if (file.exists()) {
				file.delete()
			}
			e.printStackTrace()
		}
		// A missing or unreadable file leaves an empty list.
		tapitUsers = list ?: emptyList()
	}

	// This mirrors the tapitRound preference and is set only by saveRound.
	private var round = 0
	// Set by reload so that the next requestList skips the interval wait once.
	private var refreshPending = false

	override fun getCachedList(): List<TapitUser> {
		return tapitUsers
	}

	private fun saveRound(d: Int) {
		round = d
		UserService.preferences()?.edit()?.let {
			it.put("tapitRound", round)
			it.save()
		}
	}

	// Returns true after setting a state from 5 to 8 for the first missing profile field, checked
	// in that order. A missing contact_info only blocks non-daddy users who have not tapped skip.
	private fun needsProfileSetup(): Boolean {
		// net_assets must be set for these accounts
		if (UserService.isDaddy() && UserService.currentUser()?.net_assets.isNullOrEmpty()) {
			setState(5)
			return true
		}
		// education must be set for the other accounts
		if (!UserService.isDaddy() && UserService.currentUser()?.education.isNullOrEmpty()) {
			setState(6)
			return true
		}
		// Check looking_for is set
		if (UserService.profileDetail()?.second?.looking_for.isNullOrEmpty()) {
			setState(7)
			return true
		}
		// Check contact_info is set, unless the user skipped it
		if (UserService.profileDetail()?.second?.contact_info.isNullOrEmpty()) {
			val skipped = UserService.preferences()?.get("clickedTapitSkip", false) ?: false
			if (!skipped && !UserService.isDaddy()) {
				setState(8)
				return true
			}
		}
		return false
	}

	override fun reload() {
		super.reload()
		// Clearing the list also writes the empty list to the cache.
		setTapitUsers(emptyList())
		refreshPending = true
	}

	fun getRound(): Int {
		val format = SimpleDateFormat("yyyyMMdd", Locale.US)
		// Compares calendar days in the default time zone. For example, a last request at 23:59
		// and a call at 00:01 give different dates, so the stored round resets to 0.
		return if (format.format(System.currentTimeMillis()) != format.format(getLastRequestTime())) {
			UserService.preferences()?.edit()?.let {
				it.put("tapitRound", 0)
				it.save()
			}
			0
		} else {
			UserService.preferences()?.get("tapitRound", 0) ?: 0
		}
	}

	fun getLastRequestTime(): Long {
		return UserService.preferences()?.get("tapitDate", 0L) ?: 0L
	}

	// VIP is checked first, so a VIP who is also a new user gets the VIP limit.
	fun getMaxCount(): Int {
		return when {
			UserService.isVip() -> tapItSkimThroughTimesVip
			UserService.isNewUser() -> tapItSkimThroughTimesNew
			else -> tapItSkimThroughTimesOld
		}
	}

	fun getState(): Int {
		return tapitState
	}

	// Any code other than "200" throws ApiThrowable with that code.
	fun parseResponse(content: String): List<TapitUser> {
		val type = ParameterizedTypeImpl(ListResponse::class.java, model.responseItem())
		return gson.fromJson<ListResponse<TapitUser>>(content, type).let {
			if (it.code == "200") it.data else throw ApiThrowable(it.code)
		}
	}

	fun setFirstRequest(firstRequest: Boolean) {
		this.firstRequest = firstRequest
	}

	private fun setTapitUsers(tapitUsers: List<TapitUser>) {
		this.tapitUsers = tapitUsers
		model.cache.write(tapitUsers)
	}

	// The callback fires only when the state changes, so setting the same state again is silent.
	fun setState(state: Int) {
		if (tapitState != state) {
			tapitState = state
			action(state, getLastRequestTime())
		}
	}

	private fun setLastRequestTime(lastRequestTime: Long) {
		this.lastRequestTime = lastRequestTime
		UserService.preferences()?.edit()?.let {
			it.put("tapitDate", this.lastRequestTime)
			it.save()
		}
	}

	// Removes the user and stamps the request time at once, without waiting for the relation
	// request, whose success only posts ToggleLike. When the list empties, the state becomes 4
	// while rounds remain, unless a profile-setup state was set, or 2 once the daily limit is
	// reached.
	fun sendRelation(id: String, isLike: Boolean) {
		if (UserService.currentUser() != null) {
			val disposable = (if (isLike) AddRelation.like(id) else AddRelation.dislike(id)).request()
				.subscribe(RelationResultConsumer(id, isLike))
			AutoDisposer.addTo(disposable, UserService.disposables())
			val remaining = tapitUsers.filter { it.user_id != id }
			setTapitUsers(remaining)
			setLastRequestTime(System.currentTimeMillis())
			if (remaining.isEmpty()) {
				if (getRound() < getMaxCount()) {
					if (needsProfileSetup()) return
					setState(4)
				} else setState(2)
			}
		}
	}

	// Uses the same emptying logic as sendRelation, but sends nothing and leaves the request time
	// unchanged.
	fun removeUser(userId: String) {
		val remaining = tapitUsers.filter { it.user_id != userId }
		setTapitUsers(remaining)
		if (remaining.isEmpty()) {
			if (getRound() < getMaxCount()) {
				if (needsProfileSetup()) return
				setState(4)
			} else setState(2)
		}
	}

	private class RelationResultConsumer(private val id: String, private val like: Boolean) : Consumer<Success> {
		override fun accept(t: Success) {
			EventBus.post(ToggleLike(id, like))
		}
	}

	/**
	 * Method to initiate the request, applies any necessary transformations and handles results
	 */
	override fun requestList(refresh: Boolean?): Observable<List<TapitUser>> {

		if (UserService.currentUser() != null) {
			util.log.Logger.log("request ${getRound()} ${tapitUsers.isNotEmpty()}  ${tapitUsers.size}  ${tapItCountPerTime}")
			// After at least one round, a nonempty cached list shorter than tapItCountPerTime (for
			// example, 3 left when the batch size is 10) makes no request and sets state 2.
			return if (getRound() > 0 && tapitUsers.isNotEmpty() && tapitUsers.size < tapItCountPerTime) {
				setState(2)
				Observable.empty()
			} else if (getRound() < getMaxCount()) {
				// needsProfileSetup runs even on the first request, so the state it sets may then
				// be replaced by 1.
				if (needsProfileSetup() && !firstRequest) Observable.empty()
				else if (System.currentTimeMillis() - getLastRequestTime() < (tapItInterval - 1) * 1000 && !firstRequest && !refreshPending) {
					setState(4)
					Observable.empty()
				} else {
					refreshPending = false
					setState(1)
					model.type = UserService.currentUser()?.type ?: ""
					// When the policy is not loaded, the request is chained behind the
					// ChinaPolicyEvent stream.
					val request = if (PolicyConfig.isLoaded)
						requestList(model) { parseResponse(it) }
					else PolicyConfig.whenLoaded().flatMap {
						requestList(model) { parseResponse(it) }
					}
					val scheduled = request.applySchedulers().compose(RequestModeTransformer.instance)
						.observeOn(AndroidSchedulers.mainThread()).doOnError {
							setState(3)
						}
					// The doOnError above runs before catchError sees a failure, so state 3 is set
					// first.
					scheduled.catchError(true).doOnNext { list ->
						firstRequest = false
						UserService.preferences()?.edit()?.let {
							it.put("hasRequestTapit", true)
							it.save()
						}
						AutoDisposer.addTo(UserService.requestStateInfo().subscribe(), UserService.disposables())
						setTapitUsers(list)
						// Rounds count every successful fetch, including empty ones.
						saveRound(getRound() + 1)
						// An empty list moves the state from 0 to 2, so the callback sees both
						// states.
						setState(0)
						util.log.Logger.log("request1 ${list.isEmpty()}")
						if (list.isEmpty()) {
							setState(2)
						}
					}
				}
			} else {
				util.log.Logger.log("request2====")
				setState(2)
				Observable.empty()
			}
		} else return Observable.empty()
	}

	// Chooses the catchError flag by which cache mode has value 3, with the default mode taking
	// priority.
	private class RequestModeTransformer<T> : ObservableTransformer<T, T> {
		override fun apply(upstream: Observable<T>): ObservableSource<T> {
			return when {
				CacheMode.defaultMode().value == 3 -> upstream.catchError(false)
				CacheMode.alternateMode().value == 3 -> upstream.catchError(true)
				else -> upstream
			}
		}

		companion object {
			val instance = RequestModeTransformer<List<TapitUser>>()
		}
	}
}
