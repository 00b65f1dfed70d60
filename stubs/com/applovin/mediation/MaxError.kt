// Stand-in for the AppLovin MAX SDK (an ad service, not served by the registry): no ad network here.
package com.applovin.mediation

class MaxError(val message: String)
