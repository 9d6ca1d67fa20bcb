// R8 merged several library classes into app.device2.MultiTypeProvider; only its database role
// (kind 0) is reached. These are the types its other, library roles name: the real ones where they
// are public, else the members it calls.
package app.layout

/** ConstraintLayout's ConstraintWidget, as the members MultiTypeProvider reads (behaviours as ordinals). */
interface LayoutWidget {
    val dimensionBehaviors: IntArray
    val dimensionRatio: Float
    val resolvedMatchConstraintDefault: IntArray
    var hasBaseline: Boolean
    var baselineDistance: Int
    fun getWidth(): Int
    fun getHeight(): Int
    fun setWidth(width: Int)
    fun setHeight(height: Int)
}

/** ConstraintLayout's ConstraintWidgetContainer. */
interface LayoutContainer : LayoutWidget {
    var minWidth: Int
    var minHeight: Int
    var pass: Int
    val children: List<*>
    val dependencyGraph: DependencyGraph
    fun layout()
}

/** ConstraintLayout's DependencyGraph, as its dirty flag. */
interface DependencyGraph {
    var dirty: Boolean
}
