/*
 * Opens the privacy, licensing and customer-service pages from this screen's views, and reports
 * events through DemoApplicaion.allEventViewModel.sendShangBao: a page-show event on resume and a
 * page-click event for each tapped entry. Each report is a fresh ShangBaoData with event_id,
 * event_name and page_url set. Clicks also set element_name, and resumes set a referer. The
 * onResume path depends on two flags: firstResume skips the first resume, and inBackground, read
 * from AppLifecycleTracker, chooses which referer is sent.
 */
package com.cytavex.app.ui.fragment.user

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.cytavex.app.AppLifecycleTracker
import com.cytavex.app.DemoApplicaion
import com.cytavex.app.base.BaseFragment
import com.cytavex.app.data.ShangBaoData
import com.cytavex.app.databinding.FragmentUserTwoBinding
import com.cytavex.app.ui.activity.kefu.KefuActivity
import com.cytavex.app.ui.activity.web.YinsiActivity
import com.cytavex.app.utils.Util
import utils.singleClick

class UserFragment: BaseFragment<UserViewModel, FragmentUserTwoBinding>() {
    /**
     * Re-read from AppLifecycleTracker on every resume, so the false written after a background
     * report lasts only until the next resume.
     */
    var inBackground = false
    /**
     * Flips once; after the first onResume it stays false for the life of this fragment instance.
     */
    var firstResume = true
    var pageName = ""
    override fun onResume() {
        super.onResume()
        inBackground = AppLifecycleTracker.getInstance().isInBackground
        if (firstResume) {
            firstResume = false
            // the first resume is not reported
        }
        else {
            // Neither branch runs while the fragment is not visible, so a resume while hidden
            // sends nothing; otherwise the referer records whether the app came back from the
            // background.
            if (this.isVisible && !inBackground) {
                val sb = ShangBaoData()
                sb.event_id = "page_show"
                sb.event_name = "n_页面展示"
                sb.page_url = "我的"
                pageName = "其他页面"
                sb.referer = "其他页面"

                DemoApplicaion.allEventViewModel.sendShangBao(sb)

            } else if (this.isVisible && inBackground) {
                val sb = ShangBaoData()
                sb.event_id = "page_show"
                sb.event_name = "n_页面展示"
                sb.page_url = "我的"
                pageName = "切屏"
                sb.referer = "切屏"

                DemoApplicaion.allEventViewModel.sendShangBao(sb)
                inBackground = false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        mViewBind.version.text = "v" + Util.getVersionName(requireActivity())
        mViewBind.version.text = Util.getVersionName(requireActivity())
        // Both agreement entries launch YinsiActivity with a "url" extra and differ only in that
        // URL and in element_name; the click event is sent after startActivity is called.
        mViewBind.yinsiTwo.singleClick {
            val intent = Intent(
                requireActivity(),
                YinsiActivity::class.java
            )
            intent.putExtra("url", "https://app.example/protocol/privacy?id=177")
            startActivity(intent)

            val sb = ShangBaoData()
            sb.event_id = "page_click"
            sb.element_name = "隐私政策"
            sb.event_name = "n_页面点击元素"
            sb.page_url = "我的"
            DemoApplicaion.allEventViewModel.sendShangBao(sb)

        }
        mViewBind.yonghuTwo.singleClick {
            val intent = Intent(
                requireActivity(),
                YinsiActivity::class.java
            )
            intent.putExtra("url", "https://app.example/protocol/licensing?id=177")
            startActivity(intent)

            val sb = ShangBaoData()
            sb.event_id = "page_click"
            sb.element_name = "用户协议"
            sb.event_name = "n_页面点击元素"
            sb.page_url = "我的"
            DemoApplicaion.allEventViewModel.sendShangBao(sb)

        }
        mViewBind.kefu.singleClick {
            val intent = Intent(
                requireActivity(),
                KefuActivity::class.java
            )
            startActivity(intent)

            val sb = ShangBaoData()
            sb.event_id = "page_click"
            sb.element_name = "联系客服"
            sb.event_name = "n_页面点击元素"
            sb.page_url = "我的"
            DemoApplicaion.allEventViewModel.sendShangBao(sb)

        }
    }
}
