/*
 * Shows a screen where the user chooses between sports-center classes and sport as the
 * registration type, then continues. onCreateView inflates the binding and onViewCreated sets the
 * option titles in code. It also attaches click handlers, each built from this fragment and its
 * own numeric code. The continue button's enabled state depends only on selectedId, which is
 * checked by updateContinueButton.
 */
package com.zalnerix.training.calendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.proyecto.dualprat.tg.R
import databinding.FragmentTypeRegisterSportActivityBinding
import training.ClickHandler
import training.DataDownloadClickHandler
import training.DataDownloadClickListener
import training.TypeRegisterClickListener
import training.TypeRegisterViewModel

class TypeRegisterSportActivityFragment : Fragment() {

    lateinit var navController: NavController
    lateinit var binding: FragmentTypeRegisterSportActivityBinding
    /**
     * -1 means nothing is chosen yet.
     */
    var selectedId = -1
    val viewModel: TypeRegisterViewModel by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTypeRegisterSportActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        // The back button gets its own listener, created with code 0.
        binding.toolbarComponent.toolbarBinding.backButton.setOnClickListener(
            TypeRegisterClickListener(this, 0)
        )
        binding.btnActivitySelect.radioTitle.text =
            getString(R.string.txt_sport_center_classes)
        binding.btnSportSelect.radioTitle.text =
            getString(R.string.txt_sport)
        // The handlers are attached to each option's radioDescription view, not to the whole
        // option. The classes option uses DataDownloadClickHandler and the sport option uses
        // DataDownloadClickListener.
        binding.btnActivitySelect.radioDescription.setOnClickListener(
            DataDownloadClickHandler(
                this,
                19
            )
        )
        binding.btnSportSelect.radioDescription.setOnClickListener(
            DataDownloadClickListener(
                this,
                14
            )
        )
        // The continue button is handled by ClickHandler with code 29.
        binding.btnTypeActivityRegister.setOnClickListener(ClickHandler(this, 29))
    }

    /**
     * Has to be called after selectedId changes, because nothing else refreshes the button.
     * Example: selectedId 0 enables the button and -1 disables it.
     */
    fun updateContinueButton() {
        binding.btnTypeActivityRegister.isEnabled =
            selectedId != -1
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
