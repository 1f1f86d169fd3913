/*
 * Covers the start of the app: the agreement dialog on MainActivity, the version check that
 * follows agreement, and the tab bar of HomeActivity. Dialogs are reached through ShadowDialog's
 * latest dialog, and started screens through the shadow application's queue of intents. The update
 * test runs its own server whose catalogue reports a newer version, lets the update dialog
 * download the APK, and checks both the install intent and the saved file.
 */
package com.example.mhua360

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import backend.BackendStub
import com.example.mhua360.activity.HomeActivity
import com.example.mhua360.network.Url
import com.example.mhua360.utils.PreferencesUtils
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LaunchTest : AppTestBase() {

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Only the dialog shown last is searched, so a click here reaches a view of whichever dialog
     * opened most recently.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun disagreeClosesTheAppAndStoresNothing() {
        val main = launch()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        click(R.id.user_disagree)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(main.isFinishing)
        assertFalse(PreferencesUtils.getBoolean(app, Constant.SP_USER_AGREE))
    }

    @Test
    fun agreeIsStoredAndTheSameVersionOpensHome() {
        val main = launch()
        click(R.id.user_agree)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(PreferencesUtils.getBoolean(app, Constant.SP_USER_AGREE))
        waitFor { main.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The version reply is kept as JSON text, and this check only looks for the versionCode
        // field inside it.
        assertTrue(PreferencesUtils.getString(app, Constant.SP_VERSION_INFO).contains("\"versionCode\":50"))
        val dialogs = ShadowDialog.getShownDialogs().size
        // With the agreement already stored, a second launch must show no new dialog, so the count
        // of shown dialogs stays the same.
        launch()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun newerVersionShowsTheUpdateWhichDownloadsAndHandsTheApkToTheInstaller() {
        val data = Files.createTempFile("catalogue", ".json")
        // The replace needs the catalogue file to hold this exact text with one space after the
        // colon; with other spacing the version stays 50 and no update dialog appears.
        Files.writeString(data, Files.readString(BackendStub.DIR.resolve("catalogue.json")).replace("\"versionCode\": 50", "\"versionCode\": 51"))
        // Port 0 lets the system pick a free port, which port() reads back for the base URL.
        val newer = BackendStub.start(0, data)
        Url.BASE_URL = "http://localhost:${newer.port()}/"
        // The agreement is stored ahead so the launch goes straight to the version check, and the
        // next dialog is the update dialog.
        PreferencesUtils.putBoolean(app, Constant.SP_USER_AGREE, true)
        val main = launch()
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertFalse(main.isFinishing)
        click(R.id.tv_update)
        var install: Intent? = null
        // The intent is kept inside the condition because reading nextStartedActivity removes it
        // from the queue.
        waitFor { shadowOf(app).nextStartedActivity?.also { install = it } != null }
        newer.stop()
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("com.example.mhua360.fileprovider", install!!.data!!.authority)
        // A progress of 100 shows the download ran to its end before the installer was started.
        assertEquals(100, ShadowDialog.getLatestDialog().findViewById<ProgressBar>(R.id.downProgressBar).progress)
        assertArrayEquals(Files.readAllBytes(BackendStub.DIR.resolve("files/mhua360.apk")), File(app.cacheDir, "update.apk").readBytes())
    }

    @Test
    fun tabsSwitchThePagerAndThePageSetsTheIcons() {
        storeVersion(50)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.llMine.performClick()
        assertEquals(1, home.binding.vpView.currentItem)
        assertEquals(R.drawable.ic_mine_select, shadowOf(home.binding.ivMine.drawable).createdFromResId)
        assertEquals(R.drawable.ic_home, shadowOf(home.binding.ivHome.drawable).createdFromResId)
        home.binding.llHome.performClick()
        assertEquals(0, home.binding.vpView.currentItem)
        assertEquals(R.drawable.ic_home_select, shadowOf(home.binding.ivHome.drawable).createdFromResId)
    }
}
