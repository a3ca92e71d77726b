/*
 * Serializable body pairing an arn with a signed flag and a team id, which Gson writes under the
 * key equipe_id.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushTopicSubscription implements Serializable{

    boolean signed;

    String arn;

    @SerializedName("equipe_id")
    private int equipeId;

    /**
     * The constructor passes equipeId through its setter but assigns signed and arn directly; all
     * three fields also have getters and setters for later changes.
     */
    public PushTopicSubscription(boolean signed, String arn, int equipeId) {
        this.signed = signed;
        this.arn = arn;
        setEquipeId(equipeId);
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getArn() {
        return arn;
    }

    public void setArn(String arn) {
        this.arn = arn;
    }

    public int getEquipeId() {
        return equipeId;
    }

    public void setEquipeId(int equipeId) {
        this.equipeId = equipeId;
    }
}
