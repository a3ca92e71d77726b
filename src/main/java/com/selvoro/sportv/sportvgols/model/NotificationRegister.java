/*
 * Payload carried in PushTopicSubscriptionResponse.data: an arn, a signed flag and equipe_id.
 */
package com.selvoro.sportv.sportvgols.model;

public class NotificationRegister {

    public String arn;

    public boolean signed;

    public int equipe_id;
}
