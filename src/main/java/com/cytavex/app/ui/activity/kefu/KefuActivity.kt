/*
 * Runs a feedback screen: three tabs pick a category held in feedbackType, and the confirm button
 * shows that category in a toast once the content and phone fields are both non-blank. A banner ad
 * is loaded into adFrameLayout in initView and released in onDestroy, so the two calls stay
 * paired.
 */
package com.cytavex.app.ui.activity.kefu

import android.os.Bundle
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import ad.BannerAdManager
import utils.singleClick
import com.cytavex.app.R
import com.cytavex.app.base.BaseActivity
import com.cytavex.app.databinding.ActivityKefuBinding
import me.two.base.util.ActivityUtil
import app.ui.AppUtilsKt.showContextToast

class KefuActivity : BaseActivity<KefuViewModel, ActivityKefuBinding>() {
    /**
     * Also serves as the selected-tab state: each tab handler compares against it, so tapping the
     * tab already chosen does nothing.
     */
    var feedbackType = "产品建议" // 默认反馈类型

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setup(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        BannerAdManager.Companion.getManager().loadBannerAd(mViewBind.adFrameLayout, this)

        //关闭
        mViewBind.close.singleClick {
            finish()
        }

        // 设置单选按钮点击事件
        mViewBind.homeTwo.singleClick {
            // Each handler checks one tab and unchecks the other two, keeping exactly one
            // highlighted after any tap.
            if (feedbackType != "产品建议") {
                feedbackType = "产品建议"
                setTabSelected(mViewBind.itemName1Two)
                setTabUnselected(mViewBind.itemName2Two)
                setTabUnselected(mViewBind.itemName4Two)
            }
        }

        mViewBind.gameTwo.singleClick {
            if (feedbackType != "使用问题") {
                feedbackType = "使用问题"
                setTabUnselected(mViewBind.itemName1Two)
                setTabSelected(mViewBind.itemName2Two)
                setTabUnselected(mViewBind.itemName4Two)
            }
        }

        mViewBind.meTwo.singleClick {
            if (feedbackType != "我要吐槽") {
                feedbackType = "我要吐槽"
                setTabUnselected(mViewBind.itemName1Two)
                setTabUnselected(mViewBind.itemName2Two)
                setTabSelected(mViewBind.itemName4Two)
            }
        }

        // 确认按钮点击事件
        mViewBind.queren.singleClick {
            val feedbackContent = mViewBind.frgrr.text.toString().trim()
            if (feedbackContent.isBlank()) {
                showContextToast(this, "请输入您的反馈内容")
                // The return leaves only the click lambda, so the phone check runs only after the
                // content check passes, and only the first failing field's toast appears.
                return@singleClick
            }

            val phone = mViewBind.phone.text.toString().trim()
            if (phone.isBlank()){
                showContextToast(this, "请输入手机号")
                return@singleClick
            }

            // With the default category, the toast shows that category, two spaces, then the
            // success text.
            showContextToast(this, "$feedbackType  反馈成功")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BannerAdManager.Companion.getManager().destroyBannerAd(this)
    }

    // 设置标签为选中状态的方法
    fun setTabSelected(va: CheckedTextView) {
        // The checked state and the text colour change together; setTabUnselected undoes both.
        va.isChecked = true
        va.setTextColor(ContextCompat.getColor(this, R.color.color_2975FF))
    }

    // 设置标签为未选中状态的方法
    fun setTabUnselected(va: CheckedTextView) {
        va.isChecked = false
        va.setTextColor(ContextCompat.getColor(this, R.color.color_666))
    }
}
