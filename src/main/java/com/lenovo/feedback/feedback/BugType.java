package com.lenovo.feedback.feedback;

import java.io.Serializable;

/**
 * A feedback category. id is the key a topic's "type" label holds, name the label shown for it.
 */
public class BugType implements Serializable {
	public String id;
	public String name;
	public String typeKey;
	public String typeName;
	public String code;

	/**
	 * At construction id, typeKey and code all hold typeKey, and name and typeName both hold
	 * typeName.
	 */
	public BugType(String typeKey, String typeName) {
		this.id = typeKey;
		this.typeKey = typeKey;
		this.code = typeKey;
		this.name = typeName;
		this.typeName = typeName;
	}
}
