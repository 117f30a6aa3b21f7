// Stand-in for the Mobile Ads request (ads are not rebuilt here).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
