package com.example.mhua360.network

interface IRequestCallBack {
    fun failure(code: Int, msg: String)
    fun success(data: String)
}
