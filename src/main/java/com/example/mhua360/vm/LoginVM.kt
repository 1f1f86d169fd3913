/*
 * Runs the login-related server calls: WeChat login, user info, quit, logout and version check.
 * Each one builds a JsonRequest, parses a success body with Gson into a WrapperBean of the
 * matching type, and posts it to its own LiveData. A failure posts a bean that carries only the
 * code and message, so observers read status and message the same way in both cases. Session state
 * lives in LoginBlock. A LoginStatusEvent on EventBus announces changes to it: after a status-200
 * user info load, and after quit or logout.
 */
package com.example.mhua360.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.Constant
import com.example.mhua360.LoginBlock
import com.example.mhua360.bean.AppVersionBean
import com.example.mhua360.bean.TokenBean
import com.example.mhua360.bean.UserInfoBean
import com.example.mhua360.bean.WrapperBean
import com.example.mhua360.event.LoginStatusEvent
import com.example.mhua360.network.BaseRequest
import com.example.mhua360.network.IRequestCallBack
import com.example.mhua360.network.JsonRequest
import com.example.mhua360.network.Url
import com.example.mhua360.utils.PreferencesUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * Keeps the given context for building requests and writing preferences. Each method reports only
 * through its own LiveData field below. postValue lets the request callbacks deliver from any
 * thread.
 */
class LoginVM(var mContext: Context) {
    var wechatLoginResult = MutableLiveData<WrapperBean<TokenBean>>()
    var userInfoResult = MutableLiveData<WrapperBean<UserInfoBean>>()
    var quitResult = MutableLiveData<WrapperBean<Any>>()
    var logoutResult = MutableLiveData<WrapperBean<Any>>()
    var appVersionResult = MutableLiveData<WrapperBean<AppVersionBean>>()


    /**
     * Sends loginType WECHAT with the WeChat token as the credential. This call posts no
     * LoginStatusEvent.
     */
    fun wechatLogin(wxToken: String) {
        val map: HashMap<String, Any> = HashMap()
        map["loginType"] = "WECHAT"
        map["credential"] = wxToken
        JsonRequest(mContext).apply {
            methodName = Url.wechat_login
        }.setJsonParam(map).requestCallBack(
            object : IRequestCallBack {
                override fun failure(code: Int, msg: String) {
                    ToastUtils.showShort(msg)
                    wechatLoginResult.postValue(WrapperBean<TokenBean>().apply {
                        message = msg
                        status = code
                    })
                }

                // The token is stored in LoginBlock before the result is posted, so observers
                // reacting to the result can already find it there.
                override fun success(data: String) {
                    val wrapperBean: WrapperBean<TokenBean> = Gson().fromJson(
                        data,
                        object : TypeToken<WrapperBean<TokenBean>>() {}.type
                    )
                    LoginBlock.setToken(wrapperBean.data.token)
                    wechatLoginResult.postValue(wrapperBean)
                }

            }).commit()
    }


    /**
     * A GET request with no parameters; whatever it needs to identify the user is left to
     * JsonRequest.
     */
    fun getUserInfo() {
        JsonRequest(mContext).apply {
            requestType = BaseRequest.GET
            methodName = Url.user_info
        }.requestCallBack(
            object : IRequestCallBack {
                override fun failure(code: Int, msg: String) {
                    ToastUtils.showShort(msg)
                    userInfoResult.postValue(WrapperBean<UserInfoBean>().apply {
                        message = msg
                        status = code
                    })
                }

                override fun success(data: String) {
                    val wrapperBean: WrapperBean<UserInfoBean> = Gson().fromJson(
                        data,
                        object : TypeToken<WrapperBean<UserInfoBean>>() {}.type
                    )
                    // The login info is stored whatever the status, but the login-state event is
                    // posted only when the status is 200.
                    LoginBlock.setLoginInfo(wrapperBean.data)
                    userInfoResult.postValue(wrapperBean)
                    if (wrapperBean.status == 200) {
                        EventBus.getDefault().post(LoginStatusEvent())
                    }

                }

            }).commit()
    }


    /**
     * When LoginBlock reports no login, this returns without a request and posts nothing to
     * quitResult.
     */
    fun appQuit() {
        if (!LoginBlock.isLogin()) {
            return
        }
        // The empty map still goes out as the JSON body.
        val map: HashMap<String, Any> = HashMap()
        JsonRequest(mContext).apply {
            methodName = Url.app_quit
        }.setJsonParam(map).requestCallBack(
            object : IRequestCallBack {
                // Unlike the other failure handlers, this one shows no toast. It still clears the
                // local session and posts the event, so the user ends up logged out even when the
                // server call fails.
                override fun failure(code: Int, msg: String) {
                    quitResult.postValue(WrapperBean<Any>().apply {
                        message = msg
                        status = code
                    })
                    LoginBlock.logout()
                    EventBus.getDefault().post(LoginStatusEvent())
                }

                override fun success(data: String) {
                    val wrapperBean: WrapperBean<Any> = Gson().fromJson(
                        data,
                        object : TypeToken<WrapperBean<Any>>() {}.type
                    )
                    // The session is cleared before the result is posted and the event is sent, so
                    // both observers and event subscribers see the logged-out state.
                    LoginBlock.logout()
                    quitResult.postValue(wrapperBean)
                    EventBus.getDefault().post(LoginStatusEvent())
                }

            }).commit()

    }


    /**
     * Same request shape as appQuit, but here a failure keeps the local login: it only toasts and
     * posts the error.
     */
    fun appLogout() {
        if(!LoginBlock.isLogin()){
            return
        }
        val map: HashMap<String, Any> = HashMap()
        JsonRequest(mContext).apply {
            methodName = Url.app_logout
        }.setJsonParam(map).requestCallBack(
            object : IRequestCallBack {
                override fun failure(code: Int, msg: String) {
                    ToastUtils.showShort(msg)
                    logoutResult.postValue(WrapperBean<Any>().apply {
                        message = msg
                        status = code
                    })
                }

                override fun success(data: String) {
                    val wrapperBean: WrapperBean<Any> = Gson().fromJson(
                        data,
                        object : TypeToken<WrapperBean<Any>>() {}.type
                    )
                    LoginBlock.logout()
                    logoutResult.postValue(wrapperBean)
                    EventBus.getDefault().post(LoginStatusEvent())
                }

            }).commit()
    }


    /**
     * Asks the server for app version info with a GET request.
     */
    fun checkVersion() {
        JsonRequest(mContext).apply {
            requestType = BaseRequest.GET
            methodName = Url.APP_VERSION
        }.requestCallBack(
            object : IRequestCallBack {
                override fun failure(code: Int, msg: String) {
                    ToastUtils.showShort(msg)
                    appVersionResult.postValue(WrapperBean<AppVersionBean>().apply {
                        message = msg
                        status = code
                    })
                }

                override fun success(data: String) {
                    val wrapperBean: WrapperBean<AppVersionBean> = Gson().fromJson(
                        data,
                        object : TypeToken<WrapperBean<AppVersionBean>>() {}.type
                    )
                    // The raw response string, not the parsed bean, is saved under
                    // SP_VERSION_INFO. It is written before the result is posted.
                    PreferencesUtils.putString(mContext, Constant.SP_VERSION_INFO, data)
                    appVersionResult.postValue(wrapperBean)
                }

            }).commit()
    }
}
