// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.twilight

/** AppCompat's TwilightManager.TwilightState (package-private there): the last computed day and night. */
class DaylightState {
    var isNight = false
    var yesterdaySunset = 0L
    var todaySunrise = 0L
    var todaySunset = 0L
    var tomorrowSunrise = 0L
    var nextUpdate = 0L
}
