/*
 * Declares an empty interface with no methods to implement.
 */
package com.garbetec.tm.applist;

public interface AppLoadListener {
}
