package com.almeza.android.network.bean

/**
 * * 存放的数据的抽象类
 */
interface IDataStr {
    /**
     * * 子类需要定义向外提供的数据类型字符串
     */
    val typeStr: String
}
