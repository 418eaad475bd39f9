/*
 * Hosts the external activities navigation graph and passes it the booking action received in this
 * activity's own navigation arguments. The layout is inflated by hand and checked for the nav host
 * container before it becomes the content view. The graph is then set in code so that its start
 * destination receives the booking action under the key "activity".
 */
package com.zalnerix.externalactivities.ui.activities

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.proyecto.dualprat.tg.R
import externalargs.NavExternalActivitiesArgs

class NavExternalActivities : BaseActivity() {
    private val args: NavExternalActivitiesArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and make sure the nav host container is present
        val view = layoutInflater.inflate(R.layout.activity_nav_external_activities, null, false)
        // Fails fast with the resource name if the layout lacks the nav host container.
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragmentNavHost) == null) {
            val resourceName = view.resources.getResourceName(R.id.fragmentNavHost)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        setContentView(view as ConstraintLayout)
        // The cast throws if the fragment at that ID is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment
        val navController = navHostFragment.navController
        val bundle = Bundle().apply {
            putParcelable(
                "activity",
                args.bookingAction
            )
        }
        // The bundle becomes the start destination's arguments.
        navController.setGraph(R.navigation.external_activity_graph, bundle)
    }
}
