/*
 * First sign-up step: the user picks a gender, which is written into SelectedUserInfo and carried
 * to the birth-date step. onViewCreated fills the header and wires both gender buttons to
 * goToNextPage. It sends the back button to the activity's back handling and opens the info screen
 * that explains why gender is needed.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.proyecto.dualprat.tg.R
import databinding.FragmentStepsGenderBinding
import signup.StepsGenderViewModel

class StepsGenderFragment : Fragment() {

    private lateinit var navController: NavController

    private val viewModel: StepsGenderViewModel by navArgs()

    private lateinit var binding: FragmentStepsGenderBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStepsGenderBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        binding.header.headerDoubleTextBinding.title.text =
            getString(R.string.txt_steps_sign_up, 1, 3)
        binding.header.headerDoubleTextBinding.subtitle.text =
            getString(R.string.txt_are_you_gender)
        binding.btnFemale.setOnClickListener { goToNextPage(Gender.FEMALE) }
        binding.btnMale.setOnClickListener { goToNextPage(Gender.MALE) }
        // Back is delegated to the activity instead of popping the nav controller directly.
        binding.toolbar.toolbarBinding.backButton.setOnClickListener { requireActivity().onBackPressed() }
        binding.infoNeedGender.setOnClickListener {
            // The title and message travel in a bundle built by InfoFragment, and the screen is
            // opened with NEW_ROOT_NAV_OPTIONS.
            navController.navigate(
                R.id.infoFragment,
                InfoFragment.createBundleArgument(
                    title = getString(R.string.why_need_data),
                    message = getString(R.string.txt_gender_needed)
                ), NEW_ROOT_NAV_OPTIONS
            )
        }
    }

    /**
     * This step has no separate next button; each tap sets gender on the shared SelectedUserInfo
     * and navigates at once, passing that same object on to the birth-date step.
     */
    private fun goToNextPage(gender: Gender) {
        navController.navigate(
            StepsGenderFragmentDirections
                .actionStepsLoginFragmentToStepsDateBirthdayFragment(SelectedUserInfo.apply { this.gender = gender })
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
