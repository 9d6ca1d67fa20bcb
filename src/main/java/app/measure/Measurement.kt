// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.measure

import app.layout.LayoutWidget

/** ConstraintLayout's BasicMeasure.Measure (behaviours as ordinals). */
class Measurement {
    var horizontalBehavior = 0
    var verticalBehavior = 0
    var horizontalDimension = 0
    var verticalDimension = 0
    var measuredWidth = 0
    var measuredHeight = 0
    var measuredBaseline = 0
    var measuredHasBaseline = false
    var measuredNeedsSolverPass = false
    var measureStrategy = 0
}

/** ConstraintLayout's BasicMeasure.Measurer. */
interface Measurer {
    fun measure(widget: LayoutWidget, measure: Measurement)
}
