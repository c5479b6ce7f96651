package com.priririx.liberty.common.logging

interface Logger {
    fun log(clazz: Class<*>, msg: String)

    fun log(tag: String, msg: String)
}
