package com.ixbeno

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.soloader.SoLoader
import com.ixbeno.utils.rong.IMUtil
import com.torririx.base.BaseApplication
import io.reactivex.disposables.CompositeDisposable

/**
 * The app: sets up the image loader at launch and keeps the app-wide work, which lives as long
 * as the app, in [disposables].
 */
class SudyApplication : BaseApplication() {

    val disposables = CompositeDisposable()

    private val screens = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        // A host that gives no folder for native libraries (the JVM host of the start command and
        // the tests) has the image loader's native code loaded through the system loader; pictures
        // are kept in Java memory and decoded and resized by the platform, with no native code.
        if (applicationInfo.nativeLibraryDir == null) SoLoader.setInTestMode()
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .experiment().setNativeCodeDisabled(true)
            .build())
        IMUtil.init(this)
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                screens.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                screens.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Closes every screen of the app.
     */
    fun exitApp() {
        screens.toList().forEach { it.finish() }
    }
}
