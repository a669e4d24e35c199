/*
 * Serializable holder of two image strings, both null after construction.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class DownlaodImages implements Serializable {

	public DownlaodImages() {
    }

    public String image_big;
    public String image_small;
}
