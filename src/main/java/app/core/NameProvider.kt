/*
 * Contract for producing a name string from an Android Context.
 */
package app.core

import android.content.Context

interface NameProvider { fun resolveName(context: Context): String }
