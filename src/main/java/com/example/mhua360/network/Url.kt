package com.example.mhua360.network

/**
 * Paths of the backend's calls; JsonRequest sends BASE_URL + path.
 */
object Url {
    /** The backend's base address. */
    @JvmField
    var BASE_URL = "http://localhost:8360/"

    const val APP_VERSION = "app/version"
    const val home_data = "home/data"
    const val search = "comic/search"
    const val comic_preview = "comic/preview"
    const val chapter = "comic/chapter"
    const val wechat_login = "user/wechat_login"
    const val user_info = "user/info"
    const val app_quit = "user/quit"
    const val app_logout = "user/logout"
    const val USER_AGREE = "agreement/user.html"
    const val PRIVATE_AGREE = "agreement/private.html"
}
