package com.zalnerix.login.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ui.dialogs.LoadingDialogFragment
import base.BaseActivity
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity

/** Login steps: the terms, then the e-mail verification, then the main app. */
class LoginActivity : BaseActivity() {

    private var loading: LoadingDialogFragment? = null

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_login) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) showGraph(R.navigation.login_graph)
    }

    fun goNextStep() {
        if (navController.currentDestination?.id == R.id.termsConditionsFragment) {
            navController.navigate(R.id.action_termsConditionsFragment_to_verifyEmailFragment)
        } else {
            startActivity(
                Intent(this, CenterActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        }
    }

    /** The e-mail is not verified yet: says so, and the screen stays. */
    fun pendingReason() = Toast.makeText(this, R.string.txt_email_not_verified, Toast.LENGTH_LONG).show()

    fun resend() = Toast.makeText(this, R.string.txt_email_sent_again, Toast.LENGTH_LONG).show()

    fun showLoading() {
        // The dialog dismisses itself on pause, so a kept one may be gone: always show a new one.
        hideLoading()
        loading = LoadingDialogFragment().also { it.show(supportFragmentManager, LOADING_TAG) }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    companion object {
        const val LOADING_TAG = "loading"
    }
}

/** Puts a nav host with [graph] in the activity's `nav_host_login` container. */
internal fun BaseActivity.showGraph(graph: Int) {
    val host = NavHostFragment.create(graph)
    supportFragmentManager.beginTransaction()
        .replace(R.id.nav_host_login, host)
        .setPrimaryNavigationFragment(host)
        .commitNow()
}
