/*
 * Wraps the IM SDK for the app: one-time setup, connecting with an IM token, user lookup for the
 * SDK, and blacklist and notification helpers. init guards setup with sdkInitialized, swaps the
 * default extension module for ChatExtensionModule and registers this object as the user info
 * provider. connect proceeds only for a current user with a realname, takes the cached token or
 * requests one, and turns the SDK's connect callback into an Observable through connectObservable.
 * getUserInfo answers from an in-memory map and fills it asynchronously.
 */
package com.ixbeno.utils.rong

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import com.belnovia.AutoDisposer
import com.ixbeno.UserService
import com.ixbeno.content.request.IMGetUser
import com.prilevio.app.model.kotlin.IMToken
import com.ixbeno.dialog.showAuthorizationDialog
import com.ixbeno.isConfigEnabled
import com.ixbeno.network.request.account.TokenRequest
import com.ixbeno.utils.RemoveFromBlacklistEvent
import com.ixbeno.utils.UnreadStore
import com.ixbeno.utils.extensions.getApplication
import com.ixbeno.utils.extensions.getCdnType
import io.reactivex.Observable
import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
import io.rong.imkit.utils.SystemUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.UserInfo
import io.rong.push.RongPushClient
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.catchError

object IMUtil : RongIM.UserInfoProvider {

    /**
     * Set on the first init call so later calls skip setup; clearNotifications also checks it.
     */
    private var sdkInitialized = false

    private var connecting = false

    /**
     * Holds successful IMGetUser results for the life of the process; nothing in this object
     * clears it.
     */
    private val userInfoCache: MutableMap<String, UserInfo> = mutableMapOf()

    /**
     * Returns an empty Observable when config is off, a connect is in progress, there is no
     * current user, or the realname is null or empty; otherwise it emits true once the SDK
     * connects.
     */
    fun connect(): Observable<Boolean> {
        if (!isConfigEnabled() || connecting) {
            return Observable.empty()
        }

        val currentUser = UserService.currentUser() ?: return Observable.empty()
        if (currentUser.realname == null || (currentUser.realname?.length ?: 0) <= 0) {
            return Observable.empty()
        }

        // Set before any request so overlapping calls return empty; disconnect or a failed
        // request or connect clears it, so later calls can connect again.
        connecting = true
        updateCurrentUserInfo()

        // Use the cached token if there is one, otherwise fetch a new one
        val tokenRequest = TokenRequest()
        val proto = tokenRequest.readFromCache() as IMToken?
        val request = proto?.im_token?.let { Observable.just(it) } ?: tokenRequest.request().retry(3).map { it.im_token }
        return request.flatMap { connectObservable(it) }.doOnError { connecting = false }.catchError(false)

    }

    /**
     * Disconnects both SDK entry points and clears the current user info and the connecting flag,
     * so the next connect() can run.
     */
    fun disconnect() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
        if (RongIMClient.getInstance() != null) {
            RongIMClient.getInstance().disconnect();
            RongIMClient.getInstance().logout();
        }
        RongIM.getInstance().setCurrentUserInfo(null);
        connecting = false
    }

    fun updateCurrentUserInfo() {
        val userInfo = UserService.currentUserInfo()
        if (userInfo != null) {
            RongIM.getInstance().setCurrentUserInfo(userInfo)
        }
    }

    /**
     * Returns the cached UserInfo if present; otherwise it starts an IMGetUser request and returns
     * null at once, and the result later reaches the SDK through refreshUserInfoCache.
     */
    override fun getUserInfo(userId: String): UserInfo? {
        if (userInfoCache.containsKey(userId)) {
            return userInfoCache[userId]
        } else {
            val request = IMGetUser().apply { user_id = userId }
            val disposable = request.request().catchError { userInfoCache.remove(userId) }.subscribe { info ->
                // Point avatar URLs at the alternate image host when that CDN is selected
                val avatar = if (getCdnType() == 1)
                    info.avatar.replace("cdn.app.example", "images.app.example")
                            .replace("storage.app.example\\\\/bucket", "images.app.example") else info.avatar
                val userInfo = UserInfo(info.user_id, info.realname, Uri.parse(avatar))
                userInfoCache.put(userId, userInfo)
                RongIM.getInstance().refreshUserInfoCache(userInfo)
            }
            AutoDisposer.addTo(disposable, getApplication().disposables)
        }
        return null
    }

    /**
     * Message listeners are added only in the process whose name equals the package name, so other
     * processes of the app skip them.
     */
    fun init(app: Application) {
        app.getSharedPreferences("sudy", Context.MODE_PRIVATE)

        val ai: ApplicationInfo = app.applicationInfo
        if (!sdkInitialized) {
            sdkInitialized = true
            RongIM.init(app)
            if (ai.packageName == SystemUtils.getCurProcessName(app.applicationContext)) {
                IMMessage.initListeners()
            }

            // Replace the default extension module with the app's own plugins
            val rongExtensionManager = RongExtensionManager.getInstance()
            // Only the first DefaultExtensionModule found is replaced; if none is registered,
            // ChatExtensionModule is not added.
            val extensionModules = rongExtensionManager.extensionModules
            var defaultModule: IExtensionModule? = null
            if (extensionModules != null) {
                val iterator: Iterator<*> = extensionModules.iterator()
                while (iterator.hasNext()) {
                    val iExtensionModule = iterator.next() as IExtensionModule
                    if (defaultModule == null && iExtensionModule is DefaultExtensionModule) {
                        defaultModule = iExtensionModule
                        break
                    }
                }
                if (defaultModule != null) {
                    rongExtensionManager.unregisterExtensionModule(defaultModule)
                    rongExtensionManager.registerExtensionModule(ChatExtensionModule())
                }
            }

            RongIM.setUserInfoProvider(this, true)
        }
    }

    /**
     * On success marks everything read, then emits true and completes; a token error clears the
     * cached token so the next connect() requests a new one, and any other non-null code errors
     * with its name, which connect's doOnError uses to reset connecting.
     */
    private fun connectObservable(token: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            RongIM.getInstance().setVoiceMessageType(RongIM.VoiceMessageType.HighQuality)

            RongIM.connect(token, object : RongIMClient.ConnectCallback() {
                override fun onSuccess(userId: String) {
                    UnreadStore.markAllRead()

                    emitter.onNext(true)
                    emitter.onComplete()
                }

                override fun onError(code: RongIMClient.ConnectionErrorCode?) {
                    util.log.Logger.log("连接融云发生错误  " + code)
                    if (!emitter.isDisposed && code != null) {
                        if (code == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                            // The cached token is no longer valid
                            TokenRequest().cache?.clear()
                            emitter.onError(Throwable())
                        } else {
                            emitter.onError(Throwable(code.name))
                        }
                    }
                }

                override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus?) {
                    util.log.Logger.log("onDatabaseOpened  " + status)
                }
            })
        }
    }

    /**
     * Unlike blockUser, also posts RemoveFromBlacklistEvent so subscribers can react.
     */
    fun unblockUser(userId: String) {
        RongIMClient.getInstance().removeFromBlacklist(userId, null)
        EventBus.post(RemoveFromBlacklistEvent(userId))
    }

    /**
     * The chat opens only from the showAuthorizationDialog callback.
     */
    fun startPrivateChat(context: Context, userId: String, title: String? = null) {
        showAuthorizationDialog(context) {
            RongIM.getInstance().startPrivateChat(context, userId, title)
        }
    }

    fun blockUser(userId: String) {
        RongIMClient.getInstance().addToBlacklist(userId, null)
    }

    /**
     * Does nothing until init has run.
     */
    fun clearNotifications() {
        if (sdkInitialized) {
            RongPushClient.clearAllNotifications(getApplication())
        }
    }
}
