/*
 * Holds the title and body of one notification, read from a bundle's "title" and "body" keys or
 * set field by field, and stored in the persisted list.
 */
package br.com.alsavel.notificationhelper.model;

import android.os.Bundle;

/**
 * Model class
 */
public class NotificationInfo {
    public String title;
    public String body;

    public NotificationInfo(Bundle data) {
        this.title = data.getString("title");
        this.body = data.getString("body");
    }

    public NotificationInfo() {

    }
}
