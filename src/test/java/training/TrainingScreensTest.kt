/*
 * Opens training screens straight through the center's nav controller with hand-built arguments.
 * It checks what the screens show and what the StubServer's training backend records. open()
 * navigates and waits for a new fragment of the wanted type that has a view. The tests then click
 * the fragment's views and wait for the next destination, a toast, or the recorded calendar
 * entries and session changes.
 */
package training

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.dualprat.tg.R
import com.zalnerix.center.ui.CenterActivity
import com.zalnerix.training.calendar.fragment.RegisterActivityLogsInCalendarFragment
import com.zalnerix.training.calendar.fragment.TypeRegisterSportActivityFragment
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceExerciseDetailFragment
import exercises.AddOrReplaceExerciseDetailFragmentArgs
import exercises.Exercise
import exercises.ExerciseImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.TrainingBackend
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class TrainingScreensTest : AppTest() {

    private inline fun <reified T : Fragment> open(a: CenterActivity, id: Int, args: Bundle): T {
        // Remembered so the wait accepts only a new instance, even when the same fragment class is
        // opened again in a loop.
        val before = currentFragment(a)
        centerNav(a).navigate(id, args)
        // reified T makes the is check possible at run time; the view check waits until the
        // fragment has created its view.
        waitUntil { currentFragment(a).let { it is T && it !== before && it.view != null } }
        return currentFragment(a) as T
    }

    @Test
    fun eachTypeChoiceReachesTheListWithItsType() {
        val a = launchCenter()
        // Each choice maps to a type number in the list destination's arguments: activity gives 0,
        // sport gives 13.
        for ((option, type) in listOf(R.id.btn_activity_select to 0, R.id.btn_sport_select to 13)) {
            val f = open<TypeRegisterSportActivityFragment>(a, R.id.type_register_sport_activity_fragment,
                bundleOf("isAddActivity" to true))
            // The continue button stays disabled until one of the choices is tapped.
            assertFalse(f.binding.btnTypeActivityRegister.isEnabled)
            f.requireView().findViewById<View>(option).performClick()
            assertTrue(f.binding.btnTypeActivityRegister.isEnabled)
            f.binding.btnTypeActivityRegister.performClick()
            waitUntil { currentFragment(a) is RegisterActivityLogsInCalendarFragment }
            // Rebuilt from the new destination's arguments, so both the type and the carried
            // isAddActivity value are compared.
            assertEquals(RegisterActivityArgs(type, true),
                RegisterActivityArgs.fromBundle(currentFragment(a)!!.requireArguments()))
        }
    }

    @Test
    fun selectedSportIsRegisteredInTheCalendar() {
        val a = launchCenter()
        val view = open<RegisterActivityLogsInCalendarFragment>(a, R.id.register_logs_fragment,
            RegisterActivityArgs(13, true).toBundle()).requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_sport_activity_in_calendar)
        val register = view.findViewById<Button>(R.id.btn_register_in_calendar)
        waitUntil { list.adapter?.itemCount == 2 }
        // RecyclerView creates row views only when laid out, so it is measured and laid out by
        // hand to make getChildAt(0) the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0).findViewById<CheckBox>(R.id.check_activity_log)
        assertEquals("Running", row.text.toString())
        // Register stays disabled until a row is ticked.
        assertFalse(register.isEnabled)
        row.performClick()
        assertTrue(register.isEnabled)
        register.performClick()
        waitUntil { server.training.calendar.isNotEmpty() }
        assertEquals(TrainingBackend.CalendarEntry(13, emptyList(), listOf(3)), server.training.calendar[0])
    }

    @Test
    fun unknownSubFilterShowsTheError() {
        val a = launchCenter()
        // Type 7 with isAddActivity false ends in a toast naming the unknown sub-filter, which the
        // test waits for and then reads.
        open<RegisterActivityLogsInCalendarFragment>(a, R.id.register_logs_fragment, RegisterActivityArgs(7, false).toBundle())
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unknown sub-filter 7", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun exerciseDetailAddsOrReplacesInTheSession() {
        val a = launchCenter()
        val cases = listOf(
            Triple(0, "Keep the back straight", 1), // add, described, muscle group shown
            Triple(1, null, 6) // replace, no description, objective type 6 hides the group
        )
        for ((mode, description, objective) in cases) {
            // Ids 9 and 10 keep the two cases apart in the server's record.
            val exercise = Exercise(9 + mode, "Squat", description, ExerciseImage(null), null, null,
                objective, "Lower body", "Legs", 3)
            val view = open<AddOrReplaceExerciseDetailFragment>(a, R.id.add_or_replace_exercise_detail_fragment,
                AddOrReplaceExerciseDetailFragmentArgs(mode, exercise).toBundle()).requireView()
            fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
            assertEquals("Squat", text(R.id.tv_exercise_details_title))
            assertEquals(description ?: "This exercise has no description", text(R.id.tv_description))
            assertEquals(if (objective == 6) View.GONE else View.VISIBLE,
                view.findViewById<View>(R.id.ly_group_mucle).visibility)
            assertEquals(if (mode == 0) "Add" else "Replace", text(R.id.btn_add_or_replace))
            val loading = view.findViewById<View>(R.id.frame_loading)
            // The loading frame is checked while the test holds the server object's monitor; the
            // wait for the change and the hidden frame comes after release.
            synchronized(server) {
                view.findViewById<View>(R.id.btn_add_or_replace).performClick()
                assertEquals(View.VISIBLE, loading.visibility)
            }
            // Changes pile up across both cases on one server, so the first case waits for one
            // entry and the second for two; index mode is the change just made.
            waitUntil { server.training.sessionChanges.size == mode + 1 && loading.visibility == View.GONE }
            assertEquals(TrainingBackend.SessionChange(mode, 9 + mode), server.training.sessionChanges[mode])
        }
    }
}
