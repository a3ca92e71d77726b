/*
 * Gson response that exposes only its package-private arn through a getter.
 */
package com.selvoro.sportv.sportvgols.model;

public class PushRegisterResponse {
    String arn;

    public String getArn(){
        return this.arn;
    }
}
