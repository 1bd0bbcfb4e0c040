/*
 * Callback that delivers an array of FxLocation results to its listener.
 */
package com.elrerex.app.location;

public interface LocationParserResponce {

	void requestLocationParserResponce(FxLocation[] serarch);
}
