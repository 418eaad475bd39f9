/*
 * On view creation, stores the navigation argument's enabled flag in a boolean preference, then
 * inflates the layout and checks that it contains the fragment container before returning its
 * root.
 */
package com.zalnerix.center.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.proyecto.dualprat.tg.R
import navigation.NavCenterFragmentArgs
import org.koin.android.ext.android.inject
import preferences.BooleanPreference

class NavCenterFragment : Fragment() {

    private val navArgs: NavCenterFragmentArgs by navArgs()
    private val preferences: BooleanPreference by inject()

    /**
     * Se llama cuando se infla el View.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads in this process see the new flag.
        preferences.sharedPreferences.edit().putBoolean(preferences.key, navArgs.enabled).apply()
        val view = layoutInflater.inflate(R.layout.fragment_nav_center, null, false)
        // If the container is missing, it fails at once with an error that carries the full
        // resource name.
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment) == null) {
            val resourceName = view.resources.getResourceName(R.id.fragment)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        // The cast throws if the layout root is not a ConstraintLayout.
        return view as ConstraintLayout
    }
}
