/*
 * Second sign-up step: it collects a birth date through a date picker, checks that the date gives
 * an age of at least five, and passes it on. onViewCreated sets up the header, the picker, and the
 * next, back and info actions. The picker reports back through onDateSet, which shows the date,
 * sets or clears the field error and, for an accepted date, stores it in selectedBirthdate. The
 * next button stays disabled until selectedBirthdate holds a value. Tapping it writes that value
 * into SelectedUserInfo before navigating to the weight step.
 */
package com.zalnerix.login.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.proyecto.dualprat.tg.R
import databinding.FragmentStepsDateBirthdayBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import signup.StepsDateBirthdayViewModel

class StepsDateBirthdayFragment : Fragment(), DatePickerDialog.OnDateSetListener {

    private lateinit var navController: NavController
    /**
     * Read from the navigation arguments; only its unitSystem is used here, to choose the order of
     * the displayed date.
     */
    private val viewModel: StepsDateBirthdayViewModel by navArgs()
    /**
     * Holds the accepted date as a yyyy-MM-dd'T'HH:mm:ss string, and stays null until a picked
     * date gives an age of five or more.
     */
    private var selectedBirthdate: String? = null
    private lateinit var binding: FragmentStepsDateBirthdayBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStepsDateBirthdayBinding.inflate(layoutInflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        binding.header.headerDoubleTextBinding.title.text =
            getString(R.string.txt_steps_sign_up, 2, 3)
        binding.header.headerDoubleTextBinding.subtitle.text =
            getString(R.string.txt_date_of_birthday_question)
        binding.inputBirthdate.setOnClickListener {
            val newCalendar = Calendar.getInstance()
            // Opens on today's date, and this fragment is the listener, so the chosen date arrives
            // in onDateSet.
            DatePickerDialog(
                requireActivity(),
                this,
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        binding.nextButton.setOnClickListener {
            navController.navigate(
                StepsDateBirthdayFragmentDirections
                    .actionStepsDateBirthdayFragmentToStepsWeightBirthdayFragment(SelectedUserInfo.apply {
                        birthdate = selectedBirthdate
                    })
            )
        }
        view.findViewById<View>(R.id.iv_back).setOnClickListener { navController.popBackStack() }
        binding.whyNeedData.setOnClickListener {
            navController.navigate(
                R.id.infoFragment,
                InfoFragment.createBundleArgument(
                    title = getString(R.string.why_need_data),
                    message = getString(R.string.txt_date_of_birth_needed)
                ), NEW_ROOT_NAV_OPTIONS
            )
        }
        // Disables next on first display, because no date has been picked yet.
        updateNextButton()
    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Only year, month and day are overwritten, so the time of day stays the current one;
        // month is the picker's zero-based value, which Calendar also expects.
        val mCalendar = Calendar.getInstance()
        mCalendar[Calendar.YEAR] = year
        mCalendar[Calendar.MONTH] = month
        mCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        val newDate = mCalendar.time
        val dateChanged = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            .format(newDate)
        dateChanged?.let {
            val birthDay = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                .parse(it)
            val currentDate = Date()
            var mAge = 0
            birthDay?.let { birthDayParse ->
                // Age in whole years, counting each year as 365 days
                val difference = currentDate.time - birthDayParse.time
                // Integer division truncates at each step, so a difference of 1,824 days gives 4
                // and 1,825 days gives 5.
                mAge =
                    ((((difference / 1000) / 60) / 60) / 24 / 365).toInt()
            }
            // Imperial units show month first, and any other unit system shows day first.
            val dateFormat = if (viewModel.unitSystem.isImperialMetric()) {
                "MM/dd/yyyy"
            } else {
                "dd/MM/yyyy"
            }
            // The stored string is parsed again and reformatted in the chosen order, for display
            // only.
            binding.inputBirthdate.setText(
                SimpleDateFormat(dateFormat).format(
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .parse(it)
                )
            )
            // An age under five shows an error and leaves selectedBirthdate and the next button as
            // they were.
            if (mAge < 5) {
                binding.inputLayout.error =
                    getString(R.string.txt_date_of_birthday_question_right)
            } else {
                binding.inputLayout.error = null
                selectedBirthdate = it
                updateNextButton()
            }
        }
    }

    private fun updateNextButton() {
        // Enabled only for a non-null, non-empty birthdate string.
        binding.nextButton.isEnabled = !selectedBirthdate.isNullOrEmpty()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
