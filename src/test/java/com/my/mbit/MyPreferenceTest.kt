package com.my.mbit

import com.my.mbit.network.MyPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPreferenceTest {

    @Test
    fun writtenValuesReadBackUntilClearAll() {
        MyPreference.writeSharedPreferences(MyPreference.KEY_SELECTED_SONG, "love_1")
        MyPreference.writeSharedPreferencesBool("rated", true)
        assertEquals("love_1", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_SONG))
        assertTrue(MyPreference.getAppPrefBool("rated", false))

        MyPreference.clearAll()
        assertEquals("", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_SONG))
        assertEquals("0", MyPreference.getAppPrefString(MyPreference.KEY_SELECTED_SONG, "0"))
        assertFalse(MyPreference.getAppPrefBool("rated", false))
    }
}
