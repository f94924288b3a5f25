/*
 * Checks how NomenclatorHandler loads the odds nomenclator. It gives built-in defaults when
 * nothing is saved, the saved map after saveNomenclatoare, and null when the stored text cannot be
 * parsed. The counts and indexes asserted pin the default data, so changing that data means
 * changing these numbers.
 */
package com.apps.main.app.storage.nomenclator

import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NomenclatorHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun loadWithNothingSavedGivesTheDefaults() {
        val container = NomenclatorHandler.loadNomenclatoare(context)
        assertEquals(21, container.odds_info_general.size)
        assertEquals("Over 1.5 Goals (2 or more goals scored)", container.odds_info_general[0].explanation)
        assertEquals("*Over / Under", container.odds_info_general[0].group)
        assertEquals(18, container.odd_details_betgen.size)
        assertEquals("O/U_OVER+2.5", container.odd_details_betgen[10].code)
        assertEquals(12, container.odds_format_game_screen.size)
        assertEquals("ODD_1", container.odds_format_game_screen[0][1].code)
        assertEquals("empty", container.odds_format_game_screen[8][0].type)
    }

    @Test
    fun saveThenLoadGivesTheSavedMap() {
        // Only two of the three keys are saved, so the third list comes back null instead of
        // falling back to the defaults.
        val saved = JSONObject("{\"odds_info_general\":[{\"title\":\"T\",\"explanation\":\"E\",\"group\":\"G\"}]," +
                "\"odd_details_betgen\":[{\"l_name\":\"L\",\"s_name\":\"S\",\"code\":\"C\"}]}")
        NomenclatorHandler.saveNomenclatoare(saved, context)

        val container = NomenclatorHandler.loadNomenclatoare(context)
        assertEquals("E", container.odds_info_general.single().explanation)
        assertEquals("C", container.odd_details_betgen.single().code)
        assertNull(container.odds_format_game_screen)
    }

    @Test
    fun storedTextThatIsNotJsonGivesNull() {
        // Writes straight into the preference file and key that loading reads, skipping
        // saveNomenclatoare so that text which cannot be parsed is in place.
        context.getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE).edit()
            .putString("0942NAYF24e_nonemclator", "not json").commit()
        assertNull(NomenclatorHandler.loadNomenclatoare(context))
    }
}
