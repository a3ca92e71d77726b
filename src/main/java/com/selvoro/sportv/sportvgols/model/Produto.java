/*
 * Product model with title, colour, several logo URLs, an Android package and a client id mapped
 * from snake_case keys; it extends BaseItem but is not Serializable.
 */
package com.selvoro.sportv.sportvgols.model;

import com.google.gson.annotations.SerializedName;

public class Produto extends BaseItem {

	public String title;
	public String description;
	public String color;
	@SerializedName("colored_logo")
	public String coloredLogo;
	@SerializedName("horizontal_logo")
	public String horizontalLogo;
	public String url;
	public String slug;
	@SerializedName("transparent_logo")
	public String transparentLogo;

	@SerializedName("android_package")
	public String androidPackage;

	@SerializedName("client_id")
	public String clientId;

}
