/*
 * Holds integer codes for the idle, playing and recording states.
 */
package com.my.mbit

class GlobalConstants {
    companion object {
        val UNITY_IDLE = 0
        var UNITY_PLAYING = 1
            private set
        var UNITY_RECORDING = 2
            private set
    }

}
