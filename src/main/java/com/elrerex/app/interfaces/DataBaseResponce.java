/*
 * Empty interface: it declares no methods, so implementing it adds no obligations.
 */
package com.elrerex.app.interfaces;

public interface DataBaseResponce {

}
