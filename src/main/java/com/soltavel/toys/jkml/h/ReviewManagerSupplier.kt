package com.soltavel.toys.jkml.h

import com.blankj.utilcode.util.Utils

/**
 * Given to lazy, so the manager is built once, on first access, from the application context.
 */
internal object ReviewManagerSupplier : () -> d.e.b.d.a.c.b_2 {
    override fun invoke(): d.e.b.d.a.c.b_2 = d.e.b.d.a.c.c_2.a(Utils.getApp())
}
