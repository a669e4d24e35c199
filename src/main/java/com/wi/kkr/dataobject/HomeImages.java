/*
 * Serializable holder of page, text and url strings, all null after construction.
 */
package com.wi.kkr.dataobject;

import java.io.Serializable;

public class HomeImages implements Serializable {
    public String page;
    public String text;
    public String url;
    public HomeImages() {
    }
}
