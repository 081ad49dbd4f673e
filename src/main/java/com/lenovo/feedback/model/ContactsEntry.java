package com.lenovo.feedback.model;

/**
 * The contact details of the contacts file; every field may be null.
 */
public class ContactsEntry {
	/**
	 * There is no constructor, so every field stays null until it is assigned.
	 */
	public String name;
	public String phone;
	public String qq;
	public String email;
}
