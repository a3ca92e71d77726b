/*
 * Response wrapper with a numeric status and a NotificationRegister in data.
 */
package com.selvoro.sportv.sportvgols.model;

public class PushTopicSubscriptionResponse {

    public int status;

    public NotificationRegister data;
}
