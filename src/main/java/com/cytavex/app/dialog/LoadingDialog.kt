/*
 * Shows a loading dialog whose image is a LoadingDrawable built from a sun and a cloud drawable.
 * The animation is started after the dialog is shown and stopped after it is dismissed. An
 * optional message can replace the label text.
 */
package com.cytavex.app.dialog

import android.content.Context
import com.cytavex.app.R
import com.cytavex.app.databinding.DialogLoadingBinding
import com.cytavex.app.view.LoadingDrawable

class LoadingDialog(context: Context) : BaseDialog<DialogLoadingBinding>(context, 0.38f, 0f) {

    /**
     * Stays null until initView runs, so show and dismiss use safe calls and skip the animation
     * before then.
     */
    var drawable: LoadingDrawable? = null

    override fun initData() {
    }

    override fun initView() {
        val sun = context.resources.getDrawable(R.drawable.ic_loading_sun)
        val cloud = context.resources.getDrawable(R.drawable.ic_loading_cloud)
        drawable = LoadingDrawable(sun, cloud)
        binding?.ivLoading?.setImageDrawable(drawable)
    }

    fun setMessage(msg: String?) {
        // A null or empty message leaves the label's current text unchanged.
        if (!msg.isNullOrEmpty())
            binding?.tvMessage?.text = msg
    }

    override fun show() {
        super.show()
        drawable?.start()
    }

    override fun dismiss() {
        super.dismiss()
        drawable?.stop()
    }

    override fun createBinding(): DialogLoadingBinding = DialogLoadingBinding.inflate(layoutInflater)
}
