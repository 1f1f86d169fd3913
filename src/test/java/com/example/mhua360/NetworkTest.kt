/*
 * Checks the request layer on its own: a reply parsed into the bean of LoginVM, a refusal carried
 * in the reply's status field, and a server that cannot be reached. call() turns the callback into
 * one string, so each case is compared as a single value.
 */
package com.example.mhua360

import android.app.Activity
import backend.BackendStub
import com.example.mhua360.network.BaseRequest
import com.example.mhua360.network.IRequestCallBack
import com.example.mhua360.network.JsonRequest
import com.example.mhua360.network.Url
import com.example.mhua360.vm.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class NetworkTest : AppTestBase() {
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun call(request: BaseRequest): String {
        var result: String? = null
        request.requestCallBack(object : IRequestCallBack {
            override fun failure(code: Int, msg: String) { result = "failure $code $msg" }
            override fun success(data: String) { result = "success" }
        }).commit()
        waitFor { result != null }
        return result!!
    }

    @Test
    fun replyIsParsedIntoTheBean() {
        val vm = LoginVM(activity)
        vm.checkVersion()
        waitFor { vm.appVersionResult.value != null }
        val version = vm.appVersionResult.value!!.data
        assertEquals(50, version.versionCode)
        // The backend builds the download URL from the request's Host header, so it starts with
        // the same base URL the app used.
        assertEquals("${Url.BASE_URL}files/mhua360.apk", version.downloadUrl)
    }

    @Test
    fun statusOtherThan200ReachesFailureWithTheServersMessage() {
        val request = JsonRequest(activity).apply { requestType = BaseRequest.GET; methodName = Url.search }
        // BackendStub answers with HTTP 200 and puts 400 in the JSON envelope, so failure is
        // chosen from that status field.
        assertEquals("failure 400 请输入搜索关键字", call(request.setJsonParam(hashMapOf("keyword" to ""))))
    }

    @Test
    fun unreachableServerReachesFailureMinusOne() {
        // Starting on port 0 and stopping at once gives a port that was just freed and has no
        // server on it.
        val closed = BackendStub.start(0).apply { stop() }
        Url.BASE_URL = "http://localhost:${closed.port()}/"
        // The message is empty here, which leaves a trailing space after -1.
        assertEquals("failure -1 ", call(JsonRequest(activity).apply { methodName = Url.app_quit }))
    }
}
