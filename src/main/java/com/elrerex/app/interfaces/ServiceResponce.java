/*
 * Single callback that reports back with one type string.
 */
package com.elrerex.app.interfaces;

public interface ServiceResponce {

	void requestResponce(String type);
}
