package com.example.mhua360.event

/**
 * Posted on EventBus when the user logs in or out.
 */
class LoginStatusEvent
