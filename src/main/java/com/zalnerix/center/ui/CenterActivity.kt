/*
 * Builds its content view in code: a bare container that holds a navigation host for the main
 * graph.
 */
package com.zalnerix.center.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import com.proyecto.dualprat.tg.R

/** Launcher: hosts the main graph, whose start destination is NavCenterFragment. */
class CenterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_main })
        // After a recreation the fragment manager restores the host itself, so adding one again
        // would stack a second host.
        if (savedInstanceState == null) {
            // The enabled flag reaches the start destination as its arguments.
            val host = NavHostFragment.create(R.navigation.main_graph, bundleOf("enabled" to true))
            // commitNow runs the transaction at once, so the host exists when onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_main, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }
}
