package com.example.mhua360.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
