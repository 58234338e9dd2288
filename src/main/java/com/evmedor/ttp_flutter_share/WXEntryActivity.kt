/*
 * Concrete subclass that inherits all of FlutterWXEntryActivity's behaviour unchanged.
 */
package com.evmedor.ttp_flutter_share

open class WXEntryActivity : FlutterWXEntryActivity()
