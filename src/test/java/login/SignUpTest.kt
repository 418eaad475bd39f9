/*
 * Walks SignUpActivity through its gender, birthdate and height steps in Robolectric, with the
 * unit system chosen through preferences before launch. Clicks idle the main looper, and the
 * birthdate is set through the date picker dialog. Results are read from the nav controller, from
 * field errors and, once the activity finishes, from the user the StubServer stored.
 */
package login

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.dualprat.tg.R
import com.zalnerix.login.fragment.SignUpActivity
import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import signup.UnitSettings
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class SignUpTest : AppTest() {

    private fun launch(imperial: Boolean = false): SignUpActivity {
        // Stored with commit() so the unit system is in place before setup() creates the activity.
        // The tests see it as the cm field versus the feet and inches fields, and as the date
        // order.
        prefs.edit().putString(UnitSettings.UNIT_SYSTEM_KEY, if (imperial) "imperial" else "metric").commit()
        return Robolectric.buildActivity(SignUpActivity::class.java).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(a: SignUpActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    private fun nav(a: SignUpActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_login) as NavHostFragment).navController

    private fun error(a: SignUpActivity, id: Int) = a.findViewById<TextInputLayout>(id).error?.toString()

    private fun type(a: SignUpActivity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** Picks [date] in the picker that the birthdate field opens. */
    private fun pickDate(a: SignUpActivity, date: Calendar) {
        click(a, R.id.input_birthdate)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar months are zero-based on both sides, so MARCH (2) goes in and shows as 03 in
        // the field.
        picker.updateDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        // The positive button hands the chosen date to the dialog's listener, and the idle lets
        // the resulting validation run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Reaches the height step with a valid female profile born 1990-03-25, so both height tests
     * start on the same screen.
     */
    private fun heightStep(imperial: Boolean) = launch(imperial).also {
        click(it, R.id.btn_female)
        pickDate(it, GregorianCalendar(1990, Calendar.MARCH, 25))
        click(it, R.id.btn_next_birthdate)
    }

    @Test
    fun genderTapReachesBirthdateCarryingTheGender() {
        val first = launch()
        // Back on the first step finishes the activity, so a second launch is needed for the
        // gender tap.
        click(first, R.id.iv_back)
        assertTrue(first.isFinishing)
        val a = launch()
        click(a, R.id.btn_male)
        assertEquals(R.id.stepsDateBirthdayFragment, nav(a).currentDestination?.id)
        // The gender travels as a string argument of the birthdate destination.
        assertEquals("MALE", nav(a).currentBackStackEntry?.arguments?.getString("gender"))
    }

    @Test
    fun birthdateUnderFiveRefusedAndValidOneShownPerUnitSystem() {
        // Same date, two formats: metric shows the day first (25/03/1990), imperial the month
        // first (03/25/1990).
        for ((imperial, shown) in listOf(false to "25/03/1990", true to "03/25/1990")) {
            val a = launch(imperial)
            click(a, R.id.btn_female)
            // A date two years before today is refused with the question error and a disabled next
            // button.
            pickDate(a, Calendar.getInstance().apply { add(Calendar.YEAR, -2) })
            assertEquals(a.getString(R.string.txt_date_of_birthday_question_right), error(a, R.id.input_layout_birthdate))
            assertFalse(a.findViewById<View>(R.id.btn_next_birthdate).isEnabled)
            pickDate(a, GregorianCalendar(1990, Calendar.MARCH, 25))
            assertEquals(shown, a.findViewById<EditText>(R.id.input_birthdate).text.toString())
            assertNull(error(a, R.id.input_layout_birthdate))
            click(a, R.id.btn_next_birthdate)
            assertEquals(R.id.stepsHeightFragment, nav(a).currentDestination?.id)
        }
    }

    @Test
    fun metricHeightImplausibleRefusedThenSaved() {
        val a = heightStep(false)
        assertEquals("cm", a.findViewById<TextInputLayout>(R.id.et_login_sign_up_height_layout).suffixText?.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.ly_imperial_height).visibility)
        // 400 gets the are-you-sure error and the step stays; 172 then goes through.
        type(a, R.id.et_login_sign_up_height, "400")
        click(a, R.id.btn_login_sign_up_height_next)
        assertEquals(a.getString(R.string.txt_are_you_sure_height), error(a, R.id.et_login_sign_up_height_layout))
        type(a, R.id.et_login_sign_up_height, "172")
        click(a, R.id.btn_login_sign_up_height_next)
        waitUntil { a.isFinishing }
        assertEquals(172, server.user.getInt("height"))
        assertEquals("FEMALE", server.user.getString("gender"))
        // startsWith accepts anything the server stored after the date, such as a time part.
        assertTrue(server.user.getString("birthdate").startsWith("1990-03-25"))
    }

    @Test
    fun imperialHeightNeedsBothFieldsAndIsSavedInCm() {
        val a = heightStep(true)
        assertEquals(View.GONE, a.findViewById<View>(R.id.et_login_sign_up_height_layout).visibility)
        type(a, R.id.et_login_height_feet, "5")
        // Feet alone leave next disabled. With 14 inches next can be tapped but gets the
        // are-you-sure error on the inches field, and 10 is then accepted.
        assertFalse(a.findViewById<View>(R.id.btn_login_sign_up_height_next).isEnabled)
        type(a, R.id.et_login_height_inches, "14")
        click(a, R.id.btn_login_sign_up_height_next)
        assertEquals(a.getString(R.string.txt_are_you_sure_height), error(a, R.id.et_login_height_layout_inches))
        type(a, R.id.et_login_height_inches, "10")
        click(a, R.id.btn_login_sign_up_height_next)
        waitUntil { a.isFinishing }
        // 5 ft 10 in is 70 in, and 70 × 2.54 = 177.8 cm, saved as 178.
        assertEquals(178, server.user.getInt("height"))
    }
}
