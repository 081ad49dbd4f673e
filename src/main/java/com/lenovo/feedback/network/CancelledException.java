/*
 * Checked exception HttpRequester throws when its cancelled flag is set.
 */
package com.lenovo.feedback.network;

public class CancelledException extends Exception {
}
