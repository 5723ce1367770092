/*
 * Shows one XianBean passed in the launching Intent under the "data" key: its name, jie and zhuyi
 * fill text views and its type picks the icon, while the close view finishes the activity.
 */
package com.cytavex.app.ui.activity.xian

import android.os.Bundle
import com.cytavex.app.R
import com.cytavex.app.base.BaseActivity
import com.cytavex.app.data.XianBean
import com.cytavex.app.databinding.ActivityXianBinding
import com.cytavex.app.ui.activity.MainViewModel
import me.two.base.util.ActivityUtil
import utils.singleClick

class XianActivity: BaseActivity<MainViewModel, ActivityXianBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setup(this)
    }
    override fun initView(savedInstanceState: Bundle?) {
        val data = intent.getParcelableExtra<XianBean>("data")
        mViewBind.close.singleClick { finish() }
        // With no such extra, the views keep whatever the layout set.
        if(data != null){
            mViewBind.name.text = data.name
            mViewBind.jie.text = data.jie
            mViewBind.zhuyi.text = data.zhuyi
            // Types 1 to 5 each map to their own image; any other value, such as 0 or 6, falls to
            // xian_d_bingbao.
            mViewBind.icon.setImageResource(
                when(data.type){
                    1 -> { R.mipmap.xian_d_baoyu }
                    2 -> { R.mipmap.xian_d_baoxue }
                    3 -> { R.mipmap.xian_d_dawu }
                    4 -> { R.mipmap.xian_d_leidian }
                    5 -> { R.mipmap.xian_d_taifeng }
                    else -> { R.mipmap.xian_d_bingbao }
                }
            )
        }
    }
}
