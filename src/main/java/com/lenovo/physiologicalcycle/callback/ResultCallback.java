/*
 * Single-method callback handing an untyped result object back to callers.
 */
package com.lenovo.physiologicalcycle.callback;

public interface ResultCallback {

	void onResult(Object result);
}
