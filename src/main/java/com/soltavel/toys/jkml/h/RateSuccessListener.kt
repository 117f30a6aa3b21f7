package com.soltavel.toys.jkml.h

import com.soltavel.toys.jkml.i.log

internal class RateSuccessListener(private val task: d.e.b.d.a.f.e_2<Void>) : d.e.b.d.a.f.c_2<Void> {

    /**
     * For a Void task the result can only be null.
     */
    override fun a(result: Void?) {
        task.log("inappRate", "OnSuccess: " + result)
    }

}
