/*
 * Nests Nav, which pairs a name with an icon string.
 */
package com.tellerel.core.beans

class MeBean {
    class Nav(val name: String, val icon: String)
}
