package com.cytavex.app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.cytavex.app.ui.fragment.home.HomeFragment

/**
 * A fragment without a view: sends the user to the location settings and, on return, asks its
 * parent HomeFragment to check the location again, then removes itself.
 */
class PermissionFragment : Fragment() {

    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        (parentFragment as? HomeFragment)?.refreshLocation()
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    companion object {
        fun newInstance(): PermissionFragment = PermissionFragment()
    }
}
