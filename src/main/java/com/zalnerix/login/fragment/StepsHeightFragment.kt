/*
 * Collects the user's height on one sign-up step, either as a single metric field or as separate
 * feet and inches fields, depending on the view model's unit settings. onCreateView looks up every
 * child view, fails fast if one is missing, and wraps the views in a SignUpHeightBinding that all
 * later code reads through. onViewCreated shows the layout that matches the unit mode, attaches
 * the text watcher that enables the Next button, and hooks up the back, info and Next actions.
 * Pressing Next validates the input through the view model. It then either marks the fields with
 * an error or passes the raw strings to the hosting SignUpActivity.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.ui.TrainigymLabel
import databinding.SignUpHeightBinding
import signup.SignUpHeightViewModel

/**
 * StepsHeightFragment
 */
class StepsHeightFragment : Fragment() {
    //region Variables
    private val viewModel: SignUpHeightViewModel by navArgs()
    /**
     * Set in onCreateView and read by every later method, including the text watcher, so none of
     * them may run before the view has been created.
     */
    private lateinit var binding: SignUpHeightBinding
    private lateinit var navController: NavController
    //endregion

    //region Fragment override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_steps_height, container, false)

        // Every required child view must be present in the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Each lookup falls through the elvis operator to missingView, whose Nothing return type
        // lets the result keep a non-null type. A missing ID throws with the resource name, so a
        // layout without the Next button fails here instead of later in onViewCreated.
        val btnLoginSignUpHeightNext: Button = view.findViewById<Button>(R.id.btn_login_sign_up_height_next)
            ?: missingView(R.id.btn_login_sign_up_height_next)
        val etLoginHeightFeet: TextInputEditText = view.findViewById<TextInputEditText>(R.id.et_login_height_feet)
            ?: missingView(R.id.et_login_height_feet)
        val etLoginHeightInches: TextInputEditText = view.findViewById<TextInputEditText>(R.id.et_login_height_inches)
            ?: missingView(R.id.et_login_height_inches)
        val etLoginHeightLayoutFeet: TextInputLayout =
            view.findViewById<TextInputLayout>(R.id.et_login_height_layout_feet)
                ?: missingView(R.id.et_login_height_layout_feet)
        val etLoginHeightLayoutInches: TextInputLayout =
            view.findViewById<TextInputLayout>(R.id.et_login_height_layout_inches)
                ?: missingView(R.id.et_login_height_layout_inches)
        val etLoginSignUpHeight: TextInputEditText =
            view.findViewById<TextInputEditText>(R.id.et_login_sign_up_height)
                ?: missingView(R.id.et_login_sign_up_height)
        val etLoginSignUpHeightLayout: TextInputLayout = view.findViewById<TextInputLayout>(R.id.et_login_sign_up_height_layout)
            ?: missingView(R.id.et_login_sign_up_height_layout)
        val headerDoubleText: HeaderDoubleText = view.findViewById<HeaderDoubleText>(R.id.header_component)
            ?: missingView(R.id.header_component)
        // These four views are only checked for presence and are not kept or passed to the
        // binding.
        view.findViewById<FrameLayout>(R.id.ly_height) ?: missingView(R.id.ly_height)
        val lyImperialHeight: LinearLayout = view.findViewById<LinearLayout>(R.id.ly_imperial_height)
            ?: missingView(R.id.ly_imperial_height)
        view.findViewById<ProgressBar>(R.id.progress_steps_sign_up) ?: missingView(R.id.progress_steps_sign_up)
        view.findViewById<ToolbarComponent>(R.id.toolbar_component) ?: missingView(R.id.toolbar_component)
        view.findViewById<TrainigymLabel>(R.id.trainigymLabel) ?: missingView(R.id.trainigymLabel)
        val tvLoginWhyNeedData: TextView = view.findViewById<TextView>(R.id.tv_login_why_need_data)
            ?: missingView(R.id.tv_login_why_need_data)
        // The root is cast to ConstraintLayout, so a layout with any other root type throws
        // ClassCastException here. The argument order must match the binding's constructor.
        binding = SignUpHeightBinding(
            view as ConstraintLayout,
            btnLoginSignUpHeightNext,
            etLoginHeightFeet,
            etLoginHeightInches,
            etLoginHeightLayoutFeet,
            etLoginHeightLayoutInches,
            etLoginSignUpHeight,
            etLoginSignUpHeightLayout,
            headerDoubleText,
            lyImperialHeight,
            tvLoginWhyNeedData
        )
        return view
    }

    /**
     * onViewCreated - Initialization views
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        binding.header.headerDoubleTextBinding.title.text = getString(R.string.txt_steps_sign_up, 3, 3)
        binding.header.headerDoubleTextBinding.subtitle.text =
            getString(R.string.txt_much_you_measurements_question)
        // The two input areas are mutually exclusive. Imperial shows the feet/inches row and hides
        // the single field, and metric does the reverse, so only the visible fields are read on
        // Next.
        if (viewModel.unitSettings.isImperialMetric()){
            binding.lyImperialHeight.setVisibility(View.VISIBLE)
            binding.etLoginSignUpHeightLayout.setVisibility(View.GONE)
        }else{
            binding.etLoginSignUpHeightLayout.setVisibility(View.VISIBLE)
            binding.lyImperialHeight.setVisibility(View.GONE)
        }
        val heightUnitLocalized = if (viewModel.unitSettings.isImperialMetric()) {
            "in"
        } else {
            "cm"
        }
        // The unit suffix goes only on the single-field layout; the feet and inches layouts get
        // none here.
        binding.etLoginSignUpHeightLayout.suffixText = heightUnitLocalized

        // The same watcher is attached to all three fields in both modes, because it re-reads the
        // unit mode on every change and looks only at the fields that mode uses.
        binding.etLoginSignUpHeight.addTextChangedListener(textWatcher)
        binding.etLoginHeightInches.addTextChangedListener(textWatcher)
        binding.etLoginHeightFeet.addTextChangedListener(textWatcher)

        binding.btnLoginSignUpHeightNext.setOnClickListener {
            onHeightNextButtonClicked()
        }

        // This back view is looked up without the missing-view check, and the cast requires the
        // host activity to be SignUpActivity; any other host throws ClassCastException.
        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            (activity as SignUpActivity).navigateBack()
        }

        // Opens an explanatory dialog whose title and body are read from the view model's resource
        // manager at click time.
        binding.tvLoginWhyNeedData.setOnClickListener { view ->
            WhyPopupDialog(
                viewModel.resourceManager.getString(R.string.txt_learn_more_how_secure_data),
                viewModel.resourceManager.getString(R.string.txt_data_help)
            ).apply {
                // The qualified this is needed because inside apply, plain this refers to the
                // dialog.
                this.show(this@StepsHeightFragment)
            }
        }
    }
    //endregion

    //region Fun Logic
    /**
     * showHeightError - Method to display the prompt error to this field
     */
    fun showHeightError() {
        // Imperial mode puts the message on the inches layout and a single space on the feet
        // layout. That space gives the feet field a non-empty error, so it also enters its error
        // state without repeating the text.
        if (viewModel.unitSettings.isImperialMetric()) {
            binding.etLoginHeightLayoutInches.setError(getString(R.string.txt_are_you_sure_height))
            binding.etLoginHeightLayoutFeet.setError(" ")
        } else {
            binding.etLoginSignUpHeightLayout.setError(getString(R.string.txt_are_you_sure_height))
        }
    }


    /**
     * textWatcher - Automatically check if the field is empty in order to disable the button
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        // Only the final text matters, so the other two callbacks are left empty.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // Elvis binds tighter than >, so each term is (length ?: 0) > 0. In imperial mode,
            // feet "5" with empty inches gives 1 > 0 and 0 > 0, so the button stays disabled;
            // typing "10" in inches enables it. Only presence is checked, not content.
            binding.btnLoginSignUpHeightNext.isEnabled = if (viewModel.unitSettings.isImperialMetric()) {
                (binding.etLoginHeightFeet.text?.length ?: 0 > ZERO_VALUE
                        && binding.etLoginHeightInches.text?.length ?: 0 > ZERO_VALUE)
            } else {
                binding.etLoginSignUpHeight.text?.length ?: 0 > ZERO_VALUE
            }
        }
    }

    /**
     * onHeightNextButtonClicked - Method to control the height onclick button to save information and navigate to the next step
     */
    private fun onHeightNextButtonClicked() {
        // Validation runs before any navigation. On failure the error is shown and the method
        // returns, which leaves the user on this step.
        if (viewModel.unitSettings.isImperialMetric()) {
            // Feet and inches go to the view model as raw text; the fragment itself does no
            // parsing or range check.
            if (!viewModel.validateAnswers(
                    binding.etLoginHeightFeet.text.toString(),
                    binding.etLoginHeightInches.text.toString()
                )
            ) {
                showHeightError()
                return
            }
            (activity as SignUpActivity).navigateStepHeightFragment(null, null, binding.etLoginHeightFeet.text.toString(), binding.etLoginHeightInches.text.toString())
        } else {
            // Metric validation passes null as the second answer. On success the height string
            // fills the first navigation slot with the other three null, whereas imperial fills
            // the third and fourth slots with feet and inches.
            if (!viewModel.validateAnswers(
                    binding.etLoginSignUpHeight.text.toString(),
                    null
                )
            ) {
                showHeightError()
                return
            }

            (activity as SignUpActivity).navigateStepHeightFragment(binding.etLoginSignUpHeight.text.toString(), null, null, null)

        }
    }
    //endregion

    companion object {
        /**
         * Threshold for the watcher's length checks: a field counts as filled when its text length
         * is greater than this.
         */
        const val ZERO_VALUE = 0
    }
}
