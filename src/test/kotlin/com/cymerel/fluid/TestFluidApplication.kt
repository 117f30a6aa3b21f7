/*
 * Builds every content provider declared for this package by reflection and attaches it to the
 * application before the app's normal startup runs.
 */
package com.cymerel.fluid

import android.content.ContentProvider
import android.content.pm.PackageManager

/**
 * Robolectric uses this in place of FluidApplication. Android creates the manifest's content
 * providers (Facebook's init, WorkManager's startup, the file provider) before
 * Application.onCreate; Robolectric does not, so this does it first, then runs the app's onCreate.
 */
class TestFluidApplication : FluidApplication() {
    override fun onCreate() {
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
        // providers is null when the manifest declares none, and then nothing is attached.
        providers?.forEach { info ->
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
            // attachInfo also runs the provider's onCreate, so each provider is ready before
            // super.onCreate.
            provider.attachInfo(this, info)
        }
        super.onCreate()
    }
}
