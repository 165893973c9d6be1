/*
 * Resolves a theme colour attribute, following references, to its packed colour value.
 */
package app.util

import android.content.Context
import android.util.TypedValue

/**
 * The colour that a theme attribute resolves to in this context's theme.
 */
fun Context.getColorFromAttr(attrColor: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrColor, typedValue, true)
    // If the theme lacks the attribute, resolveAttribute returns false and this returns 0.
    return typedValue.data
}
