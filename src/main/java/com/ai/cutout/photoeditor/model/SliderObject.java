/*
 * Model for one slider entry, with the same fields as an app entry: id, name, icon, description,
 * link and button text. It is built from a JSON object or filled through setters.
 */
package com.ai.cutout.photoeditor.model;

import org.json.JSONObject;

public class SliderObject {
	
	private int id;
	private String apps_name;
	private String app_icon;
	private String app_des;
	private String app_links;
	private String app_button;

	public SliderObject() {
	}

	/**
	 * With null data, id stays 0 and all strings stay null. Otherwise missing keys give 0 or ""
	 * through optInt and optString. Description and button text are left for the setters.
	 */
	public SliderObject(JSONObject data) {

		if (data == null)
			return;

		this.id 			= data.optInt("id");
		this.apps_name 		= data.optString("apps_name");
		this.app_icon 		= data.optString("app_icon");
		this.app_links 		= data.optString("app_links");
	}
	public String getApp_button() {
		return app_button;
	}

	public void setApp_button(String app_button) {
		this.app_button = app_button;
	}

	public String getApp_des() {
		return app_des;
	}

	public void setApp_des(String app_des) {
		this.app_des = app_des;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public String getApp_links() {
		return app_links;
	}

	public void setApp_links(String app_links) {
		this.app_links = app_links;
	}

	
	public String getApps_name() {
		return apps_name;
	}

	public void setApps_name(String apps_name) {
		this.apps_name = apps_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
