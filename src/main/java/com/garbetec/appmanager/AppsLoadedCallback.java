/*
 * Marker interface with no methods; both app manager activities implement it.
 */
package com.garbetec.appmanager;

public interface AppsLoadedCallback {

}
