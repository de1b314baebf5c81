/*
 * Carries an action code; status 0 asks the picker to open the camera.
 */
package com.valsaro.minebex.xdian.image;

public class SelectEvent {

    public int status;

    public SelectEvent(int status) {
        this.status = status;
    }
}
