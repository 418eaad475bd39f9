// Stand-in for FitnessOptions of play-services-fitness, which is not served: only the members the app calls.
package com.google.android.gms.fitness

import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope

class FitnessOptions private constructor(private val scopes: List<Scope>) : GoogleSignInOptionsExtension {

    override fun getExtensionType(): Int = GoogleSignInOptionsExtension.FITNESS

    override fun getImpliedScopes(): List<Scope> = scopes

    override fun toBundle(): Bundle = Bundle()

    class Builder {
        private val scopes = mutableListOf<Scope>()

        fun accessActivitySessions(access: Int): Builder = apply {
            val mode = if (access == ACCESS_READ) "read" else "write"
            scopes += Scope("https://www.googleapis.com/auth/fitness.activity.$mode")
        }

        fun build() = FitnessOptions(scopes)
    }

    companion object {
        const val ACCESS_READ = 0

        @JvmStatic
        fun builder() = Builder()
    }
}
