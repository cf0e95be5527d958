/*
 * Serializable record of a saved company, holding its id, its name and a position number, each of
 * which can be replaced after construction.
 */
package com.ixleria.android;

import java.io.Serializable;

public class ASavedCompany implements Serializable {
	
	private String myId = null;
	private String myName = null;
	private int position = 0;
	
	/**
	 * Stores the values as given, without checks.
	 */
	public ASavedCompany(String id, String name, int position) {
		
		myId = id;
		myName = name;
		this.position = position;
	}
	
	public String getName() {
		return myName;
	}
	
	public void setName(String newName) {
		myName = newName;
	}
	
	public String getId() {
		return myId;
	}
	
	public void setId(String newId) {
		myId = newId;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int newPosition) {
		position = newPosition;
	}
}
