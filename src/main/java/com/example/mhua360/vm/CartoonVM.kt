package com.example.mhua360.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.example.mhua360.bean.CartoonDetailBean
import com.example.mhua360.bean.HomeListBean
import com.example.mhua360.bean.PreviewBean
import com.example.mhua360.bean.WrapperBean
import com.example.mhua360.network.BaseRequest
import com.example.mhua360.network.IRequestCallBack
import com.example.mhua360.network.JsonRequest
import com.example.mhua360.network.Url
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * A comic's preview, its chapters and the search. As in the other view models, a failure shows a
 * toast and posts a wrapper that holds only message and status.
 */
class CartoonVM(var mContext: Context) {
    var cartoonDetailResult = MutableLiveData<WrapperBean<CartoonDetailBean>>()
    var previewResult = MutableLiveData<WrapperBean<PreviewBean>>()
    var searchResult = MutableLiveData<WrapperBean<HomeListBean.ComicBooksDTO>>()

    /**
     * A chapter of -1 asks for the chapter last read.
     */
    fun getCartoonContentDetail(id: String, chapter: Int) {
        get(Url.chapter, hashMapOf("id" to id, "no" to chapter), cartoonDetailResult)
    }

    /**
     * The chapter after (next = true) or before the given one.
     */
    fun getCartoonContentDetail(id: String, chapter: Int, next: Boolean) {
        getCartoonContentDetail(id, if (next) chapter + 1 else chapter - 1)
    }

    fun getPreview(id: String) {
        get(Url.comic_preview, hashMapOf("id" to id), previewResult)
    }

    fun search(keyword: String) {
        get(Url.search, hashMapOf("keyword" to keyword), searchResult)
    }

    private inline fun <reified T> get(
        method: String, params: HashMap<String, Any>, result: MutableLiveData<WrapperBean<T>>
    ) {
        JsonRequest(mContext).apply {
            requestType = BaseRequest.GET
            methodName = method
        }.setJsonParam(params).requestCallBack(
            object : IRequestCallBack {
                override fun failure(code: Int, msg: String) {
                    ToastUtils.showShort(msg)
                    result.postValue(WrapperBean<T>().apply {
                        message = msg
                        status = code
                    })
                }

                override fun success(data: String) {
                    result.postValue(Gson().fromJson(data, object : TypeToken<WrapperBean<T>>() {}.type))
                }

            }).commit()
    }
}
