/*
 * Holds the base URL that replaces the placeholder in santhya links.
 */
package com.torretra.gutka.santhya

class T {
}

val DYNAMIC_DOMAIN: CharSequence = "https://www.shabads.live/gurbani/santheya/sggs_santheya/"
