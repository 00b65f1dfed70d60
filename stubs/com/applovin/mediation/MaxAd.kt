// Stand-in for the AppLovin MAX SDK (an ad service, not served by the registry): no ad ever loads.
package com.applovin.mediation

interface MaxAd
