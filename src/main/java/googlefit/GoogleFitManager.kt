/*
 * Looks up the Google account last signed in and defines the Fit access to request: read-only
 * activity sessions.
 */
package googlefit

import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.FitnessOptions

class GoogleFitManager(private val fragment: Fragment) {

    /**
     * Null when no account has signed in. requireContext throws if the fragment is detached.
     */
    fun getLastSignedInAccount(): GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(fragment.requireContext())

    companion object {
        /** The Google Fit access the app asks for. */
        val fitnessOptions: FitnessOptions =
            FitnessOptions.builder().accessActivitySessions(FitnessOptions.ACCESS_READ).build()
    }
}
