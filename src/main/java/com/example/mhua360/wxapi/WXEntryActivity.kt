package com.example.mhua360.wxapi

import android.content.Intent
import android.os.Bundle
import com.example.mhua360.Constant
import com.example.mhua360.base.BaseActivity
import com.example.mhua360.vm.LoginVM
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's answer to the login request: its auth code logs in, then the user's info is loaded,
 * which tells the screens that the user is logged in.
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    lateinit var vm: LoginVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = LoginVM(this)
        vm.wechatLoginResult.observe(this) {
            if (it.status == 200) vm.getUserInfo() else finish()
        }
        vm.userInfoResult.observe(this) { finish() }
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (!WXAPIFactory.createWXAPI(this, Constant.WX_ID, true).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            vm.wechatLogin(resp.code)
        } else {
            finish()
        }
    }
}
