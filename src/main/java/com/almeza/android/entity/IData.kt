/*
 * Declares a contract for data objects that report an integer type.
 */
package com.almeza.android.entity

// ═══════════════════════════════════════════════════════════════════════════════
// IData.kt - 带类型的数据接口，type 为数据类型
// ═══════════════════════════════════════════════════════════════════════════════
interface IData {
    val type: Int
}
