package app.units

/** dp to pixels at the screen's density (e2.MapBuilders.toPx). */
val Float.dp: Float
    get() = e2.MapBuilders.toPx(this)
