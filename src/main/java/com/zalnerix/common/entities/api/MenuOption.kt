/*
 * One menu entry with its id, its label and an optional endpoint.
 */
package com.zalnerix.common.entities.api

data class MenuOption(val idOption: Int, val name: String, val externalAppEndpoint: String?)
