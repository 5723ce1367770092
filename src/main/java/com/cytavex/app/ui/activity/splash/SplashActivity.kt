/*
 * Shows a launch screen whose progress counter, advanced by a Timer every 350 ms on the UI thread,
 * holds first launch on a privacy consent dialog and then hands off to MainActivity. Consent is
 * stored under "isfast" and read into fastLaunch in onCreate, and until it is true the counter
 * stays at 1. Separately, once the shared ipBean holds a value, onCreate starts the ad SDK and
 * requests a splash ad whose finish callback calls startMain. startMain is therefore reached from
 * either the timer or the ad callback, so it cancels the timer and guards with isMainStarted.
 */
package com.cytavex.app.ui.activity.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.config.AdConfig
import app.screen.KvStore
import util.MainThread
import me.two.base.util.ActivityUtil
import ad.AdManagerHolder
import ad.RewardVideoManager
import ad.SplashAdManager
import ad.SplashAdManager2
import com.cytavex.app.DemoApplicaion
import com.cytavex.app.R
import com.cytavex.app.base.BaseActivity
import com.cytavex.app.databinding.ActivitySplashBinding
import com.cytavex.app.ui.activity.MainActivity
import com.cytavex.app.ui.activity.web.YinsiActivity
import java.util.Timer
import java.util.TimerTask
import utils.singleClick

/**
 * 启动页
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity :
    BaseActivity<SplashViewModel, ActivitySplashBinding>() {

    // android-all still has Activity.setProgress(int), which the SDK no longer shows.
    @set:JvmName("setSplashProgress")
    var progress = 0  //当前进度
    /**
     * True once the user has agreed, either now or on an earlier launch, and lets the counter move
     * past 1.
     */
    var fastLaunch = false
    var isMainStarted =false //是否跳转
    /**
     * Wait in milliseconds before the first timer tick.
     */
    var delay = 350L
    /**
     * Runs its task on a background thread, so each tick posts its work to the UI thread.
     */
    val timer = Timer()
    var canShowPrivacyDialog = true

    companion object {
        const val MESSAGE_BODY = "感谢您信用使用本应用我们非常重视您的个人信息和隐私保护为了更好的保障您的个人权益，在您使用我们的产品前，请认真的阅读《用户协议》以及《隐私政策》，如果您已同意以上协议内容，请点击'同意'，开始使用我们的产品和服务"
        const val PRIVACY_LINK_TEXT = "《隐私政策》"
        const val USER_AGREEMENT_LINK_TEXT = "《用户协议》"
    }

    /**
     * 获取隐私协议文本，并设置链接样式
     */
    private val spannableString: SpannableString
        get() {
            val spannable = SpannableString(MESSAGE_BODY)
            // Each link text is six characters long, so the span covers exactly that text: if
            // privacyIndex is 40, the span runs over 40 to 45 and ends before 46.
            spannable.setSpan(PrivacyLinkSpan(this), privacyIndex, privacyIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(LicensingLinkSpan(this), userAgreementIndex, userAgreementIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannable
        }

    /**
     * Computed once on first use; both link texts occur in MESSAGE_BODY, so neither index is -1.
     */
    val privacyIndex: Int by lazy { MESSAGE_BODY.indexOf(PRIVACY_LINK_TEXT) }
    val userAgreementIndex: Int by lazy { MESSAGE_BODY.indexOf(USER_AGREEMENT_LINK_TEXT) }

    /**
     * 显示隐私设置对话框
     */
    @SuppressLint("RestrictedApi")
    fun showPrivacyDialog() {
        // canShowPrivacyDialog keeps this to one dialog. Progress stays at 1 until fastLaunch is
        // true, so without it every 350 ms tick would open another dialog.
        if (!canShowPrivacyDialog) return
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        val dialogView: View = View.inflate(this, R.layout.dialog_yinsi, null)
        // This overload of setView adds 20 px of left and right spacing and is a restricted API,
        // hence the lint suppression.
        builder.setView(dialogView, 20, 0, 20, 0)
        builder.setInverseBackgroundForced(true)

        val text = dialogView.findViewById<TextView>(R.id.textw)
        val cancel = dialogView.findViewById<TextView>(R.id.cancelTwo)
        val ok = dialogView.findViewById<TextView>(R.id.okTwo)

        text.text = spannableString
        // Without LinkMovementMethod the ClickableSpans would not react to taps.
        text.movementMethod = LinkMovementMethod.getInstance()

        // Declining closes the splash screen; onDestroy then cancels the timer so no later tick
        // touches its views.
        cancel.singleClick {
            dialog?.dismiss()
            finish()
        }
        ok.singleClick {
            // Persisted so the next launch reads it in onCreate and skips the dialog.
            KvStore.put("isfast", true)
            fastLaunch = true
            dialog?.dismiss()
        }

        // Back press and outside taps can't dismiss it, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false)
        dialog = builder.create()
        dialog.window!!.setBackgroundDrawableResource(R.drawable.bg_jb_20_me)
        dialog.show()
        canShowPrivacyDialog = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setup(this)
        fastLaunch = KvStore.getBoolean("isfast")
        // Ad setup waits for a non-null ipBean; a null value changes nothing.
        DemoApplicaion.allEventViewModel.ipBean.observe(this) {
            if (it != null) {
                mViewBind.ivSplash.setImageResource(when {
                    AdConfig.isAdEnabled() -> R.mipmap.splash_bg
                    else -> R.mipmap.splash_bg2
                })
                //注册广告
                AdManagerHolder.instance.apply {
                    initIfEnabled(this@SplashActivity)
                    startSdk()
                }
                // 延迟后再申请广告
                MainThread.handler.postDelayed({
                    SplashAdManager2.factory.create(AdStyleCallback(this@SplashActivity)).apply {
                        requestSplashAd(this@SplashActivity, 1, mViewBind.flContent)
                    }

                    RewardVideoManager.companion.getInstance().loadAd(this@SplashActivity)
                }, 500L)

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        SplashAdManager2.factory.getInstance().destroyAds()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewBind.ivSplash.setImageResource(when {
            AdConfig.isAdEnabled() -> R.mipmap.splash_bg
            else -> R.mipmap.splash_bg2
        })

        // Ticks come 350 ms apart after the first delay; runOnUiThread keeps every read and write
        // of progress and the views on the main thread.
        timer.schedule(object : TimerTask() {
            @SuppressLint("SetTextI18n")
            override fun run() {

                runOnUiThread {
                    // Trace: 0 becomes 1, 1 waits for consent, 2 loads the splash ad, then each
                    // tick adds 1, so from 2 to 100 takes 98 ticks, about 34 s.
                    when (progress) {
                        1   -> if ( fastLaunch) {
                                progress++
                                mViewBind.progressBar.progress = progress
                                mViewBind.tvProgress.text = "${progress}%"
                            } else { showPrivacyDialog() }

                        2   -> {
                                SplashAdManager.Companion.getManager().loadSplashAd(this@SplashActivity)
                            progress++
                            mViewBind.progressBar.progress = progress
                            mViewBind.tvProgress.text = "${progress}%"
                        }

                        // With ads enabled the app leaves at 15; otherwise the counter runs on to
                        // 100. startMain cancels the timer, but the lines below still run in this
                        // same tick, so the bar shows 16.
                        15  -> {

                            if(AdConfig.isAdEnabled()) startMain()
                            progress++
                            mViewBind.progressBar.progress = progress
                            mViewBind.tvProgress.text = "${progress}%"
                        }

                        100 -> startMain()
                        else -> {
                            progress++
                            mViewBind.progressBar.progress = progress
                            mViewBind.tvProgress.text = "${progress}%"
                        }
                    }
                }
            }
        }, delay, 350L)
    }

    /** 用于存储跳转 主界面 的参数**/
    var adStyle: String = ""

    /**
     * 跳转至主界面
     */
    fun startMain() {
        // The timer is cancelled before the isMainStarted check, so every call stops further ticks, even
        // a repeated one.
        timer.cancel()
        // Both the timer (progress 15 or 100) and the ad callback can call this. isMainStarted makes
        // sure MainActivity is started only once.
        if (isMainStarted) {
            return
        }
        // adStyle keeps its initial value unless the ad callback set it first.
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("ad_style", adStyle)
        startActivity(intent)
        finish()
        isMainStarted = true
    }
    /**
     * 实现广告完成回调
     */
    private class AdStyleCallback(
        private val activity: SplashActivity
    ) : SplashAdManager2.SplashResultListener {
        /**
         * Stores the style before startMain so the extra sent to MainActivity carries it.
         */
        override fun onAdFinished(adStyle: String) {
            activity.apply {
                this.adStyle = adStyle
                startMain()
            }
        }
    }

    /**
     * 自定义的 ClickableSpan 类，用于处理隐私政策和用户协议的点击事件
     */
    class PrivacyLinkSpan(private val context: Context) : ClickableSpan() {
        /**
         * A transparent highlight keeps the tapped text from being tinted; the context is the
         * activity, so startActivity needs no new-task flag.
         */
        override fun onClick(widget: View) {
            (widget as? TextView)?.highlightColor = Color.TRANSPARENT
            val intent = Intent(context, YinsiActivity::class.java)
            intent.putExtra("url", "https://api.example/protocol/privacy?id=177")
            context.startActivity(intent)
        }

        /**
         * Blue and without an underline, overriding the default link look set by super.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    /**
     * Same as PrivacyLinkSpan but opens the user agreement page.
     */
    class LicensingLinkSpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            (widget as? TextView)?.highlightColor = Color.TRANSPARENT
            val intent = Intent(context, YinsiActivity::class.java)
            intent.putExtra("url", "https://api.example/protocol/licensing?id=177")
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }
}
