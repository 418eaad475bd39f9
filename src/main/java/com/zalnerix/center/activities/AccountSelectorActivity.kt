package com.zalnerix.center.activities

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ui.center.MyCentersFragment
import base.BaseActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.MyCentersViewModel

/** Lets the user choose the account's center with the center picker. */
class AccountSelectorActivity : BaseActivity(), MyCentersFragment.CenterSelectorListener {
    private val viewModel: MyCentersViewModel by viewModel()
    private lateinit var picker: MyCentersFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added to the content view, the picker fills the screen and back reaches this activity.
        picker = supportFragmentManager.findFragmentByTag(PICKER_TAG) as MyCentersFragment?
            ?: MyCentersFragment().also {
                supportFragmentManager.beginTransaction().add(android.R.id.content, it, PICKER_TAG).commit()
            }
        // The picker's listener is a plain field, so a restored picker gets it again here.
        picker.listener = this
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onSearchCleared() {
        val center = picker.selectedCenter ?: return
        lifecycleScope.launch {
            AccountSelectorResultCallback(this@AccountSelectorActivity)(viewModel.selectCenter(center))
        }
    }

    companion object {
        const val PICKER_TAG = "centers"
    }
}
