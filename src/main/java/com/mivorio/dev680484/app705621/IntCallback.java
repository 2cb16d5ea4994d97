/*
 * Receives one int result, such as a tapped grid position.
 */
package com.mivorio.dev680484.app705621;

public interface IntCallback {
    void onResult(int value);
}
