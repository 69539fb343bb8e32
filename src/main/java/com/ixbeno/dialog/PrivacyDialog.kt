/*
 * Shows a consent dialog that cannot be cancelled, with the privacy text, three tappable policy
 * spans and agree and decline buttons, and reports the choice through the finish callback.
 * Agreeing stores a showPrivacy flag in shared preferences. Outside registration, show() checks
 * that flag, so once the user has agreed the dialog is skipped there. In that mode, declining also
 * exits the app, and the decline button is relabelled to say so.
 */
package com.ixbeno.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.widget.TextView
import com.torririx.base.util.PrefsHolder
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.utils.TouchListeners
import com.ixbeno.utils.extensions.getApplication
import top.defaults.drawabletoolbox.DrawableBuilder

class PrivacyDialog(context: Context, private val register: Boolean, private val finish: (Boolean) -> Unit) : BaseCustomDialog(context, R.layout.dialog_privacy) {
    override fun show() {
        if (register) {
            super.show()
        } else {
            // Outside registration the dialog only shows until the user has agreed once
            if (!PrefsHolder.prefs.getBoolean("showPrivacy", false)) {
                super.show()
            }
        }
    }

    /**
     * noAutoDismiss, together with turning off back-press and outside-touch cancelling, leaves the
     * agree handler's dismiss as the only close path set up here; the decline handler never
     * dismisses.
     */
    override fun View.initView() {
        with(dialog) {
            noAutoDismiss()
            cancelable(false)
            cancelOnTouchOutside(false)
        }
        findViewById<TextView>(ViewIds.agree).background = DrawableBuilder().solidColor(DimenUtil.getColor(R.color.c1)).rounded().build()
        findViewById<TextView>(ViewIds.content).setOnTouchListener(TouchListeners.listener)
        findViewById<TextView>(ViewIds.content).text = SpannedString(SpannableStringBuilder().apply {
            append("请您务必审慎阅读，充分理解“服务协议”和“隐私政策”各条款，包括但不限于为了向您提供即时通讯，内容分享，用户推荐等服务，我们需要手机您的设备信息，操作日志等个人信息；为了防止恶意注册，我们需要获取您的唯一设备ID以及MAC地址。您可以在“设置”中查看，变更，删除个人信息并管理您的授权。您可阅读")
            val privacy = PolicySpan("隐私政策", "https://docs.example/policy/zh_CN/privacy_cn.html")
            // Each link records the length before its bracketed title is appended and spans up to
            // the new length, so the span covers exactly the title with its brackets; with
            // INCLUSIVE_EXCLUSIVE, text added later at the end stays outside the span.
            var start = length
            append("《隐私政策》")
            setSpan(privacy, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("，")
            val terms = PolicySpan("用户协议", "https://docs.example/policy/zh_CN/terms_cn.html")
            start = length
            append("《用户协议》")
            setSpan(terms, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("和")
            val permission = PolicySpan("权限使用规则", "https://docs.example/policy/zh_CN/private_protocal_cn.html")
            start = length
            append("《权限使用规则》")
            setSpan(permission, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。")
        })
        // finish(true) runs before the flag is written, and apply saves the flag asynchronously.
        findViewById<TextView>(ViewIds.agree).setOnClickListener {
            dismiss()
            finish(true)
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("showPrivacy", true)
            editor.apply()
        }
        findViewById<TextView>(ViewIds.not).setOnClickListener {
            finish(false)
            if (!register) {
                getApplication().exitApp()
            }
        }
        if (!register) {
            findViewById<TextView>(ViewIds.not).setText("不同意并退出")
        }
    }
}
