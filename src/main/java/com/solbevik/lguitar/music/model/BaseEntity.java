/*
 * Common Serializable base for the model classes, with a fixed serialVersionUID.
 */
package com.solbevik.lguitar.music.model;

import java.io.Serializable;

public class BaseEntity implements Serializable{

	private static final long serialVersionUID = -1658003833578058239L;

}
