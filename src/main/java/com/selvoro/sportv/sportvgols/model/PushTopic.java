/*
 * Push topic model whose package-private fields are read through getters, with equipe, tipo and
 * tipo_display mapped to teamId, type and displayType. Only subcribed has a setter, so callers can
 * change the subscription state locally.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

public class PushTopic extends BaseItem {
	long id;

	@SerializedName("equipe")
	long teamId;

	@SerializedName("tipo")
	String type;

	@SerializedName("tipo_display")
	String displayType;

	boolean subcribed;

	public String getDisplayType(){
		return this.displayType;
	}

	public long getId(){
		return this.id;
	}

	public long getTeamId(){
		return this.teamId;
	}

	public String getType(){
		return this.type;
	}

	public boolean isSubcribed(){
		return this.subcribed;
	}

	public void setSubcribed(boolean subcribed) {
		this.subcribed = subcribed;
	}
}
