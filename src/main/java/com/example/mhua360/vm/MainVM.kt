/*
 * Fetches the home page list with a GET request and publishes it through a single LiveData. A
 * success body is parsed with Gson into a WrapperBean of HomeListBean. A failure shows a toast and
 * posts a bean that holds only the code and message. Observers tell the two apart by status.
 */
package com.example.mhua360.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.bean.HomeListBean
import com.example.mhua360.bean.WrapperBean
import com.example.mhua360.network.BaseRequest
import com.example.mhua360.network.IRequestCallBack
import com.example.mhua360.network.JsonRequest
import com.example.mhua360.network.Url
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MainVM(var mContext: Context) {
    /**
     * Both outcomes arrive through postValue, so the callback may run on any thread.
     */
    var homeListResult = MutableLiveData<WrapperBean<HomeListBean>>()

    fun getHomeList() {
        JsonRequest(mContext).apply {
            requestType = BaseRequest.GET
            methodName = Url.home_data
        }.requestCallBack(
            object : IRequestCallBack {
                override fun failure(code: Int, msg: String) {
                    // The toast is shown here, so observers only need to handle the posted status
                    // and message.
                    ToastUtils.showShort(msg)
                    homeListResult.postValue(WrapperBean<HomeListBean>().apply {
                        message = msg
                        status = code
                    })
                }

                override fun success(data: String) {
                    val wrapperBean: WrapperBean<HomeListBean> = Gson().fromJson(
                        data,
                        object : TypeToken<WrapperBean<HomeListBean>>() {}.type
                    )
                    // The parsed bean is posted without checking its status; observers have to
                    // look at it themselves.
                    homeListResult.postValue(wrapperBean)
                }

            }).commit()
    }


}
