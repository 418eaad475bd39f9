/*
 * Hosts the sign-up graph and sends its result. The height input becomes whole centimetres and is
 * joined with the gender and birthdate from SelectedUserInfo and with the weight. The request is
 * posted in the background. Status 200 opens CenterActivity in a fresh task, and any other outcome
 * shows an error toast.
 */
package com.zalnerix.login.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity
import com.zalnerix.common.data.ApiClient
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.android.ext.android.inject

/** Sign-up steps: gender, birthdate and height; the collected data is saved at the end. */
class SignUpActivity : BaseActivity() {

    private val api: ApiClient by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Skipped when the activity is recreated with saved state, so the graph is shown only on
        // first creation.
        if (savedInstanceState == null) showGraph(R.navigation.sign_up_graph)
    }

    fun navigateBack() {
        (supportFragmentManager.findFragmentById(R.id.nav_host_login) as NavHostFragment).navController.popBackStack()
    }

    /** Saves gender, birthdate and the height in cm (given in cm, or as feet and inches), then ends the sign-up. */
    fun navigateStepHeightFragment(height: String?, weight: String?, feet: String?, inches: String?) {
        // A non-null height in cm wins. Otherwise feet and inches, each taken as 0 when null,
        // become (feet × 12 + inches) × 2.54. For example, 5 ft 10 in gives 70 × 2.54 = 177.8,
        // which is sent as 178.
        val heightCm = height?.toDouble()
            ?: ((feet?.toDouble() ?: 0.0) * INCHES_PER_FOOT + (inches?.toDouble() ?: 0.0)) * CM_PER_INCH
        val body = JSONObject()
            .put("gender", SelectedUserInfo.gender?.name)
            .put("birthdate", SelectedUserInfo.birthdate)
            .put("height", heightCm.roundToInt())
            .put("weight", weight)
        lifecycleScope.launch {
            val code = try {
                // The request runs on the IO dispatcher. An IOException becomes -1, which, like
                // any status but 200, leads to the error toast.
                withContext(Dispatchers.IO) { api.post("user/signup", body).code }
            } catch (e: IOException) {
                -1
            }
            if (code == 200) {
                // NEW_TASK with CLEAR_TASK empties the current task, so back does not return to
                // the sign-up screens.
                startActivity(
                    Intent(this@SignUpActivity, CenterActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            } else {
                Toast.makeText(this@SignUpActivity, R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        const val INCHES_PER_FOOT = 12
        const val CM_PER_INCH = 2.54
    }
}
