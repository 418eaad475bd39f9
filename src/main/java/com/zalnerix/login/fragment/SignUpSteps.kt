/*
 * Keeps the sign-up answers in the process-wide SelectedUserInfo object and builds the
 * NavDirections that pass them between steps as gender and birthdate arguments.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.proyecto.dualprat.tg.R

enum class Gender { FEMALE, MALE }

/** What the sign-up steps have collected so far. */
object SelectedUserInfo {
    var gender: Gender? = null
    var birthdate: String? = null
}

/** A screen opened on top of the current step; tapping its link again does not stack it twice. */
val NEW_ROOT_NAV_OPTIONS: NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()

/**
 * Reads the object's fields when getArguments is called, not when the directions are built, so
 * later changes to SelectedUserInfo show up. Gender goes as its enum name, e.g. "FEMALE", or as
 * null.
 */
private class UserInfoDirections(private val id: Int, private val userInfo: SelectedUserInfo) : NavDirections {
    override fun getActionId() = id
    override fun getArguments(): Bundle =
        bundleOf(GENDER to userInfo.gender?.name, BIRTHDATE to userInfo.birthdate)
}

private const val GENDER = "gender"
private const val BIRTHDATE = "birthdate"

object StepsGenderFragmentDirections {
    fun actionStepsLoginFragmentToStepsDateBirthdayFragment(userInfo: SelectedUserInfo): NavDirections =
        UserInfoDirections(R.id.action_stepsLoginFragment_to_stepsDateBirthdayFragment, userInfo)
}

object StepsDateBirthdayFragmentDirections {
    fun actionStepsDateBirthdayFragmentToStepsWeightBirthdayFragment(userInfo: SelectedUserInfo): NavDirections =
        UserInfoDirections(R.id.action_stepsDateBirthdayFragment_to_stepsHeightFragment, userInfo)
}
