/*
 * Callback that delivers one FxLocation to its listener; MyAdapter calls it when a row is tapped.
 */
package com.elrerex.app.location;

public interface LocationResponce {


	void requestLocationResponce(FxLocation serarch);



}
