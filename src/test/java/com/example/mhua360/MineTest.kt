/*
 * Drives the mine page inside HomeActivity: WeChat login through WeChatStub, sign-out, account
 * deletion, teenager mode, the recommend switch, the agreement row and the update row. Each test
 * starts from mine(), which stores a version, builds HomeActivity and switches to the second tab;
 * login() then completes a login that later tests build on. Login state is read from LoginBlock,
 * and dialog views are reached through the most recently shown dialog.
 */
package com.example.mhua360

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.example.mhua360.activity.HomeActivity
import com.example.mhua360.activity.WebActivity
import com.example.mhua360.fragment.MineFragment
import com.example.mhua360.network.Url
import com.example.mhua360.utils.PreferencesUtils
import com.example.mhua360.vm.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wechat.WeChatStub

class MineTest : AppTestBase() {
    /**
     * Set by mine() and used afterwards to reach the fragment manager and to build a LoginVM
     * outside the page; each mine() call replaces it with a new activity.
     */
    private lateinit var home: HomeActivity

    private fun mine(version: Int = 50): MineFragment {
        storeVersion(version)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.llMine.performClick()
        val mine = home.mFrags[1] as MineFragment
        // The fragment's binding is touched only after the fragment is resumed.
        waitFor { mine.isResumed }
        return mine
    }

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    private fun login(mine: MineFragment) {
        WeChatStub.install(app)
        mine.binding.ivAvatar.performClick()
        // The agreement box must be ticked before the login row is clicked, or no login request is
        // made, as the first test shows.
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        dialogClick(R.id.ll_login)
        WeChatStub.answer(app, true)
        // The quit row turning visible is taken as the sign that the login has finished and the
        // page shows the user.
        waitFor { mine.binding.llQuit.visibility == View.VISIBLE }
    }

    @Test
    fun weChatLoginShowsTheUserOnMineOnceTheAgreementIsTicked() {
        val mine = mine()
        WeChatStub.install(app)
        mine.binding.tvNick.performClick()
        dialogClick(R.id.ll_login)
        // With the box unticked the error text shows and WeChatStub has no request to answer, so
        // answer returns null.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree_err).visibility)
        assertNull(WeChatStub.answer(app, true))
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        dialogClick(R.id.ll_login)
        // Answering with a refusal gives back the activity that received the answer, which then
        // finishes while LoginBlock stays logged out.
        val refused = WeChatStub.answer(app, false)!!.get()
        assertTrue(refused.isFinishing)
        assertFalse(LoginBlock.isLogin())

        // Detaching and attaching destroys and recreates the fragment's view, so the login below
        // is shown on a freshly created view.
        home.supportFragmentManager.beginTransaction().detach(mine).commitNow()
        home.supportFragmentManager.beginTransaction().attach(mine).commitNow()
        login(mine)
        // The backend names every new user with this prefix followed by a counter.
        assertTrue(mine.binding.tvNick.text.startsWith("微信用户"))
        assertEquals(View.GONE, mine.binding.ivDefaultAvatar.visibility)
    }

    @Test
    fun signOutLogsOut() {
        val mine = mine()
        login(mine)
        mine.binding.llQuit.performClick()
        dialogClick(R.id.tv_save)
        waitFor { !LoginBlock.isLogin() }
        assertEquals("请先登录", mine.binding.tvNick.text.toString())
        assertEquals(View.GONE, mine.binding.llQuit.visibility)
    }

    @Test
    fun accountDeletionLogsOutAndTheOldTokenIsRefused() {
        val mine = mine()
        login(mine)
        val token = LoginBlock.getToken()
        mine.binding.llLogout.performClick()
        dialogClick(R.id.tv_save)
        waitFor { !LoginBlock.isLogin() }
        // The old token is put back locally, so the 401 from user/info shows the session was
        // dropped on the server, not only in the app.
        LoginBlock.setToken(token)
        val vm = LoginVM(home)
        vm.getUserInfo()
        waitFor { vm.userInfoResult.value != null }
        assertEquals(401, vm.userInfoResult.value!!.status)
    }

    @Test
    fun teenagerModeTurnsOnAndOffOnlyWithItsPassword() {
        val mine = mine()
        fun confirm(password: String) {
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_content).setText(password)
            dialogClick(R.id.tv_save)
            waitFor { true }
        }
        mine.binding.llTeenager.performClick()
        confirm("")
        assertEquals("请输入密码", toast())
        // The first password entered both sets it and turns the mode on; turning the mode off
        // later takes the same password.
        confirm("1234")
        assertEquals("已开启", mine.binding.tvTeenagerStatus.text.toString())
        mine.binding.llTeenager.performClick()
        confirm("0000")
        assertEquals("密码错误", toast())
        // A wrong password leaves the stored flag on.
        assertTrue(PreferencesUtils.getBoolean(app, Constant.SP_TEENAGER_MODEL))
        confirm("1234")
        assertEquals("未开启", mine.binding.tvTeenagerStatus.text.toString())
    }

    @Test
    fun recommendSwitchIsStored() {
        val mine = mine()
        mine.binding.switchRecommend.performClick()
        // The default of true in this read matches a switch that starts on, so one click stores
        // false.
        assertFalse(PreferencesUtils.getBoolean(app, Constant.SP_SWITCH_RECOMMEND, true))
        assertEquals("关闭", mine.binding.tvRecommend.text.toString())
    }

    @Test
    fun agreementRowOpensItsPage() {
        mine().binding.llUserAgree.performClick()
        // The intent the row started is handed to a new WebActivity to see which title and URL it
        // loads.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("用户协议", web.binding.tvTitle.text.toString())
        assertEquals(Url.BASE_URL + Url.USER_AGREE, shadowOf(web.binding.wbView).lastLoadedUrl)
    }

    @Test
    fun updateRowOpensTheUpdateOnlyForANewerVersion() {
        mine(50).binding.llUpdate.performClick()
        // With version 50 stored, the row only shows a toast and opens no dialog.
        waitFor { toast() == "已是最新版本" }
        val dialogs = ShadowDialog.getShownDialogs().size
        mine(51).binding.llUpdate.performClick()
        // The dialog is counted right after the click with no wait, and the version it shows
        // follows the 51 stored by mine(51).
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        assertEquals("发现新版本 v5.1.0", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tv_version).text.toString())
    }
}
