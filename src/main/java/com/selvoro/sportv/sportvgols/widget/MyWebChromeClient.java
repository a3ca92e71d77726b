/*
 * An empty WebChromeClient subclass that keeps every inherited default behaviour unchanged.
 */
package com.selvoro.sportv.sportvgols.widget;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {

}
