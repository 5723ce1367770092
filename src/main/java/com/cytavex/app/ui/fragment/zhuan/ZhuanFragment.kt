/*
 * Runs a 30-minute focus countdown, showing the time left as mm:ss text and as a progress bar that
 * fills as time passes. The start and reset buttons each show a reward ad through
 * RewardVideoManager, then send a page_click event. They start or reset the countdown only when
 * the ad's close callback fires. The pause button toggles directly. The running and paused flags
 * together decide which buttons refreshButtons shows, and remainingMillis carries the time left
 * across pauses. onResume sends a page_show event on every resume after the first, marking whether
 * the user came back from the background.
 */
package com.cytavex.app.ui.fragment.zhuan

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer

import ad.RewardAdListener
import ad.RewardVideoManager

import app.ui.AppUtilsKt.showFragmentToast

import com.cytavex.app.AppLifecycleTracker
import com.cytavex.app.DemoApplicaion
import com.cytavex.app.base.BaseFragment
import com.cytavex.app.data.ShangBaoData
import com.cytavex.app.databinding.FragmentZhuanBinding

import java.util.Locale

import utils.gone
import utils.invisible
import utils.singleClick
import utils.visible

class ZhuanFragment : BaseFragment<ZHuanViewModel, FragmentZhuanBinding>() {

    /*** 压入后台标记*/
    private var leftApp: Boolean = false
    /**
     * Only the latest timer is held, so the running guard in startCountdown is what keeps two
     * timers from ticking at once.
     */
    private var timer: CountDownTimer? = null
    /**
     * Kept in milliseconds and updated on each tick, so a paused countdown restarts from this
     * value rather than from totalMillis.
     */
    private var remainingMillis = 1800000 //当前剩余时间 默认30分钟
    private val totalMillis = 1800000     //总时间,进度条用
    private var running = false   //计时器 运行flag
    private var paused = false    //计时器 阻塞flag
    /**
     * Lets onResume skip its page_show report on the very first resume.
     */
    var firstResume = true
    var referrer = ""
    /***
     * 计时器 暂停/继续
     */
    private fun togglePause() {
        // paused is cleared before startCountdown so that refreshButtons sees running without
        // paused and shows the pause label; when neither flag is set, a tap does nothing.
        if (paused && !running) {
            paused = false
            startCountdown()
        } else if (running) {
            // CountDownTimer cannot be paused, so pausing cancels it; remainingMillis already
            // holds the last tick's value for the next start.
            timer?.cancel()
            running = false
            paused = true
            refreshButtons()
        }
    }

    /***
     * 重置计时器
     */
    private fun resetTimer() {
        timer?.cancel()
        remainingMillis = totalMillis
        refreshTimeText()
        running = false
        paused = false
        refreshButtons()
    }

    /***
     * 启动计时器
     */
    private fun startCountdown() {
        // Without this guard a second timer would replace the reference while the first keeps
        // ticking, and cancel would reach only the newer one.
        if (running) return
        timer = object : CountDownTimer(
            remainingMillis.toLong(),
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished.toInt()
                refreshTimeText()
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                running = false
                refreshButtons()
                // The last onTick can leave a nonzero time on screen, so the final state is set
                // directly: no time left, the bar full. The next start runs the full 30 minutes.
                remainingMillis = totalMillis
                mViewBind.timeText.text = "00:00"
                mViewBind.progressBar.progress = totalMillis
                showFragmentToast(this@ZhuanFragment, "任务结束，休息5分钟吧!")
            }
        }
        timer?.start()
        running = true
        refreshButtons()
    }

    /***
     * 切换按钮,开始/暂停
     */
    private fun refreshButtons() {
        // The paused branch changes only the label, leaving start hidden and eeee visible as the
        // running state left them; the last branch is the idle state after a reset, a finish or a
        // new view.
        if (running && !paused) {
            mViewBind.start.gone()
            mViewBind.zan.text = "暂停"
            mViewBind.eeee.visible()
        } else if (paused) {
            mViewBind.zan.text = "继续"
        } else {
            mViewBind.start.visible()
            mViewBind.eeee.invisible()
        }
    }

    /***
     * 刷新计时器
     */

    private fun refreshTimeText() {
        // Integer division truncates: 754000 ms gives 754 s, which is 12 min 34 s, shown as 12:34,
        // while the bar reads 1800000 - 754000 = 1046000 of 1800000. With 999 ms left the text
        // already reads 00:00.
        val plus = remainingMillis / 1000 / 60
        val minus = remainingMillis / 1000 % 60
        mViewBind.timeText.text = String.format(Locale.getDefault(), "%02d:%02d", plus, minus)
        mViewBind.progressBar.progress = totalMillis - remainingMillis
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancel here so no later tick writes to the binding after the view is gone. The next
        // view's start then begins a new countdown from the time left.
        timer?.cancel()
        running = false
        RewardVideoManager.companion.getInstance().destroy()
    }


    override fun initView(savedInstanceState: Bundle?) {

        // The max equals totalMillis, so progress, which counts elapsed milliseconds, fills the
        // bar exactly when no time is left.
        mViewBind.progressBar.max = totalMillis
        refreshTimeText()

        mViewBind.start.singleClick {
            val data =
                ShangBaoData()
            // The countdown starts only in onAdClose, so if the ad never closes it never starts;
            // the event below is sent right after showAd, without waiting for the ad.
            RewardVideoManager.companion.getInstance()
                .showAd(requireActivity(), object : RewardAdListener {
                    override fun onAdClose() {
                        startCountdown()
                    }
                }, "")


            data.event_id = "page_click"
            data.element_name = "开始"
            data.event_name = "n_页面点击元素"
            data.page_url = "专注"
            DemoApplicaion.allEventViewModel.sendShangBao(data)
        }
        mViewBind.zan.singleClick {
            togglePause()
        }
        mViewBind.chongzhi.singleClick {
            val data =
                ShangBaoData()
            // Reset also waits for the ad to close; resetTimer cancels any live timer, so it works
            // mid-countdown or while paused.
            RewardVideoManager.companion.getInstance()
                .showAd(requireActivity(), object : RewardAdListener {
                    override fun onAdClose() {
                        resetTimer()
                    }
                }, "")

            data.event_id = "page_click"
            data.element_name = "重置"
            data.event_name = "n_页面点击元素"
            data.page_url = "专注"
            DemoApplicaion.allEventViewModel.sendShangBao(data)
        }


    }

    override fun onResume() {
        super.onResume()
        // Read on every resume: true means the app is coming back from the background, which sets
        // the referer to 切屏 rather than 其他页面.
        leftApp = AppLifecycleTracker.getInstance().isInBackground
        if (firstResume) {
            firstResume = false
        } else {
            // Nothing is sent while the fragment is not visible.
            if (isVisible && !leftApp) {
                val data =
                    ShangBaoData()
                data.event_id = "page_show"
                data.event_name = "n_页面展示"
                data.page_url = "专注"
                referrer = "其他页面"
                data.referer = referrer
                DemoApplicaion.allEventViewModel.sendShangBao(data)
            } else if (isVisible && leftApp) {
                val data =
                    ShangBaoData()
                data.event_id = "page_show"
                data.event_name = "n_页面展示"
                data.page_url = "专注"
                referrer = "切屏"
                data.referer = referrer
                DemoApplicaion.allEventViewModel.sendShangBao(data)
                leftApp = false
            }
        }

    }
}
